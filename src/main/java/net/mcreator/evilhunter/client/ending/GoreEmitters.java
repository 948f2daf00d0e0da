package net.mcreator.evilhunter.client.ending;

import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.procedures.ending.Dismember;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Finds the stumps of a dismembered body from its tracked bones and sprays
 * blood from them.
 */
@OnlyIn(Dist.CLIENT)
public final class GoreEmitters {

	/** Largest plausible distance of a stump from its body. */
	private static final double SANE = 8D;

	/**
	 * World tick of the last blood burst.
	 */
	private static long lastTick = -1L;

	/** Stump positions found by the last {@link #bleed} call, world coords. */
	private static final double[][] STUMPS = new double[Dismember.PARTS.length][3];

	private static int stumpCount = 0;

	private static long stumpFrame = -1L;

	/** Number of stumps found by the last {@link #bleed} call. */
	public static int stumps() {
		return stumpCount;
	}

	/** World position of stump {@code i}. */
	public static double[] stump(int i) {
		return STUMPS[i];
	}

	private GoreEmitters() {}

	public static void track(GeoBone bone, boolean hidden) {
		bone.setTrackingMatrices(hidden);
	}

	/**
	 * Records the stumps of the first {@code gone} parts and, once per world
	 * tick, sprays blood from each.
	 *
	 * @param gone the number of parts removed so far.
	 */
	public static void bleed(Entity body, GeoModel<?> model, int gone) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			return;
		}
		// a whole body has no stumps
		if (gone <= 0) {
			// Resets the count so stumps() reports none.
			stumpCount = 0;
			return;
		}
		long frame = mc.m_91296_() == 0F
				? mc.f_91073_.m_46467_()
				: System.nanoTime();
		// Only the first call in a new world tick sprays. Later calls in the same tick just
		// refresh positions.
		boolean tickBoundary = mc.f_91073_.m_46467_() != lastTick;
		stumpCount = 0;

		for (int i = 0; i < gone && i < Dismember.PARTS.length; i++) {
			// first listed bone that exists in this model
			GeoBone bone = null;
			// A part with none of its bones is skipped. After a skip, stump indices no longer
			// match part indices.
			for (String name : Dismember.PARTS[i]) {
				bone = model.getBone(name).orElse(null);
				if (bone != null) {
					break;
				}
			}
			if (bone == null) {
				continue;
			}
			double[] at = stumpOf(body, bone, i);
			STUMPS[stumpCount][0] = at[0];
			STUMPS[stumpCount][1] = at[1];
			STUMPS[stumpCount][2] = at[2];
			stumpCount++;
			if (tickBoundary) {
				// The tick times 0.05 gives seconds at 20 ticks per second.
				pump(body, at, i, mc.f_91073_.m_46467_() * 0.05F);
			}
		}
		if (tickBoundary) {
			lastTick = mc.f_91073_.m_46467_();
		}
	}

	/**
	 * Stump position of {@code part}: the bone's tracked world position when
	 * it lies near the body, or that position taken relative to the body when
	 * it is small, otherwise {@link Dismember#stumpEstimate}.
	 */
	private static double[] stumpOf(Entity body, GeoBone bone, int part) {
		Vector3d p = bone.getWorldPosition();
		if (p != null && Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z)) {
			double dx = p.x - body.m_20185_();
			double dy = p.y - body.m_20186_();
			double dz = p.z - body.m_20189_();
			// 64 is 8 squared, the SANE distance.
			if (dx * dx + dy * dy + dz * dz < 64D) {
				return new double[]{p.x, p.y, p.z};
			}
			// a position relative to the body rather than the world
			if (p.x * p.x + p.y * p.y + p.z * p.z < 64D) {
				return new double[]{body.m_20185_() + p.x, body.m_20186_() + p.y, body.m_20189_() + p.z};
			}
		}
		return Dismember.stumpEstimate(body, part);
	}

	/** Sprays one burst of blood drops from a stump, sized by a pulsing beat. */
	private static void pump(Entity body, double[] at, int index, float elapsed) {
		Minecraft mc = Minecraft.m_91087_();
		RandomSource rng = body.m_9236_().f_46441_;
		// Maps the sine to 0..1, then cubes it for sharp peaks. The per-index phase keeps stumps
		// out of step. A beat of 1 gives 10 drops; a beat of 0.5 gives 2.
		float beat = Mth.m_14031_(elapsed * 2.4F + index * 1.3F) * 0.5F + 0.5F;
		beat = beat * beat * beat;
		int count = 1 + (int) (beat * 9F);
		double bearing = index * 2.399963D; // golden-angle spread: no two axes align
		double dx = Math.cos(bearing), dz = Math.sin(bearing);
		// Force ranges from 0.22 to 0.60. Drops also get 0.1 to 0.24 upward speed.
		double force = 0.22D + beat * 0.38D;
		for (int i = 0; i < count; i++) {
			double spray = 0.5D + rng.m_188500_() * 0.9D;
			mc.f_91073_.m_7106_(EvilhunterModParticles.BLOOD_DROP.get(),
					at[0] + (rng.m_188500_() - 0.5D) * 0.2D, at[1] + (rng.m_188500_() - 0.5D) * 0.2D,
					at[2] + (rng.m_188500_() - 0.5D) * 0.2D,
					dx * force * spray + (rng.m_188500_() - 0.5D) * 0.1D, 0.1D + rng.m_188500_() * 0.14D,
					dz * force * spray + (rng.m_188500_() - 0.5D) * 0.1D);
		}
	}

}
