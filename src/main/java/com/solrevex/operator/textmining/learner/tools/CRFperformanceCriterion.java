/*
 * Wraps one named score as a performance criterion. The constructor's value becomes the micro
 * average, and fitness is delegated to the base class's getAverage. Example count and variance are
 * fixed at 1, while reading, writing and single averaging do nothing.
 */
package com.solrevex.operator.textmining.learner.tools;

import com.solrevex.operator.performance.PerformanceCriterion;
import com.solrevex.tools.math.Averagable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

public class CRFperformanceCriterion extends PerformanceCriterion {
	private static final long serialVersionUID = -3498485286370851746L;

	private String name = null;
	private double value = -1;
	
	public CRFperformanceCriterion(String name, double value) {
		this.name = name;
		this.value = value;
	}
	
	public void buildSingleAverage(Averagable averagable) {}

	public String getDescription() {
		return null;
	}

	public double getExampleCount() {
		return 1;
	}
	@Override
	public double getFitness() {
		return getAverage();
	}
	
	public String getName() {
		if(name != null)
			return "CRF-PerformanceCriterion (" + this.name+")";
		else
			return "CRF-PerformanceCriterion";
	}

	/**
	 * The sentinel -1, which is also the field's default, is reported as 1, so a stored score of
	 * exactly -1 can never be returned.
	 */
	public double getMikroAverage() {
		if(value == -1)
			return 1;
		else
			return this.value;
	}

	public double getMikroVariance() {
		return 1;
	}

	public void readCriterionData(BufferedReader in) throws IOException {}

	public void writeCriterionData(PrintWriter out) throws IOException {}

}
