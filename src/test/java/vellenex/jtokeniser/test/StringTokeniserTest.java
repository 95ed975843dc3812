/*
 * Checks StringTokeniser with default delimiters, with a custom set of delimiter characters, with
 * delimiters returned as tokens, and on the empty string. setUp rebuilds the tokenisers before
 * each test method, so counts are taken before any token is consumed and each nextToken sequence
 * starts fresh.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.StringTokeniser;

import junit.framework.TestCase;

public class StringTokeniserTest extends TestCase
{
	
	StringTokeniser st1, st2, st3, st4;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		String test1 = "the cat sat on the mat";
		String test2 = "He said, \"Shut-up!\"";
		
		this.st1 = new StringTokeniser(test1);
		// Each character of the second argument is a delimiter on its own: space, comma, double
		// quote, exclamation mark and hyphen. That leaves He, said, Shut, up.
		this.st2 = new StringTokeniser(test2, " ,\"!-");
		// With true every delimiter character is returned as its own token. The trace is He,
		// space, said, comma, space, quote, Shut, hyphen, up, exclamation mark, quote, which gives
		// 11.
		this.st3 = new StringTokeniser(test2, " ,\"!-", true);
		this.st4 = new StringTokeniser("");
	}
	
	public void testCountTokens()
	{
		assertEquals(6, this.st1.countTokens());
		assertEquals(4, this.st2.countTokens());
		assertEquals(11, this.st3.countTokens());
		assertEquals(0, this.st4.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(6, this.st1.numberOfTokens());
		assertEquals(4, this.st2.numberOfTokens());
		assertEquals(11, this.st3.numberOfTokens());
		assertEquals(0, this.st4.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.st1.hasMoreTokens());
		assertTrue(this.st2.hasMoreTokens());
		assertTrue(this.st3.hasMoreTokens());
		assertFalse(this.st4.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		assertEquals("the", this.st1.nextToken());
		assertEquals("cat", this.st1.nextToken());
		assertEquals("sat", this.st1.nextToken());
		assertEquals("on", this.st1.nextToken());
		assertEquals("the", this.st1.nextToken());
		assertEquals("mat", this.st1.nextToken());
		
		assertEquals("He", this.st2.nextToken());
		assertEquals("said", this.st2.nextToken());
		assertEquals("Shut", this.st2.nextToken());
		assertEquals("up", this.st2.nextToken());
		
		assertEquals("He", this.st3.nextToken());
		// A run of delimiters such as comma, space, quote comes back as one token per character,
		// never as a single combined token.
		assertEquals(" ", this.st3.nextToken());
		assertEquals("said", this.st3.nextToken());
		assertEquals(",", this.st3.nextToken());
		assertEquals(" ", this.st3.nextToken());
		assertEquals("\"", this.st3.nextToken());
		assertEquals("Shut", this.st3.nextToken());
		assertEquals("-", this.st3.nextToken());
		assertEquals("up", this.st3.nextToken());
		assertEquals("!", this.st3.nextToken());
		assertEquals("\"", this.st3.nextToken());
	}
	
}
