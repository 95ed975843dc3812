/*
 * Checks that Utils.log2Ceil gives the smallest k with 2^k ≥ n, so 5 gives 3 and 8 stays 3.
 */
package out.crf.iitb.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest
{
	@Test
	public void log2CeilRoundsUpButNotForPowersOfTwo()
	{
		assertEquals(0, Utils.log2Ceil(1));
		assertEquals(3, Utils.log2Ceil(5));
		assertEquals(3, Utils.log2Ceil(8));
		assertEquals(4, Utils.log2Ceil(9));
	}
}
