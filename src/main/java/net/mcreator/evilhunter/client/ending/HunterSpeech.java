/*
 * Shows one translated line as a tinted HUD subtitle, with all state in static fields. Each say()
 * replaces the current line and restarts its timer. Client ticks advance the timer until the line
 * expires, and each overlay pass turns the timer into an alpha value. With hold 40, alpha rises
 * from 0 to 1 over the first 12 ticks, stays at 1 until tick 52, fades to 0 at tick 64, and the
 * line is cleared at tick 65.
 */
package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tinted, optionally glitching subtitle drawn centred a third of the way
 * down the screen, fading in and out around its hold time.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class HunterSpeech {

	private HunterSpeech() {}

	private static final RandomSource RNG = RandomSource.m_216327_();
	/**
	 * Length in ticks of the fade-in and of the fade-out.
	 */
	private static final int FADE = 12;

	private static String line = null;
	private static int shown = 0, hold = 0;
	private static float glitch = 0f;
	private static int colour = 0xF0F0F0;

	/**
	 * @param key          a lang key
	 * @param ticks        how long to hold the line fully visible
	 * @param glitchAmount 0..1 — colour-fringe + flicker intensity
	 * @param rgb          the 0xRRGGBB tint
	 */
	public static void say(String key, int ticks, float glitchAmount, int rgb) {
		line = net.minecraft.network.chat.Component.m_237115_(key).getString();
		shown = 0;
		hold = ticks;
		// Clamping caps the fringe offset at 6 pixels, since off is (int)(glitch * 5) + 1.
		glitch = net.minecraft.util.Mth.m_14036_(glitchAmount, 0f, 1f);
		colour = rgb;
	}

	public static void clear() {
		line = null;
		shown = hold = 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase counts, so the timer advances once per tick.
		if (event.phase != TickEvent.Phase.END || line == null) return;
		// fade in + hold + fade out
		if (++shown > hold + FADE * 2) line = null;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderOverlay(RenderGuiEvent.Post event) {
		if (line == null) return;
		Minecraft mc = Minecraft.m_91087_();
		GuiGraphics g = event.getGuiGraphics();
		int w = event.getWindow().m_85445_();
		int h = event.getWindow().m_85446_();

		float a;
		if (shown < FADE) a = shown / (float) FADE;
		else if (shown > hold + FADE) a = 1f - (shown - hold - FADE) / (float) FADE;
		else a = 1f;
		a = net.minecraft.util.Mth.m_14036_(a, 0f, 1f);
		// Nothing is drawn when the line is almost invisible.
		if (a <= 0.01f) return;

		int y = h / 3;
		int tw = mc.f_91062_.m_92895_(line);
		int x = (w - tw) / 2;

		RenderSystem.enableBlend();
		if (glitch > 0.01f) {
			// With glitch 0.5, off is 3, so each fringe copy shifts randomly by -3 to 3 pixels.
			int off = (int) (glitch * 5) + 1;
			// Fringe copies reach at most alpha 0x82, about half opacity.
			int alpha = (int) (a * 0x82);
			g.m_280056_(mc.f_91062_, line, x + RNG.m_188503_(off * 2 + 1) - off, y + RNG.m_188503_(3) - 1,
					(alpha << 24) | 0x8A2020, false);
			g.m_280056_(mc.f_91062_, line, x - RNG.m_188503_(off * 2 + 1) + off, y + RNG.m_188503_(3) - 1,
					(alpha << 24) | 0x401010, false);
			// Above 0.45 glitch, a dim dark box is also drawn behind the text.
			if (glitch > 0.45f)
				g.m_280509_(x - 8, y - 4, x + tw + 8, y + 12, ((int) (a * 0x28) << 24) | 0x2A0505);
		}
		int col = ((int) (a * 0xFF) << 24) | colour;
		// Above 0.6 glitch, the main text also jitters by one pixel either way.
		int jx = glitch > 0.6f ? RNG.m_188503_(3) - 1 : 0;
		g.m_280614_(mc.f_91062_, net.minecraft.network.chat.Component.m_237113_(line), x + jx, y, col, false);
		RenderSystem.disableBlend();
	}
}
