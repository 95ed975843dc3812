/*
 * Checks that SentenceTokeniser splits text into sentences, with and without an explicit
 * Locale.getDefault(), which must agree. The cases cover abbreviations, a newline inside a
 * sentence and the empty string. JUnit 3 rebuilds all seven tokenisers in setUp before each test,
 * so the sentence sequences in testNextToken always start from the beginning. The expected tokens
 * show that the space after each sentence end is not part of the returned sentence.
 */
package vellenex.jtokeniser.test;

import vellenex.jtokeniser.SentenceTokeniser;

import java.util.Locale;

import junit.framework.TestCase;

public class SentenceTokeniserTest extends TestCase
{
	
	SentenceTokeniser st1, st2, st3, st4, st5, st6, st7;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		
		// Only the full stop after physcian is expected to end a sentence: PhD. is followed by
		// lowercase instead, so it does not start a new one.
		String test1 = "Dr Pearson wasn't a physcian. She has a PhD. instead.";
		// The newline sits inside the second sentence and is expected to stay in that token rather
		// than cause a break.
		String test2 = "It was a wonderful surprise! I don't\nknow why.";
		// Same as test1 except for the full stop after Dr. It is expected to add a break there,
		// raising the count from 2 to 3.
		String test3 = "Dr. Pearson wasn't a physcian. She has a PhD. instead.";
		
		this.st1 = new SentenceTokeniser(test1);
		this.st2 = new SentenceTokeniser(test2);
		this.st3 = new SentenceTokeniser(test1, Locale.getDefault());
		this.st4 = new SentenceTokeniser(test2, Locale.getDefault());
		this.st5 = new SentenceTokeniser(test3);
		this.st6 = new SentenceTokeniser(test3, Locale.getDefault());
		this.st7 = new SentenceTokeniser("");
	}
	
	public void testCountTokens()
	{
		assertEquals(2, this.st1.countTokens());
		assertEquals(2, this.st2.countTokens());
		assertEquals(2, this.st3.countTokens());
		assertEquals(2, this.st4.countTokens());
		assertEquals(3, this.st5.countTokens());
		assertEquals(3, this.st6.countTokens());
		assertEquals(0, this.st7.countTokens());
	}
	
	public void testNumberOfTokens()
	{
		assertEquals(2, this.st1.numberOfTokens());
		assertEquals(2, this.st2.numberOfTokens());
		assertEquals(2, this.st3.numberOfTokens());
		assertEquals(2, this.st4.numberOfTokens());
		assertEquals(3, this.st5.numberOfTokens());
		assertEquals(3, this.st6.numberOfTokens());
		assertEquals(0, this.st7.numberOfTokens());
	}
	
	public void testHasMoreTokens()
	{
		assertTrue(this.st1.hasMoreTokens());
		assertTrue(this.st2.hasMoreTokens());
		assertTrue(this.st3.hasMoreTokens());
		assertTrue(this.st4.hasMoreTokens());
		assertTrue(this.st5.hasMoreTokens());
		assertTrue(this.st6.hasMoreTokens());
		assertFalse(this.st7.hasMoreTokens());
	}
	
	public void testNextToken()
	{
		// The expected token ends at the full stop, without the space that follows it.
		assertEquals("Dr Pearson wasn't a physcian.", this.st1.nextToken());
		assertEquals("She has a PhD. instead.", this.st1.nextToken());

		assertEquals("It was a wonderful surprise!", this.st2.nextToken());
		assertEquals("I don't\nknow why.", this.st2.nextToken());
		
		assertEquals("Dr Pearson wasn't a physcian.", this.st3.nextToken());
		assertEquals("She has a PhD. instead.", this.st3.nextToken());
		
		assertEquals("It was a wonderful surprise!", this.st4.nextToken());
		assertEquals("I don't\nknow why.", this.st4.nextToken());
		
		// The abbreviation alone is expected as a one-word sentence, followed by the rest of the
		// first sentence.
		assertEquals("Dr.", this.st5.nextToken());
		assertEquals("Pearson wasn't a physcian.", this.st5.nextToken());
		assertEquals("She has a PhD. instead.", this.st5.nextToken());
		
		assertEquals("Dr.", this.st6.nextToken());
		assertEquals("Pearson wasn't a physcian.", this.st6.nextToken());
		assertEquals("She has a PhD. instead.", this.st6.nextToken());
	}

	public void testGetTokens()
	{}
	
}
