// Stand-in for the host program's ValidationChain: its first inner operator learns, its second
// evaluates.
package com.solrevex.operator.validation;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.performance.PerformanceCriterion;

public abstract class ValidationChain extends OperatorChain {
	private IOObject[] learned = new IOObject[0];
	private PerformanceCriterion result;

	public ValidationChain(OperatorDescription description) {
		super(description);
	}

	public abstract IOObject[] estimatePerformance(ExampleSet set) throws OperatorException;

	public IOObject[] apply() throws OperatorException {
		return estimatePerformance(getInput(ExampleSet.class));
	}

	/** Applies the learner to a copy of the set and keeps what it gives. */
	protected void learn(ExampleSet set) throws OperatorException {
		learned = getOperator(0).apply(new IOContainer((IOObject) set.clone())).getIOObjects();
	}

	/** Applies the evaluator to a copy of the set and what the learner gave. */
	protected IOContainer evaluate(ExampleSet set) throws OperatorException {
		IOObject[] in = new IOObject[learned.length + 1];
		in[0] = (IOObject) set.clone();
		System.arraycopy(learned, 0, in, 1, learned.length);
		return getOperator(1).apply(new IOContainer(in));
	}

	protected void setResult(PerformanceCriterion result) {
		this.result = result;
	}
}
