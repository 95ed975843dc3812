/*
 * Tests the validation chains that split a token set by sentence, one sentence per batch. Two
 * recording operators inside each chain capture which batches reach the training step and which
 * reach the test step. A scoring operator returns each test set's size as a criterion, so the
 * chain's averaging can be checked by number.
 */
package com.solrevex.operator.textmining.validation;

import static org.junit.Assert.*;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.UserError;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.textmining.TestSets;
import com.solrevex.operator.textmining.learner.tools.CRFperformanceCriterion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ValidationChainsTest {

	/** Records the batches of each set it is given. */
	public static class Rec extends Operator {
		/**
		 * One sorted set of batch values per apply call, in call order; the tests compare it
		 * through toString.
		 */
		List<TreeSet<String>> seen = new ArrayList<TreeSet<String>>();

		public Rec(OperatorDescription d) {
			super(d);
		}

		/**
		 * Records the distinct batch values of its input set and outputs nothing.
		 */
		public IOObject[] apply() throws UserError {
			seen.add(new TreeSet<String>(TestSets.values(getInput(ExampleSet.class), "batch")));
			return new IOObject[0];
		}

		public Class[] getInputClasses() {
			return new Class[0];
		}

		public Class[] getOutputClasses() {
			return new Class[0];
		}
	}

	/** Scores each test set by its size, as an evaluator's criterion. */
	public static class Score extends Rec {
		public Score(OperatorDescription d) {
			super(d);
		}

		/**
		 * Returns the size of its input set as the only criterion, so a chain that averages over
		 * folds yields the mean test size.
		 */
		public IOObject[] apply() throws UserError {
			PerformanceVector p = new PerformanceVector();
			p.addCriterion(new CRFperformanceCriterion("size", getInput(ExampleSet.class).size()));
			return new IOObject[] { p };
		}
	}

	static Rec[] chain(OperatorChain c) {
		// Two new recorders added in order: as the asserts read them, the first gets each training
		// part and the second each test part.
		Rec[] r = { new Rec(new OperatorDescription("Rec", Rec.class)), new Rec(new OperatorDescription("Rec", Rec.class)) };
		c.addOperator(r[0]);
		c.addOperator(r[1]);
		return r;
	}

	/**
	 * Eight tokens in four batches of 3, 2, 2 and 1 tokens; only batch 2 holds a LOC.
	 */
	static final String[] DATA = { "Peter B-PER 1", "Paul I-PER 1", "runs O 1", "in O 2", "Ulm B-LOC 2",
			"Anna B-PER 3", "sings O 3", "now O 4" };

	@Test
	public void xBatchFoldsKeepSentencesWhole() throws Exception {
		OperatorChain c = (OperatorChain) TestSets.operator("SplittedXBatchValidation", "X", "2");
		Rec[] r = chain(c);
		c.apply(new IOContainer(TestSets.tokens(DATA)));
		// With X of 2 the batches form the folds {1,2} and {3,4}: the first round trains on 3 and
		// 4 and tests 1 and 2, the second the other way round.
		assertEquals("[[3, 4], [1, 2]]", r[0].seen.toString());
		assertEquals("[[1, 2], [3, 4]]", r[1].seen.toString());
		// The same folds when the rows of the batches are interleaved.
		r = chain(c = (OperatorChain) TestSets.operator("SplittedXBatchValidation", "X", "2"));
		// The rows are shuffled so each batch's tokens lie apart, and the folds still follow the
		// batch values, not the row order.
		c.apply(new IOContainer(TestSets.tokens(DATA[0], DATA[3], DATA[1], DATA[5], DATA[4], DATA[7], DATA[2], DATA[6])));
		assertEquals("[[3, 4], [1, 2]]", r[0].seen.toString());
		assertEquals("[[1, 2], [3, 4]]", r[1].seen.toString());
	}

	/** Batches 1 to 3 make folds of 3, 2 and 2 tokens; the fitness is their mean, not the first. */
	@Test
	public void xBatchFitnessIsMeanOfFolds() throws Exception {
		OperatorChain c = (OperatorChain) TestSets.operator("SplittedXBatchValidation", "X", "3");
		c.addOperator(new Rec(new OperatorDescription("Rec", Rec.class)));
		c.addOperator(new Score(new OperatorDescription("Score", Score.class)));
		// Copying seven of the eight rows drops batch 4, which leaves exactly three batches for X
		// of 3.
		IOObject[] out = c.apply(new IOContainer(TestSets.tokens(Arrays.copyOf(DATA, 7)))).getIOObjects();
		assertEquals(7 / 3.0, ((PerformanceVector) out[0]).getCriterion(0).getFitness(), 1e-9);
	}

	@Test
	public void randomSplitKeepsSentencesWholeAndEveryClassInTraining() throws Exception {
		// With seed 2 the first draw misses a class's share and the second the only LOC sentence, 2.
		OperatorChain c = (OperatorChain) TestSets.operator("RandomSentenceSplitValidationChain", "local_random_seed", "2");
		Rec[] r = chain(c);
		c.apply(new IOContainer(TestSets.tokens(DATA)));
		TreeSet<String> train = r[0].seen.get(0), test = r[1].seen.get(0);
		// Batch 2 must be in training because it holds the only LOC, and training and test share
		// no batch.
		assertTrue(train + "" + test, train.contains("2") && Collections.disjoint(train, test));
		// Together the two parts cover all four batches, so no sentence is lost.
		assertEquals(4, train.size() + test.size());
		// Ratio 1.0 trains on every sentence and leaves the test part empty.
		r = chain(c = (OperatorChain) TestSets.operator("RandomSentenceSplitValidationChain", "split_ratio", "1.0"));
		c.apply(new IOContainer(TestSets.tokens(DATA)));
		// Each recorder runs once, and the test part is an empty set, so its batch set is empty.
		assertEquals("[[1, 2, 3, 4]] [[]]", r[0].seen + " " + r[1].seen);
	}

	/** SplittedXBatchValidation names it (113); the random split just fails before learning. */
	@Test
	public void missingBatchAttribute() throws Exception {
		ExampleSet set = TestSets.tokens(DATA);
		set.getAttributes().remove(set.getAttributes().get("batch"));
		OperatorChain x = (OperatorChain) TestSets.operator("SplittedXBatchValidation");
		chain(x);
		try {
			x.apply(new IOContainer(set));
			fail();
		} catch (UserError e) {
			assertEquals(113, e.getCode());
		}
		OperatorChain random = (OperatorChain) TestSets.operator("RandomSentenceSplitValidationChain", "local_random_seed", "1");
		Rec[] r = chain(random);
		try {
			random.apply(new IOContainer(set));
			fail();
		} catch (Exception e) {
			// Any exception type is accepted here; the check is only that the training recorder
			// never ran.
			assertEquals(0, r[0].seen.size());
		}
	}
}
