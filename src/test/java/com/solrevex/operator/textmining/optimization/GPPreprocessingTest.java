/*
 * Tests the chain that searches over preprocessing operators, scoring each try with the evaluator
 * chain. With a fixed prediction the set stays as the given chain leaves it. Running the chain
 * without an example set fails.
 */
package com.solrevex.operator.textmining.optimization;

import static com.solrevex.operator.textmining.TestSets.*;
import static org.junit.Assert.*;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorException;
import com.solrevex.tools.Ontology;

import org.junit.Test;

public class GPPreprocessingTest {

	/**
	 * The evaluation scores a fixed prediction, so no change of the chain scores better than the
	 * given chain: every change is undone and the set gets the given chain's attribute only.
	 */
	@Test
	public void changesThatScoreNoBetterAreUndone() throws Exception {
		ExampleSet set = tokens("Anna PER 1", "lives O 1", "in O 1", "Ulm LOC 1", "Tom PER 2", "works O 2");
		Attribute p = AttributeFactory.createAttribute("prediction", Ontology.NOMINAL);
		set.getExampleTable().addAttribute(p);
		set.getAttributes().setPredictedLabel(p);
		for (int i = 0; i < set.size(); i++)
			set.getExample(i).setValue(p, i % 4 == 0 ? "PER" : "O");
		OperatorChain pre = (OperatorChain) operator("OperatorChain");
		pre.addOperator(operator("WordPreprocessing", "wordAttributeName", "word", "word-Position", "-1"));
		OperatorChain eval = (OperatorChain) operator("OperatorChain");
		eval.addOperator(operator("crfPerformanceEvaluator", "overall-f-measure", "true"));
		OperatorChain gp = (OperatorChain) operator("GPPreprocessing", "wordAttributeName", "word",
				"startWithOperators", "true", "fitnessThreshold", "1", "maximumIterations", "3");
		gp.addOperator(pre);
		gp.addOperator(eval);
		IOObject[] out = gp.apply(new IOContainer(set)).getIOObjects();
		// The chain hands back the very set it was given.
		assertSame(set, out[0]);
		// The attribute count stays at two, so no attribute from an undone change is left beside
		// word_-1.
		assertEquals(2, set.getAttributes().size());
		// word_-1 is the previous word within the batch, so the first token of each batch (Anna,
		// Tom) has none.
		assertEquals("[null, Anna, lives, in, null, Tom]", values(set, "word_-1").toString());
		assertEquals("PER", values(set, "label").get(0));
	}

	@Test(expected = OperatorException.class)
	public void failsWithoutAnExampleSet() throws Exception {
		// An empty container gives the operator no example set, which must raise an
		// OperatorException.
		operator("GPPreprocessing").apply(new IOContainer());
	}
}
