// Stand-in for the host program's UserError: an error of the process's set-up, named by a code.
package com.solrevex.operator;

import java.util.Arrays;

public class UserError extends OperatorException {
	private static final long serialVersionUID = 1L;
	private int code;

	public UserError(Operator operator, int code, Object... arguments) {
		super("Error " + code + " in " + (operator == null ? "process" : operator.getName())
				+ (arguments.length == 0 ? "" : ": " + Arrays.toString(arguments)));
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
