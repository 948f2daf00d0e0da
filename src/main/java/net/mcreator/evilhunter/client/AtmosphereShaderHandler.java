/*
 * Keeps a vanilla post-processing shader in step with a requested type. setShaderType records the
 * request, and the end of each client tick loads, swaps or unloads the shader until the loaded
 * type matches it. Nothing is applied until the server config spec is loaded and
 * enableVanillaShaders is on. Logging out resets both types to zero.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.EvilhunterModConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class AtmosphereShaderHandler {

    // Shader types: 0=off, 1=notch, 2=bumpy, 4=desaturate, any other=bits
    private static int currentShaderType = 0;
    /**
     * Type whose shader last loaded without throwing, or 0 if none; a mismatch with
     * currentShaderType triggers the swap.
     */
    private static int loadedShaderType = 0;

    private static final ResourceLocation NOTCH_SHADER = new ResourceLocation("minecraft", "shaders/post/notch.json");
    private static final ResourceLocation BUMPY_SHADER = new ResourceLocation("minecraft", "shaders/post/bumpy.json");
    private static final ResourceLocation BITS_SHADER = new ResourceLocation("minecraft", "shaders/post/bits.json");
    private static final ResourceLocation DESATURATE_SHADER = new ResourceLocation("minecraft", "shaders/post/desaturate.json");

    /**
     * Nonzero types are only recorded and then loaded on the next tick. Zero unloads at once if a
     * shader is loaded.
     */
    public static void setShaderType(int type) {
        currentShaderType = type;
        
        // Clean up immediately if disabling
        if (type == 0 && loadedShaderType != 0) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91063_ != null) {
                mc.f_91063_.m_109086_();
            }
            loadedShaderType = 0;
        }
    }

    public static int getShaderType() {
        return currentShaderType;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // While the config is unloaded or the option is off, neither value changes, so an already
        // loaded shader stays until setShaderType(0).
        if (!EvilhunterModConfig.SERVER_SPEC.isLoaded()) return;
        if (!EvilhunterModConfig.CLIENT.enableVanillaShaders.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            // Clean up when leaving world
            if (loadedShaderType != 0) {
                // Both reset only if a shader was loaded, so a request made while none was loaded
                // carries into the next world.
                currentShaderType = 0;
                loadedShaderType = 0;
            }
            return;
        }

        // Apply or remove shader if type changed
        if (currentShaderType != loadedShaderType) {
            // Remove old shader first
            if (loadedShaderType != 0) {
                mc.f_91063_.m_109086_();
                loadedShaderType = 0;
            }

            // Apply new shader if not off
            if (currentShaderType != 0) {
                // Example: type 3, like any nonzero value other than 1, 2 or 4, selects the bits
                // shader.
                ResourceLocation shader = currentShaderType == 1 ? NOTCH_SHADER : 
                                          currentShaderType == 2 ? BUMPY_SHADER : 
                                          currentShaderType == 4 ? DESATURATE_SHADER : BITS_SHADER;
                try {
                    mc.f_91063_.m_109128_(shader);
                    loadedShaderType = currentShaderType;
                } catch (Exception e) {
                    // Loading failed: turn the shader off
                    currentShaderType = 0;
                    loadedShaderType = 0;
                }
            }
        }
        
        // Reapply the shader if the active post effect was cleared
        if (currentShaderType != 0 && loadedShaderType != 0) {
             // While m_109149_ returns null, the file is reloaded on every tick. A failure is
             // ignored, leaving the state as it was, so the reload is tried again next tick.
             if (mc.f_91063_.m_109149_() == null) {
                 ResourceLocation shader = currentShaderType == 1 ? NOTCH_SHADER : 
                                           currentShaderType == 2 ? BUMPY_SHADER : 
                                           currentShaderType == 4 ? DESATURATE_SHADER : BITS_SHADER;
                 try { mc.f_91063_.m_109128_(shader); } catch (Exception ignored) {}
             }
        }
    }

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        currentShaderType = 0;
        loadedShaderType = 0;
    }
}
