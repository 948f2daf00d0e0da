/*
 * Dispatches client events, identified by GenericClientEventPacket.EventType, to client effects.
 * The dark-world cases write the static flags in ClientDarkWorldEffects directly. Other cases
 * start or stop overlays, loops and cinematics, or play a sound at the player's position.
 * handlePhase2Glitch applies a randomly chosen vanilla post shader, then queues notch.json to
 * replace it about one second later.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.client.screens.DisclaimerOverlay;
import net.mcreator.evilhunter.client.screens.FrozenFrameEffect;
import net.mcreator.evilhunter.client.screens.FunTextOverlay;
import net.mcreator.evilhunter.client.screens.GameBreakEffect;
import net.mcreator.evilhunter.client.screens.GlitchOverlay;
import net.mcreator.evilhunter.client.screens.MeatScreamerOverlay;
import net.mcreator.evilhunter.client.screens.OverlayScreamOverlay;
import net.mcreator.evilhunter.client.screens.PigDeathOverlay;
import net.mcreator.evilhunter.client.screens.TrapTextOverlay;
import net.mcreator.evilhunter.client.screens.WhiteGlitchOverlay;
import net.mcreator.evilhunter.client.screens.YesNoOverlay;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientPacketHandler {

    /**
     * Each case maps one event type to one call or a short group of calls. Types with no case fall
     * through to default and do nothing.
     */
    public static void handleGenericEvent(GenericClientEventPacket.EventType eventType) {
        Minecraft mc = Minecraft.m_91087_();

        switch(eventType) {
            case MEAT_SCREAMER:
                MeatScreamerOverlay.triggerScream();
                break;
            case SCREEN_FLICKER_ON:
                // Switches darkening on at full strength. Clearing fadingOut cancels any fade in
                // progress, so the next tick sets darkIntensity back to 1.0.
                ClientDarkWorldEffects.maxIntensity = 1.0f;
                ClientDarkWorldEffects.darkWorldActive = true;
                ClientDarkWorldEffects.fadingOut = false;
                break;
            case SCREEN_FLICKER_OFF:
                // darkWorldActive stays set here. The tick fades the effect and clears both flags
                // once intensity reaches 0.
                ClientDarkWorldEffects.fadingOut = true;
                break;
            case BROKEN_REALITY:
                BrokenRealityOverlay.trigger();
                break;
            case START_MEMORY_BURN: {
                Phase5ChaosSystem.startMemoryBurn();
                break;
            }

            case RESET_DARK_WORLD:
                ClientDarkWorldEffects.reset();
                break;

            case VOICE_CURSE: {
                // The sound cases play only when both f_91074_ and f_91073_ are non-null.
                // Otherwise the event is dropped without effect. The sound is placed at the
                // coordinates of f_91074_, on the MASTER source with 10.0f and 1.0f as the last
                // two arguments.
                if (mc.f_91074_ != null && mc.f_91073_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            EvilhunterModSounds.VOICE_CURSE.get(), SoundSource.MASTER, 10.0f, 1.0f);
                }
                break;
            }
            case YOUR_FAULT_CHEST : {
                if (mc.f_91074_ != null && mc.f_91073_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            EvilhunterModSounds.YOUR_FAULT_CHEST.get(), SoundSource.MASTER, 10.0f, 1.0f);
                }
                break;
            }
            case MONOLOGUE: {
                if (mc.f_91074_ != null && mc.f_91073_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            EvilhunterModSounds.MONOLOGUE.get(), SoundSource.MASTER, 10.0f, 1.0f);
                }
                break;
            }
            case AGONY: {
                if (mc.f_91074_ != null && mc.f_91073_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            EvilhunterModSounds.AGONY.get(), SoundSource.MASTER, 10.0f, 1.0f);
                }
                break;
            }
            case AMBIENT_HOUSE_START: {
                // Only the start is gated on the player and the level. AMBIENT_HOUSE_STOP calls
                // stopAmbient unconditionally.
                if (mc.f_91074_ != null && mc.f_91073_ != null) {
                    Phase5ChaosSystem.startAmbient();
                }
                break;
            }
            case AMBIENT_HOUSE_STOP: {
                Phase5ChaosSystem.stopAmbient();
                break;
            }

            case SHOW_YES_NO: {
                YesNoOverlay.trigger();
                break;
            }

            case GAME_BREAK: {
                GameBreakEffect.trigger();
                break;
            }
            case SHOW_DISCLAIMER: {
                DisclaimerOverlay.trigger();
                break;
            }
            case SHOW_SCREAMER: {
                OverlayScreamOverlay.triggerScream();
                break;
            }
            case TRAP_TEXT_ON: {
                TrapTextOverlay.start();
                break;
            }
            case TRAP_TEXT_OFF: {
                TrapTextOverlay.stop();
                break;
            }
            case TRAP_GLITCH: {
                WhiteGlitchOverlay.trigger();
                break;
            }
            case WORLD_GLITCH: {
                WorldGlitch.burst();
                break;
            }
            case FALL_LOCK_ON: {
                // Pairs with FALL_LOCK_OFF below, which calls unlock.
                VoidPathFall.lock();
                break;
            }
            case FALL_LOCK_OFF: {
                VoidPathFall.unlock();
                break;
            }
            case GLITCH_OVERLAY: {
                GlitchOverlay.triggerGlitch();
                break;
            }
            case PIG_DEATH_START: {
                PigDeathOverlay.start();
                break;
            }
            case CHURCH_AMBIENT_STOP: {
                ChurchBellsAmbient.suppress();
                break;
            }
            case FUN_TEXT_ON: {
                FunTextOverlay.start();
                break;
            }
            case FUN_TEXT_OFF: {
                FunTextOverlay.stop();
                break;
            }
            case CATCH_FREEZE: {
                CatchCinematic.freeze();
                break;
            }
            case CATCH_TURN: {
                CatchCinematic.turn();
                break;
            }
            case CATCH_DROP: {
                CatchCinematic.drop();
                break;
            }
            case CATCH_GLITCH: {
                // Uses triggerSilent, whereas GAME_BREAK calls trigger on the same class.
                GameBreakEffect.triggerSilent();
                break;
            }
            case CATCH_FREEZE_FRAME: {
                // Faux gel : image figee + sons d'impact et de glitch.
                FrozenFrameEffect.trigger();
                // Both sounds go through m_91106_ rather than the level, so unlike the VOICE_CURSE
                // group this case has no null check on the player or the level. They start
                // together, right after the frame is frozen.
                mc.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance
                        .m_119755_(EvilhunterModSounds.HUNTER_IMPACT.get(), 1.0f, 0.65f));
                mc.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance
                        .m_119755_(EvilhunterModSounds.GLITCH_07_LONG.get(), 1.0f, 0.85f));
                break;
            }
            case VHS_ON: {
                VhsPostEffect.on();
                break;
            }
            case VHS_OFF: {
                VhsPostEffect.off();
                break;
            }
            case CLASSIC_CHASE_ON: {
                // The loop is keyed by "classic_chase". CLASSIC_CHASE_OFF and ClientStateReset
                // stop it by that same key, so the strings must match.
                net.mcreator.evilhunter.client.LoopingSfx.start("classic_chase",
                        net.mcreator.evilhunter.init.EvilhunterModSounds.NEAR.get(), 1.0f, 1.0f, false);
                break;
            }
            case CLASSIC_CHASE_OFF: {
                net.mcreator.evilhunter.client.LoopingSfx.stop("classic_chase");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless f_91063_ is non-null.
     */
    public static void handlePhase2Glitch() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91063_ != null) {
            // Returns early unless the server config spec is loaded and the client option
            // enableVanillaShaders is on.
            if (!net.mcreator.evilhunter.EvilhunterModConfig.SERVER_SPEC.isLoaded()) return;
            if (!net.mcreator.evilhunter.EvilhunterModConfig.CLIENT.enableVanillaShaders.get()) return;

            // Picks one of seven names uniformly. For example, nextInt(7) = 3 selects "wobble",
            // giving shaders/post/wobble.json.
            String[] availableShaders = {"desaturate", "bits", "blobs", "wobble", "phosphor", "spider", "sobel"};
            String randomShader = availableShaders[new java.util.Random().nextInt(availableShaders.length)];

            try {
                // Any exception from loading is swallowed, so a failed load does not stop the swap
                // back below from being scheduled.
                mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/" + randomShader + ".json"));
            } catch (Exception e) {}

            // A new thread sleeps about 1000 ms, so the caller is not blocked. It then hands the
            // notch.json load to mc.m_6937_, which leaves the random shader in place for roughly
            // one second.
            new Thread(() -> {
                try { Thread.sleep(1000); } catch (Exception e) {}
                mc.m_6937_(() -> {
                    try {
                        mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/notch.json"));
                    } catch (Exception e) {}
                });
            }).start();
        }
    }
}
