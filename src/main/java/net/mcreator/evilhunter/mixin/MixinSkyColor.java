/*
 * Scales the Vec3 sky color from ClientLevel.getSkyColor toward black by the dark-world intensity.
 * It uses the same 1 - intensity factor that the biome sky mixin applies to packed colors.
 */
package net.mcreator.evilhunter.mixin;

import net.mcreator.evilhunter.client.ClientDarkWorldEffects;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class MixinSkyColor {

  @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
  private void onGetSkyColor(Vec3 pos, float partialTick, CallbackInfoReturnable<Vec3> cir) {
    float intensity = ClientDarkWorldEffects.getDarkIntensity();
    if (intensity <= 0f)
      return;

    Vec3 original = cir.getReturnValue();
    // A null result is replaced with Vec3.f_82478_ instead of being scaled.
    if (original != null) {
      // At intensity 0.5 a component of 0.6 becomes 0.3. A new Vec3 is built instead of changing
      // the returned one.
      double r = original.f_82479_ * (1.0 - intensity);
      double g = original.f_82480_ * (1.0 - intensity);
      double b = original.f_82481_ * (1.0 - intensity);
      cir.setReturnValue(new Vec3(r, g, b));
    } else {
      cir.setReturnValue(Vec3.f_82478_);
    }
  }
}
