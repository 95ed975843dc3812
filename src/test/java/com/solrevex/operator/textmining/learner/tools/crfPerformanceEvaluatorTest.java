/*
 * Checks the evaluator's counts and figures per entity type and overall on IOB tags, where a hit
 * needs a whole predicted span to match. The helper builds a one-sentence set with a predicted
 * label attribute, runs the evaluator with all figures on, and renders each criterion as
 * name=fitness.
 */
package com.solrevex.operator.textmining.learner.tools;

import static org.junit.Assert.*;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.textmining.TestSets;
import com.solrevex.tools.Ontology;

import org.junit.Test;

public class crfPerformanceEvaluatorTest {

	/** Lines "word label prediction", iob and all figures on: the text, then "name=fitness;" a criterion. */
	static String[] evaluate(String... lines) throws Exception {
		String[] tokens = new String[lines.length];
		for (int i = 0; i < lines.length; i++)
			tokens[i] = lines[i].replaceAll("\\S+$", "1");
		ExampleSet set = TestSets.tokens(tokens);
		Attribute p = AttributeFactory.createAttribute("prediction", Ontology.NOMINAL);
		set.getExampleTable().addAttribute(p);
		set.getAttributes().setPredictedLabel(p);
		for (int i = 0; i < lines.length; i++)
			set.getExample(i).setValue(p, lines[i].split(" ")[2]);
		IOObject[] out = TestSets.run("crfPerformanceEvaluator", set, "iob", "true", "precision", "true",
				"recall", "true", "f-measure", "true", "overall-precision", "true", "overall-recall", "true",
				"overall-f-measure", "true");
		PerformanceVector pv = (PerformanceVector) out[1];
		String figures = "";
		for (int i = 0; i < pv.size(); i++)
			figures += pv.getCriterion(i).getName().replaceAll(".*\\((.*)\\)", "$1") + "=" + pv.getCriterion(i).getFitness() + ";";
		return new String[] { out[0].toString(), figures };
	}

	@Test
	public void countsAndFiguresPerLabelAndOverall() throws Exception {
		String[] r = evaluate("a B-PER B-PER", "b I-PER I-PER", "c O O", "d B-LOC B-PER", "e O O", "f B-LOC B-LOC");
		// Counts read gold - predicted - correct. LOC has gold d and f, predicted f, so 2 - 1 - 1.
		// PER has gold a-b, predicted a-b and d, so 1 - 2 - 1.
		assertTrue(r[0], r[0].contains("LOC: 2 - 1 - 1") && r[0].contains("PER: 1 - 2 - 1"));
		// Overall, 2 of 3 predicted spans are right and 2 of 3 gold spans are found, so precision,
		// recall and F all come to 0.666...
		for (String f : new String[] { "LOC-precision=1.0;", "LOC-recall=0.5;", "PER-precision=0.5;", "PER-recall=1.0;",
				"PER-f-measure=0.666", "Overall-precision=0.666", "Overall-recall=0.666", "Overall-f-measure=0.666" })
			assertTrue(f + " in " + r[1], r[1].contains(f));
		// Nine criteria: precision, recall and F-measure for each of the two types, plus the three
		// overall figures.
		assertEquals(9, r[1].split(";").length);
	}

	@Test
	public void onlyWholeSpansCountAsHits() throws Exception {
		String[] r = evaluate("a B-PER B-PER", "b I-PER O", "c O O", "d B-LOC B-LOC", "e O I-LOC", "f O O");
		// The predicted PER span is cut short at b, and e's I-LOC stretches the LOC span to d-e,
		// so neither type has a correct span and overall precision is 0.
		assertTrue(r[0], r[0].contains("LOC: 1 - 1 - 0") && r[0].contains("PER: 1 - 1 - 0"));
		assertTrue(r[1], r[1].contains("Overall-precision=0.0;"));
	}
}
