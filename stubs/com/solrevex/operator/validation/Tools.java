// Stand-in for the host program's validation tools: collecting and averaging the results of folds.
package com.solrevex.operator.validation;

import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.tools.math.AverageVector;

import java.util.List;

public class Tools {
	public static void handleAverages(IOContainer result, List<AverageVector> averages) {
		handleAverages(result, averages, true);
	}

	/** Adds the result's average vectors to the list, averaging those of the same class. */
	public static void handleAverages(IOContainer result, List<AverageVector> averages, boolean onlyPerformance) {
		for (IOObject o : result.getIOObjects()) {
			if (!(o instanceof AverageVector) || (onlyPerformance && !(o instanceof PerformanceVector)))
				continue;
			AverageVector known = null;
			for (AverageVector a : averages)
				if (a.getClass() == o.getClass())
					known = a;
			if (known == null)
				averages.add((AverageVector) o);
			else
				known.buildAverages((AverageVector) o);
		}
	}

	public static PerformanceVector getPerformanceVector(List<AverageVector> averages) {
		for (AverageVector a : averages)
			if (a instanceof PerformanceVector)
				return (PerformanceVector) a;
		return null;
	}
}
