package vellenex.jtokeniser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a text at the matches of a regular expression, which separate the tokens. Empty pieces,
 * such as those between two adjacent separators or before a separator at the start, are no tokens.
 */
public class RegexSeparatorTokeniser extends Tokeniser
{
	
	/**
	 * Separates the tokens at whitespace.
	 */
	public RegexSeparatorTokeniser(String text)
	{
		this(text, WHITESPACE);
	}
	
	/**
	 * @param separator a regular expression that matches what lies between tokens
	 */
	public RegexSeparatorTokeniser(String text, String separator)
	{
		this(text, separator, false);
	}
	
	/**
	 * @param separator a regular expression that matches what lies between tokens
	 * @param returnSeparators if true, each match of separator is a token too, in its place
	 */
	public RegexSeparatorTokeniser(String text, String separator, boolean returnSeparators)
	{
		super(split(text, Pattern.compile(separator), returnSeparators));
	}
	
	private static List<String> split(String text, Pattern separator, boolean returnSeparators)
	{
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = separator.matcher(text);
		int end = 0;
		while (matcher.find())
		{
			addIfNotEmpty(tokens, text.substring(end, matcher.start()));
			if (returnSeparators)
			{
				addIfNotEmpty(tokens, matcher.group());
			}
			end = matcher.end();
		}
		addIfNotEmpty(tokens, text.substring(end));
		return tokens;
	}
	
}
