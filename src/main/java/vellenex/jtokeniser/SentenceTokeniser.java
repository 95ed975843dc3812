package vellenex.jtokeniser;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a text into sentences at the sentence boundaries of {@link BreakIterator}. Each sentence
 * is trimmed of the whitespace around it; whitespace inside it, a newline too, stays. A piece of
 * whitespace alone is no sentence.
 */
public class SentenceTokeniser extends Tokeniser
{
	
	/**
	 * Uses the sentence boundaries of the default locale.
	 */
	public SentenceTokeniser(String text)
	{
		this(text, Locale.getDefault());
	}
	
	public SentenceTokeniser(String text, Locale locale)
	{
		super(sentences(text, locale));
	}
	
	private static List<String> sentences(String text, Locale locale)
	{
		List<String> sentences = new ArrayList<String>();
		for (String piece : segments(BreakIterator.getSentenceInstance(locale), text))
		{
			addIfNotEmpty(sentences, piece.strip());
		}
		return sentences;
	}
	
}
