package net.mcreator.evilhunter.util;

import java.util.concurrent.ThreadLocalRandom;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.sounds.SoundEvent;

/**
 * Thread-local RNG + sound pool helpers.
 *
 * Centralises the "which variant of this sound do I play?" logic so callers simply ask
 * for a sound ({@link #shriek()}, {@link #glitchFor(int)}, etc.) and get a uniform
 * random pick.
 */
public final class ModSfx {

	private ModSfx() {
	}

	/**
	 * Fetched on every call rather than cached in a field, so each calling thread uses its own
	 * generator and nothing is shared between threads.
	 */
	private static ThreadLocalRandom rng() {
		return ThreadLocalRandom.current();
	}

	// ---------------------------------------------------------------
	//  Simple random-of-3 pools
	// ---------------------------------------------------------------

	public static SoundEvent shriek() {
		// nextInt(3) yields 0..2, so default handles 2 and each sample has a one-in-three chance.
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.SHRIEK_01.get();
			case 1 -> EvilhunterModSounds.SHRIEK_02.get();
			default -> EvilhunterModSounds.SHRIEK_03.get();
		};
	}

	public static SoundEvent explosion() {
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.EXPLOSION_01.get();
			case 1 -> EvilhunterModSounds.EXPLOSION_02.get();
			default -> EvilhunterModSounds.EXPLOSION_03.get();
		};
	}

	public static SoundEvent thunder() {
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.THUNDER_01.get();
			case 1 -> EvilhunterModSounds.THUNDER_02.get();
			default -> EvilhunterModSounds.THUNDER_03.get();
		};
	}

	/** Pick one of the 3 boss footstep samples. */
	public static SoundEvent bossStep() {
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.STEP_01.get();
			case 1 -> EvilhunterModSounds.STEP_02.get();
			default -> EvilhunterModSounds.STEP_03.get();
		};
	}

	/** Pick one of the 3 doorway laugh samples. */
	public static SoundEvent doorwayLaugh() {
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.DOORWAY_LAUGH_01.get();
			case 1 -> EvilhunterModSounds.DOORWAY_LAUGH_02.get();
			default -> EvilhunterModSounds.DOORWAY_LAUGH_03.get();
		};
	}

	// ---------------------------------------------------------------
	//  Glitch variants: short / mid / long
	// ---------------------------------------------------------------

	public static SoundEvent glitchShort() {
		return switch (rng().nextInt(3)) {
			case 0 -> EvilhunterModSounds.GLITCH01_SHORT.get();
			case 1 -> EvilhunterModSounds.GLITCH02_SHORT.get();
			default -> EvilhunterModSounds.GLITCH03_SHORT.get();
		};
	}

	public static SoundEvent glitchMiddle() {
		// Two-sample pools use nextBoolean for an even split.
		return rng().nextBoolean()
				? EvilhunterModSounds.GLITCH_04_MIDDLE.get()
				: EvilhunterModSounds.GLITCH_05_MIDDLE.get();
	}

	public static SoundEvent glitchLong() {
		return rng().nextBoolean()
				? EvilhunterModSounds.GLITCH_06_LONG.get()
				: EvilhunterModSounds.GLITCH_07_LONG.get();
	}

	/**
	 * Contextual glitch picker: chooses the length bucket by how long the trigger
	 * lasts. Short trigger -> short glitch, long trigger -> long glitch.
	 */
	public static SoundEvent glitchFor(int durationTicks) {
		// Zero or negative durations also fall into the short bucket.
		if (durationTicks <= 10) return glitchShort();
		// Durations 11..18 get a mid glitch; 19 and above get a long one.
		if (durationTicks <= 18) return glitchMiddle();
		return glitchLong();
	}

	// ---------------------------------------------------------------
	//  Misc one-shots
	// ---------------------------------------------------------------

	public static SoundEvent gore() {
		// Even split between the two samples.
		return rng().nextBoolean()
				? EvilhunterModSounds.GORE_1.get()
				: EvilhunterModSounds.GORE_2.get();
	}
}
