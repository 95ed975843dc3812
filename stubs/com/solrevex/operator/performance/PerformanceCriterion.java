// Stand-in for the host program's PerformanceCriterion.
package com.solrevex.operator.performance;

import com.solrevex.tools.math.Averagable;

public abstract class PerformanceCriterion extends Averagable {
	public abstract double getFitness();
}
