/*
 * Reacts to Forge client events using the ending stage and progress from EndingClient. Most
 * handlers run only in the stages accepted by live(). The tick handler also runs in two named
 * dimensions and zeroes the weather levels. The FOV and camera handlers add sine sway, the HUD
 * handler draws a letterbox and a red wash, and the level handler draws ash quads after particles.
 * No mutable state is kept, so every frame is rebuilt from stage, progress and game time.
 */
package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.evilhunter.network.EndingPacket;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client ambience of the ending outside the sky pass: weather suppression,
 * FOV and roll sway, a soft letterbox with a red wash, and rising ash in the world.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class EndingAmbience {
	/** Base number of ash motes at density 1. */
	private static final int ASH = 90;

	private EndingAmbience() {
	}

	/**
	 * Any stage not listed here makes the HUD, FOV and ash handlers do nothing.
	 */
	private static boolean live() {
		EndingPacket.Stage s = EndingClient.stage();
		return s == EndingPacket.Stage.FREE || s == EndingPacket.Stage.LOCKED
			|| s == EndingPacket.Stage.SHATTER_SUN || s == EndingPacket.Stage.RISE
			|| s == EndingPacket.Stage.GLITCH;
	}

	/** Keeps rain and thunder at zero while the ending runs or in the ending dimensions. */
	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent e) {
		// The client tick fires in both phases, so this handler acts once per tick, at END.
		if (e.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		if (!live() && !inEndingDim(mc))
			return;
		// Repeating this every tick means any weather level set in between lasts at most one tick.
		mc.f_91073_.m_46734_(0);
		mc.f_91073_.m_46707_(0);
	}

	private static boolean inEndingDim(Minecraft mc) {
		if (mc.f_91073_ == null)
			return false;
		// Only the path of the dimension id is compared, so a limbo or hollow path matches in any
		// namespace.
		String p = mc.f_91073_.m_46472_().m_135782_().m_135815_();
		return "limbo".equals(p) || "hollow".equals(p);
	}

	/** Slow FOV sway whose amplitude depends on the stage. */
	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov e) {
		if (!live())
			return;
		float pt = (float) e.getPartialTick();
		float p = EndingClient.progress(pt);
		EndingPacket.Stage stage = EndingClient.stage();
		// Amplitude in FOV degrees, for example FREE at p = 0.5 gives 1.2 + 1.25 = 2.45, so FOV
		// swings by ±2.45.
		float amp = switch (stage) {
			case FREE -> 1.2f + p * 2.5f;
			case LOCKED -> 3.5f;
			case SHATTER_SUN -> 4.5f;
			case RISE -> 5.0f + p * 3.0f;
			case GLITCH -> 8.0f;
			default -> 0f;
		};
		long gt = Minecraft.m_91087_().f_91073_ != null
				? Minecraft.m_91087_().f_91073_.m_46467_() : 0L;
		float t = gt + pt;
		// sin(t * 0.04) repeats about every 157 ticks, roughly 8 seconds at 20 ticks per second.
		e.setFOV(e.getFOV() + (float) (Math.sin(t * 0.04) * amp));
	}

	/** Camera roll sway, only during FREE and LOCKED. */
	@SubscribeEvent
	public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
		EndingPacket.Stage stage = EndingClient.stage();
		if (stage != EndingPacket.Stage.FREE && stage != EndingPacket.Stage.LOCKED) return;
		float pt = (float) e.getPartialTick();
		float p = EndingClient.progress(pt);
		long gt = Minecraft.m_91087_().f_91073_ != null
				? Minecraft.m_91087_().f_91073_.m_46467_() : 0L;
		float t = gt + pt;
		// In FREE the roll ramps from 0 to 0.55 with progress, and the period is about 299 ticks.
		float amp = stage == EndingPacket.Stage.FREE ? 0.55f * p : 1.1f; // full sway during LOCKED
		e.setRoll(e.getRoll() + (float) Math.sin(t * 0.021) * amp);
	}

	/** Soft letterbox darkening, plus a red screen wash in the later stages. */
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void onHud(RenderGuiEvent.Post e) {
		if (!live())
			return;
		EndingPacket.Stage stage = EndingClient.stage();
		float p = EndingClient.progress(e.getPartialTick());
		GuiGraphics g = e.getGuiGraphics();
		int w = e.getWindow().m_85445_();
		int h = e.getWindow().m_85446_();
		float dark = switch (stage) {
			case FREE -> 0.06f + p * 0.22f;
			case LOCKED -> 0.28f;
			case SHATTER_SUN -> 0.32f;
			case RISE -> 0.28f + p * 0.12f;
			case GLITCH -> 0.4f;
			default -> 0f;
		};
		softLetterbox(g, w, h, dark);
		// && binds tighter than ||, so RISE and GLITCH always get the wash, and LOCKED only after
		// p passes 0.55.
		if (stage == EndingPacket.Stage.RISE || stage == EndingPacket.Stage.GLITCH
				|| stage == EndingPacket.Stage.LOCKED && p > 0.55f) {
			// For example, LOCKED at p = 0.6 gives blood 0.14 and alpha 19, while GLITCH gives
			// alpha 25, packed above a fixed dark red RGB.
			float blood = stage == EndingPacket.Stage.GLITCH ? 0.18f : 0.08f + p * 0.1f;
			int a = (int) (blood * 140.0f);
			g.m_280509_(0, 0, w, h, a << 24 | 0x4a0505);
		}
	}

	/** Rising ash motes around the camera; they turn red during RISE and GLITCH. */
	@SubscribeEvent
	public static void onLevel(RenderLevelStageEvent e) {
		// This event fires for several render stages, and ash is drawn only once per frame, after
		// particles.
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		if (!live())
			return;
		EndingPacket.Stage stage = EndingClient.stage();
		if (stage == EndingPacket.Stage.FREE && EndingClient.progress(e.getPartialTick()) < 0.35f)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		Camera cam = e.getCamera();
		Vec3 c = cam.m_90583_();
		float time = (mc.f_91073_.m_46467_() + e.getPartialTick()) * 0.05f;
		float dens = switch (stage) {
			case FREE -> 0.35f;
			case LOCKED, SHATTER_SUN -> 0.7f;
			case RISE, GLITCH -> 1.15f;
			default -> 1.0f;
		};
		PoseStack pose = e.getPoseStack();
		// Translating by minus the camera lets vertices use world coordinates; the push is
		// balanced by the pop at the end.
		pose.m_85836_();
		pose.m_85837_(-c.f_82479_, -c.f_82480_, -c.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Depth writes are off so the translucent motes do not hide one another; they are turned
		// back on after drawing.
		RenderSystem.depthMask(false);
		RenderSystem.setShader(GameRenderer::m_172811_);
		BufferBuilder bb = Tesselator.m_85913_().m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		// Mote counts are 31 in FREE, 63 in LOCKED or SHATTER_SUN and 103 in RISE or GLITCH.
		int n = (int) (ASH * dens);
		for (int i = 0; i < n; i++) {
			// Seeds depend only on the index, so each mote keeps its offset and phase every frame
			// and stays within ±20 blocks of the camera.
			float h1 = hash(i * 17);
			float h2 = hash(i * 31 + 3);
			float h3 = hash(i * 53 + 7);
			double ox = (h1 - 0.5) * 40.0;
			double oz = (h2 - 0.5) * 40.0;
			// Each mote rises and wraps around every 28 blocks.
			double rise = (time * 0.35 + h3 * 20.0f) % 28.0;
			double x = c.f_82479_ + ox;
			// Motes span from 4 blocks below the camera to 24 above it.
			double y = c.f_82480_ - 4.0 + rise;
			double z = c.f_82481_ + oz;
			float s = 0.04f + h3 * 0.07f;
			// Alpha is 73 in FREE and 138 in RISE or GLITCH.
			int a = (int) ((0.25f + dens * 0.45f) * 180.0f);
			int r = 90 + (int) (h1 * 40.0f);
			int g = 80 + (int) (h2 * 30.0f);
			int b = 70;
			if (stage == EndingPacket.Stage.RISE || stage == EndingPacket.Stage.GLITCH) {
				r = 120;
				g = 30;
				b = 25;
			}
			// The same y is passed for both heights, so each mote is a flat horizontal square.
			quad(bb, m, x - s, y, z - s, x + s, y, z + s, r, g, b, a);
		}
		Tesselator.m_85913_().m_85914_();
		RenderSystem.depthMask(true);
		RenderSystem.disableBlend();
		pose.m_85849_();
	}

	/** Dark bands at the top and bottom of the screen, fading toward the middle. */
	private static void softLetterbox(GuiGraphics g, int w, int h, float strength) {
		if (strength < 0.01f)
			return;
		// Maximum band alpha, for example strength 0.4 gives 80.
		int maxA = (int) (strength * 200.0f);
		// Bands are 48 pixels deep, or a third of the height on short windows.
		int depth = Math.min(h / 3, 48);
		g.m_286007_(() -> {
			for (int i = 0; i < depth; i += 2) {
				// Alpha falls quadratically toward the middle. With maxA 80 and depth 48, the
				// strip at i = 24 gets 20, and once it drops below 2 the loop stops because later
				// strips are only fainter.
				float t = 1.0f - (float) i / depth;
				int a = (int) (maxA * t * t);
				if (a < 2)
					break;
				// Only alpha is set, so the strips are black.
				int col = a << 24;
				g.m_280509_(0, i, w, i + 2, col);
				g.m_280509_(0, h - i - 2, w, h - i, col);
			}
		});
	}

	/** Deterministic pseudo-random value in [0, 1] for a seed. */
	private static float hash(int s) {
		// The multiply wraps on int overflow; bits 8 to 23 are then scaled to [0, 1], with both
		// ends reachable.
		s = (s ^ 0x5f356495) * 668265261;
		return (s >>> 8 & 0xffff) / 65535.0f;
	}

	/**
	 * Emits corners (x0,y,z0), (x1,y,z0), (x1,y2,z1) and (x0,y2,z1) in order with a single RGBA
	 * colour.
	 */
	private static void quad(BufferBuilder bb, Matrix4f m, double x0, double y, double z0, double x1, double y2,
			double z1, int r, int g, int b, int a) {
		bb.m_252986_(m, (float) x0, (float) y, (float) z0).m_6122_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) x1, (float) y, (float) z0).m_6122_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) x1, (float) y2, (float) z1).m_6122_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) x0, (float) y2, (float) z1).m_6122_(r, g, b, a).m_5752_();
	}
}
