package vellenex.jtokeniser;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a text into words at the word boundaries of {@link BreakIterator}. Only pieces with a
 * letter or a digit are tokens, so spaces and punctuation give none, while a word such as "Shut-up"
 * or "don't" stays whole.
 */
public class BreakIteratorTokeniser extends Tokeniser
{
	
	/**
	 * Uses the word boundaries of the default locale.
	 */
	public BreakIteratorTokeniser(String text)
	{
		this(text, Locale.getDefault());
	}
	
	public BreakIteratorTokeniser(String text, Locale locale)
	{
		super(words(text, locale));
	}
	
	private static List<String> words(String text, Locale locale)
	{
		List<String> words = new ArrayList<String>();
		for (String piece : segments(BreakIterator.getWordInstance(locale), text))
		{
			if (piece.codePoints().anyMatch(Character::isLetterOrDigit))
			{
				words.add(piece);
			}
		}
		return words;
	}
	
}
