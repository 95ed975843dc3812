package vellenex.jtokeniser;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Common base of the tokenisers: a subclass splits its text once, in its constructor, and hands the
 * tokens to this class, which then gives them out one by one in their order in the text.
 */
public abstract class Tokeniser
{
	
	/**
	 * A run of whitespace, as {@link Character#isWhitespace(char)} defines it.
	 */
	static final String WHITESPACE = "\\p{javaWhitespace}+";
	
	private final List<String> tokens;
	
	/**
	 * Index in tokens of the token that nextToken returns next.
	 */
	private int position = 0;
	
	/**
	 * @param tokens all the tokens of the text, in their order; the list is copied
	 */
	protected Tokeniser(List<String> tokens)
	{
		this.tokens = Collections.unmodifiableList(new ArrayList<String>(tokens));
	}
	
	/**
	 * @return how many tokens nextToken has still to return
	 */
	public int countTokens()
	{
		return this.tokens.size() - this.position;
	}
	
	/**
	 * @return how many tokens the text has, whether returned already or not
	 */
	public int numberOfTokens()
	{
		return this.tokens.size();
	}
	
	public boolean hasMoreTokens()
	{
		return this.position < this.tokens.size();
	}
	
	/**
	 * @return the next token
	 * @throws NoSuchElementException if there are no more tokens
	 */
	public String nextToken()
	{
		if (!hasMoreTokens())
		{
			throw new NoSuchElementException("no more tokens");
		}
		return this.tokens.get(this.position++);
	}
	
	/**
	 * @return all the tokens of the text, in order and with repeats, whatever nextToken has returned;
	 *         the list cannot be changed
	 */
	public List<String> getTokens()
	{
		return this.tokens;
	}
	
	/**
	 * Splits text at every boundary that the iterator finds.
	 * 
	 * @return the pieces between consecutive boundaries, untrimmed, none left out
	 */
	static List<String> segments(BreakIterator boundaries, String text)
	{
		List<String> pieces = new ArrayList<String>();
		boundaries.setText(text);
		int start = boundaries.first();
		for (int end = boundaries.next(); end != BreakIterator.DONE; start = end, end = boundaries.next())
		{
			pieces.add(text.substring(start, end));
		}
		return pieces;
	}
	
	/**
	 * Adds piece to tokens unless it is empty.
	 */
	static void addIfNotEmpty(List<String> tokens, String piece)
	{
		if (!piece.isEmpty())
		{
			tokens.add(piece);
		}
	}
	
}
