package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Dark edge vignette whose strength eases toward a 0..1 target value;
 * edge gradients only, not a full-screen blackout.
 */
public final class HideOverlay {
	private HideOverlay() {
	}

	private static float prev = 0f;
	private static float now = 0f;

	/** Eases the vignette strength toward a 0..1 target. */
	public static void update(float target) {
		prev = now;
		// Moves 12% of the way each call; from 0 toward 1 it goes 0.12, then 0.2256. prev keeps
		// the old value for render interpolation.
		now = Mth.m_14179_(0.12f, now, target);
	}

	public static void reset() {
		now = 0f;
		prev = 0f;
	}

	public static void render(GuiGraphics g, float partialTick) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;
		float v = Mth.m_14179_(partialTick, prev, now);
		if (v <= 0.01f)
			return;

		int w = g.m_280182_();
		int h = g.m_280206_();
		// The band is 10% of the shorter side when faint and 40% at full strength, e.g. 192 px on
		// a 480-high screen at v=1.
		int edge = (int) (Math.min(w, h) * (0.10f + 0.30f * v));
		int maxA = (int) (Mth.m_14036_(v, 0f, 1f) * 230);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		g.m_286007_(() -> {
			for (int i = 0; i < edge; i++) {
				// Alpha falls linearly from maxA at the border to 0 inward. Corners get two
				// overlapping strips, so they come out darker.
				int alpha = (int) (maxA * (1f - (float) i / edge));
				if (alpha <= 1)
					continue;
				int c = alpha << 24; // black
				g.m_280509_(0, i, w, i + 1, c);            // top
				g.m_280509_(0, h - 1 - i, w, h - i, c);    // bottom
				g.m_280509_(i, 0, i + 1, h, c);            // left
				g.m_280509_(w - 1 - i, 0, w - i, h, c);    // right
			}
		});
		RenderSystem.disableBlend();
	}
}
