/*
 * Checks RegexTokeniser, where the regular expression matches the tokens themselves rather than
 * the gaps. It covers the default pattern, a word-character pattern, the empty string and a
 * flagged mode that also yields the text between matches. Fresh instances come from setUp before
 * every test, and countTokens and numberOfTokens must agree on them.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.RegexTokeniser;

import junit.framework.TestCase;

public class RegexTokeniserTest extends TestCase
{
	
	RegexTokeniser rt1, rt2, rt3, rt4, rt5;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		String test1 = "the cat sat on the mat";
		String test2 = "He said, \"Shut-up!\"";
		String test3 = "123abc456def789";
		
		this.rt1 = new RegexTokeniser(test1);
		this.rt2 = new RegexTokeniser(test2);
		// \w+ matches runs of word characters, so the comma, quotes, hyphen and exclamation mark
		// all fall outside tokens, giving He, said, Shut, up.
		this.rt3 = new RegexTokeniser(test2, "\\w+");
		this.rt4 = new RegexTokeniser("");
		// \D+ matches abc and def, and true is expected to add the 456 lying between them. The
		// leading 123 and trailing 789 are not expected, so the count is 3.
		this.rt5 = new RegexTokeniser(test3, "\\D+", true);

	}
	
	public void testCountTokens()
	{
		assertEquals(6, this.rt1.countTokens());
		assertEquals(3, this.rt2.countTokens());
		assertEquals(4, this.rt3.countTokens());
		assertEquals(0, this.rt4.countTokens());
		assertEquals(3, this.rt5.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(6, this.rt1.numberOfTokens());
		assertEquals(3, this.rt2.numberOfTokens());
		assertEquals(4, this.rt3.numberOfTokens());
		assertEquals(0, this.rt4.numberOfTokens());
		assertEquals(3, this.rt5.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.rt1.hasMoreTokens());
		assertTrue(this.rt2.hasMoreTokens());
		assertTrue(this.rt3.hasMoreTokens());
		assertFalse(this.rt4.hasMoreTokens());
		assertTrue(this.rt5.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		assertEquals("the", this.rt1.nextToken());
		assertEquals("cat", this.rt1.nextToken());
		assertEquals("sat", this.rt1.nextToken());
		assertEquals("on", this.rt1.nextToken());
		assertEquals("the", this.rt1.nextToken());
		assertEquals("mat", this.rt1.nextToken());
		
		assertEquals("He", this.rt2.nextToken());
		// The default pattern yields whitespace-delimited tokens with punctuation kept, the same
		// as the default of the separator-based tokeniser.
		assertEquals("said,", this.rt2.nextToken());
		assertEquals("\"Shut-up!\"", this.rt2.nextToken());
		
		assertEquals("He", this.rt3.nextToken());
		assertEquals("said", this.rt3.nextToken());
		assertEquals("Shut", this.rt3.nextToken());
		assertEquals("up", this.rt3.nextToken());
		
		assertEquals("abc", this.rt5.nextToken());
		assertEquals("456", this.rt5.nextToken());
		assertEquals("def", this.rt5.nextToken());		
	}
	
}
