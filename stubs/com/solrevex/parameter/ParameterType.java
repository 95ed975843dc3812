// Stand-in for the host program's ParameterType: a parameter's key and default.
package com.solrevex.parameter;

public abstract class ParameterType {
	private String key;
	private Object defaultValue;

	public ParameterType(String key, String description, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	/** The default, null when there is none. */
	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setExpert(boolean expert) {
	}
}
