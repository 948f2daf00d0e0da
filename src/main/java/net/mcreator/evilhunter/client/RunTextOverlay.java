/*
 * Holds two independent switches for the red centred run text: a persistent flag and a 60-tick
 * countdown that show restarts. The client tick only counts down, and the render handler draws the
 * text whenever either switch is on.
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The run text in the middle of the screen: drawn while the run lasts, and once more for a short
 * one-shot show when it ends.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class RunTextOverlay {
	private static final int SHOW_TICKS = 60;
	private static int showTicks = 0;

	/**
	 * Writable both directly and through setPersistent; while true, the text stays up whatever the
	 * countdown holds.
	 */
	public static boolean persistent = false;

	public static void show() {
		// Calling show again while the text is up restarts the full 60 ticks rather than adding to
		// them.
		showTicks = SHOW_TICKS;
	}

	public static void setPersistent(boolean active) {
		persistent = active;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END && showTicks > 0)
			showTicks--;
	}

	@SubscribeEvent
	public static void onRenderOverlay(RenderGuiEvent.Post event) {
		if (!persistent && showTicks <= 0)
			return;
		Minecraft mc = Minecraft.m_91087_();
		String text = Component.m_237115_("event.evilhunter.run.text").getString();
		// Centred horizontally from the measured string width, 30 pixels above the vertical
		// middle, in opaque red given as ARGB.
		int x = (mc.m_91268_().m_85445_() - mc.f_91062_.m_92895_(text)) / 2;
		event.getGuiGraphics().m_280056_(mc.f_91062_, text, x, mc.m_91268_().m_85446_() / 2 - 30, 0xFFCC0000, false);
	}
}
