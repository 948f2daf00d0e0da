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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

// ритуальная атмосфера: красная небесная сфера и чёрная сфера, смыкающаяся
// вокруг игрока. Обе рисуются квадами через "solid color" из EvilhunterRenderTypes
// на стадиях AFTER_SKY и AFTER_WEATHER.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class RitualAtmosphere {
	/**
	 * set() clamps these targets to 0..1.
	 */
	public static float sky = 0, closing = 0; // целевые уровни 0..1
	private static float skyShown = 0, closeShown = 0; // плавно доезжают до целей

	public static void set(float skyTarget, float closingTarget) {
		RitualAtmosphere.sky = Math.max(0, Math.min(1, skyTarget));
		RitualAtmosphere.closing = Math.max(0, Math.min(1, closingTarget));
	}

	public static void clear() {
		sky = closing = 0;
		// The shown levels are zeroed too, so the effect vanishes at once instead of fading.
		skyShown = closeShown = 0;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		clear(); // не тащим ритуальное небо в главное меню
	}

	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		// 2% of the gap closes each tick: after 50 ticks about 64% of a jump is covered (1 -
		// 0.98^50).
		skyShown += (sky - skyShown) * 0.02f; // плавное приближение к цели
		closeShown += (closing - closeShown) * 0.02f;
	}

	// небо на AFTER_SKY, тьма на AFTER_WEATHER
	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		// The shown levels approach a lowered target without ever reaching it, so anything under
		// 0.01 counts as off.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY && skyShown > 0.01f)
			drawSky(event, skyShown);
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER && closeShown > 0.01f)
			drawClosingDark(event, closeShown);
	}

	// --- ритуальное небо: сфера вокруг камеры радиусом 140 блоков,
	// 10 колец по 28 сегментов, глубина не пишется. Цвет от ярко-красного
	// у горизонта к тёмному у зенита, по поверхности бежит волна.
	private static final int SKY_RINGS = 10, SKY_SEGMENTS = 28;
	private static final double SKY_R = 140;

	private static void drawSky(RenderLevelStageEvent event, float a) {
		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buf = Minecraft.m_91087_().m_91269_().m_110104_();
		VertexConsumer vc = buf.m_6299_(EvilhunterRenderTypes.solidColor());
		// Vertices are only drawn when the batch is flushed at 413, so the mask must stay false
		// until after that.
		RenderSystem.depthMask(false); // небо не пишет в буфер глубины
		pose.m_85836_();
		// Points are built in world space around the camera, and this translation makes them
		// camera-relative.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();
		long now = System.currentTimeMillis();
		for (int r = 0; r < SKY_RINGS; r++) {
			double t0 = (double) r / SKY_RINGS, t1 = (r + 1) / (double) SKY_RINGS;
			// Only the upper half is covered: ring 0 touches the horizon and the last ring reaches
			// the zenith.
			double p0 = t0 * Math.PI / 2, p1 = t1 * Math.PI / 2; // 0 горизонт, pi/2 зенит
			for (int s = 0; s < SKY_SEGMENTS; s++) {
				double a0 = s * Math.PI * 2 / SKY_SEGMENTS, a1 = (s + 1) * Math.PI * 2 / SKY_SEGMENTS;
				// волна по поверхности, вдоль меридианов зыбь
				double wave = Math.sin(a0 * 3 + now / 3000.0) * 0.06;
				// t plus the wave can leave 0..1, and skyColor clamps it.
				int[] c0 = skyColor(t0 + wave, a), c1 = skyColor(t1 + wave, a);
				quad(vc, m, sky(cam, a0, p0), sky(cam, a1, p0), sky(cam, a1, p1), sky(cam, a0, p1), c0, c0, c1, c1);
			}
		}
		pose.m_85849_();
		buf.m_109912_(EvilhunterRenderTypes.solidColor());
		RenderSystem.depthMask(true);
	}

	// точка на небесной сфере: az 0..2pi, pitch 0 = горизонт, pi/2 = зенит;
	// сплюснутая сфера (высота 0.75 радиуса) опущена на 12 блоков
	private static Vec3 sky(Vec3 cam, double az, double pitch) {
		double rp = Math.cos(pitch);
		return new Vec3(cam.f_82479_ + Math.cos(az) * rp * SKY_R,
				cam.f_82480_ + Math.sin(pitch) * SKY_R * 0.75 - 12,
				cam.f_82481_ + Math.sin(az) * rp * SKY_R);
	}

	// t: 0 горизонт (ярко-красный), 1 зенит (тёмный)
	private static int[] skyColor(double t, float a) {
		t = Math.max(0, Math.min(1, t));
		// h is 1 at the horizon and 0 at the zenith. At a = 1 the horizon is (201, 17, 15, 255)
		// and the zenith is (26, 3, 5, 191).
		double h = Math.pow(1 - t, 1.7);
		int rr = (int) ((26 + 175 * h) * a), gg = (int) ((3 + 14 * h) * a), bb = (int) ((5 + 10 * h) * a);
		int alpha = (int) (255 * a * (0.75 + 0.25 * h)); // у горизонта плотнее
		return new int[]{rr, gg, bb, alpha};
	}

	// --- тьма при смыкании: чёрная сфера вокруг игрока сжимается
	// с радиуса 58 до 10 блоков, поверхность слегка колышется.
	private static final int SEG = 34, RINGS = 12;

	private static void drawClosingDark(RenderLevelStageEvent event, float a) {
		Vec3 cam = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buf = Minecraft.m_91087_().m_91269_().m_110104_();
		VertexConsumer vc = buf.m_6299_(EvilhunterRenderTypes.solidColor());
		long now = System.currentTimeMillis();
		// With a = 0.01 the radius is about 57.5 blocks. With a = 1 it is 10.
		double radius = 58.0 - 48.0 * a; // сжимается
		pose.m_85836_();
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();
		for (int r = 0; r < RINGS; r++) {
			// Pitch covers -pi/2..pi/2, so this is a full sphere, unlike the sky's upper half.
			double pitch0 = -Math.PI / 2 + r * Math.PI / RINGS, pitch1 = -Math.PI / 2 + (r + 1) * Math.PI / RINGS;
			for (int s = 0; s < SEG; s++) {
				double a0 = s * Math.PI * 2 / SEG, a1 = (s + 1) * Math.PI * 2 / SEG;
				// The wobble scales the radius by ±5% and moves faster than the sky wave.
				double wob0 = 1 + Math.sin(a0 * 4 + pitch0 * 3 + now / 700.0) * 0.05;
				double wob1 = 1 + Math.sin(a1 * 4 + pitch1 * 3 + now / 700.0) * 0.05;
				int[] black = new int[]{0, 0, 0, 255}; // сплошной чёрный
				quad(vc, m, onSphere(cam, a0, pitch0, radius * wob0), onSphere(cam, a1, pitch0, radius * wob1),
						onSphere(cam, a1, pitch1, radius * wob1), onSphere(cam, a0, pitch1, radius * wob0), black, black, black, black);
			}
		}
		pose.m_85849_();
		// The depth mask is left untouched here, unlike the sky.
		buf.m_109912_(EvilhunterRenderTypes.solidColor());
	}

	private static Vec3 onSphere(Vec3 cam, double az, double pitch, double radius) {
		double rp = Math.cos(pitch);
		return new Vec3(cam.f_82479_ + Math.cos(az) * rp * radius, cam.f_82480_ + Math.sin(pitch) * radius,
				cam.f_82481_ + Math.sin(az) * rp * radius);
	}

	private static void quad(VertexConsumer vc, Matrix4f m, Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3,
	                         int[] c0, int[] c1, int[] c2, int[] c3) {
		// Vertices go out in argument order, so callers pass the corners in order around the quad.
		vc.m_252986_(m, (float) p0.f_82479_, (float) p0.f_82480_, (float) p0.f_82481_).m_6122_(c0[0], c0[1], c0[2], c0[3]).m_5752_();
		vc.m_252986_(m, (float) p1.f_82479_, (float) p1.f_82480_, (float) p1.f_82481_).m_6122_(c1[0], c1[1], c1[2], c1[3]).m_5752_();
		vc.m_252986_(m, (float) p2.f_82479_, (float) p2.f_82480_, (float) p2.f_82481_).m_6122_(c2[0], c2[1], c2[2], c2[3]).m_5752_();
		vc.m_252986_(m, (float) p3.f_82479_, (float) p3.f_82480_, (float) p3.f_82481_).m_6122_(c3[0], c3[1], c3[2], c3[3]).m_5752_();
	}
}
