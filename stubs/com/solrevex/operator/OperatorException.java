// Stand-in for the host program's OperatorException.
package com.solrevex.operator;

public class OperatorException extends Exception {
	private static final long serialVersionUID = 1L;

	public OperatorException(String message) {
		super(message);
	}
}
