// Stand-in for the host program's OperatorDescription: the registered name and class of an
// operator.
package com.solrevex.operator;

public class OperatorDescription {
	private String name;
	private Class<?> operatorClass;

	public OperatorDescription(String name, Class<?> operatorClass) {
		this.name = name;
		this.operatorClass = operatorClass;
	}

	public String getName() {
		return name;
	}

	public Operator createOperatorInstance() throws Exception {
		return (Operator) operatorClass.getConstructor(OperatorDescription.class).newInstance(this);
	}
}
