// Stand-in for the host program's example: one row of the example table, seen through a set's
// attributes.
package com.solrevex.example;

import com.solrevex.example.table.ExampleTable;

public class Example {
	private ExampleSet set;
	private int row;

	public Example(ExampleSet set, int row) {
		this.set = set;
		this.row = row;
	}

	public Attributes getAttributes() {
		return set.getAttributes();
	}

	private ExampleTable table() {
		return set.getExampleTable();
	}

	public double getValue(Attribute a) {
		return table().get(row, a.getTableIndex());
	}

	public String getValueAsString(Attribute a) {
		return a.asString(getValue(a));
	}

	public void setValue(Attribute a, double value) {
		table().set(row, a.getTableIndex(), value);
	}

	/** A nominal attribute stores the string's index, a numeric one the parsed number (missing if none). */
	public void setValue(Attribute a, String value) {
		if (a.isNominal()) {
			setValue(a, a.mapString(value));
			return;
		}
		try {
			setValue(a, Double.parseDouble(value));
		} catch (NumberFormatException e) {
			setValue(a, Double.NaN);
		}
	}

	public double getLabel() {
		return getValue(getAttributes().getLabel());
	}

	public double getPredictedLabel() {
		return getValue(getAttributes().getPredictedLabel());
	}

	public void setPredictedLabel(double value) {
		setValue(getAttributes().getPredictedLabel(), value);
	}

	/** The id, NaN when the set has no id attribute. */
	public double getId() {
		Attribute id = getAttributes().getSpecial("id");
		return id == null ? Double.NaN : getValue(id);
	}
}
