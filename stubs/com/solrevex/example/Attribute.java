// Stand-in for the host program's attribute: a named column of the example table; a nominal one
// maps its strings to indices.
package com.solrevex.example;

import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attribute implements Cloneable {
	private String name;
	private int valueType;
	private int tableIndex = -1;
	private List<String> values;
	private Map<String, Integer> indices;

	public Attribute(String name, int valueType) {
		this.name = name;
		this.valueType = valueType;
		if (isNominal()) {
			values = new ArrayList<String>();
			indices = new HashMap<String, Integer>();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNominal() {
		return valueType == Ontology.NOMINAL;
	}

	public int getTableIndex() {
		return tableIndex;
	}

	public void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}

	/** Index of a nominal value, added to the mapping when new. */
	public int mapString(String value) {
		Integer index = indices.get(value);
		if (index == null) {
			index = values.size();
			values.add(value);
			indices.put(value, index);
		}
		return index;
	}

	/** The string of a value of this attribute: the mapped string, or the number. */
	public String asString(double value) {
		if (Double.isNaN(value))
			return "?";
		if (isNominal())
			return values.get((int) value);
		if (value == Math.rint(value) && !Double.isInfinite(value))
			return Long.toString((long) value);
		return Double.toString(value);
	}

	/** A copy that shares the column and the mapping. */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String toString() {
		return name;
	}
}
