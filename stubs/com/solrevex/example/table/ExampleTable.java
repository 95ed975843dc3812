// Stand-in for the host program's example table: rows of doubles, one column per attribute.
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExampleTable {
	private List<double[]> data = new ArrayList<double[]>();
	private int columns = 0;

	/** Gives the attribute a new column, empty ("?") in every row. */
	public void addAttribute(Attribute a) {
		a.setTableIndex(columns++);
	}

	public int addRow() {
		data.add(new double[0]);
		return data.size() - 1;
	}

	public int size() {
		return data.size();
	}

	public double get(int row, int column) {
		double[] r = data.get(row);
		return column < r.length ? r[column] : Double.NaN;
	}

	public void set(int row, int column, double value) {
		double[] r = data.get(row);
		if (column >= r.length) {
			int old = r.length;
			r = Arrays.copyOf(r, columns);
			Arrays.fill(r, old, r.length, Double.NaN);
			data.set(row, r);
		}
		r[column] = value;
	}
}
