/*
 * Emits binary state features naming each Wikipedia category found for the current token, one per
 * label state. startScanFeaturesAt loads the categories and the first one, hasNext sweeps stateId
 * over all states per category before taking the next, and next emits and advances stateId.
 */
package out.crf.iitb.Model;

import java.util.HashSet;
import java.util.Iterator;

import out.crf.iitb.CRF.DataSequence;
import com.solrevex.operator.textmining.preprocessing.tools.WikipediaResourceMgr;

/**
 * This class generates features which are active if the content of an attribute is associated with a Wikipedia category.
 * This features reference whole classes and are sparse.
 * 
 */

public class WikiCatFeatures extends FeatureTypes {
	private static final long serialVersionUID = -11436934882552864L;
	int stateId;
	String tempCat = "";
	Iterator<String> it ;
	WikipediaResourceMgr wrm;

	public WikiCatFeatures(FeatureGenImpl model, WikipediaResourceMgr wrm) {
		super(model);
		System.out.println("WikiCFeatures added.");
		this.wrm = wrm;
	}

	public boolean startScanFeaturesAt(DataSequence dataSeq, int prevPos, int pos) {
		String value = (String)dataSeq.x(pos);
		value.toUpperCase();

		// The lookup key is the single current token.
		HashSet<String> cats = wrm.getWikiCats(value);
		if((null!=cats) && (cats.size() >= 1)) {
			it = cats.iterator();
			if(it.hasNext()) {
				tempCat = it.next();
				if(tempCat.contains(":")) {
					// Replaces colons one at a time until none remain, giving underscore-separated
					// category names.
					while(tempCat.indexOf(":") > -1) {
						int nextIndex = tempCat.indexOf(":");
						tempCat = tempCat.substring(0, nextIndex) + "_" + tempCat.substring(nextIndex+1, tempCat.length()); 
					}
				}
				// Starts the sweep at the first label state.
				stateId = 0;
				return true;
			} else {
				stateId = model.numStates();
				return false;
			}

		} 
		return false;
	}

	/**
	 * Returns true while states remain for the current category; otherwise it moves to the next
	 * category.
	 */
	public boolean hasNext() {
		// States left for the current category.
		if (stateId < model.numStates()) return true;
		if (it.hasNext()) {
			tempCat = it.next();
			if(tempCat.contains(":")) 	{
				while(tempCat.indexOf(":") > -1) {
					int nextIndex = tempCat.indexOf(":");
					tempCat = tempCat.substring(0, nextIndex) + "_" + tempCat.substring(nextIndex+1, tempCat.length()); 
				}
			}
			stateId = 0;
			return true;
		} else {
			return false;
		}

	}

	public void next(FeatureImpl fimpl) {
		setFeatureIdentifier(stateId, "WC_" + tempCat , fimpl, 1);
		fimpl.yend = stateId;
		// A start label of -1 keeps this feature independent of the previous label.
		fimpl.ystart = -1;
		fimpl.val = 1;
		stateId++;
	} 

	public int maxFeatureId() {
		return model.numStates();
	}
}
