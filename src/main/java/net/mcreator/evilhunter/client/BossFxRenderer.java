package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.network.BossFxPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client-side renderer for the two boss effects.
 *
 * <ul>
 *   <li>{@code type 0} — a <b>thread</b>: a wobbling glowing line between two
 *       points that sags and drips short hanging tips.</li>
 *   <li>{@code type 1} — a <b>ring</b>: a flat glowing circle around a centre
 *       with a wobbling rim.</li>
 * </ul>
 *
 * <p>Each effect is given a random seed at spawn that offsets its animation
 * phase. Drawn on the shared solid-colour buffer source.</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BossFxRenderer {

	private static final class Fx {
		byte type;
		/**
		 * b is stored for rings too but never read for them.
		 */
		Vec3 a, b;          // endpoints (thread) — ring uses just 'a' (centre)
		float r;            // ring radius
		int life, age;
		int rgb;
		float seed;
	}

	/**
	 * Guarded by its own monitor like the wave list, and capped at 220 entries; extra adds are
	 * dropped.
	 */
	private static final List<Fx> ACTIVE = new ArrayList<>();
	private static final int RING_STEPS = 40;

	/** Queue a boss effect. {@code type} 0=thread, 1=ring. Thread-safe. */
	public static void add(byte type, double ax, double ay, double az, double bx, double by, double bz,
						   float r, int life, int rgb) {
		Fx fx = new Fx();
		fx.type = type;
		fx.a = new Vec3(ax, ay, az);
		fx.b = new Vec3(bx, by, bz);
		fx.r = r;
		fx.life = Math.max(1, life);
		fx.rgb = rgb;
		// Phase offset in [0, 2π), fixed for the effect's life.
		fx.seed = (float) (Math.random() * Math.PI * 2);
		synchronized (ACTIVE) {
			if (ACTIVE.size() < 220)
				ACTIVE.add(fx);
		}
	}

	/** Disconnect cleanup. */
	public static void clear() {
		synchronized (ACTIVE) {
			ACTIVE.clear();
		}
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		clear();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		synchronized (ACTIVE) {
			ACTIVE.removeIf(f -> ++f.age >= f.life);
		}
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		List<Fx> snapshot;
		synchronized (ACTIVE) {
			if (ACTIVE.isEmpty())
				return;
			snapshot = new ArrayList<>(ACTIVE);
		}

		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());

		pose.m_85836_();
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();

		float pt = event.getPartialTick();
		float now = Minecraft.m_91087_().f_91073_.m_46467_() + pt; // partial-tick smoothed clock

		for (Fx f : snapshot) {
			// life is at least 1, so no division by zero. age + partial tick can exceed life, so u
			// is clamped.
			float u = Math.min(1f, (f.age + pt) / f.life); // 0→1 over the effect's life
			// Exponent 0.6 front-loads the bloom: u=0.5 gives about 0.66.
			float charge = (float) Math.pow(u, 0.6);       // charge-up bloom
			// Before the strike the base alpha ramps up with the charge; in the
			// final strike phase the effect is fully opaque and brightened.
			boolean strike = u > 0.86f;
			// Before the strike, alpha runs from 0.22 to 0.60. The strike covers the last 14% of
			// life.
			float alpha = strike ? 1f : (0.22f + 0.38f * charge);

			// Aperiodic flicker (two multiplied sines).
			float flick = 0.72f + 0.28f * (float) Math.sin(now * 0.9f + f.seed)
					* (float) Math.sin(now * 0.37f + f.seed * 1.7f);
			// flick lies in [0.44, 1.0], so this multiplier stays between about 0.79 and 1.0.
			alpha *= 0.62f + 0.38f * flick;

			float thick = f.type == 1 ? 0.11f : 0.1f;
			// Width grows from 0.65× to 1.6× of the base as charge goes 0→1.
			thick *= 0.65f + 0.95f * charge;

			int r = (f.rgb >> 16) & 0xFF, g = (f.rgb >> 8) & 0xFF, b = f.rgb & 0xFF;
			if (strike) {
				r = Math.min(255, r + 90);
				g = Math.min(255, g + 70);
				b = Math.min(255, b + 70);
			}
			// Caps vertex alpha at 245.
			int a = (int) (alpha * 245f);
			// Wobble amplitude, larger for threads than for rings.
			float wob = (f.type == BossFxPacket.LINE ? 0.16f : 0.05f) * (0.5f + 0.5f * charge);
			// Any other type value draws nothing but still occupies a slot until it expires.
			switch (f.type) {
				case BossFxPacket.LINE -> thread(vc, m, cam, f.a, f.b, thick, r, g, b, a, now + f.seed, wob);
				case BossFxPacket.RING -> ring(vc, m, cam, f.a, f.r, thick, r, g, b, a, now + f.seed, wob);
			}
		}

		pose.m_85849_();
		buffers.m_109912_(EvilhunterRenderTypes.solidColor());
	}

	/** Flat ring at height {@code c.y}, radius {@code radius} with a subtle
	 *  wobble on the rim. */
	private static void ring(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 c, double radius,
							 float thick, int r, int g, int b, int a, float phase, float wob) {
		Vec3 prev = null;
		// Runs to i == RING_STEPS inclusive. At 2π both the position and sin(ang*5) match their
		// values at 0, so the rim closes without a seam.
		for (int i = 0; i <= RING_STEPS; i++) {
			double ang = (Math.PI * 2 * i) / RING_STEPS;
			// Wobble only the radius; keep the rim on a single height.
			double rr = radius + Math.sin(ang * 5 + phase * 2f) * wob;
			Vec3 p = c.m_82520_(Math.cos(ang) * rr, 0, Math.sin(ang) * rr);
			if (prev != null)
				coreGlow(vc, m, cam, prev, p, thick, r, g, b, a);
			prev = p;
		}
	}

	/** A wobbling thread from {@code a} to {@code b} that sags where the drip wave
	 *  is positive, with short tips hanging down from the sagging parts. */
	private static void thread(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 a, Vec3 b,
							   float thick, int r, int g, int bl, int alpha, float phase, float wob) {
		Vec3 axis = b.m_82546_(a);
		double len = axis.m_82553_();
		if (len < 1.0E-6)
			return;
		// One segment per 0.85 blocks, clamped to 3..14. A 5-block thread gets 5, a 1-block thread
		// 3.
		int segs = Math.max(3, Math.min(14, (int) (len / 0.85)));
		Vec3 dir = axis.m_82490_(1.0 / len);
		// Since dir × dir is zero, this is perpendicular to both the thread and the view ray
		// toward a. Sideways wobble therefore shows on screen.
		Vec3 side = dir.m_82537_(dir.m_82546_(cam.m_82546_(a).m_82541_()));
		if (side.m_82556_() < 1.0E-8)
			side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
		side = side.m_82541_();
		Vec3 up = new Vec3(0, 1, 0);
		Vec3 prev = a;
		for (int i = 1; i <= segs; i++) {
			double t = (double) i / segs;
			double env = Math.sin(t * Math.PI); // ends stay anchored, middle moves freely
			double off = Math.sin(t * 6 + phase * 2.2) * wob * env;
			double drip = Math.max(0, Math.sin(t * 9 + phase * 1.4)) * wob * 0.55 * env;
			// The last point is set to b exactly, because sin(π) is not exactly zero in floating
			// point.
			Vec3 p = (i == segs) ? b
					: a.m_82549_(dir.m_82490_(len * t)).m_82549_(side.m_82490_(off)).m_82549_(up.m_82490_(-drip));
			coreGlow(vc, m, cam, prev, p, thick, r, g, bl, alpha);
			// Hanging tip every third segment where the sag is noticeable.
			if (i % 3 == 0 && drip > 0.02) {
				Vec3 tip = p.m_82520_(0, -0.25 - drip * 1.4, 0);
				coreGlow(vc, m, cam, p, tip, thick * 0.55f, r, g, bl, (int) (alpha * 0.55f));
			}
			prev = p;
		}
	}

	/** Three layered quads: wide dim outer sheen, mid body, bright core. */
	private static void coreGlow(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 a, Vec3 b,
								 float thick, int r, int g, int bl, int alpha) {
		// Widest and faintest layer first, core last, so the bright core is emitted on top.
		quad(vc, m, cam, a, b, thick * 3.0f, (int) (r * 0.28f), (int) (g * 0.22f), (int) (bl * 0.22f),
				(int) (alpha * 0.22f));
		quad(vc, m, cam, a, b, thick * 1.7f, (int) (r * 0.55f), (int) (g * 0.40f), (int) (bl * 0.40f),
				(int) (alpha * 0.45f));
		quad(vc, m, cam, a, b, thick * 0.70f, Math.min(255, r + 36), Math.min(255, g + 18),
				Math.min(255, bl + 14), alpha);
	}

	/** A camera-facing ribbon quad between two points at the given width. */
	private static void quad(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 a, Vec3 b,
							 float thick, int r, int g, int bl, int alpha) {
		Vec3 axis = b.m_82546_(a);
		if (axis.m_82556_() < 1.0E-8)
			return;
		// Perpendicular to the segment and the view ray, so the ribbon faces the camera. It is
		// zero when the segment points at the camera, and then nothing is drawn.
		Vec3 w = axis.m_82537_(a.m_82546_(cam));
		if (w.m_82556_() < 1.0E-8)
			return;
		// Half-width; the ribbon is 2 × thick across.
		w = w.m_82541_().m_82490_(thick);
		vc.m_252986_(m, (float) (a.f_82479_ - w.f_82479_), (float) (a.f_82480_ - w.f_82480_), (float) (a.f_82481_ - w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
		vc.m_252986_(m, (float) (b.f_82479_ - w.f_82479_), (float) (b.f_82480_ - w.f_82480_), (float) (b.f_82481_ - w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
		vc.m_252986_(m, (float) (b.f_82479_ + w.f_82479_), (float) (b.f_82480_ + w.f_82480_), (float) (b.f_82481_ + w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
		vc.m_252986_(m, (float) (a.f_82479_ + w.f_82479_), (float) (a.f_82480_ + w.f_82480_), (float) (a.f_82481_ + w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
	}
}
