// Stand-in for the host program's AverageVector: averagables averaged by name across runs.
package com.solrevex.tools.math;

import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AverageVector implements IOObject {
	protected List<Averagable> averagables = new ArrayList<Averagable>();

	public int size() {
		return averagables.size();
	}

	public Averagable getAveragable(int i) {
		return averagables.get(i);
	}

	/** Adds the figures of another run, matched by name. */
	public void buildAverages(AverageVector other) {
		for (int i = 0; i < other.size(); i++)
			for (Averagable a : averagables)
				if (a.getName().equals(other.getAveragable(i).getName()))
					a.buildAverage(other.getAveragable(i));
	}

	public String toString() {
		StringBuffer b = new StringBuffer(getClass().getSimpleName() + ":");
		for (Averagable a : averagables)
			b.append("\n").append(a);
		return b.toString();
	}
}
