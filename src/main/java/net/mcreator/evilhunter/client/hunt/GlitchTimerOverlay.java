package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Glitching countdown drawn at the action bar position.
 *
 * <p>The timer counts down to zero and stays there. As it closes:</p>
 * <ul>
 *   <li>the shown figure gains more decimals and trailing junk numbers</li>
 *   <li>ghost copies scatter around the centre at growing offsets, some of
 *       them tinted red</li>
 *   <li>rows of junk numbers stack above and below</li>
 *   <li>everything jitters harder and the main line stretches wider</li>
 * </ul>
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class GlitchTimerOverlay {
	private static final int ACTION_BAR_Y = 68;
	private static final RandomSource RNG = RandomSource.m_216327_();

	private static boolean active = false;
	private static int ticksLeft = 0;
	private static int spanTicks = 1;

	private GlitchTimerOverlay() {
	}

	public static void start(int durationTicks) {
		active = true;
		// Clamped to at least 1 so the progress ratio below never divides by zero; a zero or
		// negative duration gives a one-tick countdown.
		spanTicks = Math.max(1, durationTicks);
		ticksLeft = spanTicks;
	}

	public static void stop() {
		active = false;
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !active)
			return;
		if (Minecraft.m_91087_().m_91104_())
			return;
		// Stops at zero instead of going negative, so the display holds at 0 until stop() is
		// called.
		if (ticksLeft > 0)
			ticksLeft--;
	}

	@SubscribeEvent
	public static void onRender(RenderGuiEvent.Post e) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;

		// One tick is 0.05 s, and subtracting the partial tick smooths the figure between ticks.
		// For example, 40 ticks left at partial 0.5 gives 1.975 s.
		double secondsLeft = Math.max(0.0,
				(ticksLeft - e.getPartialTick()) * 0.05);
		// progress ramps up as the timer closes
		float p = (float) Mth.m_14008_(
				1.0 - secondsLeft / (spanTicks * 0.05), 0.0, 1.0);

		long now = System.currentTimeMillis();
		GuiGraphics g = e.getGuiGraphics();
		Font font = mc.f_91062_;
		int w = g.m_280182_();
		int h = g.m_280206_();
		int baseY = h - ACTION_BAR_Y;

		// shown figure gets noisier as it closes
		int decimals = 1 + (int) (p * 8);
		int junk = (int) (p * p * 26);
		String main = buildLine(secondsLeft, decimals, junk, now);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();

		// ── rows BELOW (junk numbers raining out)
		int rowsBelow = (int) (p * p * 15);
		for (int i = 1; i <= rowsBelow; i++) {
			int y = baseY + i * 9;
			// Rows only move further down, so once one would reach within 4 px of the bottom, all
			// later rows would too.
			if (y > h - 4)
				break;
			// Fades with distance from the main line; with 15 rows, row 1 gets 187 and row 15 gets
			// 12.
			int alpha = (int) (200f * (1f - i / (rowsBelow + 1f)));
			if (alpha < 8)
				continue;
			String row = buildLine(secondsLeft, 2 + RNG.m_188503_(8),
					6 + RNG.m_188503_(20), now + i * 7L);
			float jx = (RNG.m_188501_() - 0.5f) * (2 + p * 10);
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(w / 2f + jx, y, 0);
			g.m_280056_(font, row, -font.m_92895_(row) / 2, 0,
					(alpha << 24) | 0xFFFFFF, false);
			g.m_280168_().m_85849_();
		}

		// ── rows ABOVE (fainter, fewer)
		int rowsAbove = (int) (p * 4);
		for (int i = 1; i <= rowsAbove; i++) {
			int y = baseY - i * 9;
			int alpha = (int) (150f * (1f - i / (rowsAbove + 1f)));
			if (alpha < 8)
				continue;
			String row = buildLine(secondsLeft, 2 + RNG.m_188503_(6),
					4 + RNG.m_188503_(14), now - i * 11L);
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(w / 2f + (RNG.m_188501_() - 0.5f) * 6, y, 0);
			g.m_280056_(font, row, -font.m_92895_(row) / 2, 0,
					(alpha << 24) | 0xFFFFFF, false);
			g.m_280168_().m_85849_();
		}

		// ── ghost afterimages scattering around the centre
		int ghosts = 1 + (int) (p * 4);
		// Counts down so the ghosts are drawn first and the lead line (i=0) is drawn last, on top.
		for (int i = ghosts; i >= 0; i--) {
			boolean lead = (i == 0);
			float ox = lead ? 0 : (RNG.m_188501_() - 0.5f) * (3 + p * 16);
			float oy = lead ? 0 : (RNG.m_188501_() - 0.5f) * (2 + p * 6);
			// With 5 ghosts, ghost 1 gets alpha 75 and ghost 5 gets alpha 15.
			int alpha = lead ? 255 : (int) (90f * (1f - i / (ghosts + 1f)));
			if (alpha < 8)
				continue;
			int colour = lead ? 0xFFFFFF
					: (RNG.m_188501_() < 0.3f ? 0xC81010 : 0xFFFFFF);
			String line = lead
					? main
					: buildLine(secondsLeft, decimals, junk, now + i * 3L);
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(w / 2f + ox, (float) baseY + oy, 0);
			// The scale is applied after translating to the centre, so the line widens around it,
			// up to 1.25x at p=1.
			g.m_280168_().m_85841_(1f + p * 0.25f, 1f, 1f);
			g.m_280056_(font, line, -font.m_92895_(line) / 2, 0,
					(alpha << 24) | colour, false);
			g.m_280168_().m_85849_();
		}

		RenderSystem.disableBlend();
	}

	/**
	 * Builds one countdown line: the remaining seconds with {@code decimals}
	 * decimals, followed by {@code junk} pseudo-random numbers derived from
	 * {@code seedJitter}.
	 */
	private static String buildLine(double secondsLeft, int decimals, int junk, long seedJitter) {
		StringBuilder sb = new StringBuilder(String.format(
				Locale.ROOT, "%." + decimals + "f", secondsLeft));
		for (int i = 0; i < junk; i++) {
			sb.append(' ');
			// The unsigned shift already leaves v non-negative, so both modulo results below are
			// at least 0.
			long v = Math.abs(((seedJitter * 6364136223846793005L + i * 1442695040888963407L) >>> 18));
			// The zero-padded width matches the decimal count, e.g. decimals 3 and v%1000 = 7
			// prints "007". 10^9 at most still fits a long.
			String glyph = String.format(Locale.ROOT, "%d.%0" + Math.max(1, decimals) + "d",
					(v % 100), (v % (long) Math.pow(10, Math.max(1, decimals))));
			sb.append(glyph);
		}
		return sb.toString();
	}
}
