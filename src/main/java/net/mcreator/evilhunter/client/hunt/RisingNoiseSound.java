package net.mcreator.evilhunter.client.hunt;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Looping sound whose volume and pitch rise over {@code durationMs}; it stops
 * itself once fully risen.
 */
public class RisingNoiseSound extends AbstractTickableSoundInstance {
	/**
	 * The rise is timed in wall-clock milliseconds, not game ticks.
	 */
	private final long start = System.currentTimeMillis();
	private final int durationMs;
	private final float peak;

	public RisingNoiseSound(SoundEvent sound, int durationMs, float peak) {
		super(sound, SoundSource.MASTER, RandomSource.m_216327_());
		// Clamped to at least 1 so the progress division never divides by zero.
		this.durationMs = Math.max(1, durationMs);
		this.peak = peak;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119582_ = true;
		this.f_119573_ = 0.02F;
		this.f_119574_ = 0.8F;
	}

	@Override
	public void m_7788_() {
		float p = Mth.m_14036_((System.currentTimeMillis() - start) / (float) durationMs, 0f, 1f);
		// With peak 0.85, volume is 0.2325 at p=0.5 and 0.87 at p=1. Pitch goes from 0.8 up to
		// 1.35.
		f_119573_ = 0.02f + p * p * peak; // quadratic rise
		f_119574_ = 0.8f + p * 0.55f;
		// The sound does not hold at its peak; it ends the moment it is fully risen.
		if (p >= 1f)
			m_119609_(); // stop once fully risen
	}

	public void kill() {
		m_119609_();
	}
}
