package out.crf.iitb.CRF;

/**
 * When the training of the CRF stops.
 */
public class CrfParams {
	/** Training stops after this many iterations at the latest. */
	public int maxIters = 100;
	/** Training stops once the norm of the gradient is under this. */
	public double epsForConvergence = 0.001;
}
