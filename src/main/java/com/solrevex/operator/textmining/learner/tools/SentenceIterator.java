/*
 * Presents an example set to the CRF library as sequences split by the special "batch" attribute.
 * startScan resets the subset counter. next selects the subset at the counter and wraps it in a
 * Sequenz that reads the given word attribute, skipping empty subsets. add copies a sequence's
 * predictions back onto the currently selected examples.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.set.SplittedExampleSet;

import java.util.Iterator;

import out.crf.iitb.CRF.DataIter;

public class SentenceIterator implements DataIter {
	private SplittedExampleSet sentences;
	private int counter;
	private String word;

	public SentenceIterator(ExampleSet eSet, String word) {
        this.word = word;
		sentences = SplittedExampleSet.splitByBatchAttribute(eSet, eSet.getAttributes().getSpecial("batch"));
	}

	public void add(Sequenz sequenz) throws Exception{
		// set the prediction of the examples
		Iterator<Example> it = sentences.iterator();
		// Predictions go in order onto the first sequenz.length() examples of the current
		// selection. It throws if the selection has fewer examples.
		for (int i = 0; i < sequenz.length(); i++) {
			if (it.hasNext())
				it.next().setPredictedLabel(new Integer(sequenz.predict_y(i)).doubleValue());
			else
				throw new Exception("Problem occured during setting next prediction");
		}
	}

	@Override
	public boolean hasNext() {
		if (sentences.getNumberOfSubsets() - 1 >= counter)
			return true;
		else
			return false;
	}

	@Override
	public void startScan() {
		counter = 0;
	}

	@Override
	public Sequenz next() {
		// Each Sequenz wraps this shared split set, so it reflects whichever subset was selected
		// last; use it before calling next again.
		sentences.selectSingleSubset(counter);
		Sequenz returnData = new Sequenz(sentences, word);
		counter++;

		// skip empty sentences
		if (returnData.length() == 0) {
			// Empty subsets are skipped by recursion. If all remaining subsets are empty, null is
			// returned even though hasNext was true.
			if(hasNext())
				return next();
			else
				return null;
		}
		return returnData;

	}
	
	public int getSize() {
		return sentences.getNumberOfSubsets();
	}
}
