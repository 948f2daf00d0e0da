package net.mcreator.evilhunter.procedures;

import java.util.List;
import java.util.Random;
import java.util.function.IntConsumer;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.SoulEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The hunter's ritual-fight attacks and summons.
 * <p>
 * Telegraphed attacks paint the blow that is coming during a windup, then the
 * damage lands with the painted geometry.
 */
public final class RitualCombat {
	private RitualCombat() {
	}

	private static final Random RNG = new Random();

	// Base colours for the effects.
	private static final int BLOOD = 0x9B0F0F;
	private static final int ASH = 0xB8AC98;

	/** Attack ids. */
	public static final int CLEAVE = 0, SHOCKWAVE = 1, LANCE = 2, GRASP = 3, WHIP = 4;

	/**
	 * The telegraph harness: paints {@code paint} every other tick of the windup
	 * (at least 12 ticks, frame index 0..), then {@code blow} when the charge
	 * completes. Frames and the blow are skipped once the fight is no longer live.
	 */
	private static void telegraph(RitualBossfightProcedure.BossfightState state, int windup,
			IntConsumer paint, Runnable blow) {
		// The windup is clamped to at least 12 ticks. Frames go out on even ticks 0, 2, … w−2, and
		// the blow lands on tick w. For windup 26 that is 13 frames, the last at tick 24, with the
		// blow at 26. The frame value passed to paint is this tick offset, not a frame count.
		final int w = Math.max(12, windup);
		for (int t = 0; t < w; t += 2) {
			final int frame = t;
			EvilhunterMod.queueServerWork(t, () -> {
				if (!live(state))
					return;
				paint.accept(frame);
			});
		}
		EvilhunterMod.queueServerWork(w, () -> {
			if (!live(state))
				return;
			blow.run();
		});
	}

	private static boolean live(RitualBossfightProcedure.BossfightState s) {
		return !s.failed && !s.finished && s.hunter != null && s.hunter.m_6084_();
	}

	/**
	 * The charge colour: the base colour blended toward white by up to 70% as
	 * {@code t} goes from 0 to 1.
	 */
	private static int charge(int base, float t) {
		int r = (base >> 16) & 255;
		int g = (base >> 8) & 255;
		int b = base & 255;
		// This stays within 0..255 only while t is at most 1. Larger t would spill into the
		// neighbouring channel. For BLOOD at t=1, red goes from 155 to 155 + 70 = 225.
		r += (int) ((255 - r) * t * 0.7F);
		g += (int) ((255 - g) * t * 0.7F);
		b += (int) ((255 - b) * t * 0.7F);
		return (r << 16) | (g << 8) | b;
	}

	/** A hot flash for the moment a blow lands. */
	private static int flash(int base) {
		// For BLOOD, red goes from 155 to 155 + (int) 59.5 = 214.
		return charge(base, 0.85F);
	}

	private static void sound(RitualBossfightProcedure.BossfightState s, Vec3 at, SoundEvent e, float vol, float pitch) {
		s.level.m_5594_(null, new BlockPos((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_),
				(int) Math.floor(at.f_82481_)), e, SoundSource.HOSTILE, vol, pitch);
	}

	private static double groundY(ServerLevel level, double x, double y, double z) {
		return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))).m_123342_() + 0.1;
	}

	// ------------------------------------------------------------------
	// Direct attacks
	// ------------------------------------------------------------------

	/** Picks and fires the next attack, weighted by range and trying not to repeat the last one. */
	public static void nextAttack(RitualBossfightProcedure.BossfightState state) {
		final ServerPlayer near = nearestPlayer(state);
		if (near == null || !live(state)) {
			return;
		}
		double dist = state.hunter.m_20270_(near);
		int pick;
		int guard = 0;
		// The roll is repeated only when it matches the last attack, and at most 8 rolls are made.
		// After that a repeat is kept.
		do {
			// Under 6 blocks, CLEAVE and SHOCKWAVE are each 2 in 6, and WHIP and LANCE are each 1
			// in 6.
			if (dist < 6.0) {
				pick = new int[]{CLEAVE, CLEAVE, SHOCKWAVE, SHOCKWAVE, WHIP, LANCE}[RNG.nextInt(6)];
			} else {
				pick = new int[]{LANCE, LANCE, GRASP, GRASP, SHOCKWAVE, CLEAVE}[RNG.nextInt(6)];
			}
		} while (pick == state.lastAttack && ++guard < 8);
		state.lastAttack = pick;
		HunterMoveset.fire(pick, state.level, state.hunter, state.players,
				() -> live(state), near);
	}

	private static ServerPlayer nearestPlayer(RitualBossfightProcedure.BossfightState state) {
		if (state.hunter == null) {
			return null;
		}
		// Returns null when there is no hunter or no player passes the check below.
		ServerPlayer near = null;
		double nd = Double.MAX_VALUE;
		for (ServerPlayer p : state.players) {
			if (!p.m_6084_()) {
				continue;
			}
			double d = p.m_20280_(state.hunter);
			if (d < nd) {
				nd = d;
				near = p;
			}
		}
		return near;
	}

	/**
	 * A wall of thread sweeps across the nearest player's position from a random
	 * direction, with one gap cut into it at random. The telegraph paints the
	 * wall at its starting line; then it sweeps in. Slip through the gap or be
	 * hit.
	 */
	public static void threadWall(RitualBossfightProcedure.BossfightState state) {
		final ServerPlayer near = nearestPlayer(state);
		if (near == null) {
			return;
		}
		final double gy = groundY(state.level, near.m_20185_(), near.m_20186_(), near.m_20189_());
		final double ang = RNG.nextDouble() * Math.PI * 2.0;
		final Vec3 dir = new Vec3(Math.cos(ang), 0, Math.sin(ang));
		final Vec3 perp = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
		// The wall is aimed at where the player stood when it was cast. Later movement does not
		// retarget it.
		final Vec3 origin = near.m_20182_();
		final double half = 14.0;
		// Where along the wall to punch the gap.
		final double gapAt = -half + RNG.nextDouble() * (half * 2.0);
		final double gapW = 2.6;
		sound(state, origin, EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), 1.0F, 0.8F);
		// Telegraph: the wall rises at its starting line, with the gap visible.
		telegraph(state, 26, frame -> {
			float t = frame / 26.0F;
			int col = charge(BLOOD, t);
			Vec3 front = origin.m_82546_(dir.m_82490_(16.0));
			for (double o = -half; o <= half; o += 1.6) {
				// Posts within 2.6 of the gap centre are skipped, which opens a gap about 5.2
				// wide. The hit test below uses the same bound, so the drawn gap and the safe gap
				// match.
				if (Math.abs(o - gapAt) < gapW) {
					continue;
				}
				// Every post is dropped to the single ground height taken at the target's
				// position.
				Vec3 foot = front.m_82549_(perp.m_82490_(o)).m_82520_(0, gy - front.f_82480_, 0);
				RenderFx.line(state.level, foot, foot.m_82520_(0, 2.2 * t, 0), 4, col);
			}
		}, () -> {
			// The blow: the wall sweeps forward for 40 ticks, hitting anyone it
			// overtakes outside the gap.
			for (int f = 0; f < 40; f++) {
				final int frame = f;
				EvilhunterMod.queueServerWork(f, () -> {
					if (!live(state)) {
						return;
					}
					Vec3 front = origin.m_82546_(dir.m_82490_(16.0 - frame * 0.8));
					for (double o = -half; o <= half; o += 1.6) {
						if (Math.abs(o - gapAt) < gapW) {
							continue;
						}
						Vec3 foot = front.m_82549_(perp.m_82490_(o)).m_82520_(0, gy - front.f_82480_, 0);
						RenderFx.line(state.level, foot, foot.m_82520_(0, 2.2, 0), 3, flash(BLOOD));
					}
					state.forEachPlayer(p -> {
						// Hit only when the wall is at their depth and they're off the gap.
						Vec3 rel = p.m_20182_().m_82546_(front);
						double along = rel.m_82526_(dir);
						// The hit band is 1.8 deep and the wall moves 0.8 per tick. A player who
						// stays still is therefore inside the band on two or three consecutive
						// ticks, and is hit on each of them.
						if (Math.abs(along) <= 0.9) {
							double across = rel.m_82526_(perp);
							if (Math.abs(across) <= half && Math.abs(across - gapAt) >= gapW) {
								p.m_6469_(state.level.m_269111_().m_269425_(), 3.0F);
								p.m_20334_(dir.f_82479_ * 0.7, 0.35, dir.f_82481_ * 0.7);
								p.f_19864_ = true;
							}
						}
					});
				});
			}
		});
	}

	/**
	 * Ten souls appear on a ring around the nearest player and are launched at
	 * them, staggered three ticks apart.
	 */
	public static void soulWave(RitualBossfightProcedure.BossfightState state) {
		final ServerPlayer near = nearestPlayer(state);
		if (near == null) {
			return;
		}
		final ServerLevel level = state.level;
		final Vec3 c = near.m_20182_();
		final int souls = 10;
		final double baseAng = RNG.nextDouble() * Math.PI * 2.0;
		sound(state, c, EvilhunterModSounds.DARK_AMBIENCE.get(), 1.0F, 0.4F);
		for (int i = 0; i < souls; i++) {
			final int idx = i;
			// Souls spawn on ticks 0, 3, … 27.
			EvilhunterMod.queueServerWork(i * 3, () -> {
				if (!live(state)) {
					return;
				}
				// Spawn on a jittered ring around the target, above the ground,
				// aimed at them.
				double a = baseAng + idx * (Math.PI * 2.0 / souls) + (RNG.nextDouble() - 0.5) * 0.35;
				double r = 13.0 + RNG.nextDouble() * 3.0;
				double y = 0.6 + RNG.nextDouble() * 2.6;
				Vec3 from = new Vec3(c.f_82479_ + Math.cos(a) * r, c.f_82480_ + y, c.f_82481_ + Math.sin(a) * r);
				// The target is read again at each spawn, so later souls aim at where the player
				// is now.
				Vec3 to = near.m_20182_().m_82520_(0, 0.9, 0);
				SoulEntity soul = EvilhunterModEntities.SOUL.get().m_20615_(level);
				if (soul == null) {
					return;
				}
				soul.launch(from, to, 0.55);
				level.m_7967_(soul);
				sound(state, from, SoundEvents.f_12404_, 0.7F,
						0.5F + (float) Math.random() * 0.2F);
			});
		}
	}

	// ------------------------------------------------------------------
	// Summons
	// ------------------------------------------------------------------

	/**
	 * Draws a closing summoning circle at the spot, then strikes it with
	 * lightning and runs {@code onArrive}. Returns the arrival delay in ticks.
	 */
	public static int summonHunter(RitualBossfightProcedure.BossfightState state,
			double x, double z, Runnable onArrive) {
		final double gy = groundY(state.level, x, state.ritualPos.m_123342_(), z);
		final Vec3 at = new Vec3(x, gy, z);
		sound(state, at, ModSfx.shriek(), 1.2F, 0.4F);
		// The summoning circle closes over 30 ticks.
		for (int f = 0; f < 30; f += 2) {
			final int frame = f;
			EvilhunterMod.queueServerWork(f, () -> {
				// Only a failed fight stops the circle. Unlike the attacks, this does not depend
				// on the hunter.
				if (state.failed) {
					return;
				}
				float t = frame / 30.0F;
				// The radius shrinks from 3.0 toward 1.4. The last frame is at t = 28/30, where it
				// is about 1.51.
				double r = 3.0 - 1.6 * t;
				RenderFx.polygon(state.level, x, gy, z, r, 6, t * 4.0, 4, charge(ASH, t));
				RenderFx.ring(state.level, x, gy, z, 2.6 - 1.4 * t, 4, charge(BLOOD, t));
				// Sounds on frames 0, 6, … 24, with the pitch rising as t grows.
				if (frame % 6 == 0) {
					sound(state, at, EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), 0.8F, 0.6F + t);
				}
			});
		}
		final int arriveTick = 30;
		EvilhunterMod.queueServerWork(arriveTick, () -> {
			if (state.failed) {
				return;
			}
			sound(state, at, EvilhunterModSounds.DISTANT_ATTACK.get(), 1.3F, 0.9F);
			sound(state, at, EvilhunterModSounds.SPAWN.get(), 1.0F, 0.7F);
			RenderFx.rupture(state.level, x, gy + 1.0, z, 2.8F);
			RenderFx.pillar(state.level, x, gy, z, 8.0, 10, flash(ASH));
			RenderFx.burst(state.level, x, gy, z, 0.2, 3.4, 12, 0.0, 10, flash(BLOOD));
			LightningBolt bolt = EntityType.f_20465_.m_20615_(state.level);
			if (bolt != null) {
				bolt.m_6027_(x, gy, z);
				bolt.m_20874_(true);
				state.level.m_7967_(bolt);
			}
			onArrive.run();
		});
		// Returned so callers can schedule against the arrival tick.
		return arriveTick;
	}

	// ------------------------------------------------------------------
	// Shield shadows
	// ------------------------------------------------------------------

	/**
	 * Draws a thread from every living shield shadow to the hunter. Once three or
	 * fewer remain, the threads flash and each bearer is flagged and marked with
	 * a pulsing ring and pillar.
	 */
	public static void tickShieldThreads(RitualBossfightProcedure.BossfightState state) {
		if (state.hunter == null || !state.hunter.m_6084_()) {
			return;
		}
		Vec3 h = state.hunter.m_20182_().m_82520_(0, 1.2, 0);
		List<EvilHunterShadowEntity> live = state.activeShadows.stream()
				.filter(s -> s.m_6084_() && s.getPersistentData().m_128471_("shield_shadow")).toList();
		// Zero remaining also counts as three or fewer.
		boolean intangible = live.size() <= 3;
		// The pulse follows wall-clock time so the marks visibly move.
		long now = System.currentTimeMillis();
		// flow swings between 0 and 1 about every 1.38 s, because 2π × 220 ms ≈ 1.38 s.
		double flow = 0.5 + 0.5 * Math.sin(now / 220.0);
		for (EvilHunterShadowEntity s : live) {
			Vec3 from = s.m_20182_().m_82520_(0, 1.0, 0);
			RenderFx.line(state.level, from, h, 6, intangible ? flash(BLOOD) : 0x5E0A0A);
			// This is set on every call, so the flag is cleared again while more than three
			// shadows remain.
			s.m_146915_(intangible);
			if (intangible) {
				RenderFx.ring(state.level, s.m_20185_(), s.m_20186_() + 0.1, s.m_20189_(), 1.1 + 0.5 * flow,
						6, flash(BLOOD));
				RenderFx.pillar(state.level, s.m_20185_(), s.m_20186_(), s.m_20189_(), 2.6 + flow, 6,
						flash(BLOOD));
			}
		}
	}
}
