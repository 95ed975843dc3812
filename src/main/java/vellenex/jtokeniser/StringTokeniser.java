package vellenex.jtokeniser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Splits a text as {@link StringTokenizer} does: each character of the delimiter string is a
 * delimiter on its own, and a run of delimiters gives no empty token.
 */
public class StringTokeniser extends Tokeniser
{
	
	/**
	 * Delimits the tokens with the default delimiters of StringTokenizer: space, tab, newline,
	 * carriage return and form feed.
	 */
	public StringTokeniser(String text)
	{
		this(new StringTokenizer(text));
	}
	
	/**
	 * @param delimiters the delimiter characters
	 */
	public StringTokeniser(String text, String delimiters)
	{
		this(text, delimiters, false);
	}
	
	/**
	 * @param delimiters the delimiter characters
	 * @param returnDelimiters if true, each delimiter character is a token of its own, in its place
	 */
	public StringTokeniser(String text, String delimiters, boolean returnDelimiters)
	{
		this(new StringTokenizer(text, delimiters, returnDelimiters));
	}
	
	private StringTokeniser(StringTokenizer tokenizer)
	{
		super(drain(tokenizer));
	}
	
	private static List<String> drain(StringTokenizer tokenizer)
	{
		List<String> tokens = new ArrayList<String>();
		while (tokenizer.hasMoreTokens())
		{
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}
	
}
