/*
 * Pulls the fog in while ClientRitualEffects.horrorIntensity exceeds 0.01, blending the far
 * distance toward 14 by the intensity and the near distance toward 15% of that. At intensity 1,
 * far becomes 14 and near at most 2.1. The event is canceled so Forge applies the changed values
 * with a spherical shape.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pulls the fog in close as the ritual horror intensity rises.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class RitualFogDensity {

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float d = ClientRitualEffects.horrorIntensity;
        if (d <= 0.01f) return;

        float near = event.getNearPlaneDistance();
        float far = event.getFarPlaneDistance();

        float targetFar = Mth.m_14179_(d, far, 14f);
        float targetNear = Mth.m_14179_(d, near, Math.min(near, targetFar * 0.15f));

        // Math.min keeps the fog from ever moving farther out than the vanilla value.
        event.setFarPlaneDistance(Math.min(far, targetFar));
        event.setNearPlaneDistance(Math.min(near, targetNear));
        event.setFogShape(FogShape.SPHERE);
        event.setCanceled(true);
    }
}
