package net.mcreator.evilhunter.client.screens;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Fullscreen overlay that floods the screen with text stamps at random positions,
// filling up over ~9 seconds and staying until stopped.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class TrapTextOverlay {

	private static final String[] LIES = {
			"evilhunter.trap.lie"
	};

	private static final long DURATION_MS = 9_000;
	private static final int MAX_STAMPS = 550;

	private static boolean active = false;
	private static long startMs = 0;

	public static void start() {
		active = true;
		startMs = System.currentTimeMillis();
	}

	public static void stop() {
		active = false;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		stop();
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (!active) return;
		Minecraft mc = Minecraft.m_91087_();
		Font font = mc.f_91062_;
		long now = System.currentTimeMillis();
		float prog = (now - startMs) / (float) DURATION_MS;
		// Example: at prog 0.5, fill is 0.5 + 0.3 = 0.8, so 440 stamps are shown. fill reaches 1
		// at prog of about 0.59, roughly 5.3 s in, well before DURATION_MS.
		float fill = Math.min(1f, prog + 1.2f * prog * prog);
		int shown = (int) (fill * MAX_STAMPS);

		GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();

		// Background fades to black — grows ever more oppressive
		g.m_280509_(0, 0, sw, sh, (int) (fill * 235) << 24);

		// Fixed seed so each stamp keeps its position and text from frame to frame
		java.util.Random r = new java.util.Random(45237L);
		for (int i = 0; i < shown; i++) {
			float fx = r.nextFloat();
			float fy = r.nextFloat();
			String t = Component.m_237115_(LIES[r.nextInt(LIES.length)]).getString();
			// Random per-stamp scale
			float scale = 0.7f + r.nextFloat() * 1.4f;
			// no tilt — straight horizontal text; only scale varies per stamp
			int x = (int) (fx * sw);
			int y = (int) (fy * sh);

			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(x, y, 0);
			g.m_280168_().m_85841_(scale, scale, 1f);
			// The stamp is centred on its random point, so edge stamps can overhang the screen.
			g.m_280056_(font, t, -font.m_92895_(t) / 2, -font.f_92710_ / 2, 0xFFFFFFFF, true);
			g.m_280168_().m_85849_();
		}
	}

}
