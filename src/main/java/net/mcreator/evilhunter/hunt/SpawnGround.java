package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.procedures.HunterHuntProcedure;

/**
 * Picks spawn points for the hunt phases.
 *
 * <h2>Two kinds of ground, two strategies</h2>
 * <ul>
 *   <li><b>Cave floor</b> — explore outward from the reference point and take
 *       the first safe spot found; carve one if none qualifies.</li>
 *   <li><b>Open ground</b> — use {@link HunterHuntProcedure#findDryPosition}.</li>
 * </ul>
 */
public final class SpawnGround {
    private SpawnGround() {}

    /** Number of rings searched outward before giving up. */
    private static final int REACH = 8;

    /** Vertical probe range, up and down from the reference point. */
    private static final int NEAR_Y = 10;

    /** True when the player is standing in a cave: no sky above their head and
     *  the terrain surface lies more than four blocks above them. Used to pick
     *  the spawn strategy. */
    public static boolean underground(net.minecraft.server.level.ServerPlayer p) {
        net.minecraft.server.level.ServerLevel level = p.serverLevel();
        net.minecraft.core.BlockPos pos = p.blockPosition();
        // Both conditions must hold: under leaves or a short overhang, the surface is within four
        // blocks and the player counts as above ground.
        return !level.canSeeSky(pos)
                && level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        pos).getY() > pos.getY() + 4;
    }

    /**
     * The strategy switch for spawn placement. Open ground uses the
     * sky-scanning finder. In a cave, explore in growing rings around the
     * reference point and return the first safe spot; only when nothing
     * qualifies carve a pocket at the reference point.
     */
    public static net.minecraft.core.BlockPos near(net.minecraft.server.level.ServerLevel level, double rx, double refY,
            double rz, boolean cave) {
        if (!cave) return net.mcreator.evilhunter.procedures.HunterHuntProcedure.findDryPosition(level, rx, refY, rz);
        // Floor, not truncation toward zero, so -3.7 becomes -4, not -3.
        int cx = net.minecraft.util.Mth.m_14107_(rx), cy = net.minecraft.util.Mth.m_14107_(refY),
                cz = net.minecraft.util.Mth.m_14107_(rz);
        net.minecraft.core.BlockPos.MutableBlockPos chk = new net.minecraft.core.BlockPos.MutableBlockPos();
        // Ring 0 is the single centre column, and ring r is the 8r columns on its border, so at
        // most a 17 x 17 area is searched.
        for (int ring = 0; ring <= REACH; ring++) {
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++) {
                    if (ring > 0 && Math.abs(dx) != ring && Math.abs(dz) != ring) continue; // hollow shell
                    // Each column alternates up and down from refY, so the closest height wins; dy
                    // 0 is tested twice.
                    for (int dy = 0; dy <= NEAR_Y; dy++) {
                        chk.set(cx + dx, cy + dy, cz + dz);
                        // chk is reused, so the match must be copied before it is returned.
                        if (HunterHuntProcedure.isSafeSpawn(level, chk)) return chk.immutable();
                        chk.set(cx + dx, cy - dy, cz + dz);
                        if (HunterHuntProcedure.isSafeSpawn(level, chk)) return chk.immutable();
                    }
                }
        }
        return carve(level, new net.minecraft.core.BlockPos(cx, cy, cz));
    }

    /**
     * Clears a two-high pocket at the reference point and puts stone under it
     * if the floor has no collision. Stops as soon as it meets an
     * indestructible block and returns the position unchanged.
     */
    private static net.minecraft.core.BlockPos carve(net.minecraft.server.level.ServerLevel level,
            net.minecraft.core.BlockPos base) {
        net.minecraft.core.BlockPos[] pocket = {base, base.above()};
        for (net.minecraft.core.BlockPos p : pocket) {
            net.minecraft.world.level.block.state.BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            // Returns without carving the rest or laying a floor, so the spot may stay blocked.
            if (s.getDestroySpeed(level, p) < 0) return base;   // indestructible
            // false: the cleared blocks drop nothing.
            level.destroyBlock(p, false);
        }
        net.minecraft.core.BlockPos floor = base.below();
        if (level.getBlockState(floor).getCollisionShape(level, floor).isEmpty())
            level.setBlockAndUpdate(floor, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        return base;
    }
}
