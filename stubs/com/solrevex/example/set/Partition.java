// Stand-in for the host program's partition: the subset number of every example of a set, and
// which subsets are selected.
package com.solrevex.example.set;

public class Partition {
	private int[] elements;
	private boolean[] selected;

	public Partition(int[] elements, int numberOfSubsets) {
		this.elements = elements;
		this.selected = new boolean[numberOfSubsets];
		selectAll();
	}

	public int getNumberOfSubsets() {
		return selected.length;
	}

	public void selectAll() {
		java.util.Arrays.fill(selected, true);
	}

	public void selectOnly(int subset, boolean value) {
		java.util.Arrays.fill(selected, !value);
		selected[subset] = value;
	}

	public boolean isSelected(int element) {
		return selected[elements[element]];
	}
}
