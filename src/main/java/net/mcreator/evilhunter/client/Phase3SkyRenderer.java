/*
 * Draws a client-side storm effect whose strength is the shared fade value shown. onTick eases
 * shown toward 1 while set has switched the effect on, and toward 0 otherwise; every other handler
 * scales its output by it. At the AFTER_SKY stage, onRenderLevel builds a colour-only sphere
 * around the camera (stormShell) and a spiralling funnel below the centre (vortex), feeding every
 * quad through quad into one buffer that is flushed at the end. onRenderFog and onFogColor pull
 * the fog in and tint it by the same fade. Logout clears both the toggle and the fade.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Phase 3 storm visuals: a storm-coloured dome around the camera, a twisting
 * vortex funnelling down from the configured centre, and close dark-red fog.
 * Everything fades in and out with {@link #set}.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class Phase3SkyRenderer {

	/** Toggled via {@link #set}; {@code centre} is where the vortex is drawn. */
	private static boolean active = false;
	/**
	 * Keeps its last value when the effect is switched off, so a fading-out vortex does not jump.
	 */
	private static Vec3 centre = Vec3.f_82478_;

	public static void set(boolean on, Vec3 c) {
		active = on;
		// Only an enabling call replaces the centre; c is ignored when on is false, so the vortex
		// stays in place while it fades.
		if (on)
			centre = c;
	}

	/** Fade 0..1 so it eases in/out instead of popping. */
	private static float shown = 0f;

	/**
	 * The dome has 12 pitch bands of 26 quads each, which is 312 quads per frame.
	 */
	private static final int DOME_RINGS = 12;
	private static final int DOME_SEG = 26;
	/**
	 * The funnel has 19 rings joined by 18 bands of 24 quads, which is 432 quads per frame.
	 */
	private static final int VX_LEVELS = 18;
	private static final int VX_SEG = 24;

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		active = false;
		shown = 0f;
	}

	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent e) {
		// Running only at END advances the fade once per tick, not twice.
		if (e.phase != TickEvent.Phase.END)
			return;
		// Each tick closes 5% of the gap. Starting from 0, shown is about 0.05 after one tick and
		// about 0.64 after 20 ticks (1 - 0.95^20).
		shown += ((active ? 1f : 0f) - shown) * 0.05f;
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY)
			return;
		// The ease only approaches 0 and never reaches it, so this threshold is what actually
		// stops drawing once faded out.
		if (shown <= 0.01f)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());

		// Keep the large dome out of the depth buffer so it doesn't hide
		// terrain behind it.
		RenderSystem.depthMask(false);
		pose.m_85836_();
		// Put the camera at the origin so huge coordinates stay float-precise.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();
		// Wall-clock milliseconds drive the animation, so its speed does not depend on tick or
		// frame rate.
		long ms = System.currentTimeMillis();

		// The fade is passed down so every vertex colour and alpha scales with it.
		stormShell(vc, m, cam, ms, shown);
		vortex(vc, m, ms, shown);

		pose.m_85849_();
		buffers.m_109912_(EvilhunterRenderTypes.solidColor());
		// Depth writes are re-enabled only after the flush, so later stages write depth normally
		// again.
		RenderSystem.depthMask(true);
	}

	/** Sphere of storm colour centred on the camera. */
	private static void stormShell(VertexConsumer vc, Matrix4f m, Vec3 cam, long ms, float fade) {
		// The radius is 150 blocks around the camera position.
		double R = 150.0;
		for (int ri = 0; ri < DOME_RINGS; ri++) {
			// Each band spans PI/12, which is 15 degrees. ri = 0 starts at -90 degrees (pitch0)
			// and ri = 11 ends at +90 degrees (pitch1).
			double pitch0 = -Math.PI / 2.0 + (Math.PI * ri) / DOME_RINGS;
			double pitch1 = -Math.PI / 2.0 + (Math.PI * (ri + 1)) / DOME_RINGS;
			for (int s = 0; s < DOME_SEG; s++) {
				double az0 = (Math.PI * 2.0 * s) / DOME_SEG;
				double az1 = (Math.PI * 2.0 * (s + 1)) / DOME_SEG;
				// Colours are computed per corner, so neighbouring quads get identical colours at
				// shared corners and the gradient stays continuous.
				int[] c00 = storm(az0, pitch0, ms, fade);
				int[] c10 = storm(az1, pitch0, ms, fade);
				int[] c11 = storm(az1, pitch1, ms, fade);
				int[] c01 = storm(az0, pitch1, ms, fade);
				quad(vc, m, // centred on the camera -> camera always inside the dome
						onSphere(cam, az0, pitch0, R), onSphere(cam, az1, pitch0, R), onSphere(cam, az1, pitch1, R),
						onSphere(cam, az0, pitch1, R), c00, c10, c11, c01);
			}
		}
	}

	private static int[] storm(double az, double pitch, long ms, float fade) {
		// n is a sum of moving sine waves over azimuth and pitch, with range [-1.5, 1.5].
		double n = Math.sin(az * 3.0 + ms / 1400.0) * Math.sin(pitch * 4.0 - ms / 1700.0)
				+ Math.sin(az * 7.0 - ms / 900.0) * 0.5;
		// 0.35 + n*0.5 spans -0.4 to 1.1 and is clamped to 0.05..1. For n = 0, red = 0.35, giving
		// r = 81 and b = 9 at full fade.
		double red = Mth.m_14008_(0.35 + n * 0.5, 0.05, 1.0);
		int r = (int) ((20 + 175 * red) * fade);
		int g = (int) (6 * fade);
		int b = (int) ((6 + 10 * red) * fade);
		// At full fade the alpha is 235, so the dome is nearly opaque; at fade 0.5 it drops to
		// 117.
		int a = (int) (235 * fade);
		return new int[] { r, g, b, a };
	}

	/** A twisting cone funnelling down from just below the centre. */
	private static void vortex(VertexConsumer vc, Matrix4f m, long ms, float fade) {
		double R0 = 34.0; // top radius
		// The funnel mouth sits one block below the centre's y, and its bottom is 60 blocks lower.
		double top = centre.f_82480_ - 1.0;
		double drop = 60.0; // height of the funnel

		double[] px = new double[VX_SEG + 1], pz = new double[VX_SEG + 1];
		int[] pcol = null;
		double pyv = 0;
		boolean first = true;
		for (int i = 0; i <= VX_LEVELS; i++) {
			double t = (double) i / VX_LEVELS;
			// The radius is 35.5 at the top (t = 0) and 1.5 at the bottom (t = 1). At t = 0.5 it
			// is 34 * 0.5^0.55 + 1.5, about 24.7.
			double r = R0 * Math.pow(1.0 - t, 0.55) + 1.5; // never zero
			double y = top - t * drop;
			// Lower rings are rotated up to 4 extra radians relative to the top one, which turns
			// the stacked rings into a spiral.
			double twist = ms / 850.0 + t * 4.0; // funnel spin downward

			// The colour runs from the first colour at the top ring to the second at the bottom.
			// lerp's fixed alpha of 255 is overwritten on the next line.
			int[] col = lerp(0xC81414, 0x0A0202, t);
			// At full fade the alpha is 215 at the top and 96 at the bottom (215 * 0.45,
			// truncated).
			col[3] = (int) (Mth.m_14008_(215 * (1.0 - t * 0.55), 0, 255) * fade);

			double[] cx = new double[VX_SEG + 1], cz = new double[VX_SEG + 1];
			// This loop makes VX_SEG + 1 points; the last repeats the first angle plus 2*PI, which
			// closes the ring without wrapping the index.
			for (int s = 0; s <= VX_SEG; s++) {
				double angle = twist + s * (Math.PI * 2.0 / VX_SEG);
				cx[s] = centre.f_82479_ + Math.cos(angle) * r;
				cz[s] = centre.f_82481_ + Math.sin(angle) * r;
			}
			// The first ring has no predecessor. Every later ring is joined to the previous one
			// using its stored y and colour.
			if (!first) {
				for (int s = 0; s < VX_SEG; s++) {
					quad(vc, m, new Vec3(px[s], pyv, pz[s]), new Vec3(px[s + 1], pyv, pz[s + 1]),
							new Vec3(cx[s + 1], y, cz[s + 1]), new Vec3(cx[s], y, cz[s]), pcol, pcol, col, col);
				}
			}
			// Fresh arrays are made for each level, so keeping references here never aliases the
			// next ring.
			px = cx;
			pz = cz;
			pyv = y;
			pcol = col;
			first = false;
		}
	}

	// -------- fog --------

	@SubscribeEvent
	public static void onRenderFog(ViewportEvent.RenderFog event) {
		if (shown <= 0.01f)
			return;
		float near = event.getNearPlaneDistance();
		float far = event.getFarPlaneDistance();
		// Math.min keeps whatever closer value the game or earlier handlers set, so this handler
		// only ever pulls the fog in.
		event.setNearPlaneDistance(Math.min(near, Mth.m_14179_(shown, near, 2f)));
		event.setFarPlaneDistance(Math.min(far, Mth.m_14179_(shown, far, 46f)));
		event.setFogShape(FogShape.SPHERE);
		// For Forge's RenderFog event, changed distances take effect only when the event is
		// cancelled.
		event.setCanceled(true);
	}

	/**
	 * LOW priority runs after normal-priority handlers such as Phase3SkySystem.onComputeFogColor,
	 * so this works on the colour they set.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onFogColor(ViewportEvent.ComputeFogColor event) {
		if (shown <= 0.01f)
			return;
		event.setRed(Mth.m_14179_(shown, event.getRed(), 0.10f));
		event.setGreen(Mth.m_14179_(shown, event.getGreen(), 0.01f));
		event.setBlue(Mth.m_14179_(shown, event.getBlue(), 0.02f));
	}

	// -------- helpers --------

	/** pitch: 0 = horizon, +PI/2 = zenith, -PI/2 = nadir. */
	private static Vec3 onSphere(Vec3 c, double az, double pitch, double r) {
		// At pitch 0 the point lies on the horizontal circle of radius r at c's height. At pitch
		// PI/2, cp is 0 and the point is c + (0, r, 0).
		double cp = Math.cos(pitch);
		return new Vec3(c.f_82479_ + Math.cos(az) * cp * r, c.f_82480_ + Math.sin(pitch) * r,
				c.f_82481_ + Math.sin(az) * cp * r);
	}

	private static int[] lerp(int a, int b, double t) {
		// Each colour is split into 8-bit red, green and blue. The cast truncates; alpha is always
		// 255.
		int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
		int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
		return new int[] { (int) (ar + (br - ar) * t), (int) (ag + (bg - ag) * t), (int) (ab + (bb - ab) * t), 255 };
	}

	/**
	 * Emits vertices a, b, c, d in order, each with its own RGBA array, so every colour array
	 * needs at least four entries.
	 */
	private static void quad(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int[] ca, int[] cb,
			int[] cc, int[] cd) {
		vc.m_252986_(m, (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_).m_6122_(ca[0], ca[1], ca[2], ca[3]).m_5752_();
		vc.m_252986_(m, (float) b.f_82479_, (float) b.f_82480_, (float) b.f_82481_).m_6122_(cb[0], cb[1], cb[2], cb[3]).m_5752_();
		vc.m_252986_(m, (float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_).m_6122_(cc[0], cc[1], cc[2], cc[3]).m_5752_();
		vc.m_252986_(m, (float) d.f_82479_, (float) d.f_82480_, (float) d.f_82481_).m_6122_(cd[0], cd[1], cd[2], cd[3]).m_5752_();
	}
}
