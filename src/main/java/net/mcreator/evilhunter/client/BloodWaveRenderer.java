/*
 * Keeps a capped list of expanding sphere-shaped shockwaves on the client and draws them each
 * frame. add queues a wave under the ACTIVE lock, the end-of-tick handler ages waves and drops
 * expired ones, and logout empties the list. The render handler copies the list under the same
 * lock, then draws each wave outside it as three nested shells. Each shell's radius eases outward
 * while its alpha falls linearly over the wave's life.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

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
 * Client-side expanding blood shockwave shells. Radius rises then fades; queued
 * via {@link #add}. Rendered on the shared solid-colour buffer source.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BloodWaveRenderer {

	/** One expanding blood wave. */
	private static final class Wave {
		Vec3 c;
		float maxR;
		/**
		 * Counts finished client ticks, so a wave with life 1 is removed on the first end-of-tick.
		 */
		int life;
		int age;

		Wave(Vec3 c, float maxR, int life) {
			this.c = c;
			this.maxR = maxR;
			this.life = life;
		}
	}

	private static final List<Wave> ACTIVE = new ArrayList<>();
	private static final int RINGS = 9;
	private static final int SEGMENTS = 22;

	/** Queue a shockwave from a world-space centre. Safe to call from any thread/tick. */
	public static void add(double x, double y, double z, float maxR, int life) {
		synchronized (ACTIVE) {
			// Waves past 24 are dropped without notice; clamping life to at least 1 keeps the
			// progress division in rendering from dividing by zero.
			if (ACTIVE.size() < 24)
				ACTIVE.add(new Wave(new Vec3(x, y, z), maxR, Math.max(1, life)));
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
			// Pre-increment ages the wave before the test, so removal happens on the tick where
			// age reaches life.
			ACTIVE.removeIf(w -> ++w.age >= w.life);
		}
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		List<Wave> snapshot;
		synchronized (ACTIVE) {
			if (ACTIVE.isEmpty())
				return;
			// Drawing works on this copy so the lock is not held while vertices are emitted.
			snapshot = new ArrayList<>(ACTIVE);
		}

		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());

		// Layered shells drawn without writing depth.
		RenderSystem.depthMask(false);
		pose.m_85836_();
		// Shifting by the negative camera position turns the world-space points from on() into
		// camera-relative positions.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();

		float pt = event.getPartialTick();
		long ms = System.currentTimeMillis();
		for (Wave w : snapshot) {
			// Example: age 5, partial tick 0.5 and life 20 give p = 0.275, ease = 1 - 0.725² ≈
			// 0.474 (radius ≈ 0.47 maxR) and fade = 0.725.
			float p = Math.min(1f, (w.age + pt) / (float) w.life);
			float ease = 1f - (1f - p) * (1f - p); // fast burst outward, then slows
			float baseR = w.maxR * ease;
			float fade = 1f - p;
			// Pulse – the whole blood sphere gently expands and contracts.
			double pulse = 1.0 + Math.sin(ms / 90.0) * 0.05;
			// Concentric shells, innermost darkest
			drawShell(vc, m, w.c, cam, baseR * 0.80f * (float) pulse, fade * 0.28f, 0x5A0606);
			drawShell(vc, m, w.c, cam, baseR * 0.92f * (float) pulse, fade * 0.34f, 0x8E0A0A);
			drawShell(vc, m, w.c, cam, baseR * 1.00f * (float) pulse, fade * 0.42f, 0xC81E1E);
		}

		// The pop matches the push above, and the buffer is flushed before depth writes are turned
		// back on, so the shells are drawn with depth writes off.
		pose.m_85849_();
		buffers.m_109912_(EvilhunterRenderTypes.solidColor());
		RenderSystem.depthMask(true);
	}

	/** Draw a spherical shell of radius {@code r} centred on {@code c}. */
	private static void drawShell(VertexConsumer vc, Matrix4f m, Vec3 c, Vec3 cam, float r, float alpha, int rgb) {
		// Skips shells too small or too faint to matter, which happens near the start (small
		// radius) and end (low alpha) of a wave.
		if (r < 0.05f || alpha < 0.01f)
			return;
		int cr = (rgb >> 16) & 0xFF, cg = (rgb >> 8) & 0xFF, cb = rgb & 0xFF;
		int a = (int) (alpha * 255f);
		for (int ri = 0; ri < RINGS; ri++) {
			// Pitch steps from -π/2 to π/2 (pole to pole) and azimuth around a full turn, giving 9
			// × 22 = 198 quads per shell.
			double p0 = -Math.PI / 2 + (Math.PI * ri) / RINGS;
			double p1 = -Math.PI / 2 + (Math.PI * (ri + 1)) / RINGS;
			for (int s = 0; s < SEGMENTS; s++) {
				double a0 = (Math.PI * 2 * s) / SEGMENTS;
				double a1 = (Math.PI * 2 * (s + 1)) / SEGMENTS;
				quad(vc, m, on(c, a0, p0, r), on(c, a1, p0, r), on(c, a1, p1, r), on(c, a0, p1, r), cr, cg, cb, a);
			}
		}
	}

	/**
	 * Spherical to Cartesian: pitch sets height, and cos(pitch) shrinks the horizontal circle
	 * towards the poles.
	 */
	private static Vec3 on(Vec3 c, double az, double pitch, double r) {
		double cp = Math.cos(pitch);
		return new Vec3(c.f_82479_ + Math.cos(az) * cp * r, c.f_82480_ + Math.sin(pitch) * r, c.f_82481_ + Math.sin(az) * cp * r);
	}

	private static void quad(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int r, int g, int bl, int al) {
		vc.m_252986_(m, (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_).m_6122_(r, g, bl, al).m_5752_();
		vc.m_252986_(m, (float) b.f_82479_, (float) b.f_82480_, (float) b.f_82481_).m_6122_(r, g, bl, al).m_5752_();
		vc.m_252986_(m, (float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_).m_6122_(r, g, bl, al).m_5752_();
		vc.m_252986_(m, (float) d.f_82479_, (float) d.f_82480_, (float) d.f_82481_).m_6122_(r, g, bl, al).m_5752_();
	}
}
