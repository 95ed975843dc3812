// Stand-in for the host program's ParameterTypeDouble.
package com.solrevex.parameter;

public class ParameterTypeDouble extends ParameterType {
	public ParameterTypeDouble(String key, String description, double min, double max) {
		super(key, description, null);
	}

	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description, new Double(defaultValue));
	}
}
