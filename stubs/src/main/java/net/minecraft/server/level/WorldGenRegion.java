// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** The level as a chunk's generation sees it: reads and writes go to the level. */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override public int m_141937_() { return level.m_141937_(); }
    @Override public int m_141928_() { return level.m_141928_(); }
    @Override public boolean m_5776_() { return false; }
    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return level.m_6425_(pos); }
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return level.m_7731_(pos, state, flags); }
}
