// Stand-in for the host program's OperatorChain: an operator with inner operators; a plain chain
// applies them one after the other.
package com.solrevex.operator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperatorChain extends Operator {
	private List<Operator> operators = new ArrayList<Operator>();

	public OperatorChain(OperatorDescription description) {
		super(description);
	}

	/** Applies the inner operators one after the other to all of the input. */
	public IOObject[] apply() throws OperatorException {
		IOContainer io = input;
		input = new IOContainer();
		for (Operator op : new ArrayList<Operator>(operators))
			io = op.apply(io);
		return io.getIOObjects();
	}

	public Class[] getInputClasses() {
		return new Class[0];
	}

	public Class[] getOutputClasses() {
		return new Class[0];
	}

	public Iterator<Operator> getOperators() {
		return new ArrayList<Operator>(operators).iterator();
	}

	public Operator getOperator(int i) {
		return operators.get(i);
	}

	public int getNumberOfOperators() {
		return operators.size();
	}

	/** This chain and all operators inside it. */
	public int getNumberOfAllOperators() {
		int n = 1;
		for (Operator op : operators)
			n += op instanceof OperatorChain ? ((OperatorChain) op).getNumberOfAllOperators() : 1;
		return n;
	}

	public void addOperator(Operator op) {
		op.parent = this;
		operators.add(op);
	}

	void removeOperator(Operator op) {
		operators.remove(op);
		op.parent = null;
	}
}
