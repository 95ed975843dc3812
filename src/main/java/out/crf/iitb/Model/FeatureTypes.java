package out.crf.iitb.Model;

import java.io.Serializable;

import out.crf.iitb.CRF.DataSequence;

/**
 * A kind of features. The generator calls startScanFeaturesAt for a position and, if it returns
 * true, next as long as hasNext is true.
 */
public abstract class FeatureTypes implements Serializable {
	private static final long serialVersionUID = 1L;
	protected FeatureGenImpl model;

	public FeatureTypes(FeatureGenImpl model) {
		this.model = model;
	}

	/**
	 * The identifier is the state joined to the name, so one name gives a feature per state.
	 */
	public void setFeatureIdentifier(int stateId, String name, FeatureImpl f, int val) {
		f.name = stateId + "_" + name;
		f.val = val;
	}

	/** prevPos is -1 at the first position. */
	public abstract boolean startScanFeaturesAt(DataSequence data, int prevPos, int pos);

	public abstract boolean hasNext();

	public abstract void next(FeatureImpl f);

	public abstract int maxFeatureId();
}
