package out.crf.iitb.CRF;

/**
 * One sentence: its words, the labels to learn from and the labels predicted.
 */
public interface DataSequence {
	/** Number of positions (words) of the sentence. */
	public int length();

	/** The word at position i. */
	public Object x(int i);

	/** The label to learn at position i. */
	public int label_y(int i);

	/** The label predicted at position i. */
	public int predict_y(int i);

	/** Sets the predicted label at position i. */
	public void set_y(int i, int label);
}
