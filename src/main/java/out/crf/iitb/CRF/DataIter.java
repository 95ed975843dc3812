package out.crf.iitb.CRF;

/**
 * Iterates the sentences of a data set; startScan starts again at the first one.
 */
public interface DataIter {
	public void startScan();

	public boolean hasNext();

	public DataSequence next();
}
