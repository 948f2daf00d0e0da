package net.mcreator.evilhunter.util;

/**
 * Small collection of stateless easing functions.
 *
 * <p>All functions return values in {@code [0, 1]} when called with {@code t ∈ [0, 1]}.</p>
 */
public final class Easing {

	/**
	 * Not instantiable; every member is static and keeps no state.
	 */
	private Easing() {
	}

	/** Clamps {@code t} into {@code [0, 1]}. */
	public static float clamp01(float t) {
		// Out-of-range input is pinned to the ends, so every curve below returns exactly 0 or 1
		// instead of overshooting.
		return t < 0f ? 0f : (t > 1f ? 1f : t);
	}

	/** Ease-out cubic. */
	public static float outCubic(float t) {
		float inv = 1f - clamp01(t);
		// Example: t = 0.5 gives inv = 0.5 and a result of 1 - 0.125 = 0.875.
		return 1f - inv * inv * inv;
	}

	/** Ease-out quadratic — slightly snappier than cubic. */
	public static float outQuad(float t) {
		float inv = 1f - clamp01(t);
		return 1f - inv * inv;
	}

	/** Ease-in quadratic (accelerates). */
	public static float inQuad(float t) {
		float k = clamp01(t);
		return k * k;
	}

	/**
	 * Smoothstep: S-curve (slow-in, slow-out).
	 */
	public static float smoothstep(float t) {
		float k = clamp01(t);
		// Example: t = 0.25 gives 0.0625 * 2.5 = 0.15625.
		return k * k * (3f - 2f * k);
	}

	/**
	 * Linear lerp between {@code from} and {@code to} by factor {@code t}:
	 * {@code from + (to - from) * clamp01(t)}.
	 */
	public static float lerp(float t, float from, float to) {
		// Because t is clamped, the result never leaves the range between from and to.
		return from + (to - from) * clamp01(t);
	}
}
