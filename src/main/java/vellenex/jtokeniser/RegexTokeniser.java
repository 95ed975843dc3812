package vellenex.jtokeniser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes as tokens the matches of a regular expression in a text; what lies between them is left
 * out, unless asked for. Empty matches are no tokens.
 */
public class RegexTokeniser extends Tokeniser
{
	
	/**
	 * Takes each run of characters other than whitespace as a token.
	 */
	public RegexTokeniser(String text)
	{
		this(text, "\\P{javaWhitespace}+");
	}
	
	/**
	 * @param token a regular expression that matches a token
	 */
	public RegexTokeniser(String text, String token)
	{
		this(text, token, false);
	}
	
	/**
	 * @param token a regular expression that matches a token
	 * @param returnBetween if true, the text between two consecutive matches is a token too, in its
	 *        place; text before the first match or after the last is still left out. For example,
	 *        "\\D+" in "123abc456def789" gives "abc", "456" and "def".
	 */
	public RegexTokeniser(String text, String token, boolean returnBetween)
	{
		super(matches(text, Pattern.compile(token), returnBetween));
	}
	
	private static List<String> matches(String text, Pattern token, boolean returnBetween)
	{
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = token.matcher(text);
		int previousEnd = -1;
		while (matcher.find())
		{
			if (returnBetween && previousEnd >= 0)
			{
				addIfNotEmpty(tokens, text.substring(previousEnd, matcher.start()));
			}
			addIfNotEmpty(tokens, matcher.group());
			previousEnd = matcher.end();
		}
		return tokens;
	}
	
}
