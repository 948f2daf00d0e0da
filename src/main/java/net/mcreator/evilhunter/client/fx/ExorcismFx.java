package net.mcreator.evilhunter.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.mcreator.evilhunter.network.ExorcismFxPacket;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Pure-client exorcism effect in soft warm gold and pure white: rising motes around the hunter, a
 * ground halo, a column of light, a held cruciform glyph, and on the climax a screen flash,
 * expanding shockwaves and a spray of sparks. A freed soul is drawn as a small pulsing spirit with
 * turning wisps and a trail of motes.
 *
 * <p>Lifecycle is driven by {@link ExorcismFxPacket}: {@code BEGIN}, {@code CLIMAX}, {@code SOUL},
 * {@code STOP}. All geometry is translated to camera space and drawn in one batch via
 * {@link EvilhunterRenderTypes#glow()}.</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class ExorcismFx {

	private ExorcismFx() {
	}

	// Soft warm gold + pure white.
	private static final int CORE = 0xFFFFFF; // white heart
	private static final int WARM = 0xFFE2A8; // soft warm gold

	private static final Random RNG = new Random();

	// ── channel state ───────────────────────────────────────────────────────
	private static boolean active;
	private static int hunterId = -1;
	private static int crossId = -1;
	private static float scale = 1.0f;
	private static int age;
	private static int climaxAt = -1;
	private static int flash;
	private static double bx, by, bz; // hunter base
	private static double cx, cy, cz; // the cruciform glyph (above the hunter)

	private static final List<Spark> SPARKS = new ArrayList<Spark>();
	private static final List<Wave> WAVES = new ArrayList<Wave>();

	// ── soul freed ──────────────────────────────────────────────────────────
	private static int soulId = -1;
	private static int soulAge;
	private static double sx, sy, sz;

	// ── packet entry ────────────────────────────────────────────────────────
	public static void receive(ExorcismFxPacket.Stage stage, int hunter, int cross, float s) {
		switch (stage) {
			case BEGIN:
				reset();
				active = true;
				hunterId = hunter;
				crossId = cross;
				// Scale is kept within 1 to 12; everything sized by it assumes at least 1.
				scale = Mth.m_14036_(s, 1.0f, 12.0f);
				track();
				break;
			case CLIMAX:
				// A climax without a running channel is ignored, so no flash or burst appears on
				// its own.
				if (!active) {
					return;
				}
				climaxAt = age;
				flash = 16;
				burst();
				break;
			case SOUL:
				// The hunter argument carries the soul entity id for this stage. The channel state
				// is left untouched, but a later BEGIN or STOP clears the soul through reset().
				soulId = hunter;
				soulAge = 0;
				break;
			case STOP:
				reset();
				break;
			default:
				break;
		}
	}

	private static void reset() {
		active = false;
		soulId = -1;
		hunterId = crossId = -1;
		age = 0;
		climaxAt = -1;
		scale = 1.0f;
		SPARKS.clear();
		WAVES.clear();
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		reset();
		flash = 0;
	}

	// ── simulation ──────────────────────────────────────────────────────────
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END) {
			return;
		}
		// The flash counts down before the active check, so it keeps fading after the auto-reset
		// or a STOP; reset() leaves flash alone, and only logout zeroes it.
		if (flash > 0) {
			flash--;
		}
		tickSoul();
		if (!active) {
			return;
		}
		age++;
		track();

		// Rising sparkles toward the sky while building (a soft, upward flurry) — stop at the blast.
		if (climaxAt < 0) {
			// The spawn count grows with scale. Scale 1 gives 2 sparks per tick, scale 12 gives 2
			// + 10 = 12.
			int n = 2 + (int) (scale * 0.9f);
			for (int i = 0; i < n; i++) {
				SPARKS.add(Spark.rising(bx, by, bz, scale));
			}
		}
		for (Spark s : SPARKS) {
			s.tick(bx, by, bz, scale);
		}
		SPARKS.removeIf(s -> s.age >= s.life);
		for (Wave w : WAVES) {
			w.age++;
		}
		WAVES.removeIf(w -> w.age >= w.life);

		// Auto-reset needs both more than 30 ticks since the climax and an empty list. Soul trail
		// motes share SPARKS, so an active soul trail can delay it.
		if (climaxAt >= 0 && age - climaxAt > 30 && SPARKS.isEmpty()) {
			reset();
		}
	}

	private static void tickSoul() {
		if (soulId < 0) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		// If the soul entity is not in the client level, the soul effect ends at once.
		Entity e = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(soulId);
		if (e == null) {
			soulId = -1;
			return;
		}
		sx = e.m_20185_();
		sy = e.m_20186_() + 0.2;
		sz = e.m_20189_();
		soulAge++;
		// Trail motes come every other tick for the first 110 ticks. The spirit itself is drawn
		// until soulAge passes 140.
		if (soulAge < 110 && soulAge % 2 == 0) {
			SPARKS.add(Spark.trail(sx, sy, sz));
		}
		// onClientTick returns early when no channel is active, so the soul advances the shared
		// spark list itself in that case. When a channel is active, onClientTick already ticks
		// them, and ticking here too would move each spark twice.
		if (!active) {
			for (Spark s : SPARKS) {
				s.tick(sx, sy, sz, 1.0f);
			}
			SPARKS.removeIf(s -> s.age >= s.life);
		}
		if (soulAge > 140) {
			soulId = -1;
		}
	}

	/**
	 * If an entity is not found, its last known position is kept. Without a cross entity, the
	 * glyph sits 2 * scale above the hunter.
	 */
	private static void track() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			return;
		}
		Entity h = hunterId >= 0 ? mc.f_91073_.m_6815_(hunterId) : null;
		if (h != null) {
			bx = h.m_20185_();
			by = h.m_20186_();
			bz = h.m_20189_();
		}
		Entity c = crossId >= 0 ? mc.f_91073_.m_6815_(crossId) : null;
		if (c != null) {
			cx = c.m_20185_();
			cy = c.m_20186_() + 0.25;
			cz = c.m_20189_();
		} else if (h != null) {
			cx = bx;
			cy = by + 2.0 * scale;
			cz = bz;
		}
	}

	/**
	 * The widest ring lives longest and is thinnest. At scale 1 the radii are 11, 7 and 4 blocks
	 * over 26, 20 and 14 ticks.
	 */
	private static void burst() {
		// THREE brilliant expanding shockwaves + a radiating spray of white sparks on the impact.
		WAVES.add(new Wave(0, 11.0 * scale, 26, 0.55f * scale));
		WAVES.add(new Wave(0, 7.0 * scale, 20, 0.85f * scale));
		WAVES.add(new Wave(0, 4.0 * scale, 14, 1.2f * scale));
		for (int i = 0; i < 90; i++) {
			SPARKS.add(Spark.blownOut(bx, by, bz, scale));
		}
	}

	// ── render (camera-space) ───────────────────────────────────────────────
	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (!active && soulId < 0) {
			return;
		}
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			return;
		}

		float pt = event.getPartialTick();
		float t = age + pt;
		float s = scale;

		Camera camera = event.getCamera();
		Vec3 cam = camera.m_90583_();
		// The negation writes into a new vector, so the camera's own vector is not changed.
		Vector3f right = camera.m_252775_().mul(-1, new Vector3f());
		Vector3f up = camera.m_253028_();
		PoseStack pose = event.getPoseStack();
		pose.m_85836_();
		// Everything below passes world coordinates. Translating by minus the camera position
		// turns them into camera space, and the pose must be popped on every exit path.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.glow());

		// ── SOUL FREED: a small bright spirit, pulsing ────────────────────────
		if (soulId >= 0) {
			float sk = soulAge + pt;
			float puls = 0.78f + 0.22f * Mth.m_14031_(sk * 0.31f);
			softDisc(vc, m, sx, sy, sz, right, up, 0.85f * puls, 0.55f, WARM);
			softDisc(vc, m, sx, sy, sz, right, up, 0.34f * puls, 0.95f, CORE);
			// a few halo wisps turning around it
			for (int i = 0; i < 4; i++) {
				float a = sk * 0.05f + i * (float) Math.PI / 2f;
				float len = 1.5f * puls; // long, soft wisps
				float wide = 0.055f;
				float dx = Mth.m_14089_(a);
				float dy = Mth.m_14031_(a);
				billboardVert(vc, m, sx, sy, sz, right, up, -dy * wide, dx * wide, CORE, 0.85f);
				billboardVert(vc, m, sx, sy, sz, right, up, dx * len - dy * wide, dy * len + dx * wide, CORE, 0f);
				billboardVert(vc, m, sx, sy, sz, right, up, dx * len + dy * wide, dy * len - dx * wide, CORE, 0f);
				billboardVert(vc, m, sx, sy, sz, right, up, dy * wide, -dx * wide, CORE, 0.85f);
			}
			for (Spark k : SPARKS) {
				k.draw(vc, m, right, up, pt);
			}
		}

		if (!active) {
			pose.m_85849_();
			buffers.m_109912_(EvilhunterRenderTypes.glow());
			return;
		}

		// ── the gathering light: swells with the channel ──────────────────────
		float grow = Mth.m_14036_(t / 84.0f, 0, 1); // full charge after 84 ticks
		float charge = grow * grow;
		float after = climaxAt < 0 ? 0 : Mth.m_14036_((t - climaxAt) / 26.0f, 0, 1);
		// Before it fires, the power rises; at the climax it flashes up then shuts off.
		float power = climaxAt < 0 ? (0.25f + 0.75f * charge) : (1.0f - after) * 1.6f;
		// From 26 ticks after the climax, power is 0, so nothing of the channel is drawn, sparks
		// included, even while blast sparks are still alive. Each early return must pop the pose
		// and flush the batch, as the normal exit does.
		if (power <= 0.001f) {
			pose.m_85849_();
			buffers.m_109912_(EvilhunterRenderTypes.glow());
			return;
		}
		// Breath swings between about 0.72 and 1.0.
		float breath = 0.86f + 0.14f * Mth.m_14031_(t * 0.19f) * Mth.m_14089_(t * 0.07f);
		float bloomR = (2.6f + 1.5f * charge) * s;

		// ── 1. GROUND halo: white centre fading out to a warm rim ─────────────
		annulus(vc, m, bx, by + 0.03 - 0.01, bz, 0, bloomR, 0.42f * power * breath, 0f, CORE, WARM);

		// ── 2. EXPANDING SHOCKWAVES ───────────────────────────────────────────
		for (Wave w : WAVES) {
			float k = (w.age + pt) / w.life;
			if (k >= 1) {
				continue;
			}
			// Eased progress k*k*0.6 + k*0.4 starts fast and slows down. At k = 0.5 the ring is
			// 0.35 of the way from r0 to r1.
			double r = Mth.m_14139_(k * k * 0.6f + k * 0.4f, w.r0, w.r1); // eased expansion
			// Alpha starts at 0.8 and falls with the square of the remaining life.
			float a = (1f - k) * (1f - k) * 0.8f;
			annulus(vc, m, bx, by + 0.03, bz, r - w.thick, r, 0f, a, WARM, CORE); // warm inner edge up to the white front
			annulus(vc, m, bx, by + 0.03, bz, r, r + w.thick * 1.6, a, 0f, CORE, WARM); // white front fading outward
		}

		// ── 3. THE COLUMN OF LIGHT: soft warm outer column + tighter white shaft ──
		double top = Math.max(cy - by, 1.0);
		// The column is at least 1 block tall, even when the glyph is at or below the hunter's
		// feet.
		shaft(vc, m, bx, by, bz, top, 0.85 * s, power * breath, t);

		// ── 4. THE CRUCIFORM: a warm corona disc behind the cross glyph ───────
		float glyph = (0.75f + 0.45f * charge) * s;
		softDisc(vc, m, cx, cy, cz, right, up, glyph * 1.5f, 0.34f * power * breath, WARM);
		// Power can reach 1.6 after the climax, so the glyph alpha is capped at 1 here.
		crossGlyph(vc, m, cx, cy, cz, right, up, glyph, Math.min(1f, power) * (0.75f + 0.25f * breath));

		// ── 5. sparks ───────────────────────────────────────────────────────
		// When a soul is shown, the shared sparks were already drawn with it above.
		if (soulId < 0) {
			for (Spark sp : SPARKS) {
				sp.draw(vc, m, right, up, pt);
			}
		}

		pose.m_85849_();
		buffers.m_109912_(EvilhunterRenderTypes.glow());
	}

	// ── screen flash on the climax ──────────────────────────────────────────
	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post e) {
		if (flash <= 0) {
			return;
		}
		// Cubic fade over the 16-tick flash, interpolated by the frame time.
		float k = (flash - Minecraft.m_91087_().m_91296_()) / 16.0f;
		if (k <= 0) {
			return;
		}
		int a = (int) (Mth.m_14036_(k * k * k, 0, 1) * 235);
		// An alpha this low is not visible, so the fill is skipped.
		if (a <= 2) {
			return;
		}
		GuiGraphics g = e.getGuiGraphics();
		// The alpha goes in the top byte of the ARGB colour.
		g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), (a << 24) | 0xFFF6E4);
	}

	// ── geometry: ribbon primitives (camera-space) ──────────────────────────

	/** Horizontal annulus (flat on the ground), blending colour and alpha from the inner to the outer radius. */
	private static void annulus(VertexConsumer vc, Matrix4f m, double x, double y, double z, double r0, double r1, float a0, float a1, int rgbIn, int rgbOut) {
		if (r1 <= 0 || (a0 <= 0.002f && a1 <= 0.002f)) {
			return;
		}
		final int steps = 48;
		for (int i = 0; i < steps; i++) {
			double p = i * Math.PI * 2 / steps;
			double q = (i + 1) * Math.PI * 2 / steps;
			double cp = Math.cos(p), sp = Math.sin(p), cq = Math.cos(q), sq = Math.sin(q);
			// With r0 = 0 the inner edge collapses to the centre and the ring becomes a filled
			// disc, as the ground halo uses it.
			vert(vc, m, x + cp * r0, y, z + sp * r0, rgbIn, a0);
			vert(vc, m, x + cq * r0, y, z + sq * r0, rgbIn, a0);
			vert(vc, m, x + cq * r1, y, z + sq * r1, rgbOut, a1);
			vert(vc, m, x + cp * r1, y, z + sp * r1, rgbOut, a1);
		}
	}

	/** Vertical column in three rotating planes, tapering and fading toward the top. */
	private static void shaft(VertexConsumer vc, Matrix4f m, double x, double y, double z, double height, double width, float power, float t) {
		final int segs = 14;
		for (int plane = 0; plane < 3; plane++) {
			// The three planes are 60 degrees apart and turn 0.008 radians per tick.
			double ang = plane * Math.PI / 3.0 + t * 0.008;
			double dx = Math.cos(ang), dz = Math.sin(ang);
			for (int i = 0; i < segs; i++) {
				double k0 = i / (double) segs;
				double k1 = (i + 1) / (double) segs;
				double y0 = y + height * k0, y1 = y + height * k1;
				// Width narrows to 45% at the top, with a ripple of plus or minus 10% travelling
				// up the column.
				double w0 = width * (1.0 - 0.55 * k0) * (0.9 + 0.1 * Math.sin(t * 0.4 - k0 * 9));
				double w1 = width * (1.0 - 0.55 * k1) * (0.9 + 0.1 * Math.sin(t * 0.4 - k1 * 9));
				// alpha fades toward the top of the column
				float a0 = power * 0.30f * (float) Math.pow(1 - k0, 1.4);
				float a1 = power * 0.30f * (float) Math.pow(1 - k1, 1.4);
				if (a0 <= 0.002f && a1 <= 0.002f) {
					continue;
				}
				// main warm body
				quad(vc, m, x - dx * w0, y0, z - dz * w0, x + dx * w0, y0, z + dz * w0,
						x + dx * w1, y1, z + dz * w1, x - dx * w1, y1, z - dz * w1, WARM, a0, a1);
				// narrower, brighter white core
				quad(vc, m, x - dx * w0 * 0.3, y0, z - dz * w0 * 0.3, x + dx * w0 * 0.3, y0, z + dz * w0 * 0.3,
						x + dx * w1 * 0.3, y1, z + dz * w1 * 0.3, x - dx * w1 * 0.3, y1, z - dz * w1 * 0.3,
						CORE, a0 * 1.7f, a1 * 1.7f);
			}
		}
	}

	/** Soft round disc facing the camera: white hub fading to a transparent rim. */
	private static void softDisc(VertexConsumer vc, Matrix4f m, double x, double y, double z, Vector3f right, Vector3f up, float radius, float alpha, int rgb) {
		if (alpha <= 0.002f) {
			return;
		}
		final int steps = 24;
		for (int i = 0; i < steps; i++) {
			double p = i * Math.PI * 2 / steps;
			double q = (i + 1) * Math.PI * 2 / steps;
			// the hub is always white; only the rim takes the disc colour
			vert(vc, m, x, y, z, CORE, alpha);
			vert(vc, m, x, y, z, CORE, alpha);
			billboardVert(vc, m, x, y, z, right, up, (float) Math.cos(p) * radius, (float) Math.sin(p) * radius, rgb, 0f);
			billboardVert(vc, m, x, y, z, right, up, (float) Math.cos(q) * radius, (float) Math.sin(q) * radius, rgb, 0f);
		}
	}

	/** The held cruciform glyph — a vertical + horizontal bar in the facing plane, with a warm sheath. */
	private static void crossGlyph(VertexConsumer vc, Matrix4f m, double x, double y, double z, Vector3f right, Vector3f up, float s, float alpha) {
		if (alpha <= 0.002f) {
			return;
		}
		float halfV = s * 0.95f;
		float halfH = s * 0.52f;
		float armY = s * 0.28f;
		float w = s * 0.13f;
		// warm, faint, wider sheath first, then the white core on top
		bar(vc, m, x, y, z, right, up, -w * 2.6f, w * 2.6f, -halfV * 1.05f, halfV * 1.05f, WARM, alpha * 0.30f);
		bar(vc, m, x, y, z, right, up, -halfH * 1.05f, halfH * 1.05f, armY - w * 2.6f, armY + w * 2.6f, WARM, alpha * 0.30f);
		bar(vc, m, x, y, z, right, up, -w, w, -halfV, halfV, CORE, alpha);
		bar(vc, m, x, y, z, right, up, -halfH, halfH, armY - w, armY + w, CORE, alpha);
	}

	/** Axis-aligned bar in (right,up) coordinates -> a camera-facing quad. */
	private static void bar(VertexConsumer vc, Matrix4f m, double x, double y, double z, Vector3f right, Vector3f up, float u0, float u1, float v0, float v1, int rgb, float alpha) {
		billboardVert(vc, m, x, y, z, right, up, u0, v0, rgb, alpha);
		billboardVert(vc, m, x, y, z, right, up, u1, v0, rgb, alpha);
		billboardVert(vc, m, x, y, z, right, up, u1, v1, rgb, alpha);
		billboardVert(vc, m, x, y, z, right, up, u0, v1, rgb, alpha);
	}

	/** A vertex expressed in the camera's right/up plane (centre + u·right + v·up). */
	private static void billboardVert(VertexConsumer vc, Matrix4f m, double x, double y, double z, Vector3f right, Vector3f up, float u, float v, int rgb, float a) {
		vert(vc, m, x + right.x() * u + up.x() * v, y + right.y() * u + up.y() * v, z + right.z() * u + up.z() * v, rgb, a);
	}

	/** A quad with a vertical brightness gradient (aBottom -> aTop). */
	private static void quad(VertexConsumer vc, Matrix4f m, double ax, double ay, double az, double bx2, double by2, double bz2, double cx2, double cy2, double cz2, double dx, double dy, double dz, int rgb, float aBottom, float aTop) {
		vert(vc, m, ax, ay, az, rgb, aBottom);
		vert(vc, m, bx2, by2, bz2, rgb, aBottom);
		vert(vc, m, cx2, cy2, cz2, rgb, aTop);
		vert(vc, m, dx, dy, dz, rgb, aTop);
	}

	private static void vert(VertexConsumer vc, Matrix4f m, double x, double y, double z, int rgb, float a) {
		// Colour is unpacked from 0xRRGGBB. Alpha is clamped to 0..1 first, because callers pass
		// values above 1, such as 1.7 times the column alpha.
		vc.m_252986_(m, (float) x, (float) y, (float) z)
				.m_6122_((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, (int) (Mth.m_14036_(a, 0f, 1f) * 255))
				.m_5752_();
	}

	// ── particles ───────────────────────────────────────────────────────────
	private static final class Spark {
		/**
		 * px, py and pz hold the previous tick's position for interpolation in draw.
		 */
		double x, y, z, px, py, pz, vx, vy, vz;
		int age, life;
		float size;
		boolean hot;
		/**
		 * Free sparks skip the pull toward the point passed to tick.
		 */
		boolean free; // soul trail: doesn't home to a fixed point

		/** Gently rising sparkle, swirling slowly around the hunter. */
		static Spark rising(double bx, double by, double bz, float s) {
			Spark k = new Spark();
			double a = RNG.nextDouble() * Math.PI * 2;
			// The spawn radius is 0.6 to 2.1 times scale.
			double r = (0.6 + RNG.nextDouble() * 1.5) * s;
			k.x = k.px = bx + Math.cos(a) * r;
			k.y = k.py = by + RNG.nextDouble() * 0.5 * s;
			k.z = k.pz = bz + Math.sin(a) * r;
			k.vx = -Math.sin(a) * 0.035 * s; // slow swirl around
			k.vz = Math.cos(a) * 0.035 * s;
			k.vy = (0.05 + RNG.nextDouble() * 0.07) * s; // the upright rise
			// Lifetime is 34 to 63 ticks, and one spark in three is hot.
			k.life = 34 + RNG.nextInt(30);
			k.size = (0.045f + RNG.nextFloat() * 0.05f) * s;
			k.hot = RNG.nextInt(3) == 0;
			return k;
		}

		/** Soft mote trailing the freed soul. */
		static Spark trail(double x, double y, double z) {
			Spark k = new Spark();
			k.x = k.px = x + (RNG.nextDouble() - 0.5) * 0.4;
			k.y = k.py = y + (RNG.nextDouble() - 0.5) * 0.4;
			k.z = k.pz = z + (RNG.nextDouble() - 0.5) * 0.4;
			k.vx = (RNG.nextDouble() - 0.5) * 0.02;
			k.vy = 0.012 + RNG.nextDouble() * 0.02;
			k.vz = (RNG.nextDouble() - 0.5) * 0.02;
			k.life = 14 + RNG.nextInt(14);
			k.size = 0.045f + RNG.nextFloat() * 0.03f;
			k.hot = RNG.nextBoolean();
			k.free = true;
			return k;
		}

		/** The blast: a wide radiating spray of white sparks. */
		static Spark blownOut(double bx, double by, double bz, float s) {
			Spark k = new Spark();
			double a = RNG.nextDouble() * Math.PI * 2;
			double pitch = RNG.nextDouble() * 0.9; // mostly outward, some upward
			double speed = (0.18 + RNG.nextDouble() * 0.3) * s;
			k.px = k.x = bx;
			// The blast spawns 0.8 to 2.0 times scale above the feet.
			k.py = k.y = by + (0.8 + RNG.nextDouble() * 1.2) * s;
			k.pz = k.z = bz;
			k.vx = Math.cos(a) * speed;
			k.vz = Math.sin(a) * speed;
			// Upward speed is at most 0.9 of the horizontal speed.
			k.vy = pitch * speed;
			k.life = 22 + RNG.nextInt(24);
			k.size = (0.06f + RNG.nextFloat() * 0.07f) * s;
			k.hot = true; // white sparks
			return k;
		}

		void tick(double bx, double by, double bz, float s) {
			age++;
			px = x;
			py = y;
			pz = z;
			x += vx;
			y += vy;
			z += vz;
			if (!free) {
				// gentle drift back toward the hunter so the rising flurry stays over them
				double dx = bx - x, dz = bz - z;
				// The pull is 0.006 of the horizontal distance per tick.
				vx += dx * 0.006; // light pull keeps it over them
				vz += dz * 0.006;
			}
			// Damping each tick makes motion decay instead of following a ballistic arc.
			vy *= 0.985; // hangs rather than arcs
			vx *= 0.97;
			vz *= 0.97;
		}

		void draw(VertexConsumer vc, Matrix4f m, Vector3f right, Vector3f up, float pt) {
			float k = (age + pt) / life;
			if (k >= 1) {
				return;
			}
			float a = (1 - k) * (1 - k) * (hot ? 1.0f : 0.7f);
			// The spark shrinks to 45% of its size by the end of its life.
			float sz = size * (1 - 0.55f * k);
			double ix = Mth.m_14139_(pt, px, x), iy = Mth.m_14139_(pt, py, y), iz = Mth.m_14139_(pt, pz, z);
			int rgb = hot ? CORE : WARM;
			// a faint, wider glow halo in the spark's colour, then a white core on top
			bar(vc, m, ix, iy, iz, right, up, -sz * 2.4f, sz * 2.4f, -sz * 2.4f, sz * 2.4f, rgb, a * 0.28f);
			bar(vc, m, ix, iy, iz, right, up, -sz, sz, -sz, sz, CORE, a);
		}
	}

	/** A brief luminous ring expanding from the climax. */
	private static final class Wave {
		/**
		 * r0 and r1 are the start and end radii, life is in ticks, and thick is the band width in
		 * blocks.
		 */
		final double r0, r1;
		final int life;
		final double thick;
		int age;

		Wave(double r0, double r1, int life, double thick) {
			this.r0 = r0;
			this.r1 = r1;
			this.life = life;
			this.thick = thick;
		}
	}
}
