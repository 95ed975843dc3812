// Stand-in for the host program's ParameterTypeFile: a file name, without a default.
package com.solrevex.parameter;

public class ParameterTypeFile extends ParameterType {
	public ParameterTypeFile(String key, String description, String extension, boolean optional) {
		super(key, description, null);
	}
}
