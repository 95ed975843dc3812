// Stand-in for the host program's ParameterTypeInt.
package com.solrevex.parameter;

public class ParameterTypeInt extends ParameterType {
	private int min, max;

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description, new Integer(defaultValue));
		this.min = min;
		this.max = max;
	}

	public int getMinValueInt() {
		return min;
	}

	public int getMaxValueInt() {
		return max;
	}
}
