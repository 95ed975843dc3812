/*
 * Computes the ceiling of log base two by counting bits, e.g. 5 gives 3 and 8 gives 3.
 */
package out.crf.iitb.Utils;

public class Utils
{
	public static int log2Ceil(int n)
	{
		int logN = 0;
		
		for( int m = n; m > 0; ++logN )
		{
			m >>= 1;
		}
		
		if( 1 << (logN-1) == n )
		{
			--logN;
		}
		
		return logN;
	}
}
