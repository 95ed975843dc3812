// Stand-in for the host program's RandomGenerator.
package com.solrevex.tools;

import java.util.Random;

public class RandomGenerator extends Random {
	private static final long serialVersionUID = 1L;
	private static final RandomGenerator GLOBAL = new RandomGenerator(System.currentTimeMillis());

	public RandomGenerator(long seed) {
		super(seed);
	}

	/** A generator with this seed; -1 gives the global one. */
	public static RandomGenerator getRandomGenerator(int seed) {
		return seed == -1 ? GLOBAL : new RandomGenerator(seed);
	}

	/** A number from low to high, both included. */
	public int nextIntInRange(int low, int high) {
		return low + nextInt(high - low + 1);
	}
}
