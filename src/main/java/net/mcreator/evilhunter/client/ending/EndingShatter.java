package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.evilhunter.client.FrameGrab;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.util.Easing;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector2f;

/**
 * The screen shattering like glass.
 *
 * <p>
 * The last frame is captured and cut into {@link #COLS}x{@link #ROWS} jittered cells,
 * each split into two textured triangles. Every shard carries its place in the frame,
 * its flight and its tumble, and all of them are drawn in one buffer over black.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class EndingShatter {
	/**
	 * 11 x 8 gives 88 cells and 176 shards.
	 */
	private static final int COLS = 11;
	private static final int ROWS = 8;

	/** Ticks the footage holds whole before it starts to give. */
	private static final int HANG = 26;
	private static final int HOLD = 34;
	/** Ticks the fall takes. */
	private static final int FLY = 55;

	private static final RandomSource RNG = RandomSource.m_216327_();

	private static boolean active = false;
	private static int tick = 0;
	private static boolean captured = false;
	private static Shard[] shards = null;
	private static int meshW = -1;
	private static int meshH = -1;

	private static final class Shard {
		/*
		 * Screen-space corners and the SAME corners as texture coords. u is x/w;
		 * v is flipped: GUI's y runs down from the top, GL's v runs up from the
		 * bottom.
		 */
		final float[] x = new float[3];
		final float[] y = new float[3];
		final float[] u = new float[3];
		final float[] v = new float[3];
		float cx;
		float cy;
		final Vector2f travel = new Vector2f();
		float spin;
		float tiltX;
		float tiltY;
		float delay;
	}

	private EndingShatter() {
	}

	/**
	 * Called from {@link EndingClient#set} when
	 * {@link net.mcreator.evilhunter.network.EndingPacket.Stage#BLACK} begins.
	 */
	public static void trigger() {
		// captured false makes the next GUI frame take a new capture. Null shards force a fresh
		// mesh.
		active = true;
		captured = false;
		tick = 0;
		shards = null;
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(
						EvilhunterModSounds.GLASS_SHATTER.get(), 1f, 1f));
	}

	/**
	 * Leaves the captured frame in FrameGrab. onLogout and EndingClient's teardown release it.
	 */
	public static void stop() {
		active = false;
		captured = false;
		shards = null;
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
		FrameGrab.release();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		if (!active)
			return;
		// Counts only while active, once per tick, and restarts from 0 on trigger().
		tick++;
	}

	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post e) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		GuiGraphics g = e.getGuiGraphics();
		int w = g.m_280182_();
		int h = g.m_280206_();

		/*
		 * Captured on the FIRST frame, and only then: after that the screen is this
		 * very panel, and it must not end up in its own footage.
		 */
		if (!captured) {
			FrameGrab.capture();
			captured = true;
		}
		// A resize builds a new random layout at the new size.
		if (shards == null || meshW != w || meshH != h)
			buildMesh(w, h);
		// Without a captured texture nothing is drawn, not even the black backing.
		if (FrameGrab.texture() == -1)
			return;

		float t = tick + e.getPartialTick();
		// t 26 gives 0, t 53.5 gives 0.5, t 81 gives 1.
		float fly = Mth.m_14036_((t - HANG) / (float) FLY, 0f, 1f);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();

		/* Black under the glass, so gaps between the shards show black. */
		g.m_280509_(0, 0, w, h, 0xFF000000);

		drawShards(g, fly);

		RenderSystem.disableBlend();
	}

	/**
	 * ONE buffer for the whole thing. Each triangle is written as a quad with its last
	 * corner doubled.
	 */
	private static void drawShards(GuiGraphics g, float fly) {
		// Tumbling shards can turn their back face forward. With culling on they would vanish
		// mid-spin.
		RenderSystem.disableCull();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderTexture(0, FrameGrab.texture());
		Matrix4f m = g.m_280168_().m_85850_().m_252922_();

		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

		for (Shard s : shards) {
			/* The shard's own progress: held until its delay, then run to 1. */
			float k = Mth.m_14036_((fly - s.delay) / Math.max(0.05f, 1f - s.delay), 0f, 1f);
			float ease = Easing.inQuad(k);
			float az = s.spin * ease;
			float ax = s.tiltX * ease;
			float ay = s.tiltY * ease;
			float sz = Mth.m_14031_(az);
			float cz = Mth.m_14089_(az);
			float sx = Mth.m_14031_(ax);
			float cx = Mth.m_14089_(ax);
			float sy = Mth.m_14031_(ay);
			float cy = Mth.m_14089_(ay);
			float px = s.cx + s.travel.x * ease;
			float py = s.cy + s.travel.y * ease;
			// QUADS mode needs four vertices per primitive, so each triangle emits four.
			for (int i = 0; i < 4; i++) {
				/* The 4th quad corner is the 3rd triangle corner, written twice. */
				int v = i == 3 ? 2 : i;
				float dx = s.x[v] - s.cx;
				float dy = s.y[v] - s.cy;
				// Shards start flat, so depth comes only from the tilt.
				float dz = 0;
				/* Euler, YXZ: yaw, then pitch, then roll. */
				float t1x = cy * dx + sy * dz;
				float t1z = -sy * dx + cy * dz;
				float t2y = cx * dy - sx * t1z;
				float t2z = sx * dy + cx * t1z;
				float t3x = cz * t1x - sz * t2y;
				float t3y = sz * t1x + cz * t2y;
				bb.m_252986_(m, px + t3x, py + t3y, t2z).m_7421_(s.u[v], s.v[v]).m_5752_();
			}
		}
		tess.m_85914_();
		RenderSystem.enableCull();
	}

	private static void buildMesh(int w, int h) {
		meshW = w;
		meshH = h;
		float cellW = w / (float) COLS;
		float cellH = h / (float) ROWS;

		/*
		 * A grid of JITTERED corners: shared corners keep neighbouring cells seamless
		 * before the fall, and jittering them (but NOT the border) is what makes the
		 * cells irregular.
		 */
		float[][] px = new float[ROWS + 1][COLS + 1];
		float[][] py = new float[ROWS + 1][COLS + 1];
		for (int r = 0; r <= ROWS; r++) {
			for (int c = 0; c <= COLS; c++) {
				boolean edge = r == 0 || r == ROWS || c == 0 || c == COLS;
				// Interior corners move up to 31% of a cell each way. At 80 px cells that is about
				// 25 px. Fixed border corners keep u and v reaching exactly 0 and 1 at the edges.
				px[r][c] = c * cellW + (edge ? 0 : (RNG.m_188501_() - 0.5f) * cellW * 0.62f);
				py[r][c] = r * cellH + (edge ? 0 : (RNG.m_188501_() - 0.5f) * cellH * 0.62f);
			}
		}

		// Two triangles per cell, filled in row order.
		shards = new Shard[COLS * ROWS * 2];
		int i = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++) {
				float[] qx = { px[r][c], px[r][c + 1], px[r + 1][c + 1], px[r + 1][c] };
				float[] qy = { py[r][c], py[r][c + 1], py[r + 1][c + 1], py[r + 1][c] };
				/* Either diagonal, at random, so the cracks do not run one straight way. */
				int[][] tris = RNG.m_188499_() ? new int[][] { { 0, 1, 2 }, { 0, 2, 3 } }
						: new int[][] { { 0, 1, 3 }, { 1, 2, 3 } };
				for (int[] tri : tris)
					shards[i++] = shard(qx, qy, tri, w, h);
			}
	}

	private static Shard shard(float[] qx, float[] qy, int[] tri, int w, int h) {
		Shard s = new Shard();
		for (int k = 0; k < 3; k++) {
			s.x[k] = qx[tri[k]];
			s.y[k] = qy[tri[k]];
			s.u[k] = s.x[k] / w;
			/* GUI y down, GL texture v up. */
			s.v[k] = 1f - (s.y[k] / h);
			// Centroid, the pivot for spin and tilt.
			s.cx += s.x[k] / 3f;
			s.cy += s.y[k] / 3f;
		}

		/* Pushed sideways away from the centre and down off the screen. */
		float lateral = (s.cx - w / 2f) / Math.max(1f, w * 0.5f);
		s.travel.set(lateral * w * 0.22f, h * (1.25f + RNG.m_188501_() * 0.9f));
		s.spin = (RNG.m_188501_() - 0.5f) * 2.4f;
		s.tiltX = (RNG.m_188501_() - 0.5f) * 1.5f;
		s.tiltY = (RNG.m_188501_() - 0.5f) * 1.5f;
		/* Not all at once: each shard starts after its own random delay. */
		s.delay = RNG.m_188501_() * 0.28f;
		return s;
	}
}
