package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.DarkWorldPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * The Dark Forest trap dimension.
 *
 * Entry: on login, if the player's persistent data has "eh_trap_forest" set.
 * The player is sent to a small built forest with a path leading to a fenced
 * pen. Walking into the pen closes the gate; the cannibal pigs inside crowd and
 * bite the player. Afterwards the player is sent back to the Overworld spawn
 * and the hunt restarts at phase 0.
 *
 * Blocks in this dimension cannot be broken or placed.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class DarkForestManager {

    /**
     * enterForest does nothing if the server has no level under this key.
     */
    private static final ResourceKey<Level> DARK_FOREST = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("evilhunter", "dark_forest"));

    // === layout ===
    private static final int GROUND = 5;            // y of the flat ground plane
    /**
     * Kept equal to PEN_Z so the path ends exactly at the pen's front fence line. The pen floor is
     * laid later and overwrites the last path row at z = 42 with mud.
     */
    private static final int PATH_LEN = 42;         // path length (toward +Z)
    private static final int PEN_Z = 42;            // pen front fence line at z = 42 (path end)
    /**
     * The pen is 11 blocks wide (x -5..5). The entry test uses a strict |x| < 5, so standing on
     * the side fence columns does not count.
     */
    private static final int PEN_HALF = 5;          // pen spans x in [-5, 5]
    /**
     * 1800 ticks, 90 seconds at 20 ticks per second.
     */
    private static final int WALK_GIVE_UP = 30 * 60; // if they never reach the pen
    private static final BlockState PATH = Blocks.f_152481_.m_49966_();
    private static final BlockState FENCE = Blocks.f_50132_.m_49966_();
    private static final BlockState LOG = Blocks.f_50004_.m_49966_();
    private static final BlockState LEAF = Blocks.f_50055_.m_49966_().m_61124_(BlockStateProperties.f_61447_, true);
    // floor of the pen
    private static final BlockState MUD = Blocks.f_220864_.m_49966_();

    // === eat timeline (ticks after the gate closes) ===
    private static final int EAT_FILL     = 140;  // end of the mauling phase
    /**
     * Only checked in the post-mauling branch, so it must stay between EAT_FILL (140) and
     * EAT_TOTAL (1400). The line plays at eatTicks 291.
     */
    private static final int VOICE_START  = 290;  // voice line plays right after this
    /**
     * 1400 ticks, 70 seconds after the gate closes.
     */
    private static final int EAT_TOTAL    = 1400; // end: respawn + phase 0

    private enum Phase {
        WALK, EATEN
    }

    private static final class State {

        Phase phase = Phase.WALK;
        int ticks;
        int eatTicks;
        // the cannibal pigs spawned in the pen for this player
        final List<Pig> pigs = new ArrayList<>();
    }

    /**
     * Keyed by player UUID. A later enterForest for the same player replaces the entry. Entries
     * are removed inside removeIf during the server tick.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();
    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.55F, 0.0F, 0.0F), 1.3F);

    /**
     * Both block events hand over a LevelAccessor; anything that is not a Level never counts as
     * the forest.
     */
    private static boolean inForest(LevelAccessor lvl) {
        return lvl instanceof Level l && l.m_46472_().equals(DARK_FOREST);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (inForest(e.getLevel()))
            e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (inForest(e.getLevel()))
            e.setCanceled(true);
    }

    // === entry ============================================================

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        // A player who left during the trap logs back in inside the forest; send them back.
        if (inForest(sp.m_284548_())) {
            State old = STATES.remove(sp.m_20148_());
            if (old != null)
                discardPigs(old);
            EvilhunterMod.queueServerWork(15, () -> resetToStart(sp));
            return;
        }
        if (!sp.getPersistentData().m_128471_("eh_trap_forest"))
            return;
        // Cleared at once, before the delayed entry, so the trap fires on one login only.
        sp.getPersistentData().m_128379_("eh_trap_forest", false);
        // enter the forest after a short delay
        EvilhunterMod.queueServerWork(15, () -> enterForest(sp));
    }

    /**
     * Order matters. The teleport comes first. buildScene then rebuilds everything, which also
     * reopens a gate closed on an earlier run. The pigs are spawned last, and the state is
     * registered only after they exist.
     */
    public static void enterForest(ServerPlayer sp) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
            return;
        ServerLevel forest = server.m_129880_(DARK_FOREST);
        if (forest == null)
            return;
        sp.changeDimension(forest, new ITeleporter() {

            public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw,
                                      Function<Boolean, Entity> repositionEntity) {
                // false means no portal lookup. The player is then placed on the centre of the
                // path's first block, one above the ground (0.5, 6, 0.5).
                Entity e = repositionEntity.apply(false);
                e.m_6021_(0.5, GROUND + 1.0, 0.5);
                return e;
            }
        });
        // face the path (+Z)
        sp.m_146922_(0.0F);
        sp.m_5616_(0.0F);
        buildScene(forest);
        // Switches the client into the dark look; resetToStart sends false to undo it.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new DarkWorldPacket(true));
        State st = new State();
        spawnPigs(forest, st);
        STATES.put(sp.m_20148_(), st);
    }

    // === ticking ==========================================================

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || STATES.isEmpty())
            return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
            return;

        // A true result from the predicate removes the entry. A player who logs out loses the
        // state, and the login flag is already cleared, so the trap does not resume; on the
        // next login onLogin sends them back from the forest.
        STATES.entrySet().removeIf(e -> {
            ServerPlayer sp = server.m_6846_().m_11259_(e.getKey());
            if (sp == null) {
                discardPigs(e.getValue());
                return true; // drop when the player is no longer online
            }
            return tick(sp, e.getValue());
        });
    }

    /** @return true when the trap is finished and the state should drop. */
    private static boolean tick(ServerPlayer sp, State st) {
        // keep the player blinded, without particles or icon
        if (st.ticks % 20 == 0)
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 120, 0, false, false));
        // Incremented after the effect check, so the 120-tick effect is renewed at ticks 0, 20,
        // 40… and never lapses.
        st.ticks++;

        switch (st.phase) {
            case WALK -> {
                // give-up failsafe: drop them at the pen
                if (st.ticks > WALK_GIVE_UP)
                    sp.f_8906_.m_9774_(0.5, GROUND + 1.0, PEN_Z + 2.5, sp.m_146908_(), sp.m_146909_());
                // After the give-up teleport to (0.5, 44.5), this test passes on the same tick.
                // The teleport therefore runs once.
                if (sp.m_20189_() > PEN_Z + 0.5 && Math.abs(sp.m_20185_()) < PEN_HALF) {
                    st.phase = Phase.EATEN;
                    st.eatTicks = 0;
                    // The gate is closed only after the phase flips, so it closes exactly once per
                    // run.
                    closeGate(sp.m_284548_()); // the pen is sealed now
                    // sound cue for the closing gate
                    sp.m_284548_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12233_, SoundSource.HOSTILE, 1.5F, 0.6F);
                }
            }

            case EATEN -> {
                st.eatTicks++;
                ServerLevel level = sp.m_284548_();
                // eatTicks is incremented first, so 1 is the first EATEN tick.
                if (st.eatTicks == 1)
                    EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                            new GenericClientEventPacket(GenericClientEventPacket.EventType.PIG_DEATH_START));

                // The slowness amplifier is eatTicks / 30, capped at 4. For example, 10 → 0, 60 →
                // 2, 120 and later → 4.
                if (st.eatTicks <= EAT_FILL) {
                    // mauling phase: the pigs crowd around the player
                    int amp = Math.min(4, st.eatTicks / 30);
                    // slowness that grows stronger over time
                    if (st.eatTicks % 10 == 0)
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, amp, false, false));
                    for (int pi = 0; pi < st.pigs.size(); pi++) {
                        Pig pig = st.pigs.get(pi);
                        if (pig == null || !pig.m_6084_())
                            continue;
                        // Slots are spread evenly on a 1.25-block circle, 40° apart for 9 pigs.
                        // The angle uses the full list size, so dead pigs leave their slot empty
                        // instead of shifting the others.
                        double ang = pi * (Math.PI * 2.0 / Math.max(1, st.pigs.size()));
                        Vec3 slot = sp.m_20182_().m_82520_(Math.cos(ang) * 1.25, 0.0, Math.sin(ang) * 1.25);
                        // ease toward the slot, at most 0.13 blocks per tick
                        Vec3 to = slot.m_82546_(pig.m_20182_());
                        if (to.m_165924_() > 0.25) {
                            Vec3 step = to.m_82541_().m_82490_(0.13);
                            // Y is pinned to the pen floor height, so pigs never climb or sink.
                            pig.m_6021_(pig.m_20185_() + step.f_82479_, GROUND + 1.0, pig.m_20189_() + step.f_82481_);
                        }
                        // face the player
                        Vec3 look = sp.m_20182_().m_82546_(pig.m_20182_());
                        // A pig directly north of the player (look = 0, 0, 1) gets 0°. One to the
                        // east (look = -1, 0, 0) gets 90°.
                        float yaw = (float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_));
                        pig.m_146922_(yaw);
                        pig.f_20883_ = yaw;
                        pig.f_20885_ = yaw;
                    }
                    // bites while the player has more than 3 hearts
                    if (st.eatTicks % 12 == 0 && sp.m_21223_() > 6.0F) {
                        sp.m_6469_(level.m_269111_().m_269264_(), 1.5F);
                        // sound cue for each bite
                        level.m_5594_(null, sp.m_20183_(), EvilhunterModSounds.SWINE.get(),
                                SoundSource.HOSTILE, 0.8F, 1.0F);
                    }
                    // periodic sound cue
                    if (st.eatTicks % 20 == 0)
                        level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12235_, SoundSource.HOSTILE, 1.4F, 0.7F);
                    if (st.eatTicks % 14 == 0) {
                        level.m_8767_(BLOOD, sp.m_20185_(), sp.m_20186_() + 0.9, sp.m_20189_(), 26, 0.35, 0.5, 0.35,
                                0.12);
                        level.m_8767_(BLOOD, sp.m_20185_(), sp.m_20186_() + 0.4, sp.m_20189_(), 14, 0.5, 0.2, 0.5, 0.2);
                    }
                } else {
                    // Velocity is zeroed on every tick of the wait, not once.
                    sp.m_20256_(Vec3.f_82478_); // no walking during the wait
                    sp.f_19864_ = true;
                    // voice line, played once
                    if (st.eatTicks == VOICE_START + 1)
                        level.m_5594_(null, sp.m_20183_(), EvilhunterModSounds.LETS_DO_THIS_AGAIN.get(),
                                SoundSource.RECORDS, 1.5F, 1.0F);
                }
                // Checked after either branch. Returning true makes the removeIf in onServerTick
                // drop the state.
                if (st.eatTicks >= EAT_TOTAL) {
                    discardPigs(st);
                    resetToStart(sp);
                    return true;
                }
            }
        }
        return false;
    }

    /** Restarts the run and sends the player back to the Overworld spawn. */
    private static void resetToStart(ServerPlayer sp) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
            return;
        // The Overworld is restored and the phases reset before the player arrives there.
        ServerLevel overworld = server.m_129783_();
        // 1. restore the Overworld
        FleshMemory.beginRestore(overworld);
        // 2. the hunt restarts
        PhaseManager.reset(overworld);
        PhaseManager.setPhase(overworld, 0);
        PhaseManager.syncPhaseState(overworld);
        RunEventManager.resetPlayer(sp);
        // 3. send the player back to the world spawn
        BlockPos spawn = overworld.m_220360_();
        sp.getPersistentData().m_128379_("evilhunter_show_reset_message", true);
        sp.changeDimension(overworld, new ITeleporter() {

            public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw,
                                      Function<Boolean, Entity> repositionEntity) {
                Entity e = repositionEntity.apply(false);
                // One block above the world spawn, centred on the block.
                e.m_6021_(spawn.m_123341_() + 0.5, spawn.m_123342_() + 1, spawn.m_123343_() + 0.5);
                return e;
            }
        });
        // This sets the time for the whole Overworld, not just this player.
        overworld.m_8615_(1000L); // morning
        sp.m_21153_(sp.m_21233_()); // full hearts
        sp.m_21219_();
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new DarkWorldPacket(false));
        // The message is sent 10 ticks after the teleport. The connection is checked again in case
        // the player left in between.
        EvilhunterMod.queueServerWork(10, () -> {
            if (sp.f_8906_ != null)
                sp.f_8906_.m_9942_(
                        Component.m_237115_("evilhunter.forest.again").m_130940_(ChatFormatting.WHITE));
        });
    }

    // === the tiny forest ==================================================

    private static void buildScene(ServerLevel level) {
        // straight path of path blocks on the ground plane
        for (int z = 0; z <= PATH_LEN; z++) {
            set(level, 0, GROUND, z, PATH);
            set(level, 1, GROUND, z, PATH);
            set(level, -1, GROUND, z, PATH); // 3 wide
        }
        // The level's random source is used, so each entry rerolls the tree layout.
        RandomSource rnd = level.m_213780_();
        // trees flanking the path
        for (int z = 1; z <= PATH_LEN + 3; z++) {
            // Tree rows sit on even z only, with columns at x = ±3, 5, 7, 9, 11. Each spot outside
            // the pen gets a tree with an 85% chance.
            if (z % 2 == 0)
                for (int side : new int[]{ -1, 1 })
                    for (int x = 3; x <= 12; x += 2)
                        if ((z < PEN_Z || x > PEN_HALF) && rnd.m_188501_() < 0.85F)
                            tree(level, side * x, z);
        }
        // forest behind the starting point
        for (int z = -1; z >= -10; z--)
            for (int x = -11; x <= 11; x += 2)
                if (rnd.m_188501_() < 0.8F)
                    tree(level, x, z);
        // walls flanking the path (both sides)
        for (int z = -8; z < PATH_LEN; z++)
            for (int y = 1; y <= 3; y++) {
                set(level, 3, GROUND + y, z, Blocks.f_50375_.m_49966_());
                set(level, -3, GROUND + y, z, Blocks.f_50375_.m_49966_());
            }
        // a wall behind the player, so only one direction is open
        for (int x = -3; x <= 3; x++)
            for (int y = 1; y <= 3; y++)
                set(level, x, GROUND + y, -8, Blocks.f_50375_.m_49966_());
        // pen: mud floor, fence walls, open fence gate at the front
        for (int x = -PEN_HALF; x <= PEN_HALF; x++)
            for (int z = PEN_Z; z <= PEN_Z + 10; z++) {
                set(level, x, GROUND, z, MUD);
                // The fence ring runs round the 11 × 11 pen edge. The single gap at (0, 42)
                // receives the open gate placed below.
                boolean wall = x == -PEN_HALF || x == PEN_HALF || z == PEN_Z || z == PEN_Z + 10;
                boolean gate = (z == PEN_Z) && (x == 0);
                if (wall && !gate)
                    set(level, x, GROUND + 1, z, FENCE);
            }
        set(level, 0, GROUND + 1, PEN_Z, Blocks.f_50192_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH)
                .m_61124_(BlockStateProperties.f_61446_, true));
    }

    /** Close the pen gate behind the player. */
    private static void closeGate(ServerLevel level) {
        set(level, 0, GROUND + 1, PEN_Z,
                Blocks.f_50192_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH)
                        .m_61124_(BlockStateProperties.f_61446_, false));
    }

    /**
     * Spawns a 3x3 grid of cannibal pigs inside the pen, facing the gate,
     * with their AI turned off; the server tick moves them.
     */
    private static void spawnPigs(ServerLevel level, State st) {
        // Every slot lies inside the pen (z 43..51, |x| < 5), past the entry line.
        int[] xs = { -3, 0, 3 };
        int[] zs = { 45, 47, 49 }; // inside the pen
        for (int x : xs) {
            for (int z : zs) {
                // A null result skips that slot, so the pen may hold fewer than 9 pigs.
                Pig pig = EvilhunterModEntities.CANNIBAL_PIG.get().m_20615_(level);
                if (pig == null)
                    continue;
                pig.m_7678_(x + 0.5, GROUND + 1.0, z + 0.5, 180.0F, 0.0F); // facing the gate
                pig.m_146922_(180.0F);
                pig.f_20883_ = 180.0F;
                pig.f_20885_ = 180.0F;
                pig.m_21557_(true);
                pig.m_20225_(true);
                pig.m_21530_();
                level.m_7967_(pig);
                st.pigs.add(pig);
            }
        }
    }

    private static void discardPigs(State st) {
        for (Pig pig : st.pigs)
            if (pig != null)
                pig.m_146870_();
    }

    private static void tree(ServerLevel level, int x, int z) {
        // Trunk height is 4–6.
        int h = 4 + level.m_213780_().m_188503_(3);
        for (int y = 1; y <= h; y++)
            set(level, x, GROUND + y, z, LOG);
        // Leaves cover a 5×5 square with the corners cut, over three layers around the top. They
        // go only into air, so logs and walls are never replaced.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                for (int dy = h - 1; dy <= h + 1; dy++) {
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2)
                        continue;
                    BlockPos p = new BlockPos(x + dx, GROUND + dy, z + dz);
                    if (level.m_8055_(p).m_60795_())
                        level.m_7731_(p, LEAF, 2);
                }
    }

    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        // Flag 2 sends the change to clients without neighbour updates.
        level.m_7731_(new BlockPos(x, y, z), state, 2);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Only the tracking is cleared; blocks and spawned pigs stay in the level.
        STATES.clear();
    }
}
