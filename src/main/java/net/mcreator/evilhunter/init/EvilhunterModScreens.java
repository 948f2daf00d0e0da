/*
 * On client setup, binds each of the mod's four menu types to the screen class that draws it. It
 * also calls PortalGlitchTex.id() once and ignores the result.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.client.PortalGlitchTex;
import net.mcreator.evilhunter.client.gui.BibleScreen;
import net.mcreator.evilhunter.client.gui.EvilbookRitual2Screen;
import net.mcreator.evilhunter.client.gui.EvilbookRitual3Screen;
import net.mcreator.evilhunter.client.gui.EvilbookRitualScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EvilhunterModScreens {
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		// The work is queued to run on the main thread after the parallel setup phase, so these
		// registrations never run at the same time as other mods' setup code.
		event.enqueueWork(() -> {
			MenuScreens.m_96206_(EvilhunterModMenus.BIBLE.get(), BibleScreen::new);
			MenuScreens.m_96206_(EvilhunterModMenus.EVILBOOK_RITUAL.get(), EvilbookRitualScreen::new);
			MenuScreens.m_96206_(EvilhunterModMenus.EVILBOOK_RITUAL_2.get(), EvilbookRitual2Screen::new);
			MenuScreens.m_96206_(EvilhunterModMenus.EVILBOOK_RITUAL_3.get(), EvilbookRitual3Screen::new);
			PortalGlitchTex.id();
		});
	}
}
