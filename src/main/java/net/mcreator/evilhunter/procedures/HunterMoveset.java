/*
 * Five area attacks for the hunter, each split into a timed warning and a detonation. fire picks
 * one by id; each move captures its positions once, when called, then hands a paint lambda and a
 * detonation lambda to telegraph, which queues them through EvilhunterMod.queueServerWork. Every
 * queued step rechecks the alive supplier, so stopping it cancels the rest. At detonation, each
 * player is hit-tested geometrically against those captured positions. All moves share RNG and the
 * two base colors.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Collection;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Hunter moveset. Each attack telegraphs its area with build-up FX, then
 * detonates with a burst of effects and damage. Hits are position-checked.
 *
 * <p>Five moves; {@link #fire(int, ServerLevel, LivingEntity, Collection,
 * BooleanSupplier, ServerPlayer)} dispatches by id.</p>
 */
public final class HunterMoveset {
	private HunterMoveset() {
	}

	/**
	 * Shared by shockwave's burst phase and whip's random start angle.
	 */
	private static final Random RNG = new Random();
	/** Blood red — telegraphs, impacts, hits. */
	private static final int BLOOD = 0x9B0F0F;
	/** Cold ash — secondary accents. */
	private static final int ASH = 0xB8AC98;

	/**
	 * Ids matched by fire; any other value falls to the empty default and does nothing.
	 */
	public static final int CLEAVE = 0;
	public static final int SHOCKWAVE = 1;
	public static final int LANCE = 2;
	public static final int GRASP = 3;
	public static final int WHIP = 4;

	public static void fire(int which, ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive, ServerPlayer target) {
		switch (which) {
			case CLEAVE -> cleave(s, hunter, players, alive, target);
			case SHOCKWAVE -> shockwave(s, hunter, players, alive);
			case LANCE -> lance(s, hunter, players, alive, target);
			case GRASP -> grasp(s, hunter, players, alive, target);
			case WHIP -> whip(s, hunter, players, alive);
			default -> {
			}
		}
	}

	/** Forward arc toward the target: 50° half-angle, 6-block reach. */
	public static void cleave(ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive, ServerPlayer target) {
		// Captured once, so the arc lands where the hunter stood when the windup began, even if it
		// moves afterwards.
		Vec3 o = hunter.m_20182_();
		// Heading in the XZ plane as atan2(dz, dx), the same convention the cos/sin edges and the
		// hit test use.
		double yaw = Math.atan2(target.m_20189_() - o.f_82481_, target.m_20185_() - o.f_82479_);
		double reach = 6.0;
		double half = Math.toRadians(50);
		double gy = groundY(s, o.f_82479_, o.f_82480_, o.f_82481_);
		sound(s, o, SoundEvents.f_215778_, 0.9f, 1.4f);
		// Windup: two edge lines and an arc extend from the legs to full reach.
		telegraph(alive, 18, t -> {
			// Paints run at t = 0, 2 … 16, so k tops out at 16/18 and len grows from 2.1 to about
			// 5.57 before the full-reach flash.
			float k = t / 18f;
			int c = charge(ASH, k);
			double len = reach * (0.35 + 0.65 * k);
			RenderFx.line(s, new Vec3(o.f_82479_, gy, o.f_82481_), new Vec3(o.f_82479_ + Math.cos(yaw - half) * len, gy, o.f_82481_ + Math.sin(yaw - half) * len), 4, c);
			RenderFx.line(s, new Vec3(o.f_82479_, gy, o.f_82481_), new Vec3(o.f_82479_ + Math.cos(yaw + half) * len, gy, o.f_82481_ + Math.sin(yaw + half) * len), 4, c);
			RenderFx.arc(s, o.f_82479_, gy, o.f_82481_, len, yaw - half, yaw + half, 8, 4, c);
		}, () -> {
			sound(s, o, EvilhunterModSounds.DISTANT_ATTACK.get(), 1.1f, 1.3f);
			RenderFx.arc(s, o.f_82479_, gy, o.f_82481_, reach, yaw - half, yaw + half, 14, 8, flash(ASH));
			RenderFx.arc(s, o.f_82479_, gy, o.f_82481_, reach * 0.7, yaw - half, yaw + half, 12, 8, ASH);
			gore(s, o.f_82479_, gy + 0.4, o.f_82481_, 14);
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				double dx = p.m_20185_() - o.f_82479_;
				double dz = p.m_20189_() - o.f_82481_;
				// Horizontal squared-distance check, with no sqrt; height is ignored, so players
				// above or below within 6 blocks still count.
				if (dx * dx + dz * dz > reach * reach) continue;
				// Wrapping keeps angles across the ±π seam comparable: with yaw 3.0 and a player
				// at -3.0, the raw difference -6.0 wraps to about 0.28, inside the 0.87
				// half-angle.
				if (Math.abs(wrap(Math.atan2(dz, dx) - yaw)) > half) continue;
				p.m_6469_(s.m_269111_().m_269333_(hunter), 4.5f);
				Vec3 k = new Vec3(dx, 0, dz).m_82541_();
				p.m_20334_(k.f_82479_ * 0.9, 0.35, k.f_82481_ * 0.9);
				p.f_19864_ = true;
			}
		});
	}

	/** 360° shockwave expanding from the hunter: knockback plus ground pop. */
	public static void shockwave(ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive) {
		Vec3 o = hunter.m_20182_();
		double radius = 7.0;
		double gy = groundY(s, o.f_82479_, o.f_82480_, o.f_82481_);
		sound(s, o, EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), 1.2f, 0.7f);
		// A ring expands outward over the whole windup.
		telegraph(alive, 24, t -> {
			float k = t / 24f;
			// The ring grows from 1.4 blocks at t=0 to about 6.53 at t=22, then flashes at the
			// full 7.
			RenderFx.ring(s, o.f_82479_, gy, o.f_82481_, radius * (0.2 + 0.8 * k), 4, charge(BLOOD, k));
		}, () -> {
			sound(s, o, ModSfx.explosion(), 1.0f, 0.6f);
			RenderFx.ring(s, o.f_82479_, gy, o.f_82481_, radius, 10, flash(BLOOD));
			RenderFx.burst(s, o.f_82479_, gy, o.f_82481_, radius * 0.5, radius, 16, RNG.nextDouble(), 10, BLOOD);
			gore(s, o.f_82479_, gy + 0.3, o.f_82481_, 22);
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				// Compared with radius squared, so this is a squared distance from o.
				if (p.m_20238_(o) > radius * radius) continue;
				if (!p.m_20096_()) continue; // airborne players ride over the wave
				p.m_6469_(s.m_269111_().m_269333_(hunter), 4.0f);
				Vec3 k = p.m_20182_().m_82546_(o).m_82541_();
				p.m_20334_(k.f_82479_ * 0.7, 0.75, k.f_82481_ * 0.7);
				p.f_19864_ = true;
			}
		});
	}

	/** Charged line thrust toward the target: 24-block beam, 1.4 half-width. */
	public static void lance(ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive, ServerPlayer target) {
		// Both ends sit one block up, and the hit test at the impact raises each player by the
		// same amount, so the beam and the check share one line.
		Vec3 o = hunter.m_20182_().m_82520_(0, 1, 0);
		Vec3 dir = target.m_20182_().m_82520_(0, 1, 0).m_82546_(o).m_82541_();
		double len = 24.0;
		double width = 1.4;
		Vec3 end = o.m_82549_(dir.m_82490_(len));
		sound(s, o, EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), 1.0f, 1.1f);
		// The aim line traces toward the target while the lance charges.
		telegraph(alive, 22, t -> {
			float k = t / 22f;
			// A faint full-length guide (drift capped at 0.4·k) under a bolt that reaches len·k,
			// about 21.8 blocks at the last paint (t=20).
			RenderFx.line(s, o, end, 4, charge(BLOOD, k * 0.4f));
			RenderFx.bolt(s, o, o.m_82549_(dir.m_82490_(len * k)), 0.5, 10, 4, charge(BLOOD, k));
		}, () -> {
			sound(s, o, EvilhunterModSounds.DISTANT_ATTACK.get(), 1.2f, 1.0f);
			RenderFx.bolt(s, o, end, 0.7, 16, 8, flash(BLOOD));
			gore(s, o.f_82479_ + dir.f_82479_ * 4, o.f_82480_, o.f_82481_ + dir.f_82481_ * 4, 12);
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				Vec3 pc = p.m_20182_().m_82520_(0, 1, 0);
				// Capsule test: the segment ends are clamped, so players behind o or past end are
				// measured to the nearest endpoint.
				if (distToSegment(pc, o, end) > width) continue;
				// This damage source is built without the hunter, unlike the one cleave uses.
				p.m_6469_(s.m_269111_().m_269425_(), 5.0f);
				p.m_20334_(dir.f_82479_ * 0.8, 0.3, dir.f_82481_ * 0.8);
				p.f_19864_ = true;
			}
		});
	}

	/** Pentagram trap on the target: a hit plus Slowness. */
	public static void grasp(ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive, ServerPlayer target) {
		// The trap stays where the target stood at cast; moving away during the 30-tick windup
		// escapes it.
		Vec3 t0 = target.m_20182_();
		double gy = groundY(s, t0.f_82479_, t0.f_82480_, t0.f_82481_);
		double r = 2.6;
		sound(s, t0, ModSfx.shriek(), 0.9f, 1.5f);
		// The pentagram spins up and snaps inward.
		telegraph(alive, 30, t -> {
			float k = t / 30f;
			// The radius shrinks from 2.6 to about 0.90 at t=28, while the rotation angle k·3
			// spins the polygon.
			double rr = r * (1.0f - 0.7f * k);
			RenderFx.polygon(s, t0.f_82479_, gy, t0.f_82481_, rr, 5, k * 3.0, 4, charge(BLOOD, k));
		}, () -> {
			sound(s, t0, EvilhunterModSounds.HUNTER_ROAR.get(), 0.8f, 1.4f);
			RenderFx.burst(s, t0.f_82479_, gy, t0.f_82481_, r, 0.2, 8, 0, 10, flash(BLOOD));
			RenderFx.pillar(s, t0.f_82479_, gy, t0.f_82481_, 6, 12, flash(BLOOD));
			gore(s, t0.f_82479_, gy + 0.5, t0.f_82481_, 18);
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				double dx = p.m_20185_() - t0.f_82479_;
				double dz = p.m_20189_() - t0.f_82481_;
				// r²·0.5 gives a hit radius of r/√2, about 1.84 blocks, tighter than the 2.6
				// drawn.
				if (dx * dx + dz * dz > r * r * 0.5) continue;
				p.m_6469_(s.m_269111_().m_269425_(), 3.0f);
				// 60 ticks at amplifier 2, with both the ambient and visible flags false.
				p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
			}
		});
	}

	/** Sweeping 360° whip: one line circles the hunter over 24 ticks, 9-block reach. */
	public static void whip(ServerLevel s, LivingEntity hunter, Collection<ServerPlayer> players, BooleanSupplier alive) {
		Vec3 o = hunter.m_20182_();
		double reach = 9.0;
		double gy = groundY(s, o.f_82479_, o.f_82480_, o.f_82481_);
		double start = RNG.nextDouble() * Math.PI * 2;
		sound(s, o, EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), 1.0f, 1.3f);
		// A ring warns where the whip will sweep; then it circles once around.
		telegraph(alive, 20, t -> {
			float k = t / 20f;
			RenderFx.ring(s, o.f_82479_, gy, o.f_82481_, reach, 4, charge(BLOOD, k));
		}, () -> {
			// 24 steps queued with delays 0–23, each advancing a quarter-hour of the circle (15°).
			// The ±0.3 rad hit window is wider than a step, so a grounded player in reach can be
			// struck on two or three consecutive steps.
			for (int c = 0; c < 24; c++) {
				int tick = c;
				EvilhunterMod.queueServerWork(c, () -> {
					if (!alive.getAsBoolean()) return;
					double a = start + Math.PI * 2 * (tick / 24.0);
					RenderFx.arc(s, o.f_82479_, gy + 0.2, o.f_82481_, reach, a - 0.5, a, 5, 3, flash(BLOOD));
					RenderFx.line(s, new Vec3(o.f_82479_, gy + 0.2, o.f_82481_), new Vec3(o.f_82479_ + Math.cos(a) * reach, gy, o.f_82481_ + Math.sin(a) * reach), 3, BLOOD);
					// Plays on steps 0, 6, 12 and 18, four times per sweep.
					if (tick % 6 == 0) sound(s, o, SoundEvents.f_215773_, 0.7f, 1.8f);
					for (ServerPlayer p : players) {
						if (!p.m_6084_() || !p.m_20096_()) continue;
						if (p.m_20238_(o) > reach * reach) continue;
						double pa = Math.atan2(p.m_20189_() - o.f_82481_, p.m_20185_() - o.f_82479_);
						if (Math.abs(wrap(pa - a)) > 0.3) continue;
						p.m_6469_(s.m_269111_().m_269333_(hunter), 2.5f);
						Vec3 k = p.m_20182_().m_82546_(o).m_82541_();
						p.m_20334_(k.f_82479_ * 0.6, 0.3, k.f_82481_ * 0.6);
						p.f_19864_ = true;
					}
				});
			}
		});
	}

	/** Paints the telegraph every other tick over the windup (at least 12 ticks), then detonates; each step runs only while alive. */
	private static void telegraph(BooleanSupplier alive, int windup, IntConsumer paint, Runnable blow) {
		// Windups under 12 are raised to 12. With w=18, paints run at 0, 2 … 16 (nine calls) and
		// the detonation runs at 18.
		int w = Math.max(12, windup);
		for (int t = 0; t < w; t += 2) {
			int tick = t;
			EvilhunterMod.queueServerWork(t, () -> {
				// Checked when each step runs, not when it is queued, so a hunter that stops being
				// alive mid-windup paints nothing further and never detonates.
				if (alive.getAsBoolean()) paint.accept(tick);
			});
		}
		EvilhunterMod.queueServerWork(w, () -> {
			if (alive.getAsBoolean()) blow.run();
		});
	}

	/** Color drift toward white as the charge builds. */
	public static int charge(int base, float k) {
		// Splits the 0xRRGGBB value into channels.
		int r = (base >> 16) & 0xFF;
		int g = (base >> 8) & 0xFF;
		int b = base & 0xFF;
		// Each channel moves 0.7·k of its distance toward 255, so for k in [0, 1] no channel
		// exceeds 255 and the result stays 24-bit.
		r += (int) ((255 - r) * k * 0.7f);
		g += (int) ((255 - g) * k * 0.7f);
		b += (int) ((255 - b) * k * 0.7f);
		return (r << 16) | (g << 8) | b;
	}

	/** Near-white impact flash leaning toward the move's color. */
	public static int flash(int base) {
		// 0.85·0.7 takes each channel about 60% of the way to white.
		return charge(base, 0.85f);
	}

	private static void gore(ServerLevel s, double x, double y, double z, int n) {
		RenderFx.blood(s, x, y, z, n);
		// The wave scales with particle count: n=22 gives 2.08, n=12 gives 1.68.
		RenderFx.wave(s, x, y, z, 1.2f + n * 0.04f, 10);
		// Uses the level's own random for the burst phase, not RNG.
		RenderFx.burst(s, x, y, z, 0.1, 1.4, 6, s.f_46441_.m_188500_(), 6, 0x8A0C0C);
	}

	private static void sound(ServerLevel s, Vec3 at, SoundEvent snd, float vol, float pitch) {
		// The int casts truncate toward zero, so x = -0.5 maps to block 0, not -1 as a floor
		// would. The null player argument excludes no one from hearing the sound.
		s.m_5594_(null, new BlockPos((int) at.f_82479_, (int) at.f_82480_, (int) at.f_82481_), snd, SoundSource.HOSTILE, vol, pitch);
	}

	private static double groundY(ServerLevel s, double x, double y, double z) {
		// The top of the column per the heightmap, ignoring leaves; +0.1 keeps ground effects just
		// above it. Coordinates are floored so negative positions sample their own column.
		return s.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(x, y, z)).m_123342_() + 0.1;
	}

	/**
	 * Normalizes into (-π, π]; the loops handle differences of several turns.
	 */
	private static double wrap(double a) {
		while (a > Math.PI) a -= Math.PI * 2;
		while (a <= -Math.PI) a += Math.PI * 2;
		return a;
	}

	private static double distToSegment(Vec3 p, Vec3 a, Vec3 b) {
		Vec3 ab = b.m_82546_(a);
		double len2 = ab.m_82556_();
		// A near-zero segment falls back to plain point distance, avoiding division by about zero.
		if (len2 < 1.0e-6) return p.m_82554_(a);
		// Projects p onto the line and clamps t to [0, 1]. With a=(0,0,0), b=(10,0,0) and
		// p=(12,1,0), t clamps to 1 and the distance is √5 ≈ 2.24.
		double t = Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / len2));
		return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
	}
}
