package out.crf.iitb.Model;

import out.crf.iitb.CRF.DataSequence;

/**
 * One feature per pair of labels (previous label to label) at every position after the first.
 */
class EdgeFeatures extends FeatureTypes {
	private static final long serialVersionUID = 1L;
	int prev;
	int cur;

	EdgeFeatures(FeatureGenImpl model) {
		super(model);
	}

	public boolean startScanFeaturesAt(DataSequence data, int prevPos, int pos) {
		prev = 0;
		cur = 0;
		return prevPos >= 0;
	}

	public boolean hasNext() {
		return prev < model.numStates();
	}

	public void next(FeatureImpl f) {
		setFeatureIdentifier(cur, "E_" + prev, f, 1);
		f.ystart = prev;
		f.yend = cur;
		// pairs in the order 0-0, 0-1, ..., 1-0, ...
		if (++cur == model.numStates()) {
			cur = 0;
			prev++;
		}
	}

	public int maxFeatureId() {
		return model.numStates() * model.numStates();
	}
}
