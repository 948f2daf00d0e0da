package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Scripted fall for players arriving in void_path.
 * <p>
 * On entering void_path (except from the negative dimension) the player is marked as falling,
 * their motion is stopped and the client is told to lock controls. While falling,
 * {@link #onPlayerTick} cancels horizontal motion and resets the fall distance, and
 * {@link #onFall} cancels the landing. On landing the lock is released and any deferred
 * ritual-book fly effect is played.
 */
@Mod.EventBusSubscriber
public final class VoidPathArrival {

    /** Drop height for arrivals into void_path. */
    public static final double DROP_FROM = 72.0;

    /**
     * Keyed by UUID. An entry is removed on landing, on leaving void_path, or on logout.
     */
    private static final Set<UUID> falling = new HashSet<>();

    /** Ritual-book fly effects deferred until the player's fall ends. */
    private static final Map<UUID, Integer> pendingBookFx = new HashMap<>();

    private VoidPathArrival() {
    }

    public static boolean isFalling(ServerPlayer sp) {
        return sp != null && falling.contains(sp.m_20148_());
    }

    public static void deferBookFly(ServerPlayer sp, int fx) {
        // An fx of 0 is ignored. A later call replaces an earlier pending effect for the same
        // player.
        if (sp != null && fx != RitualBookProgress.FX_NONE) pendingBookFx.put(sp.m_20148_(), fx);
    }

    private static void flushBookFly(ServerPlayer sp) {
        Integer fx = pendingBookFx.remove(sp.m_20148_());
        if (fx == null) return;
        int f = fx;
        // Run later through queueServerWork with a delay of 3, not at once.
        EvilhunterMod.queueServerWork(3, () -> RitualBookProgress.playFly(sp, f));
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Leaving the dimension mid-fall means we're no longer in control.
        if (!event.getTo().m_135782_().toString().equals("evilhunter:void_path")) {
            // The unlock packet is sent only if a fall was armed. Pending book effects play either
            // way.
            if (falling.remove(sp.m_20148_())) unlock(sp);
            flushBookFly(sp);
            return;
        }
        // Arrivals from the negative dimension skip the fall.
        if (event.getFrom().m_135782_().toString().equals("evilhunter:negative")) {
            // Unlocks without checking, so the client gets a lock-off even when no lock was sent.
            falling.remove(sp.m_20148_());
            unlock(sp);
            flushBookFly(sp);
            return;
        }
        begin(sp);
    }

    /** Arm the fall for this player and lock the client's controls. */
    private static void begin(ServerPlayer sp) {
        falling.add(sp.m_20148_());
        // Motion is zeroed and f_19864_ is set, the same pair used in onPlayerTick.
        sp.m_20256_(Vec3.f_82478_);
        sp.f_19864_ = true;
        sp.f_19789_ = 0.0F;
        // Tell the client to lock controls for the fall.
        EvilhunterMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.FALL_LOCK_ON));
    }

    private static void end(ServerPlayer sp) {
        falling.remove(sp.m_20148_());
        sp.f_19789_ = 0.0F;
        unlock(sp);
        flushBookFly(sp);
    }

    private static void unlock(ServerPlayer sp) {
        EvilhunterMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.FALL_LOCK_OFF));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        falling.remove(id);
        // A deferred book effect is dropped on logout and never plays.
        pendingBookFx.remove(id);
    }

    /** Keep a falling player from drifting sideways and end the fall on landing. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp) || !isFalling(sp)) return;
        // Hold x/z; let vertical motion pull them down the drop.
        Vec3 v = sp.m_20184_();
        // Only written when x or z is non-zero, so a straight drop is left untouched.
        if (v.f_82479_ != 0.0 || v.f_82481_ != 0.0) {
            sp.m_20334_(0.0, v.f_82480_, 0.0);
            sp.f_19864_ = true;
        }
        // Reset every tick so no fall distance builds up over the 72-block drop.
        sp.f_19789_ = 0.0F;
        // Landing can end the fall here or in onFall. The isFalling guard means only the first of
        // the two calls end.
        if (sp.m_20096_()) {
            end(sp);
        }
    }

    /**
     * The landing: cancel the fall for a falling player and end the fall.
     */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || !isFalling(sp)) return;
        event.setCanceled(true);
        end(sp);
    }

}
