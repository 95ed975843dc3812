// Stand-in for the host program's ParameterTypeString.
package com.solrevex.parameter;

public class ParameterTypeString extends ParameterType {
	public ParameterTypeString(String key, String description, boolean optional) {
		super(key, description, null);
	}

	public ParameterTypeString(String key, String description, String defaultValue) {
		super(key, description, defaultValue);
	}
}
