// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** Which blocks count as the top of a column. */
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        MOTION_BLOCKING_NO_LEAVES(s -> s.m_280296_() && !(s.m_60734_() instanceof LeavesBlock));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) { this.counts = counts; }

        public boolean counts(BlockState s) { return counts.test(s); }
    }
}
