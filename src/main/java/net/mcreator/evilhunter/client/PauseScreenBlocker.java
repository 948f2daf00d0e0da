/*
 * Whenever a pause screen finishes building its widgets and ClientPhaseData reports phase 3 or
 * above, it clears two boolean fields on each button whose label matches isQuitButton. The match
 * is a lowercase substring test against quit, disconnect or one of two Russian words.
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class PauseScreenBlocker {
	@SubscribeEvent
	public static void onScreenInit(ScreenEvent.Init.Post event) {
		if (event.getScreen() instanceof PauseScreen) {
			int currentPhase = ClientPhaseData.getPhase();
			// Phase 3 and every later phase are affected, unlike the sound filter, which acts only
			// in phase 3.
			if (currentPhase >= 3) {
				// Only Button listeners are examined, and all other widgets stay as built.
				for (GuiEventListener listener : event.getScreen().m_6702_()) {
					if (listener instanceof Button button) {
						Component msg = button.m_6035_();
						if (msg != null && isQuitButton(msg.getString())) {
							button.f_93624_ = false;
							button.f_93623_ = false;
						}
					}
				}
			}
		}
	}

	private static boolean isQuitButton(String text) {
		if (text == null) return false;
		String lower = text.toLowerCase();
		// A substring match means any longer label containing one of these words is caught as
		// well.
		return lower.contains("quit") || lower.contains("disconnect") || lower.contains("выйти") || lower.contains("сохранить");
	}
}
