/*
 * Runs the suffix and regex operators on a six-token set and checks the attributes they add. Then,
 * for each word-based preprocessing operator, it alters the position, the length and the pattern,
 * and checks that cloneOperator gives an equal operator of the same class with equal parameters.
 */
package com.solrevex.operator.textmining.preprocessing;

import static com.solrevex.operator.textmining.TestSets.*;
import static org.junit.Assert.*;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.Operator;
import com.solrevex.operator.textmining.preprocessing.tools.PreprocessOperator;

import org.junit.Test;

/** Suffix and regex attributes on two sentences (batches 1 and 2), and the clones of all operators. */
public class SuffixRegexProcessingTest {

	private final ExampleSet set = tokens("Anna B-PER 1", "Berger I-PER 1", "lives O 1",
			"at O 2", "Tom B-PER 2", "Pier-7 B-LOC 2");

	@Test
	public void suffixCutsNeighbourOfSameSentence() throws Exception {
		run("SuffixPreprocessing", set, "wordAttributeName", "word", "suffix-Position", "-1");
		// The name shows the default length of 3: the previous word's last three letters, with at
		// kept whole and null for the first word of each batch.
		assertEquals("[null, nna, ger, null, at, Tom]", values(set, "suffix_-1_3").toString());
	}

	@Test
	public void regexJoinsMatchesOfNeighbour() throws Exception {
		run("RegexPreprocessing", set, "wordAttributeName", "word", "regex-Position", "1");
		// Position 1 reads the next word in the batch and joins its matches with ";": Berger gives
		// B, lives gives none and so an empty string, Pier-7 gives P;-;7, and the last word of a
		// batch gets null.
		assertEquals("[B, , null, T, P;-;7, null]", values(set, "regex_1").toString());
	}

	@Test
	public void clonesAreEqualOperatorsOfTheirOwnClass() throws Exception {
		for (String name : new String[] { "WordPreprocessing", "PrefixPreprocessing", "SuffixPreprocessing",
				"NGramPreprocessing", "RegexPreprocessing", "GeneralizePreprocessing", "LetterCountPreprocessing" }) {
			Operator op = operator(name, "wordAttributeName", "word");
			((PreprocessOperator) op).setRelativePosition(-2);
			// Only an operator with a positive length gets its length changed, so the clone must
			// carry that value over too.
			if (((PreprocessOperator) op).getLength() > 0)
				((PreprocessOperator) op).setLength(5);
			if (op instanceof RegexProcessing)
				op.setParameter("regex-Pattern", "\\d");
			// getMethod finds the public cloneOperator on the runtime class, whether that class
			// declares it or inherits it.
			Operator clone = (Operator) op.getClass().getMethod("cloneOperator", String.class).invoke(op, name);
			assertSame(name, op.getClass(), clone.getClass());
			assertEquals(op, clone);
			// Every parameter key of the original must hold the same value in the clone.
			for (String key : op.getParameters().getValues().keySet())
				assertEquals(key, op.getParameter(key), clone.getParameter(key));
		}
	}
}
