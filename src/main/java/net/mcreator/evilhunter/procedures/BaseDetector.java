package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decides whether a position lies inside a player-built base.
*/
public final class BaseDetector {
    /**
     * The box spans 17 by 17 columns and 9 layers (3 below to 5 above), so one scan reads 2601
     * positions.
     */
    private static final int R = 8, UP = 5, DOWN = 3, STRIDE = 1;
    /**
       * Furniture score a scan must reach: a bed counts 4, a chest, crafting table or
       * furnace 2 each, and any window or door 1.
    */
    private static final int SCORE_NEEDED = 6;
    /**
       * Light-emitting blocks needed in the scanned box.
    */
    private static final int LIT_SPOTS_NEEDED = 2;
    /**
       * Last valid scan per player, reused for CACHE_TICKS ticks while the player stays
       * within CACHE_RADIUS blocks of where it was taken.
    */
    private record Cached(BlockPos where, long tick, Base result) {}

    /**
     * A plain HashMap keyed by player UUID. Entries leave only on a failed scan or clearCache().
     */
    private static final Map<UUID, Cached> CACHE = new HashMap<>();

    private static final long CACHE_TICKS = 400L;

    private static final int CACHE_RADIUS = 4;

    private BaseDetector() {}

    public static void clearCache() {
        CACHE.clear();
    }

    public record Base(boolean valid, BlockPos centre, List<BlockPos> windows, List<BlockPos> doors,
        java.util.Set<BlockPos> interior, String reason) {
        public static Base no(String why) {
            return new Base(false, null, List.of(), List.of(), java.util.Set.of(), why);
        }
    }

    public static boolean isPlayerBase(BlockPos around, Level level) {
        return scan(around, level).valid();
    }

    /**
           * Scans around the player, answering from the cache when a recent valid
           * result was taken close by.
         */
    public static Base scan(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return Base.no("not a base");
        BlockPos at = player.m_20183_();
        long now = level.m_46467_();
        Cached c = CACHE.get(player.m_20148_());
        // CACHE_RADIUS is squared here, so the value returned by m_123331_ is compared as a
        // squared distance: 16 means 4 blocks.
        if (c != null && now - c.tick() < CACHE_TICKS && c.where().m_123331_(at) <= CACHE_RADIUS * CACHE_RADIUS)
            return c.result();
        Base fresh = scan(at, level);
        // Only valid results are cached. A failed scan drops the entry, so the next call always
        // scans again.
        if (fresh.valid()) CACHE.put(player.m_20148_(), new Cached(at, now, fresh));
        else CACHE.remove(player.m_20148_());
        return fresh;
    }

    /**
           * Scores the furniture, windows, doors and light sources in the box around the
           * position, then requires an enclosed, mostly roofed interior.
         */
    public static Base scan(BlockPos around, Level level) {
        if (!(level instanceof ServerLevel server)) return Base.no("not a base");
        if (isGeneratedStructure(server, around)) return Base.no("not a base");
        int score = 0;
        boolean bed = false, chest = false, craft = false, furnace = false;
        int litSpots = 0;
        List<BlockPos> windows = new ArrayList<>(), doors = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -R; dx <= R; dx += STRIDE)for (int dz = -R; dz <= R; dz += STRIDE)for (int dy = -DOWN; dy <= UP; dy++) {
            cursor.m_122178_(around.m_123341_() + dx, around.m_123342_() + dy, around.m_123343_() + dz);
            if (!level.m_46749_(cursor)) continue;
            BlockState state = level.m_8055_(cursor);
            if (state.m_60795_()) continue;
            // Each kind scores once, guarded by its flag. Chest and the second chest-like block
            // share one flag, so having both still adds only 2.
            if (!bed && state.m_60734_() instanceof net.minecraft.world.level.block.BedBlock) {
                bed = true;
                score += 4;
            } else if (!chest && state.m_60713_(net.minecraft.world.level.block.Blocks.f_50087_)) {
                chest = true;
                score += 2;
            } else if (!chest && state.m_60713_(net.minecraft.world.level.block.Blocks.f_50618_)) {
                chest = true;
                score += 2;
            } else if (!craft && state.m_60713_(net.minecraft.world.level.block.Blocks.f_50091_)) {
                craft = true;
                score += 2;
            } else if (!furnace && (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50094_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50619_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50620_))) {
                furnace = true;
                score += 2;
            }
            // Only the lower half of a door is recorded, so each door appears once.
            if (isWindow(state)) windows.add(cursor.m_7949_());
            else if (state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock && state.m_61143_(net.minecraft.world.level.block.DoorBlock.f_52730_) == net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER)
                doors.add(cursor.m_7949_());
            if (state.m_60791_() > 0) litSpots++;
        }
        // Windows and doors together add a single point however many there are, so the score tops
        // out at 11.
        if (!windows.isEmpty() || !doors.isEmpty()) score += 1;
        // A bed or chest is required on top of the score. Bed plus crafting table (4+2) passes,
        // but crafting table, furnace and window (2+2+1) reach only 5 and fail.
        if (score < SCORE_NEEDED || !(bed || chest)) return Base.no("nobody lives here (score " + score + "/" + SCORE_NEEDED + ")");
        if (litSpots < LIT_SPOTS_NEEDED)
            return Base.no("not lit by hand (" + litSpots + "/" + LIT_SPOTS_NEEDED + " light sources)");
        // The flood fill runs only after the score and light checks have passed.
        java.util.Set<BlockPos> interior = enclosedVolume(level, around);
        if (interior.isEmpty()) return Base.no("not enclosed - this is open ground, not a room");
        return new Base(true, around, windows, doors, interior, "");
    }

    /**
           * Flood-fills the air around the position; returns the cells if they form a
           * small, mostly roofed space, otherwise an empty set.
         */
    private static java.util.Set<BlockPos> enclosedVolume(Level level, BlockPos from) {
        final int CAP = 1400;
        java.util.ArrayDeque<BlockPos> queue = new java.util.ArrayDeque<>();
        java.util.HashSet<BlockPos> seen = new java.util.HashSet<>();
        /* Start from an air cell at or just above the position, else just below it. */
        BlockPos start = null;
        // The start cell is tried at the position, then 1 and 2 above, then 1 and 2 below.
        for (int dy = 0; dy <= 2 && start == null; dy++)
            if (passable(level, from.m_6630_(dy))) start = from.m_6630_(dy);
        for (int dy = 1; dy <= 2 && start == null; dy++)
            if (passable(level, from.m_6625_(dy))) start = from.m_6625_(dy);
        if (start == null) return java.util.Set.of();
        queue.add(start);
        seen.add(start);
        // Reaching CAP stops the fill but does not reject the space. The possible box of 23 by 23
        // by 14 cells (7406) is larger than the cap.
        while (!queue.isEmpty() && seen.size() < CAP) {
            BlockPos at = queue.poll();
            for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                BlockPos next = at.m_121945_(d);
                if (seen.contains(next)) continue;
                /* Stay within a bounded box around the position. */
                if (Math.abs(next.m_123341_() - from.m_123341_()) > 11 || Math.abs(next.m_123343_() - from.m_123343_()) > 11 || next.m_123342_() - from.m_123342_() > UP + 3 || next.m_123342_() - from.m_123342_() < -5)
                    continue;
                if (!level.m_46749_(next) || !passable(level, next)) continue;
                seen.add(next);
                queue.add(next);
                if (seen.size() >= CAP) break;
            }
        }
        // Fewer than 12 reachable air cells count as not enclosed.
        if (seen.size() < 12) return java.util.Set.of();
        /* At least 45% of the cells need something solid overhead. */
        int roofed = 0;
        for (BlockPos cell : seen)
            if (hasCeiling(level, cell)) roofed++;
        // With 100 cells, 44 roofed is rejected and 45 is accepted.
        if ((float) roofed / seen.size() < 0.45F) return java.util.Set.of();
        return seen;
    }

    /**
           * True if a solid block lies within eight blocks above the cell.
         */
    public static boolean hasCeiling(Level level, BlockPos cell) {
        for (int y = 1; y <= 8; y++) {
            BlockPos p = cell.m_6630_(y);
            BlockState st = level.m_8055_(p);
            if (!st.m_60795_() && st.m_60804_(level, p)) return true;
        }
        return false;
    }

    private static boolean passable(Level level, BlockPos pos) {
        /* Doors count as walls. */
        BlockState s = level.m_8055_(pos);
        // Open or closed, a door blocks the fill, so a doorway never leaks the interior outdoors.
        if (s.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock) return false;
        return s.m_60795_();
    }

    /**
           * Glass, panes, bars and similar see-through blocks count as windows.
         */
    public static boolean isWindow(BlockState state) {
        return state.m_60734_() instanceof net.minecraft.world.level.block.AbstractGlassBlock || state.m_60734_() instanceof net.minecraft.world.level.block.StainedGlassBlock || state.m_60734_() instanceof net.minecraft.world.level.block.StainedGlassPaneBlock || state.m_60734_() instanceof net.minecraft.world.level.block.IronBarsBlock
            || state.m_204336_(net.minecraft.tags.BlockTags.f_13039_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50058_)
            || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50185_) || state.m_204336_(net.minecraft.tags.BlockTags.f_13036_);
    }

    /**
           * True if the position lies inside any registered worldgen structure.
         */
    public static boolean isGeneratedStructure(ServerLevel level, BlockPos pos) {
        net.minecraft.world.level.StructureManager manager = level.m_215010_();
        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> registry = level
            .m_9598_().m_6632_(net.minecraft.core.registries.Registries.f_256944_).orElse(null);
        if (registry == null) return false;
        // Every registered structure is checked on every scan. With no structure registry, nothing
        // counts as generated.
        for (net.minecraft.world.level.levelgen.structure.Structure structure : registry)
            if (manager.m_220494_(pos, structure).m_73603_()) return true;
        return false;
    }

    /** True if the block beyond the window is open or replaceable and not part of the interior. */
    public static boolean facesOutside(Level level, BlockPos window, net.minecraft.core.Direction outward,
            java.util.Set<BlockPos> interior) {
        BlockPos outside = window.m_121945_(outward);
        BlockState beyond = level.m_8055_(outside);
        // The block beyond must be air or pass m_247087_, and must lie outside the flood-filled
        // interior.
        if (!beyond.m_60795_() && !beyond.m_247087_()) return false;
        return !interior.contains(outside);
    }

    /** First horizontal direction in which the window faces outside, or null. */
    public static net.minecraft.core.Direction outwardFrom(Level level, BlockPos window,
            java.util.Set<BlockPos> interior) {
        // The first match in HORIZONTAL's iteration order wins when several sides face outside.
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.Plane.HORIZONTAL)
            if (facesOutside(level, window, d, interior)) return d;
        return null;
    }

    /**
           * Height of the motion-blocking surface at x/z, ignoring leaves.
         */
    public static int groundAt(ServerLevel level, int x, int z) {
        return level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    public static boolean isDark(ServerLevel level, BlockPos pos, int maxLight) {
        // Sky light is allowed 4 more than block light. maxLight 3 accepts block light up to 3 and
        // sky light up to 7.
        return level.m_45517_(net.minecraft.world.level.LightLayer.BLOCK, pos) <= maxLight
            && level.m_45517_(net.minecraft.world.level.LightLayer.SKY, pos) <= maxLight + 4;
    }

    public static boolean looksLikeOpening(BlockGetter level, BlockPos pos) {
        return isWindow(level.m_8055_(pos));
    }
}
