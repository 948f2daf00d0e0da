/*
 * Darkens the packed RGB sky color that Biome.getSkyColor returns by scaling each channel with the
 * dark-world intensity read from ClientDarkWorldEffects. When the intensity is zero or below, the
 * original color is returned unchanged.
 */
package net.mcreator.evilhunter.mixin;

import net.mcreator.evilhunter.client.ClientDarkWorldEffects;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Затемняет цвет неба биома пропорционально интенсивности тёмного мира.
 */

@Mixin(Biome.class)
public class MixinBiomeSkyColor {

  @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
  private void onGetSkyColor(CallbackInfoReturnable<Integer> cir) {
    float intensity = ClientDarkWorldEffects.getDarkIntensity();
    if (intensity <= 0f)
      return;

    int original = cir.getReturnValue();
    // The red, green and blue bytes are pulled out so that each one can be scaled separately.
    int r = (original >> 16) & 0xFF;
    int g = (original >> 8) & 0xFF;
    int b = original & 0xFF;
    // Each channel is multiplied by 1 - intensity and truncated, so at intensity 0.25 a red of 200
    // becomes 150. Bits above bit 23 are not repacked into the result.
    r = (int) (r * (1f - intensity));
    g = (int) (g * (1f - intensity));
    b = (int) (b * (1f - intensity));
    cir.setReturnValue((r << 16) | (g << 8) | b);
  }
}
