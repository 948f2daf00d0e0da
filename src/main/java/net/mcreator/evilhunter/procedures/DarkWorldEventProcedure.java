/*
 * Runs a timed per-player darkness on the server. trigger stores a state whose constructor sends
 * that player's client the dark packet and plays a low wither sound. Each server tick then
 * advances every state until the player dies or the configured duration passes, and end sends the
 * off packet. While the darkness lasts, lightning strikes at random points around the player.
 * States live in a static map keyed by player UUID, which the tick, logout and stopping handlers
 * all share.
 */
package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.network.DarkWorldPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class DarkWorldEventProcedure {

    private static final Map<UUID, DarkWorldState> activeEvents = new HashMap<>();

    // base interval in ticks between nearby lightning strikes while the world
    // is dark; a random jitter is added on top
    private static final int LIGHTNING_INTERVAL = 800;

    /** Duration comes from the server config. */
    private static int darkDayDuration() {
        // Read on every tick of every state, so a changed config value also applies to darkness
        // already running.
        return EvilhunterModConfig.SERVER.darkWorldDurationTicks.get();
    }

    private static final Random RNG = new Random();

    public static void trigger(ServerPlayer player) {
        UUID id = player.m_20148_();
        // A second trigger during an active event is ignored, so the timer does not restart.
        if (activeEvents.containsKey(id)) return;
        activeEvents.put(id, new DarkWorldState(player));
    }

    public static boolean isActive(UUID playerId) {
        return activeEvents.containsKey(playerId);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID id = player.m_20148_();
            activeEvents.remove(id);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ServerLifecycleHooks.getCurrentServer() == null) return;

        // Finished keys are collected and removed after the loop, because removing from the
        // HashMap while iterating its entrySet would throw ConcurrentModificationException.
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, DarkWorldState> entry : activeEvents.entrySet()) {
            if (entry.getValue().tick()) {
                toRemove.add(entry.getKey());
            }
        }
        toRemove.forEach(activeEvents::remove);
    }

    static class DarkWorldState {
        final ServerPlayer player;
        int timer = 0;
        int lightningTimer = 0;

        DarkWorldState(ServerPlayer player) {
            this.player = player;
            start();
        }

        void start() {
            // Outside a ServerLevel nothing is sent or played, but trigger still stores the state.
            if (!(player.m_9236_() instanceof ServerLevel level)) return;
            sendPacket(true);
            // Wither's ambient sound, low-pitched
            level.m_5594_(null, player.m_20183_(),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.ambient")),
                    SoundSource.HOSTILE, 0.8f, 0.3f);
        }

        boolean tick() {
            // A dead player ends the event at once.
            if (!player.m_6084_()) {
                end();
                return true;
            }

            // When the player is not in a ServerLevel, this returns before the timer advances, so
            // the event pauses instead of ending.
            if (!(player.m_9236_() instanceof ServerLevel level)) return false;

            timer++;

            if (timer >= darkDayDuration()) {
                end();
                return true;
            }

            // nearby lightning during the darkness: a bolt about 10-30
            // blocks out, in a random direction
            lightningTimer++;
            // The jitter is drawn again on every tick, so a strike fires on the first tick whose
            // count reaches 800 plus that tick's draw of 0 to 399. It never comes before 800 ticks
            // after the previous strike and always comes by 1199.
            if (lightningTimer >= LIGHTNING_INTERVAL + RNG.nextInt(400)) {
                lightningTimer = 0;
                spawnNearbyLightning(level);
            }

            return false;
        }

        void end() {
            sendPacket(false);
        }

        void spawnNearbyLightning(ServerLevel level) {
            // Polar offset: an angle of 0 and a distance of 20 put the bolt 20 blocks toward +X
            // with z unchanged.
            double angle = RNG.nextDouble() * Math.PI * 2.0;
            double dist = 10.0 + RNG.nextDouble() * 20.0;
            double lx = player.m_20185_() + Math.cos(angle) * dist;
            double lz = player.m_20189_() + Math.sin(angle) * dist;
            // Only x and z matter here, because the heightmap lookup replaces the player's y with
            // the top motion-blocking surface and ignores leaves, so bolts reach the ground under
            // tree canopies.
            BlockPos lpos = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.m_274561_(lx, player.m_20186_(), lz));
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(lpos.m_123341_() + 0.5, lpos.m_123342_(), lpos.m_123343_() + 0.5);
                // About 30% of bolts are real strikes rather than visual only.
                bolt.m_20874_(RNG.nextFloat() < 0.7F); // mostly harmless flashes
                level.m_7967_(bolt);
            }
        }

        void sendPacket(boolean active) {
            EvilhunterMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new DarkWorldPacket(active)
            );
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static, so clearing it keeps player references from one server run out of the
        // next in the same process.
        activeEvents.clear();
    }
}
