package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The routine lives entirely in static state: trigger() restarts it, and a client tick with a null
 * f_91073_ clears it.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BrokenRealityOverlay {
	// -{ Glitch routine }-
	// A tick-driven run of horizontal tears, dropped slices and duplicated bands
	// drawn over a copy of the screen.
	//   * TOTAL_TICKS -> how long the whole routine lasts
	//   * REROLL      -> how many ticks each tear layout holds before re-rolling
	//   * SLICES      -> how many horizontal slices the screen is cut into
	private static final int TOTAL_TICKS = 70;
	private static final int SLICES = 40;
	// How fast the tears flip. Lower = twitchier.
	// At 20 game-ticks/second: 4 = a new tear frame every 0.20s (~5 Hz).
	private static final int REROLL = 4;

	private static final RandomSource RNG = RandomSource.m_216327_();
	private static boolean active = false;
	private static int tick = 0;
	/**
	 * -1 means no texture yet. reset() keeps the texture, so later triggers reuse it; only
	 * release() deletes it.
	 */
	private static int tex = -1, texW = -1, texH = -1;
	private static boolean captured = false;
	private static long capturedAt = -1;

	// per-slice render state, re-rolled every REROLL ticks
	private static final float[] shift = new float[SLICES];
	/**
	 * sampleFrom holds a texture start in 0..1 for a slice that shows another band, or -1 for its
	 * own rows. Both reset and roll refill it with -1, so the >= 0 test in onRender fails.
	 */
	private static final float[] sampleFrom = new float[SLICES];
	private static final boolean[] dropped = new boolean[SLICES];

	public static void trigger() {
		active = true;
		tick = 0;
		captured = false;
		// Rolling at full intensity here makes the first frames already torn, before the first
		// tick-based reroll at tick 4.
		roll(1.0f);
	}

	/** Stop the routine immediately and clear all per-slice state (no GL texture frees). */
	public static void reset() {
		active = false;
		tick = 0;
		captured = false;
		capturedAt = -1;
		Arrays.fill(shift, 0f);
		Arrays.fill(sampleFrom, -1f);
		Arrays.fill(dropped, false);
	}

	/** Full cleanup: reset state AND free the GL texture. Called on disconnect. */
	public static void release() {
		reset();
		if (tex != -1) {
			GlStateManager._deleteTexture(tex);
			tex = -1;
			texW = texH = -1;
		}
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		release();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// Leaving the world ends the routine at once instead of carrying it into the next world.
		if (mc.f_91073_ == null) {
			reset();
			return;
		}
		// Ticks do not advance while m_91104_ returns true, so the 70-tick run pauses with it.
		if (!active || mc.m_91104_())
			return;
		tick++;

		// TOTAL_TICKS * 0.66 is 46.2, so ticks 1-46 roll at full intensity and ticks 47-70 at
		// 0.12. Rerolls fall on ticks 4, 8, ... 68.
		float intensity = tick <= TOTAL_TICKS * 0.66f ? 1.0f : 0.12f;
		if (tick % REROLL == 0)
			roll(intensity); // hold a frame's shape, then reshuffle randomly

		if (tick >= TOTAL_TICKS)
			reset();
	}

	/** Randomise which slices tear, freeze, or vanish. Values held until next reroll. */
	private static void roll(float intensity) {
		java.util.Arrays.fill(shift, 0f);
		java.util.Arrays.fill(sampleFrom, -1f);
		java.util.Arrays.fill(dropped, false);

		// At full intensity this gives 2-5 tears. At 0.12, round(0.24..0.6) is 0 or 1, and max
		// keeps it at one tear.
		int tears = Math.max(1, Math.round((2 + RNG.m_188503_(4)) * intensity));
		for (int i = 0; i < tears; i++) {
			int at = RNG.m_188503_(SLICES);
			int run = 1 + RNG.m_188503_(4);
			// The offset lies in [-0.11, 0.11) of screen width, up to 44 pixels on a 400-wide
			// screen. Where runs overlap, a later tear overwrites an earlier one.
			float amount = (RNG.m_188501_() - 0.5f) * 0.22f;
			// A run starting near the bottom is cut at SLICES, so it never indexes past the array.
			for (int s = at; s < Math.min(SLICES, at + run); s++)
				shift[s] = amount;
		}
		// This has a 55% chance at full intensity and 6.6% in the tail. The neighbour copy makes
		// two adjacent slices show the same band.
		if (RNG.m_188501_() < 0.55f * intensity) {
			int at = RNG.m_188503_(SLICES);
			sampleFrom[at] = RNG.m_188501_();
			if (at + 1 < SLICES && RNG.m_188499_())
				sampleFrom[at + 1] = sampleFrom[at];
		}
		// This has a 35% chance at full intensity and 4.2% in the tail.
		if (RNG.m_188501_() < 0.35f * intensity) {
			dropped[RNG.m_188503_(SLICES)] = true;
		}
	}

	@SubscribeEvent
	public static void onRender(RenderGuiEvent.Pre event) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		capture(mc);
		// Nothing draws until a copy has succeeded at least once.
		if (!captured || tex == -1)
			return;

		GuiGraphics g = event.getGuiGraphics();
		int w = g.m_280182_();
		int h = g.m_280206_();

		// --- slice distortion ---
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderTexture(0, tex);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		Matrix4f m = g.m_280168_().m_85850_().m_252922_();
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		for (int i = 0; i < SLICES; i++) {
			if (dropped[i])
				continue;
			// Each slice is h/40 tall: with h = 240, slice 3 spans y 18 to 24.
			float y0 = h * (i / (float) SLICES);
			float y1 = h * ((i + 1) / (float) SLICES);
			float dx = shift[i] * w;
			// V is flipped because the framebuffer copy has its origin at the bottom-left while
			// GUI y grows downward, so slice 0 reads the top rows near v = 1.
			float v0 = 1f - i / (float) SLICES;
			float v1 = 1f - (i + 1) / (float) SLICES;
			// A frozen slice reads a 1/40-tall band starting src from the top instead of its own
			// rows.
			if (sampleFrom[i] >= 0) {
				float src = sampleFrom[i];
				v0 = 1f - src;
				v1 = 1f - (src + (1f / SLICES));
			}
			// Each quad is full width moved by dx, so one side runs off screen and the other side
			// is left uncovered.
			bb.m_252986_(m, dx, y0, 0).m_7421_(0f, v0).m_5752_();
			bb.m_252986_(m, dx, y1, 0).m_7421_(0f, v1).m_5752_();
			bb.m_252986_(m, dx + w, y1, 0).m_7421_(1f, v1).m_5752_();
			bb.m_252986_(m, dx + w, y0, 0).m_7421_(1f, v0).m_5752_();
		}
		tess.m_85914_();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.disableBlend();

		// --- dropped slices and the gaps left by shifted slices = black ---
		g.m_286007_(() -> {
			for (int i = 0; i < SLICES; i++) {
				if (dropped[i] || shift[i] != 0f) {
					int y0 = (int) (h * (i / (float) SLICES));
					int y1 = (int) (h * ((i + 1) / (float) SLICES));
					if (dropped[i]) {
						g.m_280509_(0, y0, w, y1, 0xFF000000);
					} else {
						// Positive dx uncovers [0, dx) on the left, and negative dx uncovers the
						// right edge. The int cast truncates, so a shift under one pixel paints no
						// strip.
						int dx = (int) (shift[i] * w);
						if (dx > 0)
							g.m_280509_(0, y0, dx, y1, 0xFF000000);
						else if (dx < 0)
							g.m_280509_(w + dx, y0, w, y1, 0xFF000000);
					}
				}
			}
		});
	}

	/** Copy the current screen into the texture, at most once per game tick; reallocates on resize. */
	private static void capture(Minecraft mc) {
		if (mc.f_91073_ != null) {
			long now = mc.f_91073_.m_46467_();
			if (now == capturedAt)
				return;
			capturedAt = now;
		}
		try {
			int w = mc.m_91385_().f_83915_;
			int h = mc.m_91385_().f_83916_;
			if (tex == -1)
				tex = GlStateManager._genTexture();
			GlStateManager._bindTexture(tex);
			// Storage is reallocated only when the window size changes. glTexImage2D with a null
			// buffer allocates without uploading, and glCopyTexSubImage2D fills it afterwards.
			if (texW != w || texH != h) {
				org.lwjgl.opengl.GL11.glTexImage2D(org.lwjgl.opengl.GL11.GL_TEXTURE_2D, 0,
						org.lwjgl.opengl.GL11.GL_RGB, w, h, 0, org.lwjgl.opengl.GL11.GL_RGB,
						org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE, (java.nio.ByteBuffer) null);
				org.lwjgl.opengl.GL11.glTexParameteri(org.lwjgl.opengl.GL11.GL_TEXTURE_2D,
						org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER, org.lwjgl.opengl.GL11.GL_LINEAR);
				org.lwjgl.opengl.GL11.glTexParameteri(org.lwjgl.opengl.GL11.GL_TEXTURE_2D,
						org.lwjgl.opengl.GL11.GL_TEXTURE_MAG_FILTER, org.lwjgl.opengl.GL11.GL_LINEAR);
				// Clamping keeps linear filtering at the edges from blending in texels from the
				// opposite side.
				org.lwjgl.opengl.GL11.glTexParameteri(org.lwjgl.opengl.GL11.GL_TEXTURE_2D,
						org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_S, org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE);
				org.lwjgl.opengl.GL11.glTexParameteri(org.lwjgl.opengl.GL11.GL_TEXTURE_2D,
						org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_T, org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE);
				texW = w;
				texH = h;
			}
			// The copy covers the whole framebuffer at pixel size, so texture 0..1 spans the full
			// window whatever the GUI scale.
			org.lwjgl.opengl.GL11.glCopyTexSubImage2D(org.lwjgl.opengl.GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
			captured = true;
		} catch (Exception e) {
			// capture failure is non-fatal
		}
	}

	public static boolean isActive() {
		return active;
	}
}
