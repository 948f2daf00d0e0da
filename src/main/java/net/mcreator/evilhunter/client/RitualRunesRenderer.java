package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client renderer for the ritual rune circle: a large outer toothed ring turning one way, a smaller
 * inner toothed ring turning the other, a six-point star, a static ring and six flickering rifts
 * rising around the centre. {@link #stop()} fades it out; it also fades out on its own ten seconds
 * after it started so it can never hang around forever.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class RitualRunesRenderer {
	private static boolean active = false;
	private static boolean fading = false;
	private static Vec3 centre = Vec3.f_82478_;
	private static long startMs = 0L;
	private static long fadeMs = 0L;

	private static final int TEETH_OUTER = 24;
	private static final int TEETH_INNER = 16;
	private static final int RIFTS = 6;
	private static final int RIFT_SEGS = 10;

	private static final int CORE = 0xC81414;
	private static final int EDGE = 0x6E0606;

	/**
	 * Calling this again while fading clears the fade and restarts both the ramp-up and the
	 * ten-second failsafe from now.
	 */
	public static void start(double x, double y, double z) {
		active = true;
		fading = false;
		// The +0.5 offsets centre the circle on the block. The +1.02 lifts it just above the
		// block's top face so the flat quads are not coplanar with it.
		centre = new Vec3(x + 0.5, y + 1.02, z + 0.5);
		startMs = System.currentTimeMillis();
	}

	/**
	 * A repeat call restarts the fade timer, so the 600 ms fade begins again from that call.
	 */
	public static void stop() {
		fading = true;
		fadeMs = System.currentTimeMillis();
	}

	private static void reset() {
		active = false;
		fading = false;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		reset();
	}

	/**
	 * Intensity ramps 0→1 over 2.5 s and is multiplied by a fade from 1→0 over 0.6 s. For example,
	 * stopping at 1 s gives 0.4, and 300 ms into the fade gives 0.4 × 0.5 = 0.2. This method also
	 * switches state: it starts the failsafe fade and clears active. It runs only from the render
	 * hook, so nothing expires while frames are not being drawn.
	 */
	private static float intensity(long now) {
		// failsafe: fade out on its own if stop() is never called
		if (!fading && now - startMs > 10000L) {
			fading = true;
			fadeMs = now;
		}
		float up = clamp01((now - startMs) / 2500f);
		if (fading) {
			float down = 1f - ((now - fadeMs) / 600f);
			if (down <= 0f) {
				active = false;
				return 0f;
			}
			return up * down;
		}
		return up;
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (!active || event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		long now = System.currentTimeMillis();
		float a = intensity(now);
		if (a <= 0.01f)
			return;

		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer c = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
		// Depth writes stay off so the overlapping translucent shapes do not cut each other out.
		// There is no return between here and the restore below, and that must stay true or depth
		// writes remain disabled.
		RenderSystem.depthMask(false);
		pose.m_85836_();
		// Translating by the negative camera position lets every shape below be given in world
		// coordinates.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();

		// The pulse stays within 0.4–1.0 and repeats about every 1.5 s.
		float pulse = 0.7f + 0.3f * (float) Math.sin(now / 240.0);
		float aMul = a * pulse;

		double gy = centre.f_82480_;
		// The outer ring turns once per ~14 s. The inner ring turns the opposite way once per ~8.4
		// s. The star uses 0.4 × spinA, about 35 s per turn.
		double spinA = now * 0.00045;
		double spinB = -now * 0.00075;

		toothRing(c, m, centre.f_82479_, centre.f_82481_, gy, 3.4, 2.9, TEETH_OUTER, spinA, 0.10, aMul);
		toothRing(c, m, centre.f_82479_, centre.f_82481_, gy, 2.3, 1.95, TEETH_INNER, spinB, 0.12, aMul);
		star(c, m, centre.f_82479_, centre.f_82481_, gy, 2.7, spinA * 0.4, aMul);
		ring(c, m, centre.f_82479_, centre.f_82481_, gy, 1.35, 0.16, aMul);

		for (int i = 0; i < RIFTS; i++) {
			double ra = i * (Math.PI * 2.0 / RIFTS) + now * 0.0002;
			double px = centre.f_82479_ + Math.cos(ra) * 2.7;
			double pz = centre.f_82481_ + Math.sin(ra) * 2.7;
			rift(c, m, cam, px, pz, gy, 2.8 + Math.sin(now / 300.0 + i) * 0.4, now, i, aMul);
		}

		pose.m_85849_();
		// The batch is flushed before depth writes are restored so it is drawn with the mask still
		// off.
		buffers.m_109912_(EvilhunterRenderTypes.solidColor());
		RenderSystem.depthMask(true);
	}

	/** Toothed ring: k tapering teeth between inner and outer radius, rotated by spin around the centre. */
	private static void toothRing(VertexConsumer c, Matrix4f m, double cx, double cz, double y,
			double rOut, double rIn, int k, double spin, double halfW, float aMul) {
		for (int i = 0; i < k; i++) {
			double ang = spin + i * (Math.PI * 2.0 / k);
			double dx = Math.cos(ang), dz = Math.sin(ang);
			// This is the unit perpendicular to the radial direction. It spreads each tooth
			// sideways: full width 2·halfW at rIn, a quarter of that at rOut.
			double px = -dz, pz = dx;
			vertex(c, m, cx + dx * rIn + px * halfW, y, cz + dz * rIn + pz * halfW, EDGE, aMul);
			vertex(c, m, cx + dx * rIn - px * halfW, y, cz + dz * rIn - pz * halfW, EDGE, aMul);
			vertex(c, m, cx + dx * rOut - px * halfW * 0.25, y, cz + dz * rOut - pz * halfW * 0.25, CORE, aMul);
			vertex(c, m, cx + dx * rOut + px * halfW * 0.25, y, cz + dz * rOut + pz * halfW * 0.25, CORE, aMul);
		}
	}

	/** Six-point star: chords connecting every second point. */
	private static void star(VertexConsumer c, Matrix4f m, double cx, double cz, double y,
			double r, double spin, float aMul) {
		int pts = 6;
		double[] xs = new double[pts];
		double[] zs = new double[pts];
		for (int i = 0; i < pts; i++) {
			double ang = spin + i * (Math.PI * 2.0 / pts);
			xs[i] = cx + Math.cos(ang) * r;
			zs[i] = cz + Math.sin(ang) * r;
		}
		for (int i = 0; i < pts; i++) {
			// Stepping by two over six points gives the triangles 0-2-4 and 1-3-5, so each chord
			// is drawn once.
			int j = (i + 2) % pts;
			band(c, m, xs[i], zs[i], xs[j], zs[j], y, 0.14, aMul);
		}
	}

	/** Static ring of radius r. */
	private static void ring(VertexConsumer c, Matrix4f m, double cx, double cz, double y, double r, double halfW, float aMul) {
		int seg = 40;
		for (int i = 0; i < seg; i++) {
			double a0 = (i * 2.0 * Math.PI) / seg, a1 = ((i + 1) * 2.0 * Math.PI) / seg;
			vertex(c, m, cx + Math.cos(a0) * (r - halfW), y, cz + Math.sin(a0) * (r - halfW), EDGE, aMul);
			vertex(c, m, cx + Math.cos(a0) * (r + halfW), y, cz + Math.sin(a0) * (r + halfW), CORE, aMul);
			vertex(c, m, cx + Math.cos(a1) * (r + halfW), y, cz + Math.sin(a1) * (r + halfW), CORE, aMul);
			vertex(c, m, cx + Math.cos(a1) * (r - halfW), y, cz + Math.sin(a1) * (r - halfW), EDGE, aMul);
		}
	}

	/** Flat quad band between two XZ points at height y. */
	private static void band(VertexConsumer c, Matrix4f m, double ax, double az, double bx, double bz,
			double y, double halfW, float aMul) {
		double dx = bx - ax, dz = bz - az;
		double len = Math.sqrt(dx * dx + dz * dz);
		// Coincident points have no direction, and dividing by len would fail.
		if (len < 1.0E-4)
			return;
		double px = -dz / len * halfW, pz = dx / len * halfW;
		vertex(c, m, ax + px, y, az + pz, CORE, aMul);
		vertex(c, m, bx + px, y, bz + pz, CORE, aMul);
		vertex(c, m, bx - px, y, bz - pz, EDGE, aMul);
		vertex(c, m, ax - px, y, az - pz, EDGE, aMul);
	}

	/** Flickering rift: a wavering band rising from the circle up to the given height, widest in the
	 *  middle and tapering at both ends. */
	private static void rift(VertexConsumer c, Matrix4f m, Vec3 cam, double px, double pz, double gy,
			double height, long now, int seed, float aMul) {
		// Flicker swings alpha between 0.1× and 1× of aMul, and each rift is phase-shifted by its
		// seed.
		float flick = 0.55f + 0.45f * (float) Math.sin(now / 70.0 + seed * 1.7);
		float a = aMul * flick;
		if (a < 0.02f)
			return;

		// Side vector roughly perpendicular to the camera-to-rift direction (so the rift faces the viewer).
		double dx = px - cam.f_82479_, dz = pz - cam.f_82481_;
		double dl = Math.sqrt(dx * dx + dz * dz);
		// With the camera directly above the rift axis there is no horizontal direction to face.
		if (dl < 1.0E-4)
			return;
		double rx = dz / dl, rz = -dx / dl;

		double prevY = gy, prevOff = 0;
		for (int s = 1; s <= RIFT_SEGS; s++) {
			double t = s / (double) RIFT_SEGS;
			double y = gy + t * height;
			double off = Math.sin(t * 7.0 + now / 160.0 + seed) * 0.22 + Math.sin(t * 19.0 - now / 90.0) * 0.10;
			// Width is 0 at both ends and peaks at 0.28 halfway up. pw equals the previous
			// segment's w, so consecutive quads share edges. The first segment starts from a
			// point.
			double w = 0.28 * Math.sin(t * Math.PI);
			double pw = 0.28 * Math.sin((t - 1.0 / RIFT_SEGS) * Math.PI);
			// lower end of the segment in the edge colour, upper end in the core colour
			vertex(c, m, px + rx * (prevOff - pw), prevY, pz + rz * (prevOff - pw), EDGE, a);
			vertex(c, m, px + rx * (prevOff + pw), prevY, pz + rz * (prevOff + pw), EDGE, a);
			vertex(c, m, px + rx * (off + w), y, pz + rz * (off + w), CORE, a);
			vertex(c, m, px + rx * (off - w), y, pz + rz * (off - w), CORE, a);
			prevY = y;
			prevOff = off;
		}
	}

	private static void vertex(VertexConsumer c, Matrix4f m, double x, double y, double z, int rgb, float alpha) {
		int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
		c.m_252986_(m, (float) x, (float) y, (float) z)
				.m_6122_(r, g, b, (int) (Math.max(0f, Math.min(1f, alpha)) * 255f)).m_5752_();
	}

	private static float clamp01(float value) {
		return value < 0f ? 0f : (value > 1f ? 1f : value);
	}
}
