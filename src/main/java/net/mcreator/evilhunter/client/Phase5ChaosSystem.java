/*
 * Client-side disruption driven by ClientPhaseData's phase and run by onClientTick once per end of
 * tick. In phase 7 it forces FinalTruthScreen. After startMemoryBurn, each tick only steps through
 * BURN_SHADERS and finally sends ResetWorldPacket once. In phases 4 and 6 it counts chaosTick and
 * alters chat scale, view, FOV and another option, opens screens and posts chat. Each option is
 * saved before its first change so it can be written back when the phase ends, when phase 4's
 * configured duration runs out, or on logout. A looping phase-4 ambient sound is restarted every
 * 640 ticks and stopped on leaving phase 4.
 */
package net.mcreator.evilhunter.client;

import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.ResetWorldPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class Phase5ChaosSystem {
    private static final Random rng = new Random();
    /**
     * Cleared only on logout, so it keeps counting across phases 4 and 6 and after the chaos ends.
     */
    private static int chaosTick = 0;
    /**
     * The sentinel -1.0 means no chat scale is saved; the first chaos tick stores the real value.
     */
    private static double originalChatScale = -1.0;
    /**
     * -1 means no saved value. Saved before the first change in phase 6 and restored when chaos
     * ends or on logout.
     */
    private static int originalFov = -1;
    private static double originalOtherOption = -1.0;
    /**
     * Counts down the ticks until a glitch screen opened by this class is closed again.
     */
    private static int glitchMenuTimer = 0;
    /**
     * Set once the burn sequence finishes, which stops phase 7 from forcing its screen again. Only
     * logout clears it.
     */
    private static boolean hasTriggeredReset = false;
    private static SoundInstance currentAmbient = null;
    private static SoundInstance currentP4Ambient = null;
    /**
     * Counts down ticks until the phase-4 ambient is restarted; 0 forces an immediate restart.
     */
    private static int p4AmbientTick = 0;
    
    /**
     * While true, onClientTick runs only the burn sequence and returns early.
     */
    public static boolean isMemoryBurnActive = false;
    private static int memoryBurnTick = 0;
    private static int memoryBurnShaderIndex = 0;

    /**
     * There are 24 names, each loaded from minecraft:shaders/post/<name>.json by
     * loadVanillaShader.
     */
    private static final String[] BURN_SHADERS = {
        "notch", "fxaa", "art", "bumpy", "blobs2", 
        "pencil", "color_convolve", "deconverge", "flip", 
        "invert", "ntsc", "outline", "phosphor", 
        "scan_pincushion", "sobel", "bits", "desaturate", 
        "green", "blur", "wobble", "blobs", "antialias",
        "creeper", "spider"
    };

    /**
     * Nine translation keys, picked uniformly for chat lines.
     */
    private static final String[] LORE_MESSAGES = {
        "evilhunter.lore.spam1",
        "evilhunter.lore.spam2",
        "evilhunter.lore.spam3",
        "evilhunter.lore.spam4",
        "evilhunter.lore.spam5",
        "evilhunter.lore.spam6",
        "evilhunter.lore.spam7",
        "evilhunter.lore.spam8",
        "evilhunter.lore.spam9"
    };

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        chaosTick = 0;
        glitchMenuTimer = 0;
        originalChatScale = -1.0;
        // Saved FOV and the other option are written back before every field is cleared, so a
        // later session starts from the player's own settings.
        restoreViewOptions(Minecraft.m_91087_());
        isMemoryBurnActive = false;
        hasTriggeredReset = false;
        memoryBurnTick = 0;
        memoryBurnShaderIndex = 0;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91063_.m_109149_() != null) {
            mc.f_91063_.m_109086_();
        }
        
        // Both looping sounds are stopped so none keeps playing after disconnecting.
        stopAmbient();
        if (currentP4Ambient != null) {
            mc.m_91106_().m_120399_(currentP4Ambient);
            currentP4Ambient = null;
            p4AmbientTick = 0;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or a level, none of the effects apply.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        int phase = ClientPhaseData.getPhase();

        // Force open the Phase 7 Final Selection Screen
        if (phase == 7 && !isMemoryBurnActive && !hasTriggeredReset) {
            if (!(mc.f_91080_ instanceof FinalTruthScreen)) {
                mc.m_91152_(new FinalTruthScreen());
                if (mc.f_91063_.m_109149_() != null) {
                    mc.f_91063_.m_109086_();
                }
                // This tick ends once the screen opens. On later ticks the instanceof check fails
                // and normal handling continues underneath it.
                return;
            }
        }

        if (isMemoryBurnActive) {
            memoryBurnTick++;
            // Shaders advance every second tick: tick 2 loads index 0, tick 48 loads index 23, and
            // tick 50 finds the list exhausted and sends the reset.
            if (memoryBurnTick % 2 == 0) {
                if (memoryBurnShaderIndex < BURN_SHADERS.length) {
                    loadVanillaShader(mc, BURN_SHADERS[memoryBurnShaderIndex]);
                    memoryBurnShaderIndex++;
                } else {
                    isMemoryBurnActive = false;
                    hasTriggeredReset = true;
                    // All shaders shown: ask the server to reset the world
                    EvilhunterMod.PACKET_HANDLER.sendToServer(new ResetWorldPacket());
                }
            }
            return;
        }

        if (phase == 4 || phase == 6) {
            // Start ambient loop if in Phase 4
            if (phase == 4) {
                // The old instance is stopped before a new one starts, so only one tracked copy
                // plays.
                if (currentP4Ambient == null || p4AmbientTick <= 0) {
                    if (currentP4Ambient != null) {
                        mc.m_91106_().m_120399_(currentP4Ambient);
                    }
                    currentP4Ambient = SimpleSoundInstance.m_119759_(EvilhunterModSounds.PHASE4_AMBIENT.get());
                    mc.m_91106_().m_120367_(currentP4Ambient);
                    p4AmbientTick = 640; // 32 seconds
                }
                p4AmbientTick--;
            }

            chaosTick++;
            
            int chaosDuration = EvilhunterModConfig.SERVER.phase4ChaosDuration.get();
            // Only phase 4 ends its chaos. With a duration of 600, ticks 600 to 639 cycle shaders
            // and play a sound at exactly 600. From 640 on, each tick restores the options and
            // returns, while the ambient keeps playing.
            if (phase == 4 && chaosTick >= chaosDuration) {
                if (chaosTick < chaosDuration + 40) { // 40 ticks = 2 seconds of rapid annihilation shaders
                    // At chaosTick 600 this loads index 300 % 24 = 12, and the shader changes
                    // every second tick.
                    int glitchIdx = (chaosTick / 2) % BURN_SHADERS.length;
                    loadVanillaShader(mc, BURN_SHADERS[glitchIdx]);
                    if (chaosTick == chaosDuration) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11880_, 1.0F));
                    }
                    return;
                } else {
                    restoreViewOptions(mc);
                    if (originalChatScale != -1.0) {
                        mc.f_91066_.m_232110_().m_231514_(originalChatScale);
                        originalChatScale = -1.0;
                    }
                    if (mc.f_91063_.m_109149_() != null) {
                        mc.f_91063_.m_109086_();
                    }
                    return;
                }
            }

            // Only phases 4 and 6 reach here, so extreme means phase 6.
            boolean extreme = (phase >= 6);
            
            // The scale is saved only before its first change, so the pulsing values never
            // overwrite the stored original.
            if (originalChatScale == -1.0) {
                originalChatScale = mc.f_91066_.m_232110_().m_231551_();
            }
            // Chat scale pulses between 0 and 1
            double randomScale = 0.5 + Math.sin(chaosTick * 0.5) * 0.5;
            mc.f_91066_.m_232110_().m_231514_(randomScale);

            // Phase 6 posts on every tick and phase 4 on about 10% of ticks; each post is two
            // lines.
            float chatChance = extreme ? 1.0f : 0.1f;
            if (rng.nextFloat() < chatChance) {
                String spamKey = LORE_MESSAGES[rng.nextInt(LORE_MESSAGES.length)];
                // The same key is sent twice, the first line with one extra formatting flag.
                mc.f_91074_.m_5661_(Component.m_237115_(spamKey).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.OBFUSCATED), false);
                mc.f_91074_.m_5661_(Component.m_237115_(spamKey).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), false);
            }

            if (extreme) {
                if (rng.nextFloat() < 0.1f) {
                    mc.f_91074_.m_6053_(rng.nextFloat());
                }
                
                // In phase 6 this is set to a random value from 0 to 8 on every tick.
                mc.f_91074_.m_150109_().f_35977_ = rng.nextInt(9);
                
                // The else branch draws a fresh number, so the ±30 nudge happens on 0.95 * 0.2 =
                // 19% of ticks.
                if (rng.nextFloat() < 0.05f) {
                    mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + 180.0F);
                } else if (rng.nextFloat() < 0.2f) {
                    mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + (rng.nextFloat() - 0.5F) * 60.0F);
                    mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + (rng.nextFloat() - 0.5F) * 60.0F);
                }
                
                // On every third tick the FOV becomes a random integer from 30 to 109; the
                // original is saved only the first time.
                if (chaosTick % 3 == 0) {
                    if (originalFov == -1) {
                        originalFov = mc.f_91066_.m_231837_().m_231551_();
                    }
                    double fov = 30.0 + rng.nextDouble() * 80.0;
                    mc.f_91066_.m_231837_().m_231514_((int)fov);
                }
                
                if (rng.nextFloat() < 0.02f) {
                    mc.f_91074_.m_146926_(90.0F);
                }
                
                if (rng.nextFloat() < 0.03f) {
                    // There is a 3% chance per tick to set this option to 0 to 4, saving the
                    // original only once.
                    if (originalOtherOption == -1.0) {
                        originalOtherOption = mc.f_91066_.m_231928_().m_231551_();
                    }
                    mc.f_91066_.m_231928_().m_231514_((double)rng.nextInt(5));
                }
                
                if (rng.nextFloat() < 0.005f && mc.f_91080_ == null) {
                    mc.f_91074_.m_5661_(Component.m_237113_("").m_130940_(ChatFormatting.DARK_RED), true);
                    mc.m_91152_(new DeathScreen(Component.m_237115_("event.evilhunter.chaos.mind"), false));
                    glitchMenuTimer = 15;
                }
                
                // Every tenth chaos tick posts one of two fixed lines.
                if (chaosTick % 10 == 0) {
                    mc.f_91074_.m_5661_(Component.m_237113_(rng.nextBoolean() ? "§k§4AAAAAAAAAAAAA" : "§0§l...").m_130940_(ChatFormatting.BOLD), true);
                }

            } else {
                // Phase 4: only occasional small view jitter
                if (rng.nextFloat() < 0.02f) { // Slight mouse tremors to simulate hallucinating
                    mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + (rng.nextFloat() - 0.5F) * 20.0F);
                    mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + (rng.nextFloat() - 0.5F) * 20.0F);
                }
            }

            if (glitchMenuTimer > 0) {
                glitchMenuTimer--;
                // When the countdown hits 0, whatever screen is open is closed, not just the one
                // this class opened.
                if (glitchMenuTimer == 0 && mc.f_91080_ != null) {
                    mc.m_91152_(null);
                }
            } else if (rng.nextFloat() < (extreme ? 0.02f : 0.005f) && mc.f_91080_ == null) {
                mc.m_91152_(new PauseScreen(true));
                glitchMenuTimer = 2 + rng.nextInt(5);
            }

        } else {
            // This runs on every tick outside phases 4 and 6, but the sentinels make it do nothing
            // once the values are restored.
            restoreViewOptions(mc);
            if (originalChatScale != -1.0) {
                // Restore the chat scale once outside the chaos phases
                mc.f_91066_.m_232110_().m_231514_(originalChatScale);
                originalChatScale = -1.0;
            }
        }

        // Stop ambient when leaving Phase 4
        if (phase != 4 && currentP4Ambient != null) {
            mc.m_91106_().m_120399_(currentP4Ambient);
            currentP4Ambient = null;
            p4AmbientTick = 0;
        }
    }

    /**
     * The burn begins on the next tick; the reset packet follows on memoryBurnTick 50.
     * hasTriggeredReset is not cleared here.
     */
    public static void startMemoryBurn() {
        isMemoryBurnActive = true;
        memoryBurnTick = 0;
        memoryBurnShaderIndex = 0;
    }

    public static void startAmbient() {
        Minecraft mc = Minecraft.m_91087_();
        // Starts nothing without a player or while a house ambient is already tracked.
        if (mc.f_91074_ != null && currentAmbient == null) {
            currentAmbient = SimpleSoundInstance.m_119759_(EvilhunterModSounds.HOUSE_AMBIENT.get());
            mc.m_91106_().m_120367_(currentAmbient);
        }
    }

    public static void stopAmbient() {
        Minecraft mc = Minecraft.m_91087_();
        if (currentAmbient != null) {
            mc.m_91106_().m_120399_(currentAmbient);
            currentAmbient = null;
        }
    }

    /**
     * Each option is written back only if one was saved, and its sentinel is then reset, so
     * repeated calls do nothing.
     */
    private static void restoreViewOptions(Minecraft mc) {
        if (originalFov != -1) {
            mc.f_91066_.m_231837_().m_231514_(originalFov);
            originalFov = -1;
        }
        if (originalOtherOption != -1.0) {
            mc.f_91066_.m_231928_().m_231514_(originalOtherOption);
            originalOtherOption = -1.0;
        }
    }

    private static void loadVanillaShader(Minecraft mc, String name) {
        // Returns without loading while the server config spec reports it is not loaded.
        if (!EvilhunterModConfig.SERVER_SPEC.isLoaded()) return;
        
        // Vanilla post shaders can be turned off in the client config
        if (!EvilhunterModConfig.CLIENT.enableVanillaShaders.get()) return;

        if (mc.f_91063_.m_109149_() != null) {
            mc.f_91063_.m_109086_();
        }
        try {
            // Any exception is swallowed, so a shader that fails to load leaves the previous state
            // and the tick carries on.
            mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/" + name + ".json"));
        } catch (Exception e) {}
    }
}
