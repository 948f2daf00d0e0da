package net.mcreator.evilhunter.hunt;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * LOCKDOWN for the hunt.
 *
 * Locked players can neither break nor place blocks until they are
 * allowed again.
 */
@Mod.EventBusSubscriber
public final class HuntBlockGuard {

    /**
     * A lock lasts until allow or server stop, across hunt states. Adding or removing an id twice
     * has no further effect.
     */
    private static final Set<UUID> LOCKED = ConcurrentHashMap.newKeySet();

    private HuntBlockGuard() {}

    public static void forbid(UUID id)  { LOCKED.add(id); }
    public static void allow(UUID id)   { LOCKED.remove(id); }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        // Break events without a player are never canceled.
        if (e.getPlayer() != null && LOCKED.contains(e.getPlayer().getUUID()))
            e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        // Only players are checked, so other entities placing blocks are not affected.
        if (e.getEntity() instanceof Player p && LOCKED.contains(p.getUUID()))
            e.setCanceled(true);
    }

    /** Cleared when the server stops — nothing sticks across sessions. */
    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent e) {
        LOCKED.clear();
    }

}
