package vellenex.jtokeniser;

/**
 * Splits a text at whitespace, as {@link Character#isWhitespace(char)} defines it; punctuation
 * stays with its word.
 */
public class WhiteSpaceTokeniser extends RegexSeparatorTokeniser
{
	
	public WhiteSpaceTokeniser(String text)
	{
		super(text, WHITESPACE);
	}
	
}
