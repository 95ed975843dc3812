// Stand-in for the host program's ParameterTypeBoolean.
package com.solrevex.parameter;

public class ParameterTypeBoolean extends ParameterType {
	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description, Boolean.valueOf(defaultValue));
	}
}
