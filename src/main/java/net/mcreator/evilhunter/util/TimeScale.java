package net.mcreator.evilhunter.util;

import net.minecraft.util.Mth;

/**
 * Global time-scale multiplier shared by any component whose per-tick timers
 * should run at a scaled rate.
 *
 * Callers apply the multiplier themselves by reading the scalar once per tick.
 */
public final class TimeScale {

	private static final int MAX = 100;

	/** 1 = normal speed. */
	private static int factor = 1;

	private TimeScale() {
	}

	/** Current multiplier. */
	public static int get() {
		return factor;
	}

	/** Sets the multiplier, clamped to {@code [1, MAX]}. */
	public static void set(int value) {
		// Per the contract, 0 becomes 1 and 250 becomes MAX.
		factor = Mth.m_14045_(value, 1, MAX);
	}

	/** The upper bound of the multiplier. */
	public static int max() {
		return MAX;
	}

	/** Snap back to unit speed. */
	public static void reset() {
		factor = 1;
	}

	/** Integer multiplier to use when decrementing a timer this tick. */
	public static int step() {
		return factor;
	}

	/**
	 * Subtracts the current {@link #step()} from {@code timer} and
	 * clamps at zero.
	 */
	public static int stepDown(int timer) {
		// Example: timer 5 with factor 3 gives 2, and the next step gives 0 rather than -1.
		return Math.max(0, timer - factor);
	}
}
