/*
 * Tints rain and snow red while ClientRitualEffects.horrorActive is set. It sets the shader color
 * at the start of LevelRenderer.renderSnowAndRain and puts it back to opaque white when the method
 * returns.
 */
package net.mcreator.evilhunter.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.evilhunter.client.ClientRitualEffects;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class MixinRainColor {

  @Inject(method = "renderSnowAndRain", at = @At("HEAD"))
  private void onRenderRain(LightTexture lightTexture,
      float partialTick, double camX, double camY, double camZ,
      CallbackInfo ci) {

    if (ClientRitualEffects.horrorActive) {
      // The shader color multiplies what the weather pass draws, so 1, 0, 0 keeps only red, and
      // 0.8 alpha makes it slightly see-through.
      RenderSystem.setShaderColor(1f, 0f, 0f, 0.8f);
    }
  }

  @Inject(method = "renderSnowAndRain", at = @At("RETURN"))
  private void afterRenderRain(LightTexture lightTexture,
      float partialTick, double camX, double camY, double camZ,
      CallbackInfo ci) {

    // This runs on every return, even when no tint was applied, so a red tint does not carry over
    // into later draws.
    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
  }
}
