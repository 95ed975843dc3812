/*
 * Emits binary features naming each Wikipedia category found for the previous and current token
 * joined by a space, one per label state. startScanFeaturesAt loads the categories and the first
 * one, hasNext sweeps stateId over all states per category, and next emits and advances stateId.
 */
package out.crf.iitb.Model;

import java.util.HashSet;
import java.util.Iterator;

import out.crf.iitb.CRF.DataSequence;
import com.solrevex.operator.textmining.preprocessing.tools.WikipediaResourceMgr;

/**
 * This class generates features which are active if the content of two consequently attributes are 
 * associated with a Wikipedia category. 
 * These features reference whole classes and are sparse.
 * 
 */

public class WikiCatDoubleFeatures extends FeatureTypes {
	private static final long serialVersionUID = 316519381417233364L;
	int stateId;
	String tempCat = "";
	Iterator<String> it = null;
	WikipediaResourceMgr wrm;

	public WikiCatDoubleFeatures(FeatureGenImpl model, WikipediaResourceMgr wrm) {
		super(model);
		System.out.println("WikiCDoubleFeatures added.");
		this.wrm = wrm;
	}

	public boolean startScanFeaturesAt(DataSequence dataSeq, int prevPos, int pos) {
		// At the first position there is no previous token to pair with.
		if (prevPos < 0) return false;
		String value = (String)dataSeq.x(pos);
		String prev = (String)dataSeq.x(prevPos);
		value.toUpperCase();
		prev.toUpperCase();

		HashSet<String> cats = wrm.getWikiCats(prev + " " + value);
		if((null!=cats) && (cats.size() >= 1)) {
			it = cats.iterator();
			if(it.hasNext()) {
				tempCat = it.next();
				if(tempCat.contains(":")) {
					// Each pass replaces the first colon with an underscore, so "Category:Cities"
					// becomes "Category_Cities" in the feature name.
					while(tempCat.indexOf(":") > -1) {
						int nextIndex = tempCat.indexOf(":");
						tempCat = tempCat.substring(0, nextIndex) + "_" + tempCat.substring(nextIndex+1, tempCat.length()); 
					}
				}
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
	 * With three states, hasNext yields states 0, 1 and 2 for one category, then resets stateId to
	 * 0 for the next category.
	 */
	public boolean hasNext() {
		// States left for the current category.
		if (stateId < model.numStates()) return true;
		if(it == null) return false;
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
		}else {
			return false;
		}

	}

	public void next(FeatureImpl fimpl) {
		setFeatureIdentifier(stateId, "WDC_" + tempCat , fimpl, 1);
		fimpl.yend = stateId;
		// Equal start and end labels, so the feature fires only on self-transitions of stateId.
		fimpl.ystart = stateId;
		fimpl.val = 1;
		stateId++;
	} 

	public int maxFeatureId() {
		return model.numStates();
	}
}
