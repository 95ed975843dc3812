// Stand-in for the host program's ParameterTypeCategory: one of several names, given by its index.
package com.solrevex.parameter;

public class ParameterTypeCategory extends ParameterType {
	public ParameterTypeCategory(String key, String description, String[] categories, int defaultValue) {
		super(key, description, new Integer(defaultValue));
	}
}
