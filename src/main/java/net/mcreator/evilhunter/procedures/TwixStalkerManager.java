package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.StalkerSpotPacket;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Single stalker shared by all players in the backrooms dimension.
 * <p>
 * Two alternating phases:
 * <ul>
 *   <li><b>PRESENT</b> — a stalker is spawned at a hidden spot near the players and is moved
 *       back near them whenever it drifts too far away. When the phase timer runs out, an idle
 *       stalker that the player can't see is removed and the phase switches to AWAY.</li>
 *   <li><b>AWAY</b> — an idle, unseen stalker is removed. When the timer runs out a new stalker
 *       is spawned and the phase switches to PRESENT.</li>
 * </ul>
 * <p>
 * Special rooms are safe zones: while the reference player stands inside one, an unseen
 * stalker is removed and a PRESENT phase switches to AWAY.
 * <p>
 * Also plays proximity sounds in {@link #handleProximity}, only when the distance tier rises.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class TwixStalkerManager {
    private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("evilhunter", "backrooms"));

    /**
     * Distance from the reference player beyond which a PRESENT stalker is moved back. It is above
     * the 24–38 ring used by relocateNear, so a stalker that was just moved is not moved again on
     * the next run.
     */
    private static final double MAX_DIST = 56.0;

    // Fixed 3-minute present / 3-minute away rhythm.
    private static final int PRESENT_TICKS = 20 * 60 * 3;
    /**
     * 20 × 60 × 3 = 3600 ticks. The timer is counted in server ticks even though it only drops by
     * 20 once per second.
     */
    private static final int AWAY_TICKS = 20 * 60 * 3;

    private enum Phase {PRESENT, AWAY}

    /**
     * This state is static, so the whole server shares one phase. It is reset only in
     * onServerStopping.
     */
    private static Phase phase = Phase.AWAY;
    /**
     * Counts down only while someone is in the backrooms, because onServerTick returns before the
     * decrement when no players are there.
     */
    private static int timer = 700; // first stalker shows up ~35s after entering
    private static int ticker = 0;
    /**
     * Drops by 20 per run, so a banish for 600 ticks suppresses the stalker for 30 runs.
     */
    private static int banishTimer = 0;    // >0 while cooling off after a banishment

    public static boolean isAway() {
        return phase == Phase.AWAY;
    }

    /**
     * Removes a hunting stalker near the player with particles and sounds and keeps the stalker
     * away for {@code durationTicks}. Returns false if no hunting stalker is nearby.
     */
    public static boolean banish(ServerLevel level, Player player, int durationTicks) {
        TwixStalkerEntity chaser = null;
        // Takes the first hunting stalker in the 48-block box. Any other hunting stalkers are left
        // alone.
        for (TwixStalkerEntity s : level.m_45976_(
                TwixStalkerEntity.class, player.m_20191_().m_82400_(48.0))) {
            if (s.isHunting()) {
                chaser = s;
                break;
            }
        }
        if (chaser == null) return false;

        double x = chaser.m_20185_(), y = chaser.m_20186_() + 1.0, z = chaser.m_20189_();
        level.m_8767_(ParticleTypes.f_123765_, x, y, z, 80, 0.4, 0.9, 0.4, 0.03);
        level.m_8767_(ParticleTypes.f_123755_, x, y, z, 50, 0.4, 0.9, 0.4, 0.02);
        level.m_8767_(ParticleTypes.f_123762_, x, y, z, 50, 0.5, 1.0, 0.5, 0.02);
        level.m_5594_(null, chaser.m_20183_(), SoundEvents.f_11983_,
                SoundSource.HOSTILE, 1.2F, 0.5F);
        level.m_5594_(null, chaser.m_20183_(), SoundEvents.f_11862_,
                SoundSource.HOSTILE, 1.0F, 0.6F);

        if (player instanceof ServerPlayer sp) {
            EvilhunterMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new StalkerSpotPacket(StalkerSpotPacket.Stage.RELEASE, chaser.m_19879_()));
        }
        chaser.m_146870_();
        // Keep the stalker hidden for the whole banishment.
        banishTimer = durationTicks;
        phase = Phase.AWAY;
        // A longer remaining timer is kept. For example, with timer 1200 and durationTicks 600 the
        // timer stays 1200, so the AWAY spawn cannot come before the banishment ends.
        timer = Math.max(timer, durationTicks);
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // The body runs once every 20 server ticks, about once a second. Counters measured in
        // ticks therefore subtract 20, while proxCooldown subtracts 1 per run.
        if (++ticker % 20 != 0) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel br = server.m_129880_(BACKROOMS_DIM);
        if (br == null) return;
        List<ServerPlayer> players = br.m_6907_();
        // With nobody in the dimension, no timer advances. Phase and timers stay frozen until a
        // player enters.
        if (players.isEmpty()) {
            return;
        }

        // Find the existing stalker (if any). In a multi-player run there may be
        // several; keep the first, despawn the rest.
        List<TwixStalkerEntity> stalkers = new ArrayList<>();
        // Searches a 160-block box around each player. The contains check stops a stalker near two
        // players from being listed twice. Stalkers outside every box are neither kept nor
        // removed.
        for (ServerPlayer p : players) {
            for (TwixStalkerEntity s : br.m_45976_(TwixStalkerEntity.class,
                    p.m_20191_().m_82400_(160.0))) {
                if (!stalkers.contains(s)) stalkers.add(s);
            }
        }
        if (stalkers.size() > 1) {
            for (int i = 1; i < stalkers.size(); i++) {
                // Which stalker survives depends on player and search order.
                stalkers.get(i).m_146870_();
            }
        }
        TwixStalkerEntity s = stalkers.isEmpty() ? null : stalkers.get(0);

        // Every decision below uses this one player: the player nearest the stalker, or the first
        // listed player when no stalker exists.
        ServerPlayer ref = nearestPlayer(players, s);

        // Runs before the banish and safe-room early returns, so the timer keeps falling during
        // them. It can be well below zero when the phase logic runs again.
        timer -= 20;

        if (banishTimer > 0) {
            banishTimer -= 20;
            // The stalker is removed even if it is hunting or watched. The phase logic is skipped
            // entirely until the banishment ends.
            if (s != null) s.m_146870_();
            // Proximity state is reset so the first tier reached afterwards counts as a rise and
            // plays a sound.
            lastTier = 0;
            wasHunting = false;
            return;
        }

        // SAFE-ROOM rule: while the reference player stands inside a special room, a stalker
        // the player can't see is despawned, a PRESENT phase switches to AWAY, and the
        // proximity state is reset.
        boolean refSafe = ref != null
                && BackroomsSpecialRooms.serverRoomOf(ref.m_146903_(), ref.m_146907_()) != null;
        // Only the reference player counts. Other players standing in rooms are not checked.
        if (refSafe) {
            // A stalker the reference player can see is left in place. The phase still switches to
            // AWAY.
            if (s != null && !ref.m_142582_(s)) {
                s.m_146870_();
            }
            if (phase == Phase.PRESENT) {
                phase = Phase.AWAY;
                // An AWAY phase keeps its running timer. Its spawn cannot happen while the player
                // is safe because of the return below.
                timer = AWAY_TICKS;
            }
            lastTier = 0;
            wasHunting = false;
            return;
        }
        // Runs before the phase logic, so a stalker spawned on this run is first measured on the
        // next one.
        handleProximity(br, s, ref);

        switch (phase) {
            case PRESENT -> {
                if (s == null) {
                    // A failed spawn leaves the phase PRESENT and is retried on the next run.
                    spawnStalker(br, ref); // drift in relative to the player
                } else if (ref != null && s.m_20270_(ref) > MAX_DIST) {
                    // re-lurk near the player so the stalker is never far away
                    relocateNear(br, s, ref);
                }
                // Only phase out when idle and unseen; a hunting stalker stays.
                if (timer <= 0 && s != null && !s.isHunting() && ref != null && !ref.m_142582_(s)) {
                    // When the timer has run out but the stalker is hunting or seen, this check
                    // repeats every run until it passes.
                    s.m_146870_();
                    phase = Phase.AWAY;
                    timer = AWAY_TICKS;
                }
            }
            case AWAY -> {
                // Remove a leftover stalker unless it is hunting or being watched.
                if (s != null && !s.isHunting() && ref != null && !ref.m_142582_(s)) {
                    s.m_146870_();
                }
                if (timer <= 0 && s == null) {
                    // The phase switches only when the spawn succeeds. Otherwise it retries each
                    // run with the timer already at or below zero.
                    if (spawnStalker(br, ref)) {
                        phase = Phase.PRESENT;
                        timer = PRESENT_TICKS;
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- proximity

    private static int proxCooldown = 0;
    private static int lastTier = 0;
    private static boolean wasHunting = false;

    /**
     * Plays the stalker's close-in cascade: fires ONLY as proximity rises into a
     * NEW tier, never while the stalker merely stands close.
     */
    private static void handleProximity(ServerLevel br, TwixStalkerEntity s, ServerPlayer ref) {
        // Decremented once per run, so a cooldown of 12 lasts about 240 ticks and 8 about 160.
        if (proxCooldown > 0) proxCooldown--;
        if (s == null || ref == null) {
            lastTier = 0;
            wasHunting = false;
            return;
        }
        boolean hunting = s.isHunting();
        // The escape sound plays once on the hunting-to-idle edge. lastTier is reset so a new
        // approach plays again.
        if (wasHunting && !hunting) {
            br.m_6263_(null, ref.m_20185_(), ref.m_20186_(), ref.m_20189_(),
                    EvilhunterModSounds.STALKER_ESCAPED.get(), SoundSource.HOSTILE, 1f, 1f);
            proxCooldown = 8;
            lastTier = 0;
        }
        wasHunting = hunting;

        double d = s.m_20270_(ref);
        // The distance maps to tiers: under 8 gives 3, under 16 gives 2, under 26 gives 1,
        // otherwise 0. For example, d = 12 gives tier 2.
        int tier = d < 8.0 ? 3 : d < 16.0 ? 2 : d < 26.0 ? 1 : 0;
        // A jump from 0 straight to 3 plays only the tier-3 sound. A rise during the cooldown is
        // dropped for good, because lastTier is still updated below.
        if (tier > lastTier && proxCooldown <= 0) {
            SoundEvent snd = switch (tier) {
                case 3 -> EvilhunterModSounds.STALKER_HERE.get();
                case 2 -> EvilhunterModSounds.STALKER_CLOSE.get();
                // Only tier 1 reaches here, since tier > lastTier ≥ 0.
                default -> EvilhunterModSounds.STALKER_NEAR.get();
            };
            br.m_6263_(null, ref.m_20185_(), ref.m_20186_(), ref.m_20189_(),
                    snd, SoundSource.HOSTILE, 1f, 1f);
            proxCooldown = 12;
        }
        lastTier = tier;
    }

    // ---------------------------------------------------------------- spawning

    private static ServerPlayer nearestPlayer(List<ServerPlayer> players, TwixStalkerEntity s) {
        // The caller guarantees players is non-empty.
        if (s == null) return players.get(0);
        ServerPlayer best = null;
        double bd = Double.MAX_VALUE;
        for (ServerPlayer p : players) {
            double d = s.m_20270_(p);
            if (d < bd) {
                bd = d;
                best = p;
            }
        }
        return best != null ? best : players.get(0);
    }

    /**
     * Spawns a stalker at a hidden spot 16–28 blocks from {@code ref}.
     */
    private static boolean spawnStalker(ServerLevel br, ServerPlayer ref) {
        if (ref == null) {
            return false;
        }
        BlockPos spot = findHiddenSpot(br, ref, 16.0, 28.0);
        if (spot == null) return false;
        TwixStalkerEntity s = EvilhunterModEntities.TWIX_STALKER.get().m_20615_(br);
        if (s == null) return false;
        // The + 0.5 centres the stalker on the block in x and z.
        s.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 0f, 0f);
        br.m_7967_(s);
        return true;
    }

    private static void relocateNear(ServerLevel br, TwixStalkerEntity s, ServerPlayer ref) {
        // If no spot is found, the stalker stays where it is and the move is retried on the next
        // run.
        BlockPos spot = findHiddenSpot(br, ref, 24.0, 38.0);
        if (spot != null) {
            s.m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
            s.forceWander(); // make it wander on from the new spot
        }
    }

    /**
     * Find a concealed spot near the player.
     * <p>
     * Tries random points in a horizontal ring between {@code minD} and {@code maxD} at the
     * player's feet height. A spot is accepted only outside special rooms, with air at feet and
     * head, a solid block below, and the line of sight from the player's eye blocked.
     */
    private static BlockPos findHiddenSpot(ServerLevel br, ServerPlayer p, double minD, double maxD) {
        RandomSource r = br.f_46441_;
        Vec3 eye = p.m_146892_();
        // Only the player's own feet level is tried. No vertical search is done, so on uneven
        // ground every try can fail.
        int feetY = Mth.m_14107_(p.m_20186_());
        // 30 random tries. Returns null if none passes.
        for (int i = 0; i < 30; i++) {
            double ang = r.m_188500_() * Math.PI * 2.0;
            double dist = minD + r.m_188500_() * (maxD - minD);
            int bx = Mth.m_14107_(p.m_20185_() + Math.cos(ang) * dist);
            int bz = Mth.m_14107_(p.m_20189_() + Math.sin(ang) * dist);
            BlockPos feet = new BlockPos(bx, feetY, bz);
            // Rooms are looked up by x and z only.
            if (BackroomsSpecialRooms.serverRoomOf(bx, bz) != null) {
                continue; // never inside a safe room
            }
            // solid block under the feet, air at feet + head
            if (!br.m_8055_(feet).m_60795_()
                    || !br.m_8055_(feet.m_7494_()).m_60795_()
                    || !br.m_8055_(feet.m_7495_()).m_60804_(br, feet.m_7495_())) {
                continue;
            }
            // must be hidden from the player's eye (concealed behind something)
            Vec3 target = new Vec3(bx + 0.5, feetY + 1.5, bz + 0.5);
            // The ray goes from the player's eye to 1.5 above the spot's feet level. Any block hit
            // counts as concealed, which is the reverse of the test in WatcherEyes.
            HitResult hit = br.m_45547_(new ClipContext(eye, target,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                return feet;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // These values must match the field initialisers, so each server start begins with the
        // same 700-tick wait.
        phase = Phase.AWAY;
        timer = 700;
        ticker = 0;
        banishTimer = 0;
        proxCooldown = 0;
        lastTier = 0;
        wasHunting = false;
    }
}
