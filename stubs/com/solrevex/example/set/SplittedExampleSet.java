// Stand-in for the host program's splitted example set: a view of the selected subsets of a
// partition of another set; it shares that set's table and attributes.
package com.solrevex.example.set;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SplittedExampleSet extends ExampleSet {
	public static final String[] SAMPLING_NAMES = { "linear sampling", "shuffled sampling", "stratified sampling" };
	public static final int STRATIFIED_SAMPLING = 2;

	private int[] parentRows;
	private Partition partition;

	public SplittedExampleSet(ExampleSet parent, Partition partition) {
		super(parent.getExampleTable(), parent.getAttributes(), null);
		this.parentRows = parent.rows();
		this.partition = partition;
		update();
	}

	/** One subset per value of the batch attribute, in the order of the data. */
	public static SplittedExampleSet splitByBatchAttribute(ExampleSet set, Attribute batch) {
		Map<Double, Integer> subsets = new LinkedHashMap<Double, Integer>();
		int[] elements = new int[set.size()];
		for (int i = 0; i < elements.length; i++) {
			Double value = set.getExample(i).getValue(batch);
			if (!subsets.containsKey(value))
				subsets.put(value, subsets.size());
			elements[i] = subsets.get(value);
		}
		return new SplittedExampleSet(set, new Partition(elements, subsets.size()));
	}

	private void update() {
		List<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < parentRows.length; i++)
			if (partition.isSelected(i))
				selected.add(parentRows[i]);
		rows = new int[selected.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = selected.get(i);
	}

	public int getNumberOfSubsets() {
		return partition.getNumberOfSubsets();
	}

	public void selectSingleSubset(int subset) {
		partition.selectOnly(subset, true);
		update();
	}

	public void selectAllSubsetsBut(int subset) {
		partition.selectOnly(subset, false);
		update();
	}

	public void selectAllSubsets() {
		partition.selectAll();
		update();
	}
}
