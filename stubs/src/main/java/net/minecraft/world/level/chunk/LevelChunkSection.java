// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states: a palette and, once two states are present, an index per block. */
public class LevelChunkSection {
    private final List<BlockState> palette = new ArrayList<>();
    private short[] index;

    public LevelChunkSection(BlockState fill) { palette.add(fill); }

    public BlockState m_62982_(int x, int y, int z) {
        return palette.get(index == null ? 0 : index[(y << 8) | (z << 4) | x]);
    }

    public BlockState set(int x, int y, int z, BlockState state) {
        BlockState old = m_62982_(x, y, z);
        if (old == state) return old;
        int id = palette.indexOf(state);
        if (id < 0) { id = palette.size(); palette.add(state); }
        if (index == null) index = new short[4096];
        index[(y << 8) | (z << 4) | x] = (short) id;
        return old;
    }

    /** True when every block is air. */
    public boolean m_188008_() { return !m_63002_(s -> !s.m_60795_()); }

    /** False only when no state of the palette matches. */
    public boolean m_63002_(Predicate<BlockState> test) {
        for (BlockState s : palette) if (test.test(s)) return true;
        return false;
    }
}
