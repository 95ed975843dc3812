/*
 * Checks that BreakIteratorTokeniser breaks text into words and drops spaces and punctuation. It
 * runs both with the one-argument constructor and with an explicit Locale.getDefault(), and the
 * two are expected to give identical results. JUnit 3 calls setUp before every test method, so
 * each test gets fresh tokenisers at their first token, and nextToken calls in one test never
 * shift another. countTokens and numberOfTokens are asserted to agree on unconsumed tokenisers.
 * The empty string must give zero tokens and report no more tokens.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.BreakIteratorTokeniser;

import java.util.Locale;

import junit.framework.TestCase;

public class BreakIteratorTokeniserTest extends TestCase
{
	
	/**
	 * bit1 and bit2 use the default constructor; bit3 and bit4 tokenise the same two strings with
	 * an explicit locale, and bit5 holds the empty string.
	 */
	BreakIteratorTokeniser bit1, bit2, bit3, bit4, bit5;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		String test1 = "the cat sat on the mat";
		String test2 = "He said, \"Shut-up!\"";
		
		this.bit1 = new BreakIteratorTokeniser(test1);
		this.bit2 = new BreakIteratorTokeniser(test2);
		this.bit3 = new BreakIteratorTokeniser(test1, Locale.getDefault());
		this.bit4 = new BreakIteratorTokeniser(test2, Locale.getDefault());
		this.bit5 = new BreakIteratorTokeniser("");

	}
	
	public void testCountTokens()
	{
		assertEquals(6, this.bit1.countTokens());
		// Three tokens for He said, "Shut-up!": the comma, quotes and exclamation mark produce no
		// tokens, and the hyphenated word counts once.
		assertEquals(3, this.bit2.countTokens());
		assertEquals(6, this.bit3.countTokens());
		assertEquals(3, this.bit4.countTokens());
		assertEquals(0, this.bit5.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(6, this.bit1.numberOfTokens());
		assertEquals(3, this.bit2.numberOfTokens());
		assertEquals(6, this.bit3.numberOfTokens());
		assertEquals(3, this.bit4.numberOfTokens());
		assertEquals(0, this.bit5.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.bit1.hasMoreTokens());
		assertTrue(this.bit2.hasMoreTokens());
		assertTrue(this.bit3.hasMoreTokens());
		assertTrue(this.bit4.hasMoreTokens());
		assertFalse(this.bit5.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		assertEquals("the", this.bit1.nextToken());
		assertEquals("cat", this.bit1.nextToken());
		assertEquals("sat", this.bit1.nextToken());
		assertEquals("on", this.bit1.nextToken());
		assertEquals("the", this.bit1.nextToken());
		assertEquals("mat", this.bit1.nextToken());
		
		assertEquals("He", this.bit2.nextToken());
		assertEquals("said", this.bit2.nextToken());
		// The hyphen stays inside the word while the surrounding quote and exclamation mark are
		// stripped from it.
		assertEquals("Shut-up", this.bit2.nextToken());
		
		assertEquals("the", this.bit3.nextToken());
		assertEquals("cat", this.bit3.nextToken());
		assertEquals("sat", this.bit3.nextToken());
		assertEquals("on", this.bit3.nextToken());
		assertEquals("the", this.bit3.nextToken());
		assertEquals("mat", this.bit3.nextToken());
		
		assertEquals("He", this.bit4.nextToken());
		assertEquals("said", this.bit4.nextToken());
		assertEquals("Shut-up", this.bit4.nextToken());
	}

	public void testGetTokens()
	{}
	
}
