/*
 * In phase 3 only, while a level is loaded and its dimension key equals Level.f_46428_, it
 * replaces each sound about to play with null unless the sound's location namespace is
 * "evilhunter".
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class Phase3Silence {
	private Phase3Silence() {
	}

	@SubscribeEvent
	public static void onPlaySound(PlaySoundEvent event) {
		if (ClientPhaseData.getPhase() != 3)
			return;
		Level level = Minecraft.m_91087_().f_91073_;
		// With no level loaded, or in any other dimension, sounds play unchanged.
		if (level == null || level.m_46472_() != Level.f_46428_)
			return;
		if (event.getSound() == null)
			return;
		ResourceLocation loc = event.getSound().m_7904_();
		// Sounds in the "evilhunter" namespace pass through the silence.
		if (loc.m_135827_().equals("evilhunter"))
			return;
		event.setSound(null);
	}
}
