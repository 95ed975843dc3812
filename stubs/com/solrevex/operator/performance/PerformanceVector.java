// Stand-in for the host program's PerformanceVector: performance criteria, the first the main one.
package com.solrevex.operator.performance;

import com.solrevex.tools.math.AverageVector;

public class PerformanceVector extends AverageVector {
	public void addCriterion(PerformanceCriterion criterion) {
		averagables.add(criterion);
	}

	public PerformanceCriterion getCriterion(int i) {
		return (PerformanceCriterion) averagables.get(i);
	}

	public PerformanceCriterion getMainCriterion() {
		return size() == 0 ? null : getCriterion(0);
	}
}
