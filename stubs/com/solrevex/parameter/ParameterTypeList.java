// Stand-in for the host program's ParameterTypeList: a list of key and value pairs.
package com.solrevex.parameter;

public class ParameterTypeList extends ParameterType {
	public ParameterTypeList(String key, String description, ParameterType valueType) {
		super(key, description, null);
	}
}
