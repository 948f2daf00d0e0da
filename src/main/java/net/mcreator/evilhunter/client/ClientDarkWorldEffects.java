/*
 * Holds shared static state for a client-side darkening effect that other client code switches on
 * and off. Each client tick either pins darkIntensity at maxIntensity or fades it toward zero. Fog
 * colour events then scale the red, green and blue channels by (1 - darkIntensity).
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class ClientDarkWorldEffects {

    public static boolean darkWorldActive = false;
    public static float darkIntensity = 0.0f;
    /**
     * While fadingOut is set, the tick fades the effect even if darkWorldActive is still true.
     */
    public static boolean fadingOut = false;
    public static float maxIntensity = 1.0f;

    /**
     * Restores every field to its default. It runs on logout, when no level is loaded, and from
     * the RESET_DARK_WORLD event in ClientPacketHandler.
     */
    public static void reset() {
        darkWorldActive = false;
        fadingOut = false;
        darkIntensity = 0.0f;
        maxIntensity = 1.0f;
    }

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the effect moves exactly one step per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Hors monde, on efface l'effet encore visible
        if (Minecraft.m_91087_().f_91073_ == null && darkIntensity > 0) {
            reset();
            return;
        }

        if (darkWorldActive && !fadingOut) {
            // Jumps straight to maxIntensity with no ramp up, so switching on is instant while
            // switching off fades.
            darkIntensity = maxIntensity;
        } else if (!darkWorldActive || fadingOut) {
            // Subtracts 0.02 per tick with a floor of 0. From 1.0 the fade takes 50 ticks.
            darkIntensity = Math.max(0, darkIntensity - 0.02f);
            if (darkIntensity <= 0) {
                // Once fully faded, the flags and maxIntensity go back to their defaults, so a
                // later switch-on starts clean.
                fadingOut = false;
                darkWorldActive = false;
                maxIntensity = 1.0f;
            }
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (darkIntensity <= 0) return;
        float d = darkIntensity;
        // With d = 0.5 each channel is halved. At d = 1 the fog is fully black.
        event.setRed(event.getRed() * (1.0f - d));
        event.setGreen(event.getGreen() * (1.0f - d));
        event.setBlue(event.getBlue() * (1.0f - d));
    }

    public static float getDarkIntensity() {
        return darkIntensity;
    }

    public static float getGlitchOffsetX() {
        return 0;
    }

    public static float getGlitchOffsetY() {
        return 0;
    }
}
