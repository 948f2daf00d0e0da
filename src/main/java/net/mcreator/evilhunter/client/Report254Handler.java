/*
 * Whenever the title screen is about to open and a mod with id "report254" is loaded, it is
 * replaced by Report254Screen. The load check runs once and is cached. The screen is told whether
 * the report was already seen, which switches it to the short mode.
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class Report254Handler {

	/**
	 * Boxed so that null means "not checked yet".
	 */
	private static Boolean fragmentLoaded = null;

	@SubscribeEvent
	public static void onScreenOpening(ScreenEvent.Opening event) {
		if (!(event.getNewScreen() instanceof TitleScreen))
			return;
		if (fragmentLoaded == null)
			fragmentLoaded = ModList.get().isLoaded("report254");
		if (!fragmentLoaded)
			return;
		// replace the title screen with the report screen
		event.setNewScreen(new Report254Screen(Report254Screen.wasSeen()));
	}
}
