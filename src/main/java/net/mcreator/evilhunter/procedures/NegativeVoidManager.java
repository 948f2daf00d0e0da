package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.MonologuePacket;
import net.mcreator.evilhunter.network.RunSequencePacket;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Negative dimension + Void path sequence.
 *
 * Flow:
 *   1. {@link #enter(ServerPlayer)}: screamer + "translation" SFX, then after 30 ticks the player is
 *      moved to "evilhunter:negative" at (0.5, 65, 0.5).
 *   2. Every LINE_SPACING blocks of progress along Z unlock the next monologue line (MonologuePacket).
 *   3. During the last WALL_LEAD_LINES lines a wall is built in "evilhunter:void_path" at Z=EXIT_WALL_Z,
 *      a few columns per tick.
 *   4. After the last line and 14 more blocks the wall is finished, the player is moved to
 *      "evilhunter:void_path" at Z=EXIT_Z and their run state is reset.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class NegativeVoidManager {

    private static final ResourceKey<Level> NEGATIVE = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("evilhunter", "negative"));
    private static final ResourceKey<Level> VOID_PATH = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("evilhunter", "void_path"));

    /** Translation keys of the monologue lines, sent in order. */
    private static final String[] MONOLOGUE = {
            "evilhunter.void.1", "evilhunter.void.2", "evilhunter.void.3",
            "evilhunter.void.4", "evilhunter.void.5", "evilhunter.void.6",
            "evilhunter.void.7", "evilhunter.void.8", "evilhunter.void.9",
            "evilhunter.void.10"
    };
    private static final int LINE_SPACING = 8;      // blocks of Z progress between lines
    private static final int EXIT_Z = 3000;         // arrival Z in void_path
    private static final int EXIT_WALL_Z = 2994;    // Z of the wall built in front of the arrival point

    private static final int WALL_X0 = -110, WALL_X1 = 110, WALL_Y0 = 4, WALL_Y1 = 80;
    private static final int WALL_COLUMNS_PER_TICK = 6;  // wall columns placed per tick
    private static final int WALL_LEAD_LINES = 3;        // wall building starts this many lines before the end
    /**
     * 10 - 3 = 7: wall building starts once the seventh line has been sent, at maxZ 56.
     */
    private static final int EXIT_LINES = MONOLOGUE.length - WALL_LEAD_LINES; // line index from which the wall is built

    private static final class State {
        int ticks;       // ticks since the sequence started
        int lineIndex;
        double maxZ;     // highest Z reached so far
        /**
         * Starts below WALL_X0 as "not started"; both buildWallStep and finishWall treat anything
         * under WALL_X0 as WALL_X0.
         */
        int wallX = -111; // next X column of the wall to be built
    }

    /**
     * Keyed by player UUID. An entry lives from drop until the sequence ends, the player is gone
     * or outside the negative dimension at a tick, or the server stops. It is not saved.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    public static boolean isActive(UUID playerUUID) {
        return STATES.containsKey(playerUUID);
    }

    public static void enter(ServerPlayer sp) {
        // The STATES entry is created only in drop, 30 ticks later, so this check does not see a
        // sequence still waiting to drop.
        if (STATES.containsKey(sp.m_20148_())) return;
        EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_SCREAMER));
        sp.m_284548_().m_5594_(null, sp.m_20183_(),
                EvilhunterModSounds.TRANSLATION.get(),
                net.minecraft.sounds.SoundSource.RECORDS, 1.5f, 1.0f);
        EvilhunterMod.queueServerWork(30, () -> drop(sp));
    }

    private static void drop(ServerPlayer sp) {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        // If the server or the negative level is missing, no state is created and the sequence
        // does not start.
        if (server == null) return;
        ServerLevel neg = server.m_129880_(NEGATIVE);
        if (neg == null) return;

        sp.changeDimension(neg, new ITeleporter() {
            public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw,
                                      Function<Boolean, Entity> repos) {
                Entity e = repos.apply(false);
                e.m_6021_(0.5, 65.0, 0.5);
                return e;
            }
        });
        sp.m_146922_(0f);
        sp.m_5616_(0f);
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new MonologuePacket(""));

        // The state is added only after changeDimension has been called.
        STATES.put(sp.m_20148_(), new State());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || STATES.isEmpty()) return;
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // A player no longer on the player list is dropped from the sequence, and rejoining does
        // not resume it.
        STATES.entrySet().removeIf(e -> {
            ServerPlayer sp = server.m_6846_().m_11259_(e.getKey());
            if (sp == null) return true;
            return tick(sp, e.getValue());
        });
    }

    /** @return true once the sequence is finished and should be removed from the active list. */
    private static boolean tick(ServerPlayer sp, State st) {
        if (!sp.m_284548_().m_46472_().equals(NEGATIVE)) return true;
        st.ticks++;
        // maxZ only grows, so walking back never re-sends or loses lines.
        if (sp.m_20189_() > st.maxZ) st.maxZ = sp.m_20189_();

        // keep the player on the path: X is clamped to +-1.3
        if (Math.abs(sp.m_20185_()) > 1.3) {
            // Only X is corrected; Y, Z and rotation are passed through unchanged.
            double clampX = Math.max(-1.3, Math.min(1.3, sp.m_20185_()));
            sp.f_8906_.m_9774_(clampX, sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
        }

        // monologue: line n unlocks after reaching Z = n*LINE_SPACING
        if (st.lineIndex < MONOLOGUE.length && st.maxZ >= (st.lineIndex + 1) * LINE_SPACING) {
            // At most one line per tick: a player who jumps past several multiples of LINE_SPACING
            // gets the rest on the following ticks. Line 1 unlocks at Z 8, line 10 at Z 80.
            final int i = st.lineIndex;
            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new MonologuePacket(MONOLOGUE[i]));
            st.lineIndex++;
        }

        // during the last WALL_LEAD_LINES lines the wall is built a few columns per tick
        if (st.lineIndex >= EXIT_LINES) buildWallStep(sp);

        // after the last line and 14 more blocks the sequence ends
        if (st.lineIndex >= MONOLOGUE.length && st.maxZ >= MONOLOGUE.length * LINE_SPACING + 14) {
            // Ends at maxZ >= 10*8+14 = 94. exitToChurch runs while the entry is still in STATES,
            // so finishWall can read wallX; removeIf drops the entry after true is returned.
            exitToChurch(sp);
            return true;
        }
        return false;
    }

    /** Places up to WALL_COLUMNS_PER_TICK wall columns, moving from X=WALL_X0 to WALL_X1. */
    private static void buildWallStep(ServerPlayer sp) {
        State st = STATES.get(sp.m_20148_());
        if (st == null || st.wallX > WALL_X1) return;
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel vp = server.m_129880_(VOID_PATH);
        if (vp == null) return;
        if (st.wallX < WALL_X0) st.wallX = WALL_X0; // first step starts at WALL_X0
        // The wall in void_path has 221 columns (X -110..110) of 77 blocks (Y 4..80) at Z 2994. At
        // 6 columns per tick it takes 37 ticks.
        for (int n = 0; st.wallX <= WALL_X1 && n < WALL_COLUMNS_PER_TICK; n++, st.wallX++) {
            for (int y = WALL_Y0; y <= WALL_Y1; y++) {
                vp.m_7731_(new net.minecraft.core.BlockPos(st.wallX, y, EXIT_WALL_Z),
                        net.minecraft.world.level.block.Blocks.f_50752_.m_49966_(), 2);
            }
        }
    }

    /** Places all remaining wall columns; called before the player leaves the sequence. */
    private static void finishWall(ServerLevel vp, State st) {
        // Continues from the column buildWallStep reached, or from WALL_X0; with no state the
        // whole wall is placed.
        int from = st != null && st.wallX >= WALL_X0 ? st.wallX : WALL_X0;
        for (int x = from; x <= WALL_X1; x++) {
            for (int y = WALL_Y0; y <= WALL_Y1; y++) {
                vp.m_7731_(new net.minecraft.core.BlockPos(x, y, EXIT_WALL_Z),
                        net.minecraft.world.level.block.Blocks.f_50752_.m_49966_(), 2);
            }
        }
    }

    private static void exitToChurch(ServerPlayer sp) {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel vp = server.m_129880_(VOID_PATH);
        if (vp == null) return;

        final int PX = 0, PY = 6, PZ = EXIT_Z;
        final int WZ = EXIT_WALL_Z;

        // 1. Finish whatever part of the wall is still missing
        finishWall(vp, STATES.get(sp.m_20148_()));

        // 2. Move the player to void_path at the arrival point
        final int fPX = PX, fPY = PY, fPZ = PZ;
        sp.changeDimension(vp, new ITeleporter() {
            public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw,
                                      Function<Boolean, Entity> repos) {
                Entity e = repos.apply(false);
                e.m_6021_(fPX + 0.5, fPY, fPZ + 0.5);
                return e;
            }
        });
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new MonologuePacket(""));

        RunEventManager.resetPlayer(sp);

        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                new RunSequencePacket(RunSequencePacket.Stage.CLEANUP));
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.FALL_LOCK_OFF));
        // shortly after arrival, put the player back in front of the wall facing forward
        EvilhunterMod.queueServerWork(2, () -> {
            if (sp.f_8906_ == null) return;
            // Keeps the player at Z 2998.5 or beyond, on the arrival side of the wall at Z 2994,
            // at X 0.5, Y 6 with yaw and pitch 0. Skipped if f_8906_ is null.
            double z = Math.max(sp.m_20189_(), 2998.5);
            sp.f_8906_.m_9774_(0.5, 6.0, z, 0.0f, 0.0f);
            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                    new GenericClientEventPacket(GenericClientEventPacket.EventType.FALL_LOCK_OFF));
        });
    }

    // --- Blocks cannot be broken or placed in the negative dimension. ---

    private static boolean inNegative(LevelAccessor lvl) {
        // Matches only Level instances in the negative dimension, so breaking and placing are
        // blocked there for everyone, not just players in a sequence.
        return lvl instanceof Level l && l.m_46472_().equals(NEGATIVE);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (inNegative(e.getLevel())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (inNegative(e.getLevel())) e.setCanceled(true);
    }

    /** Clears all active sequences when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(net.minecraftforge.event.server.ServerStoppingEvent event) {
        // Sequences do not survive a restart; players mid-sequence lose their state.
        STATES.clear();
    }
}
