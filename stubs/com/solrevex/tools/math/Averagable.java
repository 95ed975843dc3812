// Stand-in for the host program's Averagable: a named figure averaged across runs.
package com.solrevex.tools.math;

public abstract class Averagable {
	private double sum = 0;
	private int count = 0;

	public abstract String getName();

	public abstract double getMikroAverage();

	public abstract void buildSingleAverage(Averagable averagable);

	/** Adds another run's figure to the average. */
	public void buildAverage(Averagable other) {
		if (count == 0) {
			sum = getMikroAverage();
			count = 1;
		}
		sum += other.getMikroAverage();
		count++;
		buildSingleAverage(other);
	}

	public double getAverage() {
		return count == 0 ? getMikroAverage() : sum / count;
	}

	public String toString() {
		return getName() + ": " + getAverage();
	}
}
