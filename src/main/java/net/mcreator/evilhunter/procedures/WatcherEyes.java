package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.WatcherPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Spawns an invisible armor stand at a distant vantage point with a clear view of the player,
 * tells the client to show the watcher on it, and keeps it facing the player.
 * <p>
 * A Watch re-aims its stand at the player every tick (see
 * {@link #onServerTick}) and runs for at most {@link #DURATION} ticks.
 */
@Mod.EventBusSubscriber
public final class WatcherEyes {

    /**
     * 160 ticks, about 8 seconds at 20 ticks per second.
     */
    private static final int DURATION = 160;

    private static final double MIN_DIST = 13.0;
    private static final double MAX_DIST = 22.0;
    private static final int TRIES = 24;
    /**
     * Uses its own Random rather than the level's random source.
     */
    private static final Random RNG = new Random();

    /**
     * Entries are removed only through the iterator in onServerTick or by clear on stop.
     */
    private static final List<Watch> ACTIVE = new ArrayList<>();

    private WatcherEyes() {
    }

    /** One active watch: the stand used as the eye + the player it watches. */
    private static final class Watch {
        final ServerPlayer player;
        final ArmorStand eye;
        int timer = 0;

        Watch(ServerPlayer player, ArmorStand eye) {
            this.player = player;
            this.eye = eye;
        }
    }

    /** Start a Watch for {@code player}; at most one per player. */
    public static boolean begin(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        // Matched by object reference, not by UUID.
        if (ACTIVE.stream().anyMatch(w -> w.player == player)) return false; // one at a time
        Vec3 spot = findVantage(level, player);
        if (spot == null) return false;
        ArmorStand eye = EntityType.f_20529_.m_20615_(level);
        if (eye == null) return false;
        eye.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 0f, 0f);
        eye.m_6842_(true);
        eye.m_20331_(true);
        eye.m_20242_(true);
        eye.m_20225_(true);
        eye.m_31678_(true);
        // Added to the level only after all flags are set.
        level.m_7967_(eye);
        // Aimed before the packet is sent, so the client sees it already facing the player.
        aimAt(eye, player);
        ACTIVE.add(new Watch(player, eye));
        // client: attach the watcher effect to this stand
        EvilhunterMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player), new WatcherPacket(eye.m_19879_()));
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
        Iterator<Watch> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Watch w = it.next();
            // The pre-increment ends the watch on the 160th tick. A dead player or a removed stand
            // ends it early.
            if (!w.player.m_6084_() || w.eye.m_213877_() || ++w.timer >= DURATION) {
                end(w);
                it.remove();
            } else {
                aimAt(w.eye, w.player); // keep facing the player
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Each player gets the −1 packet before the list is cleared.
        for (Watch w : ACTIVE) end(w);
        ACTIVE.clear();
    }

    private static void end(Watch w) {
        // tell the client first, then remove the server entity
        EvilhunterMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> w.player), new WatcherPacket(WatcherPacket.RELEASE));
        // The check avoids removing a stand that is already gone.
        if (!w.eye.m_213877_()) w.eye.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /** Turn the stand (yaw, body, head and pitch) toward the player. */
    private static void aimAt(ArmorStand eye, ServerPlayer player) {
        // Aims from the stand's eye height at a point 1 block above the player's feet, the same
        // target findVantage tests.
        Vec3 to = player.m_20182_().m_82520_(0, 1.0, 0)
                .m_82546_(eye.m_20182_().m_82520_(0, eye.m_20192_(), 0));
        // Subtracting 90 turns atan2(z, x) into yaw, where 0 faces +z. For example, a player due
        // +z gives atan2(1, 0) = 90°, so yaw is 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0);
        float flat = (float) Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        // The sign is negated so a higher target gives negative pitch. For example, 3 up over a
        // flat distance of 3 gives −45°.
        float pitch = (float) -Math.toDegrees(Math.atan2(to.f_82480_, flat));
        eye.m_146922_(yaw);
        eye.m_5618_(yaw);
        eye.m_5616_(yaw);
        eye.m_146926_(pitch);
    }

    /** A ring point 13–22 blocks out that has a clear line of sight to the player. */
    private static Vec3 findVantage(ServerLevel level, ServerPlayer player) {
        Vec3 target = player.m_20182_().m_82520_(0, 1.0, 0);
        for (int i = 0; i < TRIES; i++) {
            double angle = RNG.nextDouble() * Math.PI * 2.0;
            double dist = MIN_DIST + RNG.nextDouble() * (MAX_DIST - MIN_DIST);
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            // Height of the surface column at the ring point.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (int) Math.floor(x), (int) Math.floor(z));
            // Skips points whose surface lies more than 8 blocks above or below the player's feet.
            if (Math.abs(y - player.m_20186_()) > 8.0) continue; // cliffs/floors above or below
            Vec3 from = new Vec3(x, y + 1.6, z);
            BlockHitResult hit = level.m_45547_(new ClipContext(from, target,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // Accepted only when nothing blocks the ray from 1.6 above the surface.
            if (hit.m_6662_() == HitResult.Type.MISS) {
                // Returns the ground position, not the ray origin, so the stand stands on the
                // surface.
                return new Vec3(x, y, z);
            }
        }
        return null;
    }
}
