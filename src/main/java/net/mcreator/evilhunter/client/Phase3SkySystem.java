/*
 * Replaces the fog while ClientPhaseData reports phase 3, 4, or 6 and above. The fog colour
 * becomes a fixed dark red and the range a fixed 0 to 32 blocks. Phase 5 and phases below 3 leave
 * the fog untouched.
 */
package net.mcreator.evilhunter.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Heavy dark-red fog during phases 3, 4 and 6 onwards.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class Phase3SkySystem {

	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
		int phase = ClientPhaseData.getPhase();
        if (phase == 3 || phase == 4 || phase >= 6) {
			event.setRed(0.4F);
			event.setGreen(0.0F);
			event.setBlue(0.0F);
		}
	}

	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public static void onRenderFog(ViewportEvent.RenderFog event) {
		int phase = ClientPhaseData.getPhase();
		// Short fixed fog range; cancelling the event applies these values.
        if (phase == 3 || phase == 4 || phase >= 6) {
			event.setNearPlaneDistance(0.0F);
			event.setFarPlaneDistance(32.0F);
			// Scale factors of 1 leave the 0 and 32 values unchanged.
			event.scaleNearPlaneDistance(1.0F);
			event.scaleFarPlaneDistance(1.0F);
			event.setCanceled(true);
		}
	}
}
