/*
 * Flashes white static over the HUD for a short burst counted in rendered frames, not game ticks.
 * Calling trigger sets the counter. Each GUI post-render draws random specks and full-width bands
 * scaled by the remaining count, then counts down until the value -1 stops drawing.
 */
package net.mcreator.evilhunter.client.screens;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Short white static burst: random white specks and horizontal bands that fade out
// over DURATION rendered frames.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class WhiteGlitchOverlay {

	private static final int DURATION = 14;
	/**
	 * A value of -1 means idle. Any value of 0 or more means the burst is still drawing.
	 */
	private static int ticksLeft = -1;
	private static final java.util.Random RNG = new java.util.Random();

	public static void trigger() {
		ticksLeft = DURATION;
	}

	@SubscribeEvent
	public static void onLogout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
		// Cancels any burst in progress so it does not carry into the next session.
		ticksLeft = -1;
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (ticksLeft < 0) return;

		GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();
		// For example, ticksLeft 7 gives intensity 0.5, which draws 2500 specks and 4 bands at
		// alpha 110.
		float intensity = (float) ticksLeft / DURATION;

		// scatter specks — high count at intensity 1 falling to nothing as the flash fades
		int specks = (int) (intensity * 5000);
		g.m_286007_(() -> {
			for (int i = 0; i < specks; i++) {
				int x = RNG.nextInt(sw);
				int y = RNG.nextInt(sh);
				int s = RNG.nextInt(3) + 1;
				// Each speck gets an alpha from 120 to 254, so specks are never fully opaque.
				int alpha = 120 + RNG.nextInt(135);
				g.m_280509_(x, y, x + s, y + s, (alpha << 24) | 0xFFFFFF);
			}
		});

		// flashing horizontal bands — TV-static scan-line jitter
		int bands = (int) (intensity * 8);
		g.m_286007_(() -> {
			for (int i = 0; i < bands; i++) {
				int y = RNG.nextInt(sh);
				int h = RNG.nextInt(6) + 1;
				int alpha = (int) (intensity * 220);
				g.m_280509_(0, y, sw, y + h, (alpha << 24) | 0xFFFFFF);
			}
		});

		// A trigger runs for 15 frames, from 14 down to 0. The last of those frames has zero
		// intensity and draws nothing.
		ticksLeft--;
	}
}
