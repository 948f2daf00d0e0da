package net.mcreator.evilhunter.procedures;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.command.HorrorEvent;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.procedures.ending.EndingData;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.mcreator.evilhunter.util.TimeScale;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class AtmosphericEventsProcedure {

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The maps are static and outlive a server stop within the same process, so they are
        // emptied here to keep one world's counters out of the next.
        STILL_TICKS.clear();
        LAST_POS.clear();
        LORE_TICK.clear();
        LORE_INDEX.clear();
    }

    // Phase 4 Intelligent Lore Messages
    private static final String[] P4_LORE = {
        "evilhunter.p4.lore1", "evilhunter.p4.lore2", "evilhunter.p4.lore3",
        "evilhunter.p4.lore4", "evilhunter.p4.lore5",
        "evilhunter.p4.lore6", "evilhunter.p4.lore7",
        "evilhunter.p4.lore8", "evilhunter.p4.lore9", "evilhunter.p4.lore10"
    };
    /**
     * These maps are keyed by UUID only and cleared only when the server stops, so players who
     * leave keep their entries until then.
     */
    private static final java.util.Map<java.util.UUID, Integer> LORE_TICK = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> LORE_INDEX = new java.util.HashMap<>();

    // Phase 4 tiny movement tracking: short still periods allow flesh growth
    private static final java.util.Map<java.util.UUID, Integer> STILL_TICKS = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Vec3>   LAST_POS    = new java.util.HashMap<>();

    private static final Random RNG = new Random();

    // ─── Tunable values ──────────────────────────────────────────────────────
    // Random atmospheric event cooldown: 4m40s base + up to 6m40s random jitter (ticks)
    private static final double BROADCAST_RADIUS = 48.0;   // radius for sending effects to nearby players

    private static final int EVENT_MIN  = 5600;
    private static final int EVENT_RND  = 8000;
    private static final int HUNT_RETRY_TICKS = 1200; // Hunt Retry Ticks = 1 minute
    private static final int MEMORY = 7; // how many recently fired events are avoided

    // Hunt interval comes from the config (Server side: huntIntervalMinTicks .. huntIntervalMaxTicks)
    private static int rollHuntInterval() {
        net.minecraftforge.common.ForgeConfigSpec.IntValue min;
        net.minecraftforge.common.ForgeConfigSpec.IntValue max;
        var cfg = EvilhunterModConfig.SERVER;
        min = cfg.huntIntervalMinTicks;
        max = cfg.huntIntervalMaxTicks;
        int lo = min.get();
        int hi = Math.max(lo, max.get());
        // hi is raised to lo when the configured max is below min. The equal case skips nextInt,
        // which rejects a bound of 0. nextInt excludes its bound, so lo 24000 and hi 36000 give
        // 24000–35999.
        return (lo == hi) ? lo : lo + RNG.nextInt(hi - lo);
    }

    /** Ticks until the GUARANTEED hunt fires (random timer only) — 0 = imminent, -1 = event engine off. */
    public static int ticksToGuaranteedHunt(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return -1;
        AtmosSavedData data = AtmosSavedData.get(level);
        if (!data.active) return -1;
        // This counts timer ticks, which advance by TimeScale.step() per server tick. The clamp
        // keeps the result at 0 rather than negative.
        return Math.max(0, data.nextHunt - data.guaranteedHuntTimer);
    }

    /** Resets the guaranteed-hunt timer and rolls a fresh interval from the config. */
    public static void resetGuaranteedHunt() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Only the AtmosSavedData of the level returned by m_129783_ is reset; other levels keep
        // their own hunt timers.
        AtmosSavedData data = AtmosSavedData.get(server.m_129783_());
        data.guaranteedHuntTimer = 0;
        data.nextHunt = rollHuntInterval();
        data.m_77762_();
    }

    // ─────────────────────────────────────────────────────────────────────────

    // ─── Per-dimension persistent timer ──────────────────────────────────
    public static class AtmosSavedData extends SavedData {
        public boolean active = false;
        public int eventTimer = 0;
        // Randomised per-event interval: EVENT_MIN + rand(EVENT_RND) ticks (4:40 base, +0–6:40 random)
        public int nextEvent = EVENT_MIN + RNG.nextInt(EVENT_RND);
        // Hunt countdown — random interval (server-configured)
        public int guaranteedHuntTimer = 0;
        /**
         * Field initializers roll fresh timers and read the server config for every new instance.
         * That includes the instance load builds before overwriting its fields.
         */
        public int nextHunt = rollHuntInterval();
        // Dead-hours tracking
        public boolean wasDeadHours = false;
        public boolean deadHoursSpecialFired = false;
        // Per-event cadence during dead hours
        public int deadHoursEventTimer = 0;
        public int nextDeadHoursEvent = 0; // set when dead hours begin
        // Anti-repeat: last few fired event indices (see pickWeightedRandom)
        public java.util.List<Integer> recentEvents = new java.util.ArrayList<>();

        /**
         * Each ServerLevel keeps its own instance under "evilhunter_atmosphere". Renaming the key
         * leaves existing saves with fresh, inactive data.
         */
        public static AtmosSavedData get(ServerLevel level) {
            return level.m_8895_().m_164861_(
                AtmosSavedData::load, AtmosSavedData::new, "evilhunter_atmosphere");
        }

        public static AtmosSavedData load(CompoundTag nbt) {
            AtmosSavedData data = new AtmosSavedData();
            data.active = nbt.m_128471_("AtmosActive");
            data.eventTimer = nbt.m_128451_("EventTimer");
            data.nextEvent = nbt.m_128451_("NextEvent");
            data.guaranteedHuntTimer = nbt.m_128451_("HuntTimer");
            // Only NextHunt is checked for presence; when it is absent, a new interval is rolled
            // instead of read.
            data.nextHunt = nbt.m_128441_("NextHunt") ? nbt.m_128451_("NextHunt") : rollHuntInterval();
            data.wasDeadHours = nbt.m_128471_("WasDeadHours");
            // Not saved: a load during dead hours counts the special as fired, so it never fires twice.
            data.deadHoursSpecialFired = data.wasDeadHours;
            data.deadHoursEventTimer = nbt.m_128451_("DeadEventTimer");
            data.nextDeadHoursEvent = nbt.m_128451_("NextDeadEvent");
            // Entries are stored oldest first, matching the order fireOne trims from.
            for (int e : nbt.m_128465_("RecentEvents")) data.recentEvents.add(e);
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag nbt) {
            nbt.m_128379_("AtmosActive", active);
            nbt.m_128405_("EventTimer", eventTimer);
            nbt.m_128405_("NextEvent", nextEvent);
            nbt.m_128405_("HuntTimer", guaranteedHuntTimer);
            nbt.m_128405_("NextHunt", nextHunt);
            nbt.m_128379_("WasDeadHours", wasDeadHours);
            nbt.m_128405_("DeadEventTimer", deadHoursEventTimer);
            nbt.m_128405_("NextDeadEvent", nextDeadHoursEvent);
            nbt.m_128385_("RecentEvents", recentEvents.stream().mapToInt(Integer::intValue).toArray());
            return nbt;
        }
    }

    /**
     * This affects only the level the player is in; other levels keep their own flag.
     */
    public static void activate(ServerPlayer activator) {
        if (activator.m_9236_() instanceof ServerLevel level) {
            AtmosSavedData data = AtmosSavedData.get(level);
            data.active = true;
            data.m_77762_();
        }
    }

    public static void deactivate(ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            AtmosSavedData data = AtmosSavedData.get(level);
            data.active = false;
            data.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge posts ServerTickEvent at both START and END, so filtering on END runs this once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // The ending owns the timeline — nothing fires during it and it does not resume after.
        if (TrueEnding.isRunning()) return;
        if (ServerLifecycleHooks.getCurrentServer() == null) return;
        // The ending state is read from the level returned by m_129783_, yet it stops processing
        // for every level.
        if (EndingData.isOver(ServerLifecycleHooks.getCurrentServer().m_129783_())) return;

        for (ServerLevel level : ServerLifecycleHooks.getCurrentServer().m_129785_()) {
            AtmosSavedData data = AtmosSavedData.get(level);
            if (data.active) tickDimension(level, data);

            // Phase 4 — Flesh (per-player) + intelligent lore
            if (PhaseManager.getCurrentPhase(level) == 4) {
                tickPhase4PerPlayer(level);
                tickPhase4Lore(level);
            }
        }
    }

    /** Phase 4 atmospheric lore — varied, intelligent messages only (no lighting/weather changes). */
    private static void tickPhase4Lore(ServerLevel level) {
        int p4t = PhaseManager.getPhase4Ticks(level);
        if (p4t < 100) return;
        int duration = EvilhunterModConfig.SERVER.phase4Duration.get();
        // With phase4Duration 24000, interval is (24000 - 100) / 10 = 2390 ticks. Message n shows
        // during the first 80 ticks of slot n and is re-sent every tick of that window. Past the
        // tenth slot, idx leaves the array and nothing is sent. The max(1, ...) keeps the modulo
        // from dividing by zero when the duration is under 110. Once interval drops to 80 or less,
        // the window covers whole slots and the messages run back to back.
        int interval = Math.max(1, (duration - 100) / P4_LORE.length); // space messages evenly across phase
        int rel = p4t - 100;
        if (rel % interval >= 0 && rel % interval < 80) { // 80-tick display window (4 seconds)
            int idx = rel / interval;
            if (idx >= 0 && idx < P4_LORE.length) {
                String key = P4_LORE[idx];
                for (ServerPlayer p : level.m_6907_()) {
                    p.m_5661_(Component.m_237115_(key), true);
                }
            }
        }
    }

    /** Phase 4 walking effect + short-stillness flesh tile spread (per-player). */
    private static void tickPhase4PerPlayer(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            if (!p.m_6084_()) continue;
            // Walking on the ground: a short effect and sound every 10 ticks
            if (p.f_19787_ > p.f_19867_) {
                // The % 10 test uses the level's game time, so all walking players get the effect
                // on the same ticks. The 20-tick effect outlasts the 10-tick gap.
                if (p.m_20096_() && level.m_46467_() % 10 == 0) {
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 0, false, false));
                    level.m_5594_(null, p.m_20183_(), SoundEvents.f_12393_, SoundSource.PLAYERS, 0.4f, 0.5f);
                }
            }
            // Fast flesh generation — short stillness (5 seconds = 100 ticks) triggers a growth
            UUID uid = p.m_20148_();
            Vec3 nowPos = p.m_20182_();
            Vec3 prev = LAST_POS.put(uid, nowPos);
            // A squared distance under 0.01 means the player moved less than 0.1 blocks since the
            // previous tick. The count passes 100 on the 101st still tick and then restarts from
            // 0, so a motionless player grows one tile about every 101 ticks.
            if (prev != null && nowPos.m_82557_(prev) < 0.01) {
                int t = STILL_TICKS.getOrDefault(uid, 0) + 1;
                STILL_TICKS.put(uid, t);
                if (t > 100) {
                    STILL_TICKS.put(uid, 0);
                    // Offsets are -1..1 on every axis, so the target is a block in the 3x3x3 cube
                    // around the player's block position, possibly the one they stand in.
                    BlockPos growPos = p.m_20183_().m_7918_(
                        RNG.nextInt(3) - 1, -1 + RNG.nextInt(3), RNG.nextInt(3) - 1);
                    if (level.m_8055_(growPos).m_60795_() || level.m_8055_(growPos).m_60713_(Blocks.f_50034_) || level.m_8055_(growPos).m_60713_(Blocks.f_50359_)) {
                        // The previous state is recorded before it is overwritten; swapping these
                        // two calls would record the flesh block instead.
                        net.mcreator.evilhunter.procedures.FleshMemory.record(level, growPos, level.m_8055_(growPos));
                        level.m_7731_(growPos, RNG.nextBoolean()
                            ? EvilhunterModBlocks.FLESH_SKIN.get().m_49966_()
                            : EvilhunterModBlocks.FLESH_TEETH.get().m_49966_(), 3);
                        level.m_5594_(null, growPos, SoundEvents.f_12392_, SoundSource.BLOCKS, 1.0f, 0.5f);
                    }
                }
            } else {
                STILL_TICKS.put(uid, 0);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Per-dimension tick

    private static void tickDimension(ServerLevel level, AtmosSavedData data) {
        // Day time wraps every 24000 ticks. The inclusive window 18000–19200 lasts 1201 ticks,
        // about a minute at 20 ticks per second.
        long dayTime = level.m_46468_() % 24000;
        boolean isDeadHours = (dayTime >= 18000 && dayTime <= 19200); // dead-hours terror window

        // Exclude players currently in boss fight or actively hunted, and everyone while a hunt runs
        List<ServerPlayer> validPlayers = level.m_6907_().stream()
            .filter(p -> p.m_6084_()
                && !RitualBossfightProcedure.isActive(p.m_20148_())
                && !HunterHuntProcedure.isHunted(p)
                && !net.mcreator.evilhunter.hunt.HuntManager.get().isActive())
            .toList();

        // ── Dead Hours atmosphere (always runs, even with no valid player targets) ──
        tickDeadHours(level, data, validPlayers, isDeadHours);

        if (!validPlayers.isEmpty()) {
            // ── Accelerate event timer during dead hours ──────────────────
            data.eventTimer += TimeScale.step();
            // Dead hours lower the bar to 70%, so a rolled nextEvent of 10000 fires at 7000.
            // eventTimer keeps its count across the switch, so entering dead hours with 8000
            // accumulated fires on that tick.
            int eventThreshold = isDeadHours ? (int)(data.nextEvent * 0.7) : data.nextEvent;
            if (data.eventTimer >= eventThreshold) {
                data.eventTimer = 0;
                // 5600 + 0..7999 gives 5600–13599 ticks, about 4m40s to 11m20s at 20 ticks per
                // second.
                data.nextEvent = EVENT_MIN + RNG.nextInt(EVENT_RND);
                ServerPlayer selected = validPlayers.get(RNG.nextInt(validPlayers.size()));
                fireOne(selected, data);
                data.m_77762_();
            }

            // ── Guaranteed hunt on the rolled interval ─────────────
            data.guaranteedHuntTimer += TimeScale.step();
            if (data.guaranteedHuntTimer >= data.nextHunt) {
                data.guaranteedHuntTimer = 0;
                ServerPlayer huntTarget = validPlayers.get(RNG.nextInt(validPlayers.size()));
                // When spawnScheduled returns false, the next attempt comes HUNT_RETRY_TICKS later
                // instead of after a full interval, and the target is drawn again.
                data.nextHunt = HunterSpawnProcedure.spawnScheduled(huntTarget)
                    ? rollHuntInterval() : HUNT_RETRY_TICKS; // blocked (e.g. a session is active) -> retry in a minute
                data.m_77762_();
            }
        }

        // Persist progress periodically
        if (data.eventTimer % 100 == 0) data.m_77762_();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Weighted, anti-repetition event picking
    //
    // Every event carries a weight and the picker avoids the last 7 fired.

    private static final HorrorEvent[] ROTATION = {
        /* 0 */ HorrorEvent.PARANOIA,
        /* 1 */ HorrorEvent.AFTERIMAGE,
        /* 2 */ HorrorEvent.EUCLID,
        /* 3 */ HorrorEvent.PERIPHERAL,
        /* 4 */ HorrorEvent.HUD,
        /* 5 */ HorrorEvent.ECHO,
        /* 6 */ HorrorEvent.WHISPER,
        /* 7 */ HorrorEvent.FLICKER,
        /* 8 */ HorrorEvent.STEPS,
        /* 9 */ HorrorEvent.MIRROR,
        /* 10 */ HorrorEvent.BLINK,
        /* 11 */ HorrorEvent.TEAR,
        /* 12 */ HorrorEvent.CRIMSON,
        /* 13 */ HorrorEvent.FOLLOWER,
        /* 14 */ HorrorEvent.WATCHER,
        /* 15 */ HorrorEvent.WINDOW,
        /* 16 */ HorrorEvent.DOORWAY,
        /* 17 */ HorrorEvent.DARK,
        /* 18 */ HorrorEvent.PEEK,
    };

    /** Base weights — higher = rolled more often. */
    private static final int[] WEIGHTS = {
        /* 0 */ 10, // PARANOIA
        /* 1 */ 7, // AFTERIMAGE
        /* 2 */ 8, // EUCLID
        /* 3 */ 9, // PERIPHERAL
        /* 4 */ 6, // HUD
        /* 5 */ 6, // ECHO
        /* 6 */ 6, // WHISPER
        /* 7 */ 5, // FLICKER
        /* 8 */ 4, // STEPS
        /* 9 */ 3, // MIRROR
        /* 10 */ 4, // BLINK
        /* 11 */ 4, // TEAR
        /* 12 */ 3, // CRIMSON
        /* 13 */ 4, // FOLLOWER
        /* 14 */ 4, // WATCHER
        /* 15 */ 5, // WINDOW
        /* 16 */ 4, // DOORWAY
        /* 17 */ 6, // DARK
        /* 18 */ 2  // PEEK         - rarest.
    };

    private static void fireOne(ServerPlayer target, AtmosSavedData data) {
        int phase = PhaseManager.getCurrentPhase((ServerLevel) target.m_9236_());
        java.util.Set<Integer> tried = new java.util.HashSet<>();
        // If every candidate is in the recent buffer (tiny pool at this phase), relax
        // the anti-repetition rule rather than skip the event entirely.
        for (int attempt = 0; attempt < 6; attempt++) {
            // Each attempt first excludes the last MEMORY fired events and allows them only when
            // nothing else fits. Events already tried in this call stay excluded either way, so at
            // most six distinct events are attempted.
            int pick = pickWeightedRandom(data, phase, tried, false);
            if (pick < 0) pick = pickWeightedRandom(data, phase, tried, true);
            if (pick < 0) return; // nothing allowed at this phase
            tried.add(pick);
            // Only an event that reports it fired is remembered, and a false return moves on to
            // another pick. When all six attempts fail, nothing fires, even though the event timer
            // was already reset.
            if (ROTATION[pick].fire(target)) {
                // Oldest entries sit at the front, so trimming from index 0 keeps the newest
                // seven.
                data.recentEvents.add(pick);
                while (data.recentEvents.size() > MEMORY) data.recentEvents.remove(0);
                return;
            }
        }
    }

    /**
     * ROTATION and WEIGHTS are parallel arrays matched by index, so entries must be added, removed
     * or reordered in both together. These indices are also what recentEvents stores and saves, so
     * reordering changes which events a loaded save treats as recent. The weights sum to 100, so
     * with every event eligible each weight reads as a percentage. For example, eligible weights
     * of 10 and 7 give a total of 17: rolls 0–9 pick the first and rolls 10–16 pick the second.
     */
    private static int pickWeightedRandom(AtmosSavedData data, int phase, java.util.Set<Integer> tried, boolean allowRecent) {
        int total = 0;
        for (int i = 0; i < ROTATION.length; i++) {
            if (!eligible(data, phase, tried, allowRecent, i)) continue;
            total += WEIGHTS[i];
        }
        if (total <= 0) return -1;
        int roll = RNG.nextInt(total);
        int acc = 0;
        // This loop must skip exactly the same indices as the summing loop. Otherwise acc may
        // never exceed roll, and the trailing -1 is reached while candidates remain.
        for (int i = 0; i < ROTATION.length; i++) {
            if (!eligible(data, phase, tried, allowRecent, i)) continue;
            acc += WEIGHTS[i];
            if (roll < acc) return i;
        }
        return -1;
    }

    private static boolean eligible(AtmosSavedData data, int phase, java.util.Set<Integer> tried, boolean allowRecent, int i) {
        if (!ROTATION[i].allowedIn(phase)) return false;
        if (tried.contains(i)) return false;
        return allowRecent || !data.recentEvents.contains(i);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Network helpers — send specific packets to players near the victim

    /** Sends action to all players within BROADCAST_RADIUS blocks of epicenter (excluding epicenter). */
    private static void sendToNearby(ServerLevel level, ServerPlayer epicenter, java.util.function.Consumer<ServerPlayer> action) {
        for (ServerPlayer p : level.m_6907_()) {
            // The comparison is strict, so a player exactly 48 blocks away is skipped. Only
            // players in the same level are considered.
            if (p != epicenter && p.m_20270_(epicenter) < BROADCAST_RADIUS) action.accept(p);
        }
    }

    private static void sendTitle(ServerPlayer player, String title, String subtitle,
                                   int fadeIn, int stay, int fadeOut) {
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_(title)));
        // The animation packet is sent first so its timings are in place for the title. A subtitle
        // packet is sent only for a non-empty subtitle.
        if (!subtitle.isEmpty())
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_(subtitle)));
    }

    /** Debug: returns a human-readable summary of all timers and current phase. */
    public static String getTimerStatus(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return "";
        AtmosSavedData data = AtmosSavedData.get(level);
        int currentPhase = PhaseManager.getCurrentPhase(level);
        StringBuilder sb = new StringBuilder();
        sb.append("§e=== EVILHUNTER TIMERS ===\n");
        sb.append("§fCurrent Phase: §b").append(currentPhase).append("\n");
        
        if (currentPhase == 1) {
            int spawnTimer = net.mcreator.evilhunter.procedures.HunterSpawnProcedure.getSpawnTimer(player);
            // Integer division truncates, so 2500 ticks print as 125s (2m).
            sb.append("§fPhase 1 (Hunter Attack): §c").append(spawnTimer / 20).append("s (").append(spawnTimer / 1200).append("m)\n");
        }
        
        var cfg = EvilhunterModConfig.SERVER;
        if (currentPhase == 2) {
            int p2t = PhaseManager.getPhase2Ticks(level);
            int p2d = cfg.phase2Duration.get();
            int remaining = Math.max(0, p2d - p2t);
            sb.append("§fPhase 2 (Woman Attack): §c").append(remaining / 20).append("s (").append(remaining / 1200).append("m)\n");
        } else if (currentPhase == 3) {
            int p3t = PhaseManager.getPhase3Ticks(level);
            int p3d = cfg.phase3Duration.get();
            int remaining = Math.max(0, p3d - p3t);
            sb.append("§fPhase 3 (World Decay): §c").append(remaining / 20).append("s (").append(remaining / 1200).append("m)\n");
        } else if (currentPhase == 4) {
            int p4t = PhaseManager.getPhase4Ticks(level);
            int p4d = cfg.phase4Duration.get();
            int remaining = Math.max(0, p4d - p4t);
            sb.append("§fPhase 4 (Flesh Chaos): §c").append(remaining / 20).append("s (").append(remaining / 1200).append("m)\n");
        } else if (currentPhase == 6) {
            int p6t = PhaseManager.getPhase6Ticks(level);
            // Phase 6 uses a fixed 300 ticks (15 s) rather than a config value.
            int p6d = PhaseManager.PHASE6_TICKS;
            int remaining = Math.max(0, p6d - p6t);
            sb.append("§fPhase 6 (10x Chaos): §c").append(remaining / 20).append("s\n");
        }
        
        int scale = net.mcreator.evilhunter.util.TimeScale.get();
        if (scale != 1) sb.append("§e§lTIME SCALE: x").append(scale).append(" §r§7(every timer below runs this much faster)\n");

        if (data.active) {
            // The remaining time ignores the 70% dead-hours threshold and counts timer ticks. With
            // a time scale above 1, the real wait is shorter than shown.
            int eventRemaining = Math.max(0, data.nextEvent - data.eventTimer);
            sb.append("§7--- Atmospheric Events ---\n");
            sb.append("§fNext Random Event: §e").append(eventRemaining / 20).append("s (").append(eventRemaining / 1200).append("m)\n");
            int huntRemaining = Math.max(0, data.nextHunt - data.guaranteedHuntTimer);
            sb.append("§cGuaranteed Hunt: §4").append(huntRemaining / 20).append("s (").append(huntRemaining / 1200).append("m) §7of ").append(data.nextHunt / 1200).append("m rolled\n");
            String blocked = net.mcreator.evilhunter.procedures.HunterSpawnProcedure.huntBlockedBecause(level);
            if (blocked != null)
                sb.append("§8  ...but none will start: ").append(blocked).append(" — retrying every 1m\n");
            sb.append("§8Dead Hours active: ").append(data.wasDeadHours ? "§aYES" : "§cNO");
        }
        return sb.toString();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Dead Hours atmosphere, including a rare shadow special

    private static void tickDeadHours(ServerLevel level, AtmosSavedData data,
                                       java.util.List<ServerPlayer> validPlayers, boolean isDeadHours) {
        if (isDeadHours) {
            // On first tick entering dead hours: reset per-session flags and play the opening ambience
            if (!data.wasDeadHours) {
                data.wasDeadHours = true;
                data.deadHoursSpecialFired = false;
                data.deadHoursEventTimer = 0;
                // 800 + 0..799 gives 800–1599 ticks. The window lasts 1201 ticks, so with a step
                // of 1 at most one event fires per window, and none fires when the roll exceeds
                // 1201.
                data.nextDeadHoursEvent = 800 + RNG.nextInt(800); // first event in 40-80s
                // Initial scary ambient SFX for server players and effects
                net.minecraft.sounds.SoundEvent ambientSnd = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(
                    new net.minecraft.resources.ResourceLocation("evilhunter:ambient"));
                for (ServerPlayer p : level.m_6907_()) {
                    if (ambientSnd != null) level.m_5594_(null, p.m_20183_(), ambientSnd, net.minecraft.sounds.SoundSource.AMBIENT, 0.3f, 1.0f);
                    p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                }
                data.m_77762_();
            }

            // Restrict sleeping during dead hours
            for (ServerPlayer p : level.m_6907_()) {
                if (p.m_5803_()) {
                    p.m_6145_(true, false);
                }
            }

            if (!validPlayers.isEmpty()) {
                // Per-event cadence: events every 40–80 seconds
                data.deadHoursEventTimer += TimeScale.step();
                if (data.deadHoursEventTimer >= data.nextDeadHoursEvent) {
                    data.deadHoursEventTimer = 0;
                    data.nextDeadHoursEvent = 800 + RNG.nextInt(800); // 40-80s
                    ServerPlayer target = validPlayers.get(RNG.nextInt(validPlayers.size()));

                    // Shadow Man special — 25% chance per session, never stacks
                    if (!data.deadHoursSpecialFired && RNG.nextFloat() < 0.25f) {
                        data.deadHoursSpecialFired = true;
                        fireDeadHoursSpecial(target, level);
                    } else {
                        // Random dead hours events: shadow behind, footsteps, sky flicker
                        switch (RNG.nextInt(3)) {
                            case 0 -> fireDeadHoursShadowBehind(target, level);
                            case 1 -> fireDeadHoursFakeSteps(target, level);
                            case 2 -> fireDeadHoursSkyBlink(target, level);
                        }
                    }
                    data.m_77762_();
                }
            }
        } else if (data.wasDeadHours) {
            // Dead hours just ended — restore sky state on all clients
            data.wasDeadHours = false;
            // This sends the level's real values for both game events that fireDeadHoursSkyBlink raises, so it also
            // covers any blink whose own reset was skipped. It runs only while the engine is
            // active, since tickDeadHours is called only from tickDimension.
            for (ServerPlayer p : level.m_6907_()) {
                p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, level.m_46661_(1f)));
                p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, level.m_46722_(1f)));
            }
            data.m_77762_();
        }
    }

    /** Dead hours — spawn an AI-less shadow 1.5 blocks behind the target that vanishes two ticks later. */
    private static void fireDeadHoursShadowBehind(ServerPlayer target, ServerLevel level) {
        float yawRad = target.m_146908_() * ((float) Math.PI / 180F);
        // Adding sin and subtracting cos steps opposite to the (-sin, cos) facing used in
        // fireDeadHoursSpecial. Yaw 0 therefore puts the shadow 1.5 blocks toward -z.
        double spawnX = target.m_20185_() + Math.sin(yawRad) * 1.5;
        double spawnZ = target.m_20189_() - Math.cos(yawRad) * 1.5;
        BlockPos surface = level.m_5452_(
            net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            BlockPos.m_274561_(spawnX, target.m_20186_(), spawnZ));
        if (!level.m_6425_(surface).m_76178_()) return;

        net.mcreator.evilhunter.entity.EvilHunterShadowEntity shadow =
            net.mcreator.evilhunter.init.EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(level);
        if (shadow == null) return;
        shadow.m_7678_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5, 0f, 0f);
        shadow.m_21557_(true);

        double facingDx = target.m_20185_() - shadow.m_20185_();
        double facingDz = target.m_20189_() - shadow.m_20189_();
        // atan2 gives the angle from +x, and subtracting 90 makes 0 face +z. A target straight
        // along +z gives atan2(1, 0) = 90 degrees, which becomes yaw 0.
        float clientYaw = (float)(Math.toDegrees(Math.atan2(facingDz, facingDx))) - 90f;
        shadow.m_146922_(clientYaw);
        shadow.m_5618_(clientYaw);
        shadow.m_5616_(clientYaw);
        level.m_7967_(shadow);

        // The liveness check covers the shadow being removed by something else during the two
        // ticks.
        EvilhunterMod.queueServerWork(2, () -> {
            if (!shadow.m_6084_()) return;
            net.minecraft.sounds.SoundEvent snd = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(
                new net.minecraft.resources.ResourceLocation("evilhunter:glitch"));
            if (snd != null) level.m_5594_(null, shadow.m_20183_(), snd, net.minecraft.sounds.SoundSource.HOSTILE, 0.6f, 1.0f);
            shadow.m_142687_(Entity.RemovalReason.DISCARDED);
        });
    }

    /** Dead hours — fake footstep sounds growing towards player. */
    private static void fireDeadHoursFakeSteps(ServerPlayer target, ServerLevel level) {
        float yawRad = target.m_146908_() * ((float) Math.PI / 180F);
        int steps = 5 + RNG.nextInt(4); // 5-8 steps
        for (int i = 0; i < steps; i++) {
            // progress never reaches 1, so the last step stays at 8 - 6*(steps-1)/steps. That is
            // 3.2 blocks for 5 steps and 2.75 for 8. Volume climbs from 0.5 toward 0.9 the same
            // way.
            double progress = (double) i / steps; // 0.0 = far, towards 1.0 = close
            double dist = 8.0 - progress * 6.0;  // starts 8 blocks behind, approaches to about 3
            // X and Z are fixed when the step is queued, so the footsteps stay where the player
            // was at the start. Y is read from the player when each sound plays.
            double sx = target.m_20185_() + Math.sin(yawRad) * dist + (RNG.nextDouble() - 0.5) * 0.6;
            double sz = target.m_20189_() - Math.cos(yawRad) * dist + (RNG.nextDouble() - 0.5) * 0.6;
            // Gaps of 10 ticks exceed the 0..3 jitter, so the steps always play in order.
            int delay = i * 10 + RNG.nextInt(4); // every ~0.5s
            EvilhunterMod.queueServerWork(delay, () -> {
                if (!target.m_6084_()) return;
                var step = RNG.nextBoolean() ? net.minecraft.sounds.SoundEvents.f_12450_ : net.minecraft.sounds.SoundEvents.f_11992_;
                level.m_5594_(null, new BlockPos((int)sx, (int)target.m_20186_(), (int)sz), step, net.minecraft.sounds.SoundSource.HOSTILE,
                    0.5f + (float)progress * 0.4f, 0.8f + RNG.nextFloat() * 0.3f);
                level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123765_,
                    sx, target.m_20186_() + 0.1, sz, 1, 0.05, 0.0, 0.05, 0.01);
            });
        }
    }

    /** Dead hours — brief sky state change on the target's and nearby clients. */
    private static void fireDeadHoursSkyBlink(ServerPlayer target, ServerLevel level) {
        // Push thunder and rain levels up on the clients for a short flicker
        target.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, 1f));
        target.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, 0.4f));
        sendToNearby(level, target, p -> {
            p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, 1f));
            p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, 0.4f));
        });
        level.m_5594_(null, target.m_20183_(), net.minecraft.sounds.SoundEvents.f_12090_, net.minecraft.sounds.SoundSource.HOSTILE, 0.4f,
            0.6f + RNG.nextFloat() * 0.3f);
        // Stop after 3 seconds (60 ticks) — "brief flicker"
        EvilhunterMod.queueServerWork(60, () -> {
            // When the target is not alive at reset time, nobody is reset here; the
            // end-of-dead-hours reset clears it later.
            if (!target.m_6084_()) return;
            target.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, level.m_46661_(1f)));
            target.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, level.m_46722_(1f)));
            // Nearby players are chosen again at reset time. Someone who came within 48 blocks
            // meanwhile gets the reset without the raise, and someone who left keeps the raised
            // values until dead hours end.
            sendToNearby(level, target, p -> {
                p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, level.m_46661_(1f)));
                p.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, level.m_46722_(1f)));
            });
        });
    }

    /** Dead hours special — a shadow spawns 15 blocks along the player's facing and walks towards them.
     *  Once within 3 blocks or after 40 checks it jumps to 1.2 blocks in front of the player and vanishes. */
    private static void fireDeadHoursSpecial(ServerPlayer target, ServerLevel level) {
        float yawRad = target.m_146908_() * ((float) Math.PI / 180F);
        // Spawn 15 blocks along the facing direction
        double spawnX = target.m_20185_() - Math.sin(yawRad) * 15.0;
        double spawnZ = target.m_20189_() + Math.cos(yawRad) * 15.0;
        BlockPos surface = level.m_5452_(
            net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            BlockPos.m_274561_(spawnX, target.m_20186_(), spawnZ));
        if (!level.m_6425_(surface).m_76178_()) return;

        net.mcreator.evilhunter.entity.EvilHunterShadowEntity shadow =
            net.mcreator.evilhunter.init.EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(level);
        if (shadow == null) return;
        shadow.m_7678_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5, 0f, 0f);
        shadow.m_21557_(false); // AI stays on while closing in
        // Naturally face the player during approach
        double dx = target.m_20185_() - shadow.m_20185_();
        double dz = target.m_20189_() - shadow.m_20189_();
        float approachYaw = (float)(Math.toDegrees(Math.atan2(dz, dx))) - 90f;
        shadow.m_146922_(approachYaw);
        shadow.m_5618_(approachYaw);
        shadow.m_5616_(approachYaw);
        level.m_7967_(shadow);

        // Shadow follows the player until it is close or the check count runs out
        final int[] checkTimer = {0};
        // A lambda cannot refer to itself by name while being assigned, so the runnable reaches
        // itself through a one-element array. Each run re-queues itself 10 ticks later.
        final Runnable[] checker = new Runnable[1];
        checker[0] = () -> {
            // Whichever of the two is gone, or in another level, the shadow is discarded and the
            // chain stops without re-queuing.
            if (!target.m_6084_() || !shadow.m_6084_() || target.m_9236_() != shadow.m_9236_()) { shadow.m_142687_(Entity.RemovalReason.DISCARDED); return; }
            checkTimer[0]++;

            // There are up to 40 checks 10 ticks apart, so the jump comes within about 400 ticks
            // (20 seconds) of the first check. It comes earlier when the shadow gets within 3
            // blocks.
            if (target.m_20270_(shadow) <= 3.0 || checkTimer[0] >= 40) {
                // Execute the commit glitch jump after closing or stalking timeout
                // Glitch jump to 1.2 blocks in front of the player, at the player's height
                float facingYaw = target.m_146908_() * ((float) Math.PI / 180F);
                shadow.m_6021_(
                    target.m_20185_() - Math.sin(facingYaw) * 1.2,
                    target.m_20186_(),
                    target.m_20189_() + Math.cos(facingYaw) * 1.2);

                // Commit: play ultra-quiet scare ambient right where the player is (volume 0.08)
                net.minecraft.sounds.SoundEvent snd = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(
                    new net.minecraft.resources.ResourceLocation("evilhunter:scare"));
                if (snd != null) level.m_5594_(null, target.m_20183_(), snd, net.minecraft.sounds.SoundSource.AMBIENT, 0.08f, 1.0f);

                // The shadow stays in front of the player for one tick before the glitch sound
                // plays and it is removed.
                EvilhunterMod.queueServerWork(1, () -> {
                    if (!shadow.m_6084_()) return;
                    // Play glitch disappearance and vanish on the next tick
                    net.minecraft.sounds.SoundEvent glitch = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(
                        new net.minecraft.resources.ResourceLocation("evilhunter:glitch"));
                    if (glitch != null) level.m_5594_(null, target.m_20183_(), glitch, net.minecraft.sounds.SoundSource.HOSTILE, 0.5f, 1.2f);
                    shadow.m_142687_(Entity.RemovalReason.DISCARDED);
                });
            } else {
                // Keep stalking, checking again every 0.5s
                net.minecraft.world.entity.Mob mob = (net.minecraft.world.entity.Mob) shadow;
                mob.m_21573_().m_5624_(target, 0.4);
                EvilhunterMod.queueServerWork(10, checker[0]); // 0.5s later
            }
        };
        EvilhunterMod.queueServerWork(10, checker[0]); // first check after 0.5s
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Voice Curse

    public static void fireVoiceCurse(ServerLevel level) {
        // Send VOICE_CURSE to all players
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new GenericClientEventPacket(GenericClientEventPacket.EventType.VOICE_CURSE));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Item Rot — corrupt random inventory slot (Phase 3 only)

    public static void fireItemRot(ServerPlayer player) {
        // This does nothing outside phase 3, and the level cast assumes a server-side player.
        if (PhaseManager.getCurrentPhase((ServerLevel) player.m_9236_()) != 3) return;
        net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
        java.util.List<Integer> validSlots = new java.util.ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) {
            net.minecraft.world.item.ItemStack s = inv.m_8020_(i);
            // Empty stacks and block items are never chosen.
            if (!s.m_41619_() && !(s.m_41720_() instanceof net.minecraft.world.item.BlockItem)) validSlots.add(i);
        }
        if (validSlots.isEmpty()) return;
        int slot = validSlots.get(RNG.nextInt(validSlots.size()));
        net.minecraft.world.item.Item rotItem = switch (RNG.nextInt(3)) {
            case 0 -> EvilhunterModItems.ROTTEN_BONES.get();
            case 1 -> EvilhunterModItems.ROTTEN_GUNK.get();
            default -> EvilhunterModItems.ROTTEN_MEAT.get();
        };
        // The whole stack is replaced by a single rotten item, whatever the original count. Each
        // of the three items has a 1/3 chance.
        inv.m_6836_(slot, new net.minecraft.world.item.ItemStack(rotItem));
        player.f_36096_.m_38946_();
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12616_, SoundSource.PLAYERS, 0.5f, 0.5f);
        player.m_5661_(net.minecraft.network.chat.Component.m_237115_("evilhunter.message.item_rot").m_130940_(net.minecraft.ChatFormatting.ITALIC), true);
    }
}
