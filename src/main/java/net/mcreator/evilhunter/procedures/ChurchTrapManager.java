package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.ErrorEntity;
import net.mcreator.evilhunter.entity.WatcherEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.DarkWorldPacket;
import net.mcreator.evilhunter.network.ForcedTurnPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Manages the church trap per player.
 *
 *   POINTING      the player is held in the church while the watchers point
 *   WALK_TO_HOUSE after the glitch the lane opens; the player walks to the house
 *   IN_HOUSE      the ERROR approaches, then the trap text appears
 *
 * One state per player; the whole trap completes or aborts together.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class ChurchTrapManager {
    /** Persistent-data flag stamped on the player once the trap completes. */
    public static final String FOREST_FLAG = "eh_trap_forest";

    private enum Phase { POINTING, WALK_TO_HOUSE, IN_HOUSE }

    private static final class State {
        Phase phase = Phase.POINTING;
        int ticks;
        float turnStartYaw;
        ErrorEntity error;
        Vec3 errorBase;

        BlockPos center;
        BlockPos houseFront;
        BlockPos houseCenter;
        Direction fwd;

        /** Sign of the run direction; a zero value falls back to +1. */
        float runDirSign = 1f;

        /** Church footprint; when set, bounces put the player back inside
         *  that footprint instead of at {@code center}. */
        BlockPos churchOrigin;
        Vec3i churchSize;

        /** Set to true once the path to the house is open; the bounce gate
         *  uses it to let the player walk toward the house. */
        boolean housePathOpen = false;

        /**
         * subTick counts ticks since arrival in the house and restarts at 0 there.
         */
        int subTick;
        boolean textStarted;
        // Subtick on which the text appeared.
        int reachSub = -1;
    }

    private static final Map<UUID, State> STATES = new HashMap<>();
    private static final Random RNG = new Random();
    private static final int HW = 4;
    private static final int WALK_GIVE_UP = 1200; // safety: force-arrive after 60 s
    private static final int ESCAPE_GRACE_TICKS = 12;
    private static final double ESCAPE_MAX_FALL = 14.0;
    private static final double ESCAPE_FALL_DEPTH = 3.5;
    /**
     * This map is keyed by player UUID and is cleared whenever the player is back inside the
     * footprint or is snapped back.
     */
    private static final Map<UUID, Integer> ESCAPE_GRACE = new java.util.HashMap<>();

    /**
     * When the church entrance is sealed, we remember exactly which cells we
     * touched so they can be reopened later (path opens, the trap is torn
     * down, or the player logs out).
     */
    private static final Map<UUID, List<BlockPos>> SEALED_DOORS = new HashMap<>();

    // Palette of the house.
    private static final BlockState FLOOR = Blocks.f_50741_.m_49966_();
    private static final BlockState WALL = Blocks.f_50705_.m_49966_();
    private static final BlockState LOG = Blocks.f_49999_.m_49966_();
    private static final BlockState BAND = Blocks.f_50010_.m_49966_();
    private static final BlockState ROOF = Blocks.f_50745_.m_49966_();
    private static final BlockState GLASS = Blocks.f_50058_.m_49966_();
    private static final BlockState LIGHT = Blocks.f_50682_.m_49966_();
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    /** Is the player currently participating in the trap? */
    public static boolean isActive(UUID id) {
        return STATES.containsKey(id);
    }

    /** Kick off the trap. */
    public static void begin(ServerPlayer sp, BlockPos center, Direction fwd, BlockPos houseFront) {
        // With no footprint, bounds fall back to a 14-block sphere around center.
        begin(sp, center, fwd, houseFront, null, null);
    }

    /** Church-aware overload — same behaviour as {@link #begin(ServerPlayer,
     *  BlockPos, Direction, BlockPos)} but the safe-bounce destination ends
     *  up INSIDE the church footprint identified by the pair, NOT at the
     *  exterior {@code center} cell. */
    public static void begin(ServerPlayer sp, BlockPos center, Direction fwd,
                             BlockPos houseFront, BlockPos churchOrigin, Vec3i churchSize) {
        begin(sp, center, fwd, houseFront, churchOrigin, churchSize, 1f);
    }

    /** Full overload that also takes {@code runDirSign}; the shorter
     *  variants default it to +1. */
    public static void begin(ServerPlayer sp, BlockPos center, Direction fwd,
                             BlockPos houseFront, BlockPos churchOrigin, Vec3i churchSize,
                             float runDirSign) {
        // Already running a trap? Don't stack another.
        if (STATES.containsKey(sp.m_20148_())) return;
        State st = new State();
        st.fwd = fwd;
        st.center = center;
        st.houseFront = houseFront;
        st.churchOrigin = churchOrigin;
        st.churchSize = churchSize;
        // A zero sign falls back to +1, since sealChurchEntrance ignores a zero sign.
        st.runDirSign = (runDirSign != 0f) ? runDirSign : 1f;
        STATES.put(sp.m_20148_(), st);
        sp.m_284548_().m_5594_(null, sp.m_20183_(), EvilhunterModSounds.IN_THE_CHURCH.get(), SoundSource.RECORDS, 5.0F, 1.0F);
        // Stop the church ambience so it doesn't play under the trap.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new GenericClientEventPacket(GenericClientEventPacket.EventType.CHURCH_AMBIENT_STOP));
    }

    /** True iff the player's footprint is inside the given church/arena.
     *  Used by {@link #bounceBackIfEscaping} to ask "are you escaping?". */
    private static boolean insideFootprint(ServerPlayer sp, BlockPos origin, Vec3i size) {
        double x = sp.m_20185_(), z = sp.m_20189_(), y = sp.m_20186_();
        double x0 = origin.m_123341_() + 0.5;
        double z0 = origin.m_123343_() + 0.5;
        double x1 = origin.m_123341_() + size.m_123341_() - 0.5;
        double z1 = origin.m_123343_() + size.m_123343_() - 0.5;
        double pad = 0.35;
        // The box is inset by half a block plus 0.35. For example, origin x 100 and size x 10 give
        // x0 = 100.5 and x1 = 109.5, so x must lie within [100.85, 109.15]. Y may range from one
        // below the origin to two above its top.
        boolean inXZ = x >= x0 + pad && x <= x1 - pad
                && z >= z0 + pad && z <= z1 - pad;
        boolean inY = y >= origin.m_123342_() - 1
                && y <= origin.m_123342_() + size.m_123342_() + 2;
        return inXZ && inY;
    }

    private static void snapBack(ServerPlayer sp, BlockPos returnTo) {
        sp.f_8906_.m_9774_(returnTo.m_123341_() + 0.5D, returnTo.m_123342_(),
                returnTo.m_123343_() + 0.5D, sp.m_146908_(), sp.m_146909_());
        sp.m_20256_(Vec3.f_82478_);
        sp.f_19864_ = true;
        sp.f_19789_ = 0.0F;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        UUID id = e.getEntity().m_20148_();
        ESCAPE_GRACE.remove(id);
        STATES.remove(id);
        // The church entrance is reopened on logout so a sealed doorway does not outlive the
        // session.
        if (e.getEntity() instanceof ServerPlayer sp) openChurchEntrance(sp.m_284548_(), id);
    }

    /**
     * Regular bounce-back without path-center context.
     */
    public static void bounceBackIfEscaping(ServerPlayer sp, BlockPos churchOrigin, Vec3i churchSize, BlockPos returnTo) {
        bounceBackIfEscaping(sp, churchOrigin, churchSize, returnTo, null, null, ESCAPE_GRACE_TICKS, false);
    }

    /**
     * The bounce-back for the church/arena trap. The conditions below are
     * checked in order:
     *
     *   1. Footprint check — if the player is inside the church footprint,
     *       reset their grace counter and return.
     *   2. House path — if the path is open and the player is standing on
     *       it, the bounce doesn't fire.
     *   3. Grace — the bounce waits until the player has been out of bounds
     *       for {@code graceTicks} calls, or has fallen well below the
     *       church floor.
     *
     * Only then do we snap the player back.
     *
     * @param houseFwd      path direction, or null for regular corridors
     * @param pathCenter    path center, or null for regular corridors
     * @param graceTicks    how many calls the player may stay out of bounds
     *                      before the bounce fires
     * @param housePathOpen whether the path toward the house counts as
     *                      allowed space
     */
    public static void bounceBackIfEscaping(ServerPlayer sp, BlockPos churchOrigin, Vec3i churchSize,
                                            BlockPos returnTo, Direction houseFwd, BlockPos pathCenter,
                                            int graceTicks, boolean housePathOpen) {
        // Without a footprint, this method does nothing.
        if (sp == null || churchOrigin == null || churchSize == null) return;

        // 1. Inside the footprint?
        if (insideFootprint(sp, churchOrigin, churchSize)) {
            clearEscapeGrace(sp);
            return;
        }
        // 2. House path open AND player standing on it?
        if (housePathOpen && isOnHouseExitPath(sp, houseFwd, pathCenter)) return;
        // 3. Grace window still open?
        if (!escapeGraceReady(sp, churchOrigin, graceTicks)) return;

        // Out of bounds AND grace exhausted — yank back INTO the footprint.
        BlockPos dest = safeReturnInside(churchOrigin, churchSize, returnTo);
        // Rate-limit the warning so it doesn't congest chat.
        long now = sp.m_9236_().m_46467_();
        long last = sp.getPersistentData().m_128454_("eh_church_bounce");
        // Only the chat warning is limited to once every 40 ticks (2 s); the snap-back below still
        // fires every time.
        boolean say = now - last >= 40L;
        if (say) sp.getPersistentData().m_128356_("eh_church_bounce", now);
        snapBack(sp, dest);
        if (say) sp.m_213846_(Component.m_237115_("evilhunter.trap.serious"));
        // The counter is reset after the snap so that a fresh escape starts its grace from zero.
        clearEscapeGrace(sp);
    }

    /**
     * Geometric check: is the player standing on the walkway that leads
     * from the path center toward the house? Tolerates 2.5 blocks to either
     * side and 1.5 blocks behind the center.
     */
    public static boolean isOnHouseExitPath(ServerPlayer sp, Direction houseFwd, BlockPos pathCenter) {
        if (houseFwd == null || pathCenter == null) return false;
        Direction perp = houseFwd.m_122427_();
        double relX = sp.m_20185_() - pathCenter.m_123341_();
        double relZ = sp.m_20189_() - pathCenter.m_123343_();
        double along = relX * houseFwd.m_122429_() + relZ * houseFwd.m_122431_();
        double aside = relX * perp.m_122429_() + relZ * perp.m_122431_();
        // There is no upper bound on along, so the whole ray from the path center toward the house
        // counts, plus up to 1.5 blocks behind it.
        return Math.abs(aside) <= 2.5 && along >= -1.5;
    }

    /** Walls up the 3x2 doorway at the church front and remembers the cells. */
    public static void sealChurchEntrance(ServerPlayer sp, BlockPos origin, Vec3i size, float runDirSign) {
        if (origin == null || size == null || runDirSign == 0f) return;
        ServerLevel level = sp.m_284548_();
        UUID id = sp.m_20148_();
        // Any earlier seal is reopened first, because the put below would otherwise replace its
        // cell list and those blocks could never be cleared again.
        openChurchEntrance(level, id);
        // The floor is clamped to at least Y 5, and the doorway fills the three cells around cx at
        // one and two blocks above it.
        int cx = origin.m_123341_() + size.m_123341_() / 2;
        // The front wall is always taken on the Z axis: the lowest Z row when runDirSign is
        // positive, otherwise the highest. cx uses integer division, so an even width picks the
        // cell just past the middle.
        int frontZ = runDirSign > 0f ? origin.m_123343_() : origin.m_123343_() + size.m_123343_() - 1;
        int floorY = Math.max(origin.m_123342_(), 5);
        List<BlockPos> sealed = new ArrayList<>();
        BlockState fill = Blocks.f_50705_.m_49966_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 1; dy <= 2; dy++) {
                BlockPos p = new BlockPos(cx + dx, floorY + dy, frontZ);
                BlockState cur = level.m_8055_(p);
                // Only cells that pass one of these checks are walled and recorded, so occupied
                // cells are left alone and are never cleared on reopen.
                if (cur.m_60795_() || cur.m_247087_()) {
                    sealed.add(p.m_7949_());
                    level.m_7731_(p, fill, 2);
                }
            }
        }
        // An empty list is not stored, so there is nothing to reopen later.
        if (!sealed.isEmpty()) SEALED_DOORS.put(id, sealed);
    }

    /** Clears the cells sealed by {@link #sealChurchEntrance} back to air. */
    private static void openChurchEntrance(ServerLevel level, UUID id) {
        // The list is removed before the cells are cleared, so each seal is reopened at most once.
        // Every recorded cell comes back as air.
        List<BlockPos> sealed = SEALED_DOORS.remove(id);
        if (sealed == null || level == null) return;
        for (BlockPos p : sealed) {
            level.m_7731_(p, AIR, 2);
        }
    }

    /** Drops all trap state for the player and reopens the church entrance. */
    public static void clearFor(ServerPlayer sp) {
        if (sp == null) return;
        UUID id = sp.m_20148_();
        STATES.remove(id);
        ESCAPE_GRACE.remove(id);
        openChurchEntrance(sp.m_284548_(), id);
    }

    private static void clearEscapeGrace(ServerPlayer sp) {
        ESCAPE_GRACE.remove(sp.m_20148_());
    }

    /**
     * Increments the player's out-of-bounds grace counter and decides whether
     * the bounce should fire. It fires when:
     *
     *   1. FALL — the player's current Y is more than
     *      {@link #ESCAPE_FALL_DEPTH} blocks below the church floor, or
     *   2. GRACE WINDOW — the player has been out of bounds for
     *      {@code graceTicks} consecutive calls.
     *
     * The counter is cleared the moment the player steps back into the
     * footprint.
     */
    private static boolean escapeGraceReady(ServerPlayer sp, BlockPos churchOrigin, int graceTicks) {
        // merge counts consecutive out-of-bounds calls, starting at 1. With the default grace of
        // 12 the bounce fires on the 12th call; with a grace of 2 it fires on the second.
        int ticks = ESCAPE_GRACE.merge(sp.m_20148_(), 1, Integer::sum);
        double floorY = churchOrigin.m_123342_();
        // For example, a floor at Y 64 makes the bounce fire as soon as the player drops below Y
        // 60.5.
        boolean fellThrough = sp.m_20186_() < floorY - ESCAPE_FALL_DEPTH;
        boolean timedOut = ticks >= graceTicks;
        boolean tooDeep = sp.m_20186_() < floorY - ESCAPE_MAX_FALL;
        return timedOut || fellThrough || tooDeep;
    }

    /**
     * Returns the bounce destination: the centre of the footprint, one block
     * above its origin Y (at least Y 6). Falls back to {@code fallback}, or
     * the world origin, when no footprint is known.
     */
    private static BlockPos safeReturnInside(BlockPos origin, Vec3i size, BlockPos fallback) {
        // For example, origin (100, 64, 200) and size (10, 8, 12) give (105, 65, 206). Y never
        // goes below 6.
        if (origin == null || size == null) return fallback != null ? fallback : BlockPos.f_121853_;
        return new BlockPos(
                origin.m_123341_() + size.m_123341_() / 2,
                Math.max(origin.m_123342_() + 1, 6),
                origin.m_123343_() + size.m_123343_() / 2);
    }

    /** Sets the pointing state of every watcher within 40 blocks. */
    private static void setPointingNearby(ServerPlayer sp, boolean on) {
        for (WatcherEntity w : sp.m_284548_().m_45976_(
                WatcherEntity.class, sp.m_20191_().m_82400_(40.0))) {
            w.setPointing(on);
        }
    }

    /** Removes every watcher within 300 blocks of the player. */
    private static void sweepWatchers(ServerLevel level, ServerPlayer sp) {
        for (WatcherEntity w : level.m_45976_(WatcherEntity.class, sp.m_20191_().m_82400_(300.0))) {
            w.m_146870_();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || STATES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // An entry is dropped when its player is no longer on the player list or when tick reports
        // completion.
        STATES.entrySet().removeIf(e -> {
            ServerPlayer sp = server.m_6846_().m_11259_(e.getKey());
            if (sp == null) return true;
            return tick(sp, e.getValue());
        });
    }

    /** @return true when the trap has completed and should be dropped. */
    private static boolean tick(ServerPlayer sp, State st) {
        st.ticks++;

        switch (st.phase) {
            case POINTING -> {
                // Keep the player in bounds; the grace shrinks once the hands are raised.
                enforceTrapBounds(sp, st, st.ticks >= 540);
                // The riser fires at exactly tick 540 (27 s).
                if (st.ticks == 540) {
                    sp.m_284548_().m_5594_(null, sp.m_20183_(), EvilhunterModSounds.RISER.get(), SoundSource.RECORDS, 3.0f, 1.0f);
                }
                if (st.ticks >= 540) {
                    // From then on, nearby watchers point once a second.
                    if (st.ticks % 20 == 0) setPointingNearby(sp, true);
                }
                // This fires at tick 600 (30 s), 60 ticks after the riser.
                if (st.ticks >= 600) doGlitch(sp, st);
            }

            case WALK_TO_HOUSE -> {
                enforceTrapBounds(sp, st, false);
                sweepWatchers(sp.m_284548_(), sp);
                // Keep the player blind during the walk.
                if (st.ticks % 30 == 0) {
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 120, 0, false, false));
                }
                boolean arrived = st.houseCenter != null
                        && sp.m_20182_().m_82554_(Vec3.m_82512_(st.houseCenter)) < 3.5;
                // The give-up timer needs houseCenter, so a trap without a built house never
                // teleports here.
                boolean giveUp = st.ticks > WALK_GIVE_UP && st.houseCenter != null;
                if (giveUp) {
                    // Safety valve: something blocked the run — teleport straight there.
                    sp.f_8906_.m_9774_(st.houseCenter.m_123341_() + 0.5, st.houseCenter.m_123342_(), st.houseCenter.m_123343_() + 0.5, sp.m_146908_(), sp.m_146909_());
                }
                if (arrived || giveUp) {
                    st.phase = Phase.IN_HOUSE;
                    st.subTick = 0;
                    sp.m_21195_(MobEffects.f_19610_);
                }
            }

            case IN_HOUSE -> handleHouse(sp, st);
        }

        // After the text has been up for 10 s, finish the trap.
        if (st.phase == Phase.IN_HOUSE && st.textStarted && st.reachSub >= 0
                && st.subTick >= st.reachSub + 200) {
            // The error is normally removed already when it reaches the player; this removes it
            // only if it is still alive.
            if (st.error != null && st.error.m_6084_()) st.error.m_146870_();
            // Stamp the persistent flag, then hand the closing line to the connection.
            sp.getPersistentData().m_128379_(FOREST_FLAG, true);
            if (sp.f_8906_ != null)
                sp.f_8906_.m_9942_(Component.m_237115_("evilhunter.trap.lie").m_130940_(ChatFormatting.WHITE));
            return true;
        }
        return false;
    }

    private static void handleHouse(ServerPlayer sp, State st) {
        st.subTick++;
        ServerLevel level = sp.m_284548_();
        if (st.subTick == 1) {
            // House ambience starts on arrival.
            level.m_5594_(null, sp.m_20183_(), EvilhunterModSounds.HOUSE_AMBIENT.get(), SoundSource.AMBIENT, 1.2f, 0.7f);
        }
        // Ramp up slowness before the error appears.
        if (st.subTick >= 90 && st.subTick < 150) {
            // Integer division gives amplifier 0 for subTicks 90–109, 1 for 110–129 and 2 for
            // 130–149. The 40-tick effect is renewed every tick.
            int amp = (st.subTick - 90) / 20; // ramps 0..2
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, amp, false, false));
        }
        if (st.subTick >= 150) {
            // Pin the player in place.
            sp.m_20256_(Vec3.f_82478_);
            sp.f_19864_ = true;
        }
        if (st.subTick < 150) return;

        if (st.subTick == 150) {
            // The error materialises behind the player.
            spawnError(sp, st);
            // Returning on the spawn tick delays the turn packet until two ticks after the spawn
            // and the chase until tick 210.
            return;
        }
        // Turn the player's view toward the error.
        if (st.subTick == 152 && st.error != null) {
            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                    new ForcedTurnPacket(st.error.m_19879_()));
        }
        if (st.subTick < 210) return;

        // If the error never spawned or has died, the chase branch is skipped and the timeout at
        // subTick 570 shows the text instead.
        if (!st.textStarted && st.error != null && st.error.m_6084_() && st.errorBase != null) {
            // Move the error toward the player, with random jumps.
            Vec3 to = sp.m_20182_().m_82520_(0, 1, 0).m_82546_(st.errorBase);
            double d = to.m_82553_();
            if (d < 1.8) {
                onReached(sp, st); // reached the player → text
            } else {
                // errorBase advances 0.3 blocks per tick toward the target, so a 60-block start
                // gap closes in roughly 200 ticks if the player stands still. The random jump
                // below is added only to the placed position, never to errorBase, so the jumps
                // never pull the path off course.
                st.errorBase = st.errorBase.m_82549_(to.m_82541_().m_82490_(0.3));
                double gx = 0, gy = 0, gz = 0;
                // There is a 55% chance per tick of an offset of up to ±4 blocks horizontally and
                // ±1.5 blocks vertically.
                if (RNG.nextFloat() < 0.55f) { // glitch: random jump around the base
                    gx = (RNG.nextDouble() - 0.5) * 8.0;
                    gz = (RNG.nextDouble() - 0.5) * 8.0;
                    gy = (RNG.nextDouble() - 0.5) * 3.0;
                }
                st.error.m_6021_(st.errorBase.f_82479_ + gx, st.errorBase.f_82480_ + gy, st.errorBase.f_82481_ + gz);
                // With this atan2 ordering, a target straight along +Z gives yaw 0 and a target
                // along +X gives yaw -90.
                float yaw = (float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
                st.error.m_146922_(yaw);
                st.error.f_20883_ = yaw;
                st.error.f_20885_ = yaw;
            }
        } else if (!st.textStarted && st.subTick > 570) {
            onReached(sp, st); // safety: give up chasing, drop the text
        }
    }

    /** The trap text appears. */
    private static void onReached(ServerPlayer sp, State st) {
        st.textStarted = true;
        st.reachSub = st.subTick;
        if (st.error != null && st.error.m_6084_()) st.error.m_146870_();
        sp.m_284548_().m_5594_(null, sp.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 2.0f, 0.5f);
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.TRAP_TEXT_ON));
    }

    /**
     * The glitch beat: stops the church music, darkens the world, carves the
     * lane and builds the house, then starts the walk to the house.
     */
    private static void doGlitch(ServerPlayer sp, State st) {
        ServerLevel level = sp.m_284548_();

        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.TRAP_GLITCH));

        // Force the church music to stop the tick the glitch fires.
        try {
            // Any exception is swallowed so that the rest of the glitch still runs.
            sp.f_8924_.m_129892_().m_230957_(sp.m_20203_().m_81324_().m_81325_(2), "stopsound @s");
        } catch (Exception ignored) {
        }

        sweepWatchers(level, sp);
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new DarkWorldPacket(true));

        // Blind the player for the walk toward the house.
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 400, 0, false, false));

        // Carve the lane so the door is reachable, and line it with fences.
        int floorY = st.center.m_123342_() - 1;
        // This Manhattan distance equals the lane length only when houseFront lies straight along
        // fwd from center. For example, center z 0 and houseFront z -30 give len 30.
        int len = Math.abs(st.houseFront.m_123341_() - st.center.m_123341_()) + Math.abs(st.houseFront.m_123343_() - st.center.m_123343_());
        carveLane(level, st.center, st.fwd, len, floorY);
        restoreFences(level, st.center, st.fwd, len, floorY);

        st.houseCenter = buildHouse(level, st.houseFront, st.fwd, floorY);

        // Toggle the path-open flag so the bounce-back lets the path count as
        // allowed space, and unseal the church front door.
        st.housePathOpen = true;
        openChurchEntrance(level, sp.m_20148_());

        st.phase = Phase.WALK_TO_HOUSE;
        // ticks restarts at 0, so WALK_GIVE_UP counts from the glitch and not from the start of
        // the trap. Because the phase also changes, doGlitch runs only once.
        st.ticks = 0;
    }

    /**
     * Spawns the ERROR behind the player, relative to {@code fwd}.
     */
    private static void spawnError(ServerPlayer sp, State st) {
        // Behind the player, relative to the fwd marker: step 60 blocks back.
        Direction back = st.fwd.m_122424_();
        // The position is 60 blocks behind fwd, measured from the player's current position and
        // not from the way the player is facing.
        double sx = sp.m_20185_() + back.m_122429_() * 60;
        double sz = sp.m_20189_() + back.m_122431_() * 60;
        double sy = st.houseCenter != null ? st.houseCenter.m_123342_() + 1 : sp.m_20186_() + 1.0;
        ErrorEntity e = EvilhunterModEntities.ERROR.get().m_20615_(sp.m_284548_());
        // If creation returns null, no error exists and the chase falls back to the subTick 570
        // timeout.
        if (e == null) return;
        e.m_7678_(sx, sy, sz, sp.m_146908_(), 0.0F);
        sp.m_284548_().m_7967_(e);
        st.error = e;
        st.errorBase = new Vec3(sx, sy, sz);
        // The chase track kicks in the instant the error materialises.
        sp.m_284548_().m_5594_(null, sp.m_20183_(), EvilhunterModSounds.IT_IS_COMING.get(), SoundSource.RECORDS, 1.5f, 1.0f);
    }

    // ── Bound enforcement ──

    /**
     * Bound enforcement during POINTING and WALK_TO_HOUSE. With a known
     * church footprint this defers to {@link #bounceBackIfEscaping};
     * otherwise the player is kept within 14 blocks of {@code center}.
     * IN_HOUSE is left alone.
     */
    private static void enforceTrapBounds(ServerPlayer sp, State st, boolean handsRaised) {
        // Once the hands are raised the grace drops to 2 ticks.
        int grace = handsRaised ? 2 : ESCAPE_GRACE_TICKS;
        if (st.churchOrigin != null && st.churchSize != null) {
            BlockPos pathCtr = pathCenter(st);
            // Path information is passed only after the path opens, so before that a player on the
            // lane is still bounced.
            Direction houseFwd = st.housePathOpen ? st.fwd : null;
            BlockPos houseCtr = st.housePathOpen ? pathCtr : null;
            ChurchTrapManager.bounceBackIfEscaping(sp, st.churchOrigin, st.churchSize, st.center, houseFwd, houseCtr, grace, st.housePathOpen);
        } else {
            // No footprint known — spherical fallback keyed on `center`.
            if (st.housePathOpen && isOnHouseExitPath(sp, st.fwd, st.center)) return;
            // The distance is compared squared against a 14-block radius. This branch has no grace
            // window and no limit on how often the warning is sent.
            if (sp.m_20182_().m_82557_(Vec3.m_82512_(st.center)) > 14.0 * 14.0) {
                snapBack(sp, st.center);
                sp.m_213846_(Component.m_237115_("evilhunter.trap.serious"));
            }
        }
    }

    /** Footprint centre at the trap's Y — used as path anchor. */
    private static BlockPos pathCenter(State st) {
        // The footprint centre keeps center's Y, so path checks use the trap's height.
        if (st.churchOrigin != null && st.churchSize != null) {
            return new BlockPos(st.churchOrigin.m_123341_() + st.churchSize.m_123341_() / 2,
                    st.center.m_123342_(), st.churchOrigin.m_123343_() + st.churchSize.m_123343_() / 2);
        }
        return st.center;
    }

    // ── World helpers ──

    private static void carveLane(ServerLevel level, BlockPos center, Direction fwd, int len, int floorY) {
        // The loop is inclusive, so len + 1 cells are carved, each three blocks high above floorY.
        for (int i = 0; i <= len; i++) {
            BlockPos base = center.m_5484_(fwd, i);
            for (int y = 1; y <= 3; y++) {
                BlockPos bp = new BlockPos(base.m_123341_(), floorY + y, base.m_123343_());
                // Cells that are already air are skipped so they get no redundant block update.
                if (!level.m_8055_(bp).m_60795_()) level.m_7731_(bp, AIR, 2);
            }
        }
    }

    // Place fences along both flanks of the lane, skipping the first and
    // last cell, wherever the ground block matches and the cell above is air.
    private static void restoreFences(ServerLevel level, BlockPos center, Direction fwd, int len, int floorY) {
        Direction perp = fwd.m_122427_();
        BlockState fence = Blocks.f_50132_.m_49966_()
                .m_61124_(BlockStateProperties.f_61368_, true)
                .m_61124_(BlockStateProperties.f_61370_, true)
                .m_61124_(BlockStateProperties.f_61369_, false)
                .m_61124_(BlockStateProperties.f_61371_, false);

        // The first and last lane cells are skipped, so the flanks next to the church and the
        // house stay open.
        for (int i = 1; i <= len - 1; i++) {
            BlockPos base = center.m_5484_(fwd, i);
            for (int side = -1; side <= 1; side += 2) {
                int x = base.m_123341_() + perp.m_122429_() * side;
                int z = base.m_123343_() + perp.m_122431_() * side;
                BlockPos ground = new BlockPos(x, floorY, z);
                BlockPos spot = ground.m_7494_();
                // A fence is placed only where the ground block matches and the cell above is air,
                // so nothing built is overwritten.
                if (level.m_8055_(ground).m_60713_(Blocks.f_50440_) && level.m_8055_(spot).m_60795_()) {
                    level.m_7731_(spot, fence, 3);
                }
            }
        }
    }

    /**
     * 9 wide x 9 deep, two storeys + stepped roof. In house frame
     * (fwd = +i, perp = +w): door in the i = 0 wall, windows in every wall,
     * an upper floor reached by a ladder column in the back corner.
     *
     * @return the interior centre, one block above the floor
     */
    private static BlockPos buildHouse(ServerLevel level, BlockPos front, Direction fwd, int floorY) {
        Direction perp = fwd.m_122427_();
        int DEPTH = 8;
        // Shell: floor, corner logs, walls with a band at y = 5, hollow inside.
        for (int i = 0; i <= 8; i++) {
            for (int w = -4; w <= 4; w++) {
                set(level, front, fwd, perp, i, w, floorY, FLOOR);
                boolean corner = (i == 0 || i == 8) && (w == -4 || w == 4);
                boolean wall = i == 0 || i == 8 || w == -4 || w == 4;
                for (int y = 1; y <= 9; y++) {
                    BlockState b;
                    if (corner) {
                        b = LOG;
                    } else if (!wall) {
                        b = AIR;
                    } else if (y == 5) {
                        b = BAND;
                    } else {
                        b = WALL;
                    }
                    set(level, front, fwd, perp, i, w, floorY + y, b);
                }
            }
        }
        // Upper floor, leaving a hole for the ladder.
        for (int i = 1; i < 8; i++) {
            for (int w = -3; w <= 3; w++) {
                // The cell (7, 3) is left open so the ladder column can pass through the upper
                // floor.
                if (i != 7 || w != 3) {
                    set(level, front, fwd, perp, i, w, floorY + 5, FLOOR);
                }
            }
        }
        for (int y = 1; y <= 5; y++) {
            set(level, front, fwd, perp, 7, 3, floorY + y,
                    Blocks.f_50155_.m_49966_().m_61124_(BlockStateProperties.f_61374_, fwd.m_122424_()));
        }
        // Windows.
        for (int y : new int[]{2, 3, 7, 8}) {
            for (int i : new int[]{2, 3, 5, 6}) {
                set(level, front, fwd, perp, i, -4, floorY + y, GLASS);
                set(level, front, fwd, perp, i, 4, floorY + y, GLASS);
            }
            for (int w : new int[]{-3, -2, 2, 3}) {
                set(level, front, fwd, perp, 0, w, floorY + y, GLASS);
                set(level, front, fwd, perp, 8, w, floorY + y, GLASS);
            }
        }
        // Clear the approach to the door.
        for (int i = -2; i <= 0; i++) {
            for (int y = 1; y <= 2; y++) {
                set(level, front, fwd, perp, i, 0, floorY + y, AIR);
            }
        }
        BlockState doorLo = Blocks.f_50154_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, fwd.m_122424_())
                .m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER)
                .m_61124_(BlockStateProperties.f_61446_, true);
        set(level, front, fwd, perp, 0, 0, floorY + 1, doorLo);
        set(level, front, fwd, perp, 0, 0, floorY + 2,
                doorLo.m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER));
        set(level, front, fwd, perp, 4, 0, floorY + 4, LIGHT);
        set(level, front, fwd, perp, 4, 0, floorY + 9, LIGHT);
        // Roof: shrinking rings, the top layer filled in.
        for (int L = 0; L <= 4; L++) {
            int y = floorY + 10 + L;
            int iLo = -1 + L;
            int iHi = 9 - L;
            int wLo = -5 + L;
            int wHi = 5 - L;
            for (int i = iLo; i <= iHi; i++) {
                for (int w = wLo; w <= wHi; w++) {
                    if (i == iLo || i == iHi || w == wLo || w == wHi || L == 4) {
                        set(level, front, fwd, perp, i, w, y, ROOF);
                    }
                }
            }
        }
        // Furnishing runs after the shell, so it overwrites the hollow interior.
        furnishHouse(level, front, fwd, perp, floorY);
        BlockPos c = front.m_5484_(fwd, 4);
        // The returned point is four blocks along fwd from the front, the middle of i 0..8, on the
        // w = 0 line and one block above the floor.
        return new BlockPos(c.m_123341_(), floorY + 1, c.m_123343_());
    }

    private static void furnishHouse(ServerLevel level, BlockPos front, Direction fwd, Direction perp, int floorY) {
        BlockState carpet = Blocks.f_50343_.m_49966_();
        for (int w = -1; w <= 1; w++) {
            set(level, front, fwd, perp, 1, w, floorY + 1, carpet);
        }
        // Table with chairs on both sides.
        for (int i : new int[]{3, 4, 5}) {
            set(level, front, fwd, perp, i, 0, floorY + 1, Blocks.f_50132_.m_49966_());
            set(level, front, fwd, perp, i, 0, floorY + 2, Blocks.f_50167_.m_49966_());
        }
        BlockState chairIn = Blocks.f_50086_.m_49966_().m_61124_(BlockStateProperties.f_61374_, perp);
        BlockState chairOut = Blocks.f_50086_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, perp.m_122424_());
        for (int i : new int[]{3, 5}) {
            set(level, front, fwd, perp, i, -1, floorY + 1, chairIn);
            set(level, front, fwd, perp, i, 1, floorY + 1, chairOut);
        }
        set(level, front, fwd, perp, 4, 0, floorY + 3,
                Blocks.f_152482_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true));
        for (int w = -2; w <= 2; w++) {
            for (int y = 1; y <= 2; y++) {
                set(level, front, fwd, perp, 7, w, floorY + y, Blocks.f_50078_.m_49966_());
            }
        }
        set(level, front, fwd, perp, 4, -3, floorY + 1,
                Blocks.f_50684_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true));
        set(level, front, fwd, perp, 6, -3, floorY + 1, Blocks.f_50087_.m_49966_());
        set(level, front, fwd, perp, 1, -3, floorY + 1, Blocks.f_50033_.m_49966_());
        set(level, front, fwd, perp, 1, 3, floorY + 1, Blocks.f_50033_.m_49966_());
        set(level, front, fwd, perp, 7, -3, floorY + 1, Blocks.f_50033_.m_49966_());
        // Upper floor: bed and furnishings.
        set(level, front, fwd, perp, 1, -2, floorY + 6,
                Blocks.f_50029_.m_49966_().m_61124_(BlockStateProperties.f_61374_, fwd)
                        .m_61124_(BlockStateProperties.f_61391_, BedPart.FOOT));
        set(level, front, fwd, perp, 2, -2, floorY + 6,
                Blocks.f_50029_.m_49966_().m_61124_(BlockStateProperties.f_61374_, fwd)
                        .m_61124_(BlockStateProperties.f_61391_, BedPart.HEAD));
        set(level, front, fwd, perp, 5, 2, floorY + 6,
                Blocks.f_50624_.m_49966_().m_61124_(BlockStateProperties.f_61374_, fwd.m_122424_()));
        for (int i : new int[]{2, 3, 5, 6}) {
            set(level, front, fwd, perp, i, -3, floorY + 6,
                    Blocks.f_152482_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true));
            set(level, front, fwd, perp, i, 3, floorY + 6,
                    Blocks.f_152482_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true));
        }
        set(level, front, fwd, perp, 6, -2, floorY + 6, Blocks.f_50033_.m_49966_());
        // Outside the door.
        set(level, front, fwd, perp, -1, -1, floorY + 1, Blocks.f_50132_.m_49966_());
        set(level, front, fwd, perp, -1, -1, floorY + 2, Blocks.f_50681_.m_49966_());
        set(level, front, fwd, perp, -1, 1, floorY + 1, Blocks.f_50132_.m_49966_());
        set(level, front, fwd, perp, -1, 1, floorY + 2, Blocks.f_50681_.m_49966_());
        set(level, front, fwd, perp, -1, -3, floorY, Blocks.f_50440_.m_49966_());
        set(level, front, fwd, perp, -1, -3, floorY + 1, Blocks.f_50247_.m_49966_());
        set(level, front, fwd, perp, -1, 3, floorY, Blocks.f_50440_.m_49966_());
        set(level, front, fwd, perp, -1, 3, floorY + 1, Blocks.f_50247_.m_49966_());
    }

    /** Places a block at house-frame coords (i along fwd, w along perp, absolute y). */
    private static void set(ServerLevel level, BlockPos origin, Direction fwd, Direction perp, int i, int w, int y,
                            BlockState state) {
        // Moving i steps along fwd and w steps along perp maps the house frame onto world X and Z,
        // while y is absolute.
        int x = origin.m_123341_() + fwd.m_122429_() * i + perp.m_122429_() * w;
        int z = origin.m_123343_() + fwd.m_122431_() * i + perp.m_122431_() * w;
        level.m_7731_(new BlockPos(x, y, z), state, 3);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Running traps are dropped at shutdown so none carries over into the next server started
        // in the same process.
        STATES.clear();
    }
}
