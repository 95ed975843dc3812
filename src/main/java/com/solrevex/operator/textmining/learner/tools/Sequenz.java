/*
 * Adapts an example set to the CRF library's sequence interface, where position i is the i-th
 * example. x returns the word attribute's value as a string. label_y and predict_y return the
 * numeric label and prediction truncated to int, or -1 on error. set_y stores a prediction, first
 * creating a real "prediction" attribute if none exists.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.tools.Ontology;

import out.crf.iitb.CRF.DataSequence;

public class Sequenz implements DataSequence {
	private ExampleSet eSet;
	private Attribute word;

	public Sequenz(ExampleSet eSet, String word) {
		this.eSet = eSet;
		this.word = eSet.getAttributes().getRegular(word);
	}

	@Override
	public int length() {
		return eSet.size();
	}

	@Override
	public Object x(int i) {
		try {
			// Any failure, such as an index out of range, yields null.
			return eSet.getExample(i).getValueAsString(word);
		} catch (Exception e) {
		}
		return null;
	}

	public Object x(int i, Attribute attribute) {
		try {
			return eSet.getExample(i).getValueAsString(attribute);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public int label_y(int i) {
		try {
			String label = eSet.getExample(i).getValueAsString(eSet.getAttributes().getLabel());
			while(label.contains("-")) {
				label = label.substring(label.indexOf("-") + 1);
			}
			// The returned id is the example's numeric label truncated, so 2.0 gives 2.
			return new Double(eSet.getExample(i).getLabel()).intValue();
		} catch (Exception e) {
			System.out.println("Error getting label");
		}
		return -1;
	}

	@Override
	public int predict_y(int i) {
		try {
			String label = eSet.getExample(i).getValueAsString(eSet.getAttributes().getPredictedLabel());
			while(label.contains("-")) {
				label = label.substring(label.indexOf("-") + 1);
			}
			return new Double(eSet.getExample(i).getPredictedLabel()).intValue();
		} catch (Exception e) {
			System.out.println("Error getting prediction");
		}
		return -1;
	}

	@Override
	public void set_y(int i, int label) {
		// The prediction attribute is added to the underlying example table only once. Later calls
		// reuse the predicted-label attribute that is already set.
		if (eSet.getAttributes().getPredictedLabel() == null) {
			Attribute predictionAtt = AttributeFactory.createAttribute("prediction", Ontology.REAL);
			eSet.getExampleTable().addAttribute(predictionAtt);
			eSet.getAttributes().setPredictedLabel(predictionAtt);
		}
		eSet.getExample(i).setPredictedLabel(label);
	}
	public Attribute getAttribute(String name){
		return eSet.getAttributes().get(name);
	}
}
