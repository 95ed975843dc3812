/*
 * Checks RegexSeparatorTokeniser, where a regular expression describes the gaps between tokens. It
 * covers the default separator, a whitespace-or-punctuation pattern, the empty string and a mode
 * that also returns the separators. setUp runs again before each test method, so every nextToken
 * sequence starts at the first token. countTokens and numberOfTokens are expected to report the
 * same total before anything is consumed.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.RegexSeparatorTokeniser;

import junit.framework.TestCase;

public class RegexSeparatorTokeniserTest extends TestCase
{
	
	RegexSeparatorTokeniser rst1, rst2, rst3, rst4, rst5;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		String test1 = "the cat sat on the mat";
		String test2 = "He said, \"Shut-up!\"";
		String test3 = "abc123def456ghi";
		
		this.rst1 = new RegexSeparatorTokeniser(test1);
		this.rst2 = new RegexSeparatorTokeniser(test2);
		// Every whitespace or punctuation run is a separator, so the comma followed by a space
		// gives two adjacent matches with an empty piece between them. The expected count of 4
		// (He, said, Shut, up) shows that empty pieces are not returned.
		this.rst3 = new RegexSeparatorTokeniser(test2, "\\s+|\\p{Punct}+");
		this.rst4 = new RegexSeparatorTokeniser("");
		// With true the matched separators are expected back as tokens in order: abc, 123, def,
		// 456, ghi gives 5.
		this.rst5 = new RegexSeparatorTokeniser(test3, "\\d+", true);

	}
	
	public void testCountTokens()
	{
		assertEquals(6, this.rst1.countTokens());
		assertEquals(3, this.rst2.countTokens());
		assertEquals(4, this.rst3.countTokens());
		assertEquals(0, this.rst4.countTokens());
		assertEquals(5, this.rst5.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(6, this.rst1.numberOfTokens());
		assertEquals(3, this.rst2.numberOfTokens());
		assertEquals(4, this.rst3.numberOfTokens());
		assertEquals(0, this.rst4.numberOfTokens());
		assertEquals(5, this.rst5.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.rst1.hasMoreTokens());
		assertTrue(this.rst2.hasMoreTokens());
		assertTrue(this.rst3.hasMoreTokens());
		assertFalse(this.rst4.hasMoreTokens());
		assertTrue(this.rst5.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		assertEquals("the", this.rst1.nextToken());
		assertEquals("cat", this.rst1.nextToken());
		assertEquals("sat", this.rst1.nextToken());
		assertEquals("on", this.rst1.nextToken());
		assertEquals("the", this.rst1.nextToken());
		assertEquals("mat", this.rst1.nextToken());
		
		assertEquals("He", this.rst2.nextToken());
		// The default separator splits only on whitespace, so the comma and quotes stay attached
		// to their words.
		assertEquals("said,", this.rst2.nextToken());
		assertEquals("\"Shut-up!\"", this.rst2.nextToken());
		
		assertEquals("He", this.rst3.nextToken());
		assertEquals("said", this.rst3.nextToken());
		assertEquals("Shut", this.rst3.nextToken());
		assertEquals("up", this.rst3.nextToken());
		
		assertEquals("abc", this.rst5.nextToken());
		assertEquals("123", this.rst5.nextToken());
		assertEquals("def", this.rst5.nextToken());
		assertEquals("456", this.rst5.nextToken());
		assertEquals("ghi", this.rst5.nextToken());		
	}
	
}
