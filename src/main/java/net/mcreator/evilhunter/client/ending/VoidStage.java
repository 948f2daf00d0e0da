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
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Ambient void effects drawn during the STALKER stage of the ending:
 * concentric reddish rings on a plane far below the camera and pale motes
 * rising around it. Both are switched off once five or more parts are
 * reported.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class VoidStage {

	private VoidStage() {}

	// glow rings
	private static final int GLOW_RINGS = 7;
	private static final double GLOW_DEPTH = 220;
	private static final double GLOW_REACH = 700;

	// ash motes
	private static final int MOTES = 320;
	private static final double MOTE_SPREAD = 52;
	private static final double MOTE_RISE = 110;

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires for several stages each frame, so drawing at this stage alone emits the
		// effects only once per frame.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
		if (EndingClient.stage() != EndingPacket.Stage.STALKER) return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;

		net.minecraft.client.Camera camera = event.getCamera();
		Vec3 cam = camera.m_90583_();
		float partial = event.getPartialTick();
		float time = (mc.f_91073_.m_46467_() + partial) * 0.05f;
		// alive scales every alpha, so at five or more parts the rings return early and every mote
		// is skipped.
		final float alive = EndingClient.parts() >= 5 ? 0f : 1f;

		PoseStack pose = event.getPoseStack();
		pose.m_85836_();
		// Shifting by the negated camera position lets vertices be given in world coordinates.
		// This push must pair with the pop at the end.
		pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		Matrix4f m = pose.m_85850_().m_252922_();

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// With depth writes off, the blended quads do not hide each other. With culling off, the
		// rings and motes show from either side.
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();

		deep(m, cam, time, alive);
		ash(m, cam, time, alive);

		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		RenderSystem.disableBlend();
		pose.m_85849_();
	}

	/** Concentric reddish rings on a flat plane far below the camera; inner
	 *  rings are brighter and more opaque, and the glow pulses with time and impact. */
	private static void deep(Matrix4f m, Vec3 cam, float time, float alive) {
		RenderSystem.setShader(GameRenderer::m_172811_);
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

		double y = cam.f_82480_ - GLOW_DEPTH;
		// slow pulse plus an impact flash
		final float breathe = (0.78f + 0.13f * Mth.m_14031_(time * 0.23f) + 0.09f * Mth.m_14031_(time * 0.081f) + EndingClient.impact() * 1.1f) * alive;
		if (breathe <= 0.01f) { tess.m_85914_(); return; }

		for (int ring = GLOW_RINGS - 1; ring >= 0; ring--) {
			// Each band is 100 blocks wide (700 / 7), and ring 0 is a full disc reaching 100 from
			// the centre.
			double r0 = GLOW_REACH * (ring / (float) GLOW_RINGS);
			double r1 = GLOW_REACH * ((ring + 1) / (float) GLOW_RINGS);
			// outer rings fade out
			float k = 1f - ring / (float) GLOW_RINGS;
			// Ring 0 gets alpha 0.5 * breathe, while ring 6 gets only about 0.01 * breathe.
			float a = k * k * 0.50f * breathe;
			float red = 0.34f + k * 0.30f; // redder toward the centre
			final int seg = 22;
			for (int i = 0; i < seg; i++) {
				double c0 = Math.cos(i * Math.PI * 2 / seg), s0 = Math.sin(i * Math.PI * 2 / seg);
				double c1 = Math.cos((i + 1) * Math.PI * 2 / seg), s1 = Math.sin((i + 1) * Math.PI * 2 / seg);
				quad(bb, m,
						cam.f_82479_ + c0 * r0, y, cam.f_82481_ + s0 * r0,
						cam.f_82479_ + c1 * r0, y, cam.f_82481_ + s1 * r0,
						cam.f_82479_ + c1 * r1, y, cam.f_82481_ + s1 * r1,
						cam.f_82479_ + c0 * r1, y, cam.f_82481_ + s0 * r1,
						red, 0.045f, 0.030f, a);
			}
		}
		tess.m_85914_();
	}

	/** Pale motes rising in a column around the camera; their offsets come
	 *  from a fixed hash and only time moves them. */
	private static void ash(Matrix4f m, Vec3 cam, float time, float alive) {
		RenderSystem.setShader(GameRenderer::m_172811_);
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

		for (int i = 0; i < MOTES; i++) {
			// fixed pseudo-random offsets per mote
			float hx = hash(i * 3 + 1), hz = hash(i * 3 + 2), hs = hash(i * 3 + 3);
			double ox = (hx - 0.5) * 2 * MOTE_SPREAD;
			double oz = (hz - 0.5) * 2 * MOTE_SPREAD;
			// Each mote climbs 0.55..1.4 blocks per time unit, where one unit is 20 world ticks.
			// It wraps every 110 blocks, and hs staggers its starting height.
			double rise = (time * (0.55 + hs * 0.85) + hs * MOTE_RISE) % MOTE_RISE;
			// Motes span from 49.5 below the camera to 60.5 above it.
			double y = cam.f_82480_ - 49.5 + rise; // rising from below the camera
			double sway = Mth.m_14031_(time * 0.4f + i) * 0.7;
			// fade in from the bottom, out at the top
			float k = (float) (rise / MOTE_RISE);
			float a = Mth.m_14031_(k * (float) Math.PI) * (0.55f + EndingClient.impact() * 0.8f) * alive;
			if (a <= 0.02f) continue;
			// size and tint vary per mote
			float s = 0.05f + hs * 0.10f;
			double x = cam.f_82479_ + ox + sway, z = cam.f_82481_ + oz;
			quad(bb, m, x - s, y - s, z, x + s, y - s, z, x + s, y + s, z, x - s, y + s, z,
					0.62f, 0.34f + hs * 0.20f, 0.22f, a);
		}
		tess.m_85914_();
	}

	private static float hash(int i) {
		// Products wrap in int arithmetic. The same i always maps to the same value in 0..1, so
		// each mote keeps its offset from frame to frame.
		int h = i * 374761393 + 668265263;
		h = (h ^ (h >> 13)) * 1274126177;
		return ((h ^ (h >> 16)) & 0xFFFFFF) / 16777215f;
	}

	private static void quad(BufferBuilder bb, Matrix4f m, double ax, double ay, double az,
							 double bx, double by, double bz, double cx, double cy, double cz,
							 double dx, double dy, double dz, float r, float g, float b, float a) {
		bb.m_252986_(m, (float) ax, (float) ay, (float) az).m_85950_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) bx, (float) by, (float) bz).m_85950_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) cx, (float) cy, (float) cz).m_85950_(r, g, b, a).m_5752_();
		bb.m_252986_(m, (float) dx, (float) dy, (float) dz).m_85950_(r, g, b, a).m_5752_();
	}
}
