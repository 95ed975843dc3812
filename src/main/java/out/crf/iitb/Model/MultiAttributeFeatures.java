package out.crf.iitb.Model;

import com.solrevex.example.Attribute;
import com.solrevex.operator.textmining.learner.tools.Dictionary;
import com.solrevex.operator.textmining.learner.tools.Sequenz;

import java.util.Iterator;
import java.util.StringTokenizer;

import out.crf.iitb.CRF.DataSequence;

/**
 * This class generates features which are active if the content of an attribute
 * for which the toSearchFor FeatureCategory is associated.
 * Additionally the token in the attribute must be an element of the given dictionary.
 * 
 */

public class MultiAttributeFeatures extends FeatureTypes {
	private static final long serialVersionUID = 2772242760227970142L;
	int stateId;
	String feature = "";
	Iterator<String> it;
	Attribute toSearchFor = null;
	String name = "";
	Dictionary d;
	int relativePosition = 0;
	int length = -1;
	StringTokenizer tokens;
	int basis = 0;
	String idName = "";
	
	/**
	 * The name is split on "_" into an id, an optional relative position and an optional length;
	 * "dict_1_2" gives id "dict", position 1, length 2. A second or third token that is not an
	 * integer throws NumberFormatException.
	 */
	public MultiAttributeFeatures(FeatureGenImpl model, Dictionary d, String name, int basis)  {
		super(model);
		this.name = name;
		this.d = d;
		this.basis = basis;

		StringTokenizer st = new StringTokenizer(name, "_");
		idName = st.nextToken();
		if(st.hasMoreTokens()) {
			relativePosition = new Integer(st.nextToken());
		}
		if(st.hasMoreTokens()) {
			length = new Integer(st.nextToken());
		}
	}

	/**
	 * The Sequenz interface implemented by the DataSequence has to implement the interface
	 * x(position, Attribute), which returns a String containing the value of the given Attribute 
	 * at the given position.
	 */
	public boolean startScanFeaturesAt(DataSequence dataSeq, int prevPos, int pos) {
		Sequenz s = (Sequenz)dataSeq;
		// Looked up once by the full name and reused for later sequences.
		if(null==toSearchFor) 
			toSearchFor = s.getAttribute(name);
		String entry = (String)s.x(pos, toSearchFor);

		// The entry may hold several ";"-separated tokens, each checked against every state.
		tokens = new StringTokenizer(entry, ";");
		// Starting at -1 makes the first nextStateID call test state 0.
		stateId = -1;
		if(tokens.hasMoreTokens()) {
			feature = tokens.nextToken().trim();
			nextStateID();
			return stateId != -1;
		}
		return false;
	}

	/**
	 * Avoid test of position.
	 */
	public boolean hasNext() {
		return stateId != -1;
	}

	public void nextStateID() {
		// Walks (token, state) pairs and stops at the next match; stateId -1 means nothing is
		// left.
		while (true) {
			while (stateId < model.numStates()-1) {
				stateId++;
				// Regex attributes are active for every state.
				if(name.startsWith("regex"))
					return;
				if(d.contains(idName, feature, stateId, relativePosition, length)) { 
					return;
				}
			}
			// Move to the next token.
			if (!tokens.hasMoreTokens()) {
				stateId = -1;
				return;
			}
			feature = tokens.nextToken().trim();
			// Reset so the new token is tested again from state 0.
			stateId = -1;
		}
	}

	public void next(FeatureImpl fimpl) {
		setFeatureIdentifier(stateId, name + "_" + feature, fimpl, 1);
		fimpl.yend = stateId;
		// No previous label, so this is a state feature only.
		fimpl.ystart = -1;
		fimpl.val = 1;
		nextStateID();
	} 

	public int maxFeatureId() {
		return model.numStates();
	}
}
