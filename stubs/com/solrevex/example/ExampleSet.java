// Stand-in for the host program's example set: a view of rows of an example table through a set
// of attributes.
package com.solrevex.example;

import com.solrevex.example.table.ExampleTable;
import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExampleSet implements IOObject, Cloneable {
	protected ExampleTable table;
	protected Attributes attributes;
	protected int[] rows;

	/** All rows of the table, no attributes yet. */
	public ExampleSet(ExampleTable table) {
		this(table, new Attributes(), null);
	}

	protected ExampleSet(ExampleTable table, Attributes attributes, int[] rows) {
		this.table = table;
		this.attributes = attributes;
		this.rows = rows;
	}

	public ExampleTable getExampleTable() {
		return table;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/** The table rows of this view, in order. */
	public int[] rows() {
		if (rows != null)
			return rows;
		int[] all = new int[table.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = i;
		return all;
	}

	public int size() {
		return rows == null ? table.size() : rows.length;
	}

	public Example getExample(int i) {
		return new Example(this, rows == null ? i : rows[i]);
	}

	public Iterator<Example> iterator() {
		List<Example> examples = new ArrayList<Example>();
		for (int i = 0; i < size(); i++)
			examples.add(getExample(i));
		return examples.iterator();
	}

	/** Copies the attributes and the current rows; the data are shared. */
	public Object clone() {
		return new ExampleSet(table, (Attributes) attributes.clone(), rows());
	}

	/** A table of all attributes, one example a line. */
	public String toString() {
		StringBuffer b = new StringBuffer("ExampleSet (" + size() + " examples)\n");
		List<Attribute> all = attributes.all();
		for (Attribute a : all)
			b.append(a.getName()).append('\t');
		for (int i = 0; i < size(); i++) {
			b.append('\n');
			for (Attribute a : all)
				b.append(getExample(i).getValueAsString(a)).append('\t');
		}
		return b.toString();
	}
}
