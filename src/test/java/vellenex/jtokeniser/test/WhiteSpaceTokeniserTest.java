/*
 * Checks WhiteSpaceTokeniser on a plain and a punctuated sentence, through both the count methods
 * and the nextToken sequence. It also checks getTokens, whose List must match the expected arrays
 * in size and order. setUp creates new tokenisers before each test, so calling nextToken in one
 * test leaves getTokens in another unaffected.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.WhiteSpaceTokeniser;

import java.util.List;

import junit.framework.TestCase;

public class WhiteSpaceTokeniserTest extends TestCase
{
	
	/**
	 * Expected results for testGetTokens. Splitting is on whitespace only, so punctuation stays
	 * with its word.
	 */
	String[] tokens1 = { "the", "cat", "sat", "on", "the", "mat" };
	String[] tokens2 = { "He", "said,", "\"Shut-up!\"" };
	WhiteSpaceTokeniser wst1, wst2;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		String test1 = "the cat sat on the mat";
		String test2 = "He said, \"Shut-up!\"";
		
		this.wst1 = new WhiteSpaceTokeniser(test1);
		this.wst2 = new WhiteSpaceTokeniser(test2);
	}
	
	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}
	
	/**
	 * The JUnit 3 constructor takes the name of the test method to run and passes it to TestCase.
	 */
	public WhiteSpaceTokeniserTest(String arg0)
	{
		super(arg0);
	}
	
	public void testCountTokens()
	{
		assertEquals(6, this.wst1.countTokens());
		assertEquals(3, this.wst2.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(6, this.wst1.numberOfTokens());
		assertEquals(3, this.wst2.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.wst1.hasMoreTokens());
		assertTrue(this.wst2.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		assertEquals("the", this.wst1.nextToken());
		assertEquals("cat", this.wst1.nextToken());
		assertEquals("sat", this.wst1.nextToken());
		assertEquals("on", this.wst1.nextToken());
		assertEquals("the", this.wst1.nextToken());
		assertEquals("mat", this.wst1.nextToken());
		
		assertEquals("He", this.wst2.nextToken());
		assertEquals("said,", this.wst2.nextToken());
		assertEquals("\"Shut-up!\"", this.wst2.nextToken());
	}
	
	public void testGetTokens()
	{
		// getTokens returns a raw List, so elements are cast to String before comparison.
		List listTokens1 = this.wst1.getTokens();
		List listTokens2 = this.wst2.getTokens();
		
		// The sizes are compared first, so a shorter list fails here instead of throwing from
		// get(i) in the loops below.
		assertEquals(this.tokens1.length, listTokens1.size());
		assertEquals(this.tokens2.length, listTokens2.size());
		
		for (int i=0; i<this.tokens1.length; i++)
		{
			assertEquals(this.tokens1[i], (String)listTokens1.get(i));
		}
		
		for (int i=0; i<this.tokens2.length; i++)
		{
			assertEquals(this.tokens2[i], (String)listTokens2.get(i));
		}
	}
	
}
