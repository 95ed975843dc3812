// Stand-in for the host program's Value: a named figure an operator offers for logging.
package com.solrevex.operator;

public abstract class Value {
	public Value(String key, String description) {
	}

	public abstract double getValue();
}
