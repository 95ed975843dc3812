package out.crf.iitb.Model;

/**
 * One feature active at a position: it adds val times its weight to the label yend there,
 * or, if ystart is not -1, to the step from the label ystart to the label yend.
 */
public class FeatureImpl {
	/** The previous label, -1 for a state feature. */
	public int ystart = -1;
	/** The label. */
	public int yend;
	public double val = 1;
	/** The identifier set by the feature type, and the id that the generator gave it. */
	public String name;
	public int id;
}
