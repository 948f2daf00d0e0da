/*
 * Runs a server-side, tick-driven horror sequence from the overworld's phase counters and handles
 * the crying woman encounter. At the end of each server tick it bumps the counter for the current
 * phase kept by PhaseManager, fires timed cues and moves on when a configured length is reached.
 * When phase 2 runs out, forceSpawn puts a CryingWomanEntity far in front of a random player and
 * locks that player's camera, and the tick handler then keeps that player near her once she has
 * reached them. Each accepted attack on her raises her stage, and the third removes her and moves
 * the game to phase 3. The static eventActive flag, shared by all handlers, stops forceSpawn from
 * starting a second encounter while one is flagged.
 */
package net.mcreator.evilhunter.procedures;

import java.util.List;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.AtmosphereShaderPacket;
import net.mcreator.evilhunter.network.CryingWomanPacket;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class CryingWomanProcedure {
    /**
     * Used only to set the failsafe threshold below, which is 20000 + 100 = 20100 phase 2 ticks.
     */
    private static final int EVENT_DELAY_TICKS = 20000;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires at both the start and the end of a tick, so handling only END
        // keeps each phase counter rising by one per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return;

        if (PhaseManager.getCurrentPhase(overworld) == 2) {
            PhaseManager.incrementPhase2Ticks(overworld);
            int phase2Duration = EvilhunterModConfig.SERVER.phase2Duration.get();
            // Integer division rounds down, so a duration of 24001 gives a halfway mark of 12000.
            int halfwayTicks = phase2Duration / 2;
            if (PhaseManager.crossed(PhaseManager.getPhase2Ticks(overworld), halfwayTicks)) {
                // Both sounds play at each online player's own position with a null source player,
                // so no player is left out.
                for (ServerPlayer p : overworld.m_6907_()) {
                    overworld.m_5594_(null, p.m_20183_(), EvilhunterModSounds.SPECIAL_PHASE2.get(), SoundSource.MASTER, 1f, 1f);
                    overworld.m_5594_(null, p.m_20183_(), EvilhunterModSounds.CRY.get(), SoundSource.HOSTILE, 0.85f, 1f);
                }
            }
            if (PhaseManager.crossed(PhaseManager.getPhase2Ticks(overworld), 16000)) {
                // 16000 ticks is about 13 min 20 sec (800 seconds).
                for (ServerPlayer p : overworld.m_6907_()) {
                    p.m_213846_(Component.m_237115_("evilhunter.warning.18plus"));
                }
            }
            // Once phase 2 reaches its configured length, one player is picked each tick until
            // forceSpawn sets eventActive; if the flag is cleared while still in phase 2, a new
            // spawn follows on the next tick.
            if (PhaseManager.getPhase2Ticks(overworld) >= EvilhunterModConfig.SERVER.phase2Duration.get() && !eventActive) {
                List<ServerPlayer> players = overworld.m_6907_();
                if (!players.isEmpty()) {
                    // nextInt-style pick over the list size, so with 3 players the index is 0, 1
                    // or 2.
                    ServerPlayer target = players.get(overworld.f_46441_.m_188503_(players.size()));
                    forceSpawn(overworld, target);
                }
            }
        } else if (PhaseManager.getCurrentPhase(overworld) == 3) {
            PhaseManager.incrementPhase3Ticks(overworld);
            
            // A 1-in-12000 roll on each tick, so the gap between hallucinations is random and two
            // can land close together.
            if (overworld.f_46441_.m_188503_(12000) == 0) { // Roughly every 10 min
                List<ServerPlayer> players = overworld.m_6907_();
                if (!players.isEmpty()) {
                    ServerPlayer target = players.get(overworld.f_46441_.m_188503_(players.size()));
                    Phase3HallucinationEvent.startEvent(target);
                }
            }
            
            // Reaching the configured phase 3 length hands control to the phase 4 branch on later
            // ticks.
            if (PhaseManager.crossed(PhaseManager.getPhase3Ticks(overworld), EvilhunterModConfig.SERVER.phase3Duration.get())) {
                PhaseManager.advanceToPhase4(overworld);
            }
        } else if (PhaseManager.getCurrentPhase(overworld) == 4) {
            PhaseManager.incrementPhase4Ticks(overworld);
            
            // After 30 seconds (600 ticks), reset the atmosphere shader
            if (PhaseManager.crossed(PhaseManager.getPhase4Ticks(overworld), 600)) {
                EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new AtmosphereShaderPacket(0));
            }
            
            // The config value is read on every tick, so a changed phase 4 length applies at the
            // next check.
            if (PhaseManager.getPhase4Ticks(overworld) >= EvilhunterModConfig.SERVER.phase4Duration.get()) {
                PhaseManager.advanceToPhase5(overworld);
            }
        } else if (PhaseManager.getCurrentPhase(overworld) == 6) {
            PhaseManager.incrementPhase6Ticks(overworld);
            
            if (PhaseManager.getPhase6Ticks(overworld) >= PhaseManager.PHASE6_TICKS) { // 15 sec (300 ticks)
                PhaseManager.advanceToPhase7(overworld);
            }
        }
        
        // This block runs in every phase, after the phase branch, while an encounter is flagged.
        if (eventActive) {
            boolean hasWoman = false;
            // Scans a fixed box from -10000 to 10000 on x and z and from -500 to 10000 on y; a
            // woman outside it is not found and counts as absent.
            List<CryingWomanEntity> entities = overworld.m_6443_(CryingWomanEntity.class, new net.minecraft.world.phys.AABB(-10000, -500, -10000, 10000, 10000, 10000), (e) -> true);
            for (CryingWomanEntity entity : entities) {
                hasWoman = true;
                if (entity.hasReachedPlayer()) {
                    // The first tick after she reaches the player only sends the kill text and
                    // sets the flag; the pull-back below runs on later ticks.
                    if (!entity.getPersistentData().m_128471_("kill_text_shown")) {
                        entity.getPersistentData().m_128379_("kill_text_shown", true);
                        if (entity.targetPlayer instanceof ServerPlayer sp) {
                            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new CryingWomanPacket(CryingWomanPacket.ACTION_SHOW_KILL_TEXT));
                        }
                    } else {
                        if (entity.targetPlayer instanceof ServerPlayer sp) {
                            // A target who gets more than 4.5 blocks away is pulled back, sent
                            // glitch text, given two effects and played a low-pitched sound.
                            if (sp.m_20270_(entity) > 4.5f) {
                                net.minecraft.world.phys.Vec3 look = entity.m_20154_();
                                // The player lands 1.5 blocks along her look vector; a woman at
                                // (10, 64, 10) facing +z puts them at (10, 64, 11.5).
                                net.minecraft.world.phys.Vec3 pos = entity.m_20182_().m_82549_(look.m_82490_(1.5));
                                // The player's own yaw and pitch are passed back in, so only
                                // position changes.
                                sp.m_8999_(overworld, pos.f_82479_, pos.f_82480_, pos.f_82481_, sp.m_146908_(), sp.m_146909_());
                                EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new CryingWomanPacket(CryingWomanPacket.ACTION_SHOW_GLITCH_TEXT));
                                // Durations are 100 ticks (5 s) at amplifier 1 and 40 ticks (2 s)
                                // at amplifier 0; the three false flags make each effect
                                // non-ambient, without particles and without an icon.
                                sp.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 1, false, false, false));
                                sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, false));
                                overworld.m_5594_(null, sp.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1f, 0.5f);
                            }
                        }
                    }
                }
            }
            
            // Clears the flag only when no woman was found and the phase 2 counter is past 20100.
            if (!hasWoman && PhaseManager.getPhase2Ticks(overworld) > EVENT_DELAY_TICKS + 100) { // Failsafe
                eventActive = false;
            }
        }
    }
    
    /**
     * Static, so it is shared by every handler and by any caller of forceSpawn.
     */
    private static boolean eventActive = false;
    
    @SubscribeEvent
    public static void onServerStopping(net.minecraftforge.event.server.ServerStoppingEvent event) {
        // A static field outlives the server, so without this reset a later server in the same
        // process could start with an encounter still flagged.
        eventActive = false;
    }

    @SubscribeEvent
    public static void onAttackEntity(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof CryingWomanEntity woman) {
            // The attack is cancelled in every case, so the woman never takes normal damage; hits
            // only advance her stage.
            event.setCanceled(true);
            if (woman.getPersistentData().m_128471_("is_hallucination")) return;
            if (!woman.hasReachedPlayer()) return;
            
            int currentStage = woman.getStage();
            // Ticks that must pass between accepted hits: 33 at stage 1, 62 at stage 2, 40 at
            // stage 3, 20 otherwise.
            int cooldown = 20; // default cooldown is 1 second (20 ticks)
            
            if (currentStage == 1) {
                cooldown = 33;
            } else if (currentStage == 2) {
                cooldown = 62;
            } else if (currentStage == 3) {
                cooldown = 40;
            }
            
            long lastHit = woman.getPersistentData().m_128454_("lastHitTime");
            // With lastHitTime 1000 at stage 2, a hit at game time 1050 is ignored (50 < 62) and
            // one at 1062 is accepted.
            if (player.m_9236_().m_46467_() - lastHit < cooldown) {
                return; // Still on cooldown
            }
            // The time is stored only for accepted hits, so ignored hits do not extend the
            // cooldown.
            woman.getPersistentData().m_128356_("lastHitTime", player.m_9236_().m_46467_());
            
            // Sends the stage as it was before this hit changes it.
            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new CryingWomanPacket(CryingWomanPacket.ACTION_TRIGGER_SCREAMER, currentStage));
            
            // Stage 1, and any stage outside 1 to 3, uses the first hit sound.
            String hitSound = "evilhunter:event14_hit1";
            if (currentStage == 2) hitSound = "evilhunter:event14_hit2";
            else if (currentStage == 3) hitSound = "evilhunter:event14_hit3";
            player.m_9236_().m_5594_(null, player.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(hitSound)), SoundSource.HOSTILE, 1f, 1f);
            
            // Stages go 1 to 2 to 3, and a hit at stage 3 ends the encounter; each step stops the
            // previous stage's sound for all players.
            if (currentStage == 1) {
                woman.setStage(2);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    // Runs stopsound from the attacking player's command source at permission
                    // level 4 with its output suppressed.
                    serverLevel.m_7654_().m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), "stopsound @a * evilhunter:event14_stage1");
                }
            } else if (currentStage == 2) {
                woman.setStage(3);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_7654_().m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), "stopsound @a * evilhunter:event14_stage2");
                }
            } else if (currentStage == 3) {
                // The hide, unlock and flag clear go to the attacking player, the one who landed
                // the final hit.
                woman.m_142687_(Entity.RemovalReason.DISCARDED);
                EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new CryingWomanPacket(CryingWomanPacket.ACTION_HIDE_KILL_TEXT));
                EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new CryingWomanPacket(CryingWomanPacket.ACTION_UNLOCK_CAMERA));
                eventActive = false;
                
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_7654_().m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), "stopsound @a * evilhunter:event14_stage3");
                    // Trigger phase 3 progression
                    PhaseManager.triggerWomanKilled(serverLevel);
                    PhaseManager.advanceToPhase3(serverLevel);
                }
            }
        }
    }

    public static void forceSpawn(ServerLevel overworld, ServerPlayer target) {
        // Only one forced encounter at a time: the call does nothing while the flag is set.
        if (eventActive) return;
        
        net.minecraft.world.phys.Vec3 look = target.m_20154_();
        // Offset from player along the horizontal look direction
        net.minecraft.world.phys.Vec3 flatLook = new net.minecraft.world.phys.Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        // A player at (0, 64, 0) looking along +x gets a spawn x/z of (100, 0).
        net.minecraft.world.phys.Vec3 spawnPos = target.m_20182_().m_82549_(flatLook.m_82490_(100)); // 100 blocks away
        
        // Place it 20 blocks above the player's height
        spawnPos = new net.minecraft.world.phys.Vec3(spawnPos.f_82479_, target.m_20186_() + 20, spawnPos.f_82481_);
        
        CryingWomanEntity entity = new CryingWomanEntity(EvilhunterModEntities.CRYING_WOMAN.get(), overworld);
        entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        entity.setTargetPlayer(target);
        overworld.m_7967_(entity);
        
        // The packet carries the new entity's id, so the client can lock the camera on this woman.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> target), new CryingWomanPacket(CryingWomanPacket.ACTION_LOCK_CAMERA, entity.m_19879_()));
        
        overworld.m_5594_(null, target.m_20183_(), EvilhunterModSounds.CRY.get(), SoundSource.HOSTILE, 0.9f, 1f);
        // Set last, after the entity is added and the packets are sent.
        eventActive = true;
    }
}
