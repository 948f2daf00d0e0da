package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.network.BloodWavePacket;
import net.mcreator.evilhunter.network.BossFxPacket;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side helpers for drawing effects. Each effect is sent as packets to the players
 * near its position; larger shapes are built from {@link #line} segments.
 */
public final class RenderFx {
	/** The radius beyond which a player is no longer told about a point.
	 *  Square-compared: {@link net.minecraft.world.entity.Entity#m_20275_} is the squared distance. */
	private static final double SEE = 72.0;

	private RenderFx() {
	}

	/**
	 * Only players in this level within SEE of the point receive the packet. Each one is sent it
	 * separately.
	 */
	private static void send(ServerLevel level, double x, double y, double z, BossFxPacket pkt) {
		for (ServerPlayer p : level.m_6907_())
			if (p.m_20275_(x, y, z) < SEE * SEE)
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), pkt);
	}

	/** A blood wave of the given radius and life, sent to nearby players. */
	public static void wave(ServerLevel level, double x, double y, double z, float radius, int life) {
		BloodWavePacket pkt = new BloodWavePacket(x, y, z, radius, life);
		for (ServerPlayer p : level.m_6907_())
			if (p.m_20275_(x, y, z) < SEE * SEE)
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), pkt);
	}

	/** Spawns {@code n} blood drop particles around the point, each with a random velocity. */
	public static void blood(ServerLevel level, double x, double y, double z, int n) {
		// Spawn points spread ±0.175 horizontally and from 0 to 0.55 upward from the point.
		SimpleParticleType drop = EvilhunterModParticles.BLOOD_DROP.get();
		for (int i = 0; i < n; i++)
			level.m_8767_(drop,
					x + (level.f_46441_.m_188500_() - 0.5) * 0.35,
					y + level.f_46441_.m_188500_() * 0.55,
					z + (level.f_46441_.m_188500_() - 0.5) * 0.35,
					0,
					(level.f_46441_.m_188500_() - 0.5) * 0.38,
					0.08 + level.f_46441_.m_188500_() * 0.32,
					(level.f_46441_.m_188500_() - 0.5) * 0.38, 1.0);
	}

	/** Blood, a blood wave and a burst of radial lines at once. */
	public static void rupture(ServerLevel level, double x, double y, double z, float radius) {
		// The drop count grows with radius: radius 2.5 gives 14 + 10 = 24.
		blood(level, x, y, z, 14 + (int) (radius * 4));
		wave(level, x, y, z, radius, 12);
		// A randomly rotated burst. Angles are radians.
		burst(level, x, y, z, 0.15, radius, 8, RNG.nextDouble() * Math.PI * 2, 8, 0x6E0A0A);
	}

	/** A straight line from {@code a} to {@code b}. */
	public static void line(ServerLevel level, Vec3 a, Vec3 b, int life, int rgb) {
		// Range is judged from a only. A line whose start is beyond SEE is not sent, even if b is
		// near a player.
		send(level, a.f_82479_, a.f_82480_, a.f_82481_,
				new BossFxPacket(BossFxPacket.LINE, a.f_82479_, a.f_82480_, a.f_82481_,
						b.f_82479_, b.f_82480_, b.f_82481_, 0, life, rgb));
	}

	/** A circle on a horizontal plane at height {@code y}. */
	public static void ring(ServerLevel level, double x, double y, double z, double radius, int life, int rgb) {
		// Kind 1 repeats the centre as its second point and passes the radius in the float field,
		// which kind 0 leaves at 0.
		send(level, x, y, z, new BossFxPacket(BossFxPacket.RING, x, y, z, x, y, z,
				(float) radius, life, rgb));
	}

	/**
	 * {@code points} lines from vertex to vertex, each joining a vertex to the one {@code skip}
	 * steps further around the circle. {@code skip = 2} on five points draws a pentagram,
	 * {@code skip = 1} a plain polygon.
	 */
	public static void star(ServerLevel level, double cx, double cy, double cz, double radius,
			int points, int skip, double spin, int life, int rgb) {
		// Vertex i goes to vertex i + skip, modulo points. When points and skip share a factor the
		// lines form separate closed shapes: 6 points with skip 2 give two triangles. skip must
		// not be negative, or the index goes below zero.
		Vec3[] v = new Vec3[points];
		for (int i = 0; i < points; i++) {
			double a = spin + i * (Math.PI * 2 / points);
			v[i] = new Vec3(cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius);
		}
		for (int i = 0; i < points; i++)
			line(level, v[i], v[(i + skip) % points], life, rgb);
	}

	/**
	 * Shared by rupture and bolt, separate from the level's own random source.
	 */
	private static final Random RNG = new Random();

	/**
	 * An arc of the circle from {@code a0} to {@code a1} (radians), split into {@code segments}
	 * lines.
	 */
	public static void arc(ServerLevel level, double cx, double cy, double cz, double radius,
			double a0, double a1, int segments, int life, int rgb) {
		// segments + 1 points give segments lines. If a1 < a0 the arc runs the other way.
		segments = Math.max(2, Math.min(28, segments));
		Vec3 prev = null;
		for (int i = 0; i <= segments; i++) {
			double a = a0 + (a1 - a0) * ((double) i / segments);
			Vec3 p = new Vec3(cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius);
			if (prev != null)
				line(level, prev, p, life, rgb);
			prev = p;
		}
	}

	/**
	 * A spiral from radius {@code r0} to {@code r1} over {@code turns} full turns.
	 */
	public static void spiral(ServerLevel level, double cx, double cy, double cz, double r0, double r1,
			double turns, double spin, int segments, int life, int rgb) {
		// Angle and radius both move linearly in t from 0 to 1. Example: 1.5 turns in 28 segments
		// is about 19.3° per line.
		segments = Math.max(4, Math.min(28, segments));
		Vec3 prev = null;
		for (int i = 0; i <= segments; i++) {
			double t = (double) i / segments;
			double a = spin + turns * Math.PI * 2 * t;
			double r = r0 + (r1 - r0) * t;
			Vec3 p = new Vec3(cx + Math.cos(a) * r, cy, cz + Math.sin(a) * r);
			if (prev != null)
				line(level, prev, p, life, rgb);
			prev = p;
		}
	}

	/**
	 * A jagged bolt from {@code a} to {@code b}, drawn as several {@link #line} segments.
	 */
	public static void bolt(ServerLevel level, Vec3 a, Vec3 b, double jitter, int segments,
			int life, int rgb) {
		// If a equals b, axis is zero, the x-axis fallback applies, and every line is a jitter
		// offset around a.
		segments = Math.max(2, Math.min(20, segments));
		Vec3 axis = b.m_82546_(a);
		// A horizontal perpendicular to jitter along; the x axis if the bolt is vertical.
		Vec3 side = new Vec3(-axis.f_82481_, 0, axis.f_82479_);
		if (side.m_82556_() < 1.0E-8)
			side = new Vec3(1, 0, 0);
		side = side.m_82541_();
		Vec3 up = new Vec3(0, 1, 0);
		Vec3 prev = a;
		for (int i = 1; i <= segments; i++) {
			double t = (double) i / segments;
			Vec3 mid = a.m_82549_(axis.m_82490_(t));
			if (i < segments) { // the ends stay at a and b, the middle is jagged
				// Each middle point moves by up to ±jitter/2 sideways and the same vertically.
				double j = jitter * (RNG.nextDouble() - 0.5);
				double k = jitter * (RNG.nextDouble() - 0.5);
				mid = mid.m_82549_(side.m_82490_(j)).m_82549_(up.m_82490_(k));
			}
			line(level, prev, mid, life, rgb);
			prev = mid;
		}
	}

	/**
	 * The perimeter of an N-gon on a horizontal plane (triangle, hexagon…).
	 */
	public static void polygon(ServerLevel level, double cx, double cy, double cz, double radius,
			int sides, double spin, int life, int rgb) {
		// With at least 3 sides, first and prev are always set, so the closing edge from the last
		// vertex back to the first is always drawn.
		sides = Math.max(3, Math.min(12, sides));
		Vec3 first = null;
		Vec3 prev = null;
		for (int i = 0; i < sides; i++) {
			double a = spin + i * (Math.PI * 2 / sides);
			Vec3 p = new Vec3(cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius);
			if (prev != null)
				line(level, prev, p, life, rgb);
			else
				first = p;
			prev = p;
		}
		if (first != null && prev != null)
			line(level, prev, first, life, rgb);
	}

	/**
	 * Radial beams from the center: {@code spokes} lines from {@code r0} to {@code r1}.
	 */
	public static void burst(ServerLevel level, double cx, double cy, double cz, double r0, double r1,
			int spokes, double spin, int life, int rgb) {
		// Spokes are spaced evenly, each running from radius r0 out to r1.
		spokes = Math.max(3, Math.min(24, spokes));
		for (int i = 0; i < spokes; i++) {
			double a = spin + i * (Math.PI * 2 / spokes);
			line(level, new Vec3(cx + Math.cos(a) * r0, cy, cz + Math.sin(a) * r0),
					new Vec3(cx + Math.cos(a) * r1, cy, cz + Math.sin(a) * r1), life, rgb);
		}
	}

	/** A vertical beam upward from the point. */
	public static void pillar(ServerLevel level, double x, double y, double z, double height, int life, int rgb) {
		line(level, new Vec3(x, y, z), new Vec3(x, y + height, z), life, rgb);
	}
}
