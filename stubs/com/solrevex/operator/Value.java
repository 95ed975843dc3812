// Stand-in for the host program's Value: a named figure an operator offers for logging.
package com.solrevex.operator;

public abstract class Value {
	private String key;

	public Value(String key, String description) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public abstract double getValue();
}
