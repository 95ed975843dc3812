/*
 * Adds a new nominal attribute to the input example set as its predicted label and fills it with
 * tags read from the file named by the tagFile parameter. The tags are assigned one per example,
 * in iteration order. apply registers the attribute before fillPredictions runs, because
 * fillPredictions fetches it again through getPredictedLabel. Any failure, including a tag file
 * with more tags than examples, reaches the caller as an OperatorException carrying the original
 * exception's text.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeFile;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Ontology;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Merges the output-file of svm-hmm with an exampleSet.
 */
public class SvmHmmMerger extends Operator {

	private LogService sLogger = LogService.getGlobal();

	private static final Class[] INPUT_CLASSES = { ExampleSet.class };

	private static final Class[] OUTPUT_CLASSES = { ExampleSet.class };

	public SvmHmmMerger(OperatorDescription description) {
		super(description);
	}

	public IOObject[] apply() throws OperatorException {
		sLogger = getLog();

		ExampleSet exampleSet = null;
		try {
			exampleSet = getInput(ExampleSet.class);

			// The attribute is added to the example table, then to the set's attributes, and then
			// marked as the predicted label that fillPredictions later looks up.
			Attribute predictionAttribute = AttributeFactory.createAttribute(Ontology.NOMINAL);
			exampleSet.getExampleTable().addAttribute(predictionAttribute);
			exampleSet.getAttributes().addRegular(predictionAttribute);
			exampleSet.getAttributes().setPredictedLabel(predictionAttribute);

			exampleSet = fillPredictions(exampleSet, this.getParameterAsFile("tagFile"));
		} catch (Exception e) {
			throw new OperatorException(e.toString());
		}

		return new IOObject[] { exampleSet };
	}

	private ExampleSet fillPredictions(ExampleSet exampleSet, File tagFile) throws Exception {
		BufferedReader r = null;
		try {
			Iterator<Example> iter = exampleSet.iterator();
			Attribute predicted = exampleSet.getAttributes().getPredictedLabel();

			// The reader is closed in the finally block whether reading completes or throws.
			r = new BufferedReader(new FileReader(tagFile));

			String line = r.readLine();

			while (line != null) {

				// Each line is split on "}", and the first space-separated word of each non-blank
				// piece becomes the prediction for the next example. Examples are filled in
				// iteration order. If there are more pieces than examples, iter.next() throws.
				StringTokenizer pieces = new StringTokenizer(line, "}");
				while (pieces.hasMoreTokens()) {
					String tok = pieces.nextToken();
					StringTokenizer words = new StringTokenizer(tok, " ");
					if (words.hasMoreTokens()) {
						tok = words.nextToken();
						iter.next().setValue(predicted, tok);
					}
				}
				line = r.readLine();
			}

		} finally {
			if (r != null)
				r.close();
		}
		// If the file holds fewer tags than there are examples, the loop never reaches the
		// remaining examples and they are left as they were.
		return exampleSet;

	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();

		// The key must match the name apply reads through getParameterAsFile.
		types.add(new ParameterTypeFile("tagFile", "File which contains the tags of svmhmm", "tagFile", false));

		return types;

	}

	public Class[] getInputClasses() {
		return INPUT_CLASSES;
	}

	public Class[] getOutputClasses() {
		return OUTPUT_CLASSES;
	}

}
