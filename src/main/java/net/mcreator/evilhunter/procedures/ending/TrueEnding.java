/*
 * Runs a one-player ending sequence on the server as a state machine kept in static fields. begin
 * enters BREAKING, and onServerTick moves each timed stage on once its tick count passes its
 * duration. The player's attacks on the marked stalker drive STALKER, and the login and logout
 * handlers pause, resume or move the player between dimensions. EndingData carries the saved flags
 * across the forced disconnect and later logins. Nearly every state change ends in send, which
 * pushes the stage, a progress fraction and the part count to the subject's client.
 */
package net.mcreator.evilhunter.procedures.ending;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.SeveredPartEntity;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.network.EndingPacket;
import net.mcreator.evilhunter.procedures.Achievements;
import net.mcreator.evilhunter.procedures.FallDamageGuard;
import net.mcreator.evilhunter.procedures.FinalBossManager;
import net.mcreator.evilhunter.procedures.RenderFx;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drives the true-ending sequence on the server: the boss breaks apart, the
 * player is moved through Limbo and the Hollow, and the stalker is cut apart
 * before the epilogue returns the player to the overworld.
 */
@Mod.EventBusSubscriber
public final class TrueEnding {

    /**
     * Dimension keys looked up through the server when needed; where the lookup returns null, the
     * move is skipped.
     */
    public static final ResourceKey<Level> LIMBO = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "limbo"));
    public static final ResourceKey<Level> HOLLOW = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "hollow"));

    /**
     * Radius in blocks of the central Hollow island; with 9, the disc holds every column where
     * x*x+z*z <= 81.
     */
    private static final int ISLAND_R = 9;

    // Arrival height in Limbo.
    private static final int LIMBO_Y = 64;

    // Height of the central island in the Hollow.
    private static final int HOLLOW_Y = 96;

    // First piece after 1s, then one piece per 1.3s.
    private static final int BREAK_FIRST = 20;
    /**
     * Pieces come off at ticks 20, 46, 72, 98 and 124 for five parts, so the last one falls at 20
     * + 26*4.
     */
    private static final int BREAK_EVERY = 26;

    /**
     * Ticks spent in AFTERMATH before the forced disconnect; at 20 ticks a second this is 5s.
     */
    private static final int SILENCE = 100;

    /**
     * Each duration is compared with '>', so a stage hands over on tick duration + 1, for example
     * FREE on tick 1201.
     */
    private static final int FREE_TIME = 1200;        // 60s
    private static final int LOCKED_TIME = 440;       // 22s
    private static final int SHATTER_TIME = 360;      // 18s
    private static final int RISE_TIME = 720;         // 36s
    private static final int GLITCH_TIME = 200;       // 10s
    private static final int BLACK_TIME = 660;        // 33s

    public static final int HIS_LINES = 4;

    /**
     * NONE means idle, and every event handler returns early on it; isRunning reports the same
     * test.
     */
    private static EndingPacket.Stage stage = EndingPacket.Stage.NONE;
    /**
     * Reset to 0 on each stage change and counted only while the subject is online.
     */
    private static int tick;
    /**
     * Only this player drives or receives the sequence; it is resolved from the UUID again on
     * every tick.
     */
    private static UUID subject;
    /**
     * Counts pieces taken from the boss in BREAKING, then cuts on the stalker in STALKER; it is
     * reset between the two and sent to the client.
     */
    private static int parts;
    private static FinalBossEntity body;
    private static TwixStalkerEntity last;
    /**
     * Set once tickBlack has built and entered the Hollow, so that move runs only once per run;
     * jump and clear reset it.
     */
    private static boolean hollowed = false;
    /**
     * Severed pieces from both the boss and the stalker, kept so that epilogue or discardRemains
     * can remove them.
     */
    private static final List<SeveredPartEntity> debris = new ArrayList<>();

    private TrueEnding() {
    }

    public static boolean isRunning() {
        return stage != EndingPacket.Stage.NONE;
    }

    /**
     * Indexed by parts - 1 in onAttack, so the k-th cut on the stalker shows line k.
     */
    private static final String[] ITS_CONFESSION = {
            "evilhunter.dialog.stalker.1",
            "evilhunter.dialog.stalker.2",
            "evilhunter.dialog.stalker.3",
            "evilhunter.dialog.stalker.4",
            "evilhunter.dialog.stalker.5"};

// One confession line per dismember part; fail at class load if the counts
// disagree instead of running out of lines in the middle of the fight.
static {
    if (ITS_CONFESSION.length != Dismember.PARTS.length)
        throw new IllegalStateException("TrueEnding: " + ITS_CONFESSION.length +
                " confession lines for " + Dismember.PARTS.length + " dismember parts");
}

    /** Starts the sequence: the player is pushed away from the boss, which is
     *  frozen in place and then broken apart piece by piece. */
    public static void begin(ServerPlayer player, FinalBossEntity hunter) {
        // Returns without touching any state when the player is not in a server level.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        stage = EndingPacket.Stage.BREAKING;
        tick = 0;
        parts = 0;
        subject = player.m_20148_();
        body = hunter;
        debris.clear();

        // The ending flag is saved right away, so it survives even if the break is cut short;
        // crash sets it again before the kick.
        EndingData data = EndingData.get(level);
        data.trueEndingTriggered = true;
        data.m_77762_();

        // The shove.
        var away = player.m_20182_().m_82546_(hunter.m_20182_());
        // Horizontal unit vector from the boss to the player, scaled to 0.5: an offset of (3, 4)
        // becomes (0.3, 0, 0.4).
        var push = new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_().m_82490_(0.5);
        player.m_20334_(push.f_82479_, 0.24, push.f_82481_);
        player.f_19864_ = true;
        // Effect lasts 60 ticks at amplifier 2, with both boolean flags off.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));

        // Freeze the boss for the break.
        hunter.m_21557_(true);
        hunter.m_20331_(true);
        hunter.m_20225_(true);
        sound(level, player, "hunter_impact", 1.6f, 0.4f);

        send(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so the stage logic advances once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (stage == EndingPacket.Stage.NONE) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no server there is nothing to drive, so all state is dropped.
        if (server == null) {
            clear();
            return;
        }
        // Looked up by UUID every tick, so the sequence follows the current player object.
        ServerPlayer player = subject == null ? null : server.m_6846_().m_11259_(subject);
        // An offline subject returns before tick++, so stage timers hold still until the player is
        // found again.
        if (player == null) return;

        // Incremented before the switch, so the first tick of a fresh stage sees tick 1.
        tick++;
        switch (stage) {
            case BREAKING -> tickBreaking(player);
            case AFTERMATH -> {
                // Uses '>=', so the disconnect happens on tick 100 exactly.
                if (tick >= SILENCE) crash(player);
            }
            case FREE -> {
                // FREE, LOCKED, SHATTER_SUN, RISE and GLITCH chain through advance, which resets
                // tick each time; the whole run takes 1201+441+361+721+201 ticks before BLACK.
                if (tick > FREE_TIME) advance(player, EndingPacket.Stage.LOCKED);
            }
            case LOCKED -> {
                if (tick > LOCKED_TIME) advance(player, EndingPacket.Stage.SHATTER_SUN);
            }
            case SHATTER_SUN -> {
                if (tick > SHATTER_TIME) advance(player, EndingPacket.Stage.RISE);
            }
            case RISE -> {
                if (tick > RISE_TIME) advance(player, EndingPacket.Stage.GLITCH);
            }
            case GLITCH -> {
                if (tick > GLITCH_TIME) toBlack(player);
            }
            // BLACK and STALKER do their own per-tick work; other stages, such as EPILOGUE, are
            // never advanced from here.
            case BLACK -> tickBlack(player);
            case STALKER -> holdStalker(player);
            default -> {
            }
        }
        // Sent every tick so the client's progress value moves smoothly.
        send(player);
    }

    // --- 1. the butchering ---------------------------------------------------

    private static void tickBreaking(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // If the boss has been removed or has died before all pieces came off, the break ends
        // early.
        if (body == null || !body.m_6084_()) {
            // The boss is gone before all pieces came off: skip to the aftermath.
            toAftermath(player);
            return;
        }

        // Keep him in place while the pieces come off.
        body.m_20334_(0, body.m_20184_().f_82480_, 0);

        // A piece is taken only on ticks where (tick - 20) is a multiple of 26: tick 46 gives 26 %
        // 26 == 0 and takes one, while tick 47 waits.
        if (tick < BREAK_FIRST || (tick - BREAK_FIRST) % BREAK_EVERY != 0 || parts >= Dismember.PARTS.length) return;

        // The boss pieces pass byte 0 and false, where the stalker cuts pass 1 and true.
        var p = Dismember.take(level, body, parts, (byte) 0, 1.0f, false);
        if (p != null)
            debris.add(p);
        // Counted even when take returns null, so the timeline never stalls on a missing piece.
        parts++;
        sound(level, player, "hunter_impact", 1.6f, 0.45f);
        if (body != null) RenderFx.rupture(level, body.m_20185_(), body.m_20186_() + 1.1, body.m_20189_(), 2.2f);
        send(player);
        // After the last piece the boss is removed and the field nulled, so later ticks and
        // onLogout no longer touch it.
        if (parts >= Dismember.PARTS.length) {
            body.m_146870_();
            body = null;
            toAftermath(player);
        }
    }

    private static void toAftermath(ServerPlayer player) {
        stage = EndingPacket.Stage.AFTERMATH;
        tick = 0;
        send(player);
    }

    /** Saves the ending flag, closes the arena and disconnects the player with a
     *  fake crash message. The next login continues in Limbo. */
    private static void crash(ServerPlayer player) {
        // Saved before the kick so the next login sees trueEndingTriggered and moves the player
        // into Limbo.
        EndingData data = EndingData.get(player.m_284548_());
        data.trueEndingTriggered = true;
        data.m_77762_();
        FinalBossManager.finishArena();
        // State is cleared before the disconnect, so onLogout finds no matching subject and pauses
        // nothing.
        stage = EndingPacket.Stage.NONE;
        subject = null;

        player.f_8906_.m_9942_(Component.m_237113_("Internal Exception: java.lang.StackOverflowError: null"));
    }

    /** On login, resumes a paused stage, or after the crash moves the player into Limbo. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        EndingData data = EndingData.get(level);

        // A paused stage takes priority over the first entry into Limbo.
        if (!data.pausedStage.isEmpty()) {
            EndingPacket.Stage resume;
            try {
                // An unknown saved name falls back to FREE instead of failing the login.
                resume = EndingPacket.Stage.valueOf(data.pausedStage);
            } catch (IllegalArgumentException e) {
                resume = EndingPacket.Stage.FREE;
            }
            // Cleared and saved before the delayed work, so a quick relog cannot resume the same
            // stage twice.
            data.pausedStage = "";
            data.m_77762_();

            // Give the login time to finish before moving the player.
            EndingPacket.Stage to = resume;
            // An epilogue runs again unless it had already brought him home.
            EvilhunterMod.queueServerWork(40, () -> {
                // Stages other than EPILOGUE resume through jump, which places the player in
                // Limbo; EPILOGUE runs again only while the player is still away from home.
                if (to != EndingPacket.Stage.EPILOGUE) jump(player, to);
                else if (player.m_9236_().m_46472_() != Level.f_46428_) {
                    // Sets the stage and subject directly, without resetting tick; epilogue's own
                    // delayed clear ends it.
                    stage = to;
                    subject = player.m_20148_();
                    epilogue(player);
                }
            });
            return;
        }

        // Limbo is entered at most once: the ending must be triggered and neither entered nor
        // completed yet.
        if (!data.trueEndingTriggered || data.limboEntered || data.modCompleted) return;
        ServerLevel limbo = player.f_8924_.m_129880_(LIMBO);
        // Without a Limbo dimension the flag stays unset, so a later login can try again.
        if (limbo == null) return;

        // Marked before the delay, so a relog during the wait does not queue a second move.
        data.limboEntered = true;
        data.m_77762_();

        // Keep the arrival chunk loaded for the teleport.
        limbo.m_7726_().m_8387_(TicketType.f_9448_, new ChunkPos(new BlockPos(0, LIMBO_Y, 0)),
                3, player.m_19879_());

        // Move him a moment later, once the login is done.
        EvilhunterMod.queueServerWork(50, () -> {
            // Arrives at the block centre (0.5, 64, 0.5).
            player.m_8999_(limbo, 0.5, LIMBO_Y, 0.5, 0.0f, 0.0f);
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0f;
            player.m_21219_();
            limbo.m_8606_(6000, 0, false, false);
            // Every Monster within 96 blocks of the player's bounding box is removed on arrival.
            limbo.m_6443_(Monster.class,
                    player.m_20191_().m_82400_(96), m -> true)
                    .forEach(m -> m.m_142687_(Entity.RemovalReason.DISCARDED));

            Achievements.grant(player, Achievements.SHATTERED);

            // From here onServerTick drives FREE through GLITCH.
            stage = EndingPacket.Stage.FREE;
            tick = 0;
            parts = 0;
            subject = player.m_20148_();
            send(player);
        });
    }

    // --- 1.5 logging out mid-sequence -----------------------------------------

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only the current subject's logout matters.
        if (subject == null || !subject.equals(player.m_20148_())) return;

        // Nothing to pause when the sequence is not running; the break and its aftermath are not
        // paused either.
        if (stage == EndingPacket.Stage.NONE) return;
        // BREAKING and AFTERMATH are aborted rather than paused; trueEndingTriggered is still
        // saved from begin and limboEntered is unset, so the next login goes into Limbo.
        if (stage == EndingPacket.Stage.BREAKING || stage == EndingPacket.Stage.AFTERMATH) {
            if (body != null && body.m_6084_()) body.m_146870_();
            FinalBossManager.finishArena();
            clear();
            return;
        }

        // Remember the stage so the next login resumes it.
        if (player.m_9236_() instanceof ServerLevel level) {
            EndingData data = EndingData.get(level);
            // Stored by name; onLogin turns it back into a stage with valueOf.
            data.pausedStage = stage.name();
            data.m_77762_();
        }
        // Remains are dropped; resuming STALKER through jump rebuilds the Hollow and summons a
        // fresh stalker with parts back at 0.
        discardRemains();
        clear();
    }

    // --- 1.6 the player cannot be hurt during the sequence --------------------

    @SubscribeEvent
    public static void onHurt(LivingAttackEvent event) {
        if (stage == EndingPacket.Stage.NONE) return;
        // Every attack on the subject is cancelled while the sequence runs, from any source.
        if (subject == null || !subject.equals(event.getEntity().m_20148_())) return;
        event.setCanceled(true);
    }

    // --- 2. the go ----------------------------------------------------------

    private static void toBlack(ServerPlayer player) {
        stage = EndingPacket.Stage.BLACK;
        tick = 0;
        // Both effects last BLACK_TIME + 60 = 720 ticks, outlasting the 660-tick stage; tickBlack
        // removes them when STALKER begins.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BLACK_TIME + 60, 250, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, BLACK_TIME + 60, 200, false, false));

        send(player);
    }

    private static void tickBlack(ServerPlayer player) {
        // Move to the Hollow once, partway through the black.
        if (!hollowed && tick > 231.0f) {
            hollowed = true;
            hollow(player);
        }
        // On tick 661 the effects end and the stalker is summoned in the Hollow, which the player
        // has already reached.
        if (tick > BLACK_TIME) {
            stage = EndingPacket.Stage.STALKER;
            tick = 0;
            parts = 0;
            player.m_21195_(MobEffects.f_19597_);
            player.m_21195_(MobEffects.f_19603_);
            summonStalker(player);
            send(player);
        }
    }

    /** Builds the Hollow's floating islands around the centre and moves the player there. */
    private static void hollow(ServerPlayer player) {
        ServerLevel hollow = player.f_8924_.m_129880_(HOLLOW);
        // Without the Hollow dimension no islands are built and the player stays where he is.
        if (hollow == null) return;
        BlockPos centre = new BlockPos(0, HOLLOW_Y, 0);

        // Keeps chunks within radius 6 of the centre chunk loaded while the islands are placed.
        hollow.m_7726_().m_8387_(TicketType.f_9448_, new ChunkPos(centre), 6, player.m_19879_());

        // One grassed island in the centre, nine smaller ones scattered around it.
        island(hollow, centre, ISLAND_R, true);
        for (int i = 0; i < 9; i++) {
            double ang = i * 2.399963;
            // Distance falls in [26, 70] blocks; for example, hash 0.5 gives 26 + 22 = 48.
            double dist = 26.0f + hash(i * 7 + 1) * 44.0f;
            // Radius runs from 2 to 5, with 6 only when hash returns exactly 1.
            int r = 2 + (int) (hash(i * 7 + 2) * 4.0f);
            // Vertical offset spans about -18 to +22 blocks, truncated toward zero, so most
            // islands sit slightly above the centre.
            int dy = (int) ((hash(i * 7 + 3) - 0.45) * 40.0);
            BlockPos at = centre.m_7918_((int) (Math.cos(ang) * dist), dy, (int) (Math.sin(ang) * dist));
            // About 65% of hash values give a grassed cap.
            island(hollow, at, r, hash(i * 7 + 4) > 0.35f);
        }

        player.m_8999_(hollow, 0.5, HOLLOW_Y, 0.5, 0.0f, 0.0f);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0f;
        hollow.m_8606_(6000, 0, false, false);
    }

    // a grass or stone cap, with stone roots hanging below that thin out toward the edge
    private static void island(ServerLevel level, BlockPos centre, int r, boolean grassed) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                int d2 = x * x + z * z;
                // Keeps only the columns inside the disc of radius r.
                if (d2 > r * r) continue;
                // 1.0 at the centre column, falling to 0 at the rim.
                double edge = 1.0 - Math.sqrt(d2) / r;

                // A grassed cap fills y-1 to y-3; a bare cap fills y-1 and y-2, so the player
                // arriving at HOLLOW_Y stands on the block below.
                if (grassed) {
                    // grass & dirt.
                    level.m_7731_(centre.m_7918_(x, -1, z), Blocks.f_50440_.m_49966_(), 18);
                    for (int d = 2; d <= 3; d++)
                        level.m_7731_(centre.m_7918_(x, -d, z), Blocks.f_50493_.m_49966_(), 18);
                } else {
                    for (int d = 1; d <= 2; d++)
                        level.m_7731_(centre.m_7918_(x, -d, z), Blocks.f_50069_.m_49966_(), 18);
                }

                // Root length is edge² * 1.6r, truncated: with r = 9 the centre column gets 14
                // blocks (y-4 to y-17), x = 4 gets 4, and the rim gets none.
                int root = (int) (edge * edge * (r * 1.6));
                for (int d = 0; d < root; d++) {
                    // Every fifth root block, at d = 3, 8 and 13, uses the other block type.
                    level.m_7731_(centre.m_7918_(x, -4 - d, z),
                            (d % 5 == 3 ? Blocks.f_50652_ : Blocks.f_50069_).m_49966_(), 18);
                }
            }
        }
    }

    // deterministic noise in [0, 1], so the islands are not all the same lump
    private static float hash(int i) {
        // Integer multiplication wraps on overflow, which is part of the mixing; the shifts are
        // arithmetic.
        int h = i * 374761393 + 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        // The low 24 bits are divided by 2^24 - 1, giving [0, 1]; the same input always gives the
        // same output, so the layout repeats every run.
        return ((h ^ (h >> 16)) & 0xFFFFFF) / 16777215.0f;
    }

    private static void summonStalker(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        // Horizontal length of the look vector, floored at 0.001 so a straight-down look does not
        // divide by zero.
        double len = Math.max(0.001, Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_));
        // Five blocks ahead along the horizontal look direction, at the player's height.
        Vec3 at = player.m_20182_().m_82520_(look.f_82479_ / len * 5.0, 0, look.f_82481_ / len * 5.0);

        TwixStalkerEntity e = EvilhunterModEntities.TWIX_STALKER.get().m_20615_(level);
        if (e == null) return;
        // atan2(dz, dx) - 90 turns the facing toward the player into Minecraft yaw: a stalker 5
        // blocks along +x gives atan2(0, -5) = 180, so yaw 90, facing -x.
        float yaw = (float) (Math.toDegrees(Math.atan2(player.m_20189_() - at.f_82481_, player.m_20185_() - at.f_82479_)) - 90.0);
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0f);
        e.m_5618_(yaw);
        e.m_5616_(yaw);
        e.m_21557_(true);
        e.m_20331_(true);
        e.m_20242_(true);
        e.m_20225_(true);

        // The marker must be set before the entity is added, because onAttack reads it from the
        // target's persistent data.
        e.m_21530_();

        // Marks the stalker for onAttack.
        e.getPersistentData().m_128379_("ending_stalker", true);

        level.m_7967_(e);
        last = e;
    }

    private static void holdStalker(ServerPlayer player) {
        // catch the player if he falls off the island
        if (player.m_20186_() < HOLLOW_Y - 5) {
            player.m_6021_(0.5, HOLLOW_Y, 0.5);
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0f;
            player.f_19864_ = true;
        }

        // Each tick the stalker's motion is zeroed, two counters are reset and its yaw is turned
        // back toward the player.
        if (last == null || !last.m_6084_()) return;
        last.m_20256_(Vec3.f_82478_);
        last.f_20916_ = 0;
        last.f_20917_ = 0;
        float yaw = (float) (Math.toDegrees(Math.atan2(player.m_20189_() - last.m_20189_(), player.m_20185_() - last.m_20185_())) - 90.0);
        last.m_146922_(yaw);
        last.m_5618_(yaw);
        last.m_5616_(yaw);
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Only in STALKER, and only for the marked entity, is the attack cancelled, so normal
        // damage never lands and the cut is applied here instead.
        if (stage != EndingPacket.Stage.STALKER) return;
        Entity target = event.getTarget();
        if (!target.getPersistentData().m_128471_("ending_stalker")) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        event.setCanceled(true);
        // Extra hits after the last part are still cancelled, but do nothing more.
        if (parts >= Dismember.PARTS.length) return;

        ServerLevel level = player.m_284548_();
        // Cuts the event target, which is the marked entity, rather than the last field.
        var p = Dismember.take(level, target, parts, (byte) 1, 1.0f, true);
        if (p != null)
            debris.add(p);
        parts++;

        // Each cut sinks him a little and tips him forward.
        if (last != null && last.m_6084_()) {
            // Each cut lowers him 0.45 blocks and tips him 4 degrees: after four cuts he is 1.8
            // blocks down and 16 degrees forward.
            last.m_6034_(last.m_20185_(), last.m_20186_() - 0.45, last.m_20189_());
            last.m_146926_(last.m_146909_() + 4.0f);
        }

        if (parts < Dismember.PARTS.length) {
            // Pitches fall with each cut: cut 1 plays at 0.80 and 0.65, cut 4 at 0.59 and 0.44;
            // the final cut plays neither.
            float pitch = 0.72f - parts * 0.07f;
            sound(level, player, "swordhit", 1.4f, pitch + 0.15f);
            sound(level, player, "hunter_impact", 1.2f, pitch);
        }

        // parts is at least 1 here, and the static check keeps parts - 1 inside the confession
        // array.
        player.m_213846_(Component.m_237115_(ITS_CONFESSION[parts - 1]).m_130940_(ChatFormatting.WHITE));
        send(player);

        if (parts >= Dismember.PARTS.length) {
            target.m_142687_(Entity.RemovalReason.DISCARDED);
            last = null;
            stage = EndingPacket.Stage.EPILOGUE;
            tick = 0;
            send(player);
            // EPILOGUE has no tick case, so nothing advances while this delay runs; a logout
            // pauses it, and the next login runs it.
            EvilhunterMod.queueServerWork(70, () -> {
                // Runs only if this same player object is still online; after a relog the paused
                // EPILOGUE is resumed by onLogin.
                if (player.f_8924_.m_6846_().m_11259_(player.m_20148_()) == player) epilogue(player);
            });
        }
    }

    // --- 3. the thanks ------------------------------------------------------

    private static void epilogue(ServerPlayer player) {
        ServerLevel overworld = player.f_8924_.m_129783_();

        // Clean up the severed parts.
        for (SeveredPartEntity p : debris) {
            if (p.m_6084_()) p.m_146870_();
        }
        debris.clear();

        EndingData data = EndingData.get(overworld);
        data.modCompleted = true;
        data.m_77762_();
        Achievements.grant(player, Achievements.TRUE_MERCY);

        BlockPos spawn = overworld.m_220360_();
        overworld.m_7726_().m_8387_(TicketType.f_9448_, new ChunkPos(spawn), 3, player.m_19879_());
        // The target is raised to the MOTION_BLOCKING_NO_LEAVES heightmap so the player lands on
        // the surface, not inside terrain.
        BlockPos home = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn);
        player.m_8999_(overworld, home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 0.0f, 0.0f);
        player.m_21219_();
        // Spare him fall damage after the teleport home.
        FallDamageGuard.grant(player);
        send(player);

        // The stage stays EPILOGUE until this delayed step; a logout before it pauses EPILOGUE,
        // and onLogin checks whether the player got home.
        EvilhunterMod.queueServerWork(60, () -> {
            player.m_213846_(Component.m_237110_("evilhunter.message.thanks", player.m_36316_().getName())
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));

            clear();
            send(player);
        });
    }

    // --- jumping between stages ------------------------------------------------------

    /**
     * Starts the sequence at the given stage for a player. NONE stops it and
     * resets the ending's saved progress.
     */
    public static void jump(ServerPlayer player, EndingPacket.Stage to) {
        // NONE aborts the run, removes leftovers and resets the three saved flags so the ending
        // can be triggered again.
        if (to == EndingPacket.Stage.NONE) {
            discardRemains();
            FinalBossManager.finishArena();

            EndingData data = EndingData.get(player.m_284548_());
            data.trueEndingTriggered = false;
            data.limboEntered = false;
            data.modCompleted = false;
            data.m_77762_();

            player.m_21219_();
            clear();
            send(player);
            return;
        }
        // Every stage after the break starts in Limbo.
        if (to != EndingPacket.Stage.BREAKING && to != EndingPacket.Stage.AFTERMATH) {
            ServerLevel limbo = player.f_8924_.m_129880_(LIMBO);
            if (limbo != null && player.m_9236_() != limbo) {
                player.m_8999_(limbo, 0.5, LIMBO_Y, 0.5, 0.0f, 0.0f);
                player.m_20256_(Vec3.f_82478_);
                player.f_19789_ = 0.0f;
            }
            player.m_21219_();
        }
        // jump never sets body, so a jump to BREAKING with no boss goes to AFTERMATH on the next
        // tick.
        stage = to;
        tick = 0;
        parts = 0;
        subject = player.m_20148_();
        hollowed = false;
        // BLACK reapplies its effects and STALKER builds the Hollow and summons a stalker; other
        // stages just start ticking.
        if (to == EndingPacket.Stage.BLACK) toBlack(player);
        if (to == EndingPacket.Stage.STALKER) {
            hollow(player);
            summonStalker(player);
        }
        send(player);
    }

    // --- network + effects -----------------------------------------------------------

    private static void advance(ServerPlayer player, EndingPacket.Stage next) {
        stage = next;
        tick = 0;
        send(player);
    }

    private static void send(ServerPlayer player) {
        // Progress is tick / span, with span at least 1 and the result capped at 1: FREE at tick
        // 600 sends 0.5, and STALKER or EPILOGUE read 1 after their first tick.
        float span = switch (stage) {
            case BREAKING -> BREAK_FIRST + BREAK_EVERY * Dismember.PARTS.length;
            case AFTERMATH -> SILENCE;
            case FREE -> FREE_TIME;
            case LOCKED -> LOCKED_TIME;
            case SHATTER_SUN -> SHATTER_TIME;
            case RISE -> RISE_TIME;
            case GLITCH -> GLITCH_TIME;
            case BLACK -> BLACK_TIME;
            case STALKER -> 1;
            default -> 1;
        };
        // Sent only to this player's client.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new EndingPacket(stage, Math.min(1.0f, tick / (float) Math.max(1, span)), parts));
    }

    private static void sound(ServerLevel level, ServerPlayer at, String name, float vol, float pitch) {
        // Looked up by name in the evilhunter namespace; an unregistered name plays nothing. It
        // plays at the player's block position on the MASTER channel.
        var s = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter", name));
        if (s != null) level.m_5594_(null, at.m_20183_(), s, SoundSource.MASTER, vol, pitch);
    }

    /** Removes the severed parts and the last stalker from the world. */
    private static void discardRemains() {
        // Unlike clear, this removes the entities from the world; it leaves the debris list for
        // clear to empty.
        for (SeveredPartEntity p : debris) {
            if (p.m_6084_()) p.m_146870_();
        }
        if (last != null && last.m_6084_()) last.m_146870_();
    }

    /**
     * Resets only in-memory state; EndingData's saved flags are left untouched.
     */
    private static void clear() {
        stage = EndingPacket.Stage.NONE;
        subject = null;
        tick = 0;
        parts = 0;
        hollowed = false;
        body = null;
        last = null;
        debris.clear();
    }

    /**
     * Drops the in-memory state of the sequence when the server stops.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Prevents stale entities or a stale subject from carrying over to a later server start in
        // the same JVM.
        clear();
    }
}
