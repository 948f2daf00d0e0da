// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16x16 column of sections from minY up, with its block entities. */
public abstract class ChunkAccess {
    protected final ChunkPos pos;
    protected final int minY;
    protected final LevelChunkSection[] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.sections = new LevelChunkSection[(height + 15) >> 4];
    }

    public ChunkPos m_7697_() { return pos; }
    public LevelChunkSection[] m_7103_() { return sections; }
    public int m_141937_() { return minY; }
    public int m_151559_() { return sections.length; }
    public LevelChunkSection m_183278_(int i) { return sections[i]; }

    public void m_8092_(boolean unsaved) {
    }

    public BlockState m_8055_(BlockPos p) {
        int i = (p.m_123342_() - minY) >> 4;
        if (i < 0 || i >= sections.length || sections[i] == null) return Blocks.f_50016_.m_49966_();
        return sections[i].m_62982_(p.m_123341_() & 15, (p.m_123342_() - minY) & 15, p.m_123343_() & 15);
    }

    /** Sets the state and returns the old one; block entities follow the block (null outside the height). */
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) {
        // When the new state equals the old one, or air goes into a section with only air, the
        // game's chunk returns null; here the old state, or the air state, comes back.
        int i = (p.m_123342_() - minY) >> 4;
        if (i < 0 || i >= sections.length) return null;
        if (sections[i] == null) {
            if (state.m_60795_()) return state;
            sections[i] = new LevelChunkSection(Blocks.f_50016_.m_49966_());
        }
        BlockState old = sections[i].set(p.m_123341_() & 15, (p.m_123342_() - minY) & 15, p.m_123343_() & 15, state);
        if (old != state) {
            BlockPos key = p.m_7949_();
            if (old.m_60734_() != state.m_60734_()) removeBlockEntity(key);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = blockEntities.get(key);
                if (be == null && (be = eb.m_142194_(key, state)) != null) addBlockEntity(be);
                else if (be != null) be.setBlockStateQuiet(state);
            }
        }
        return old;
    }

    public BlockEntity m_7702_(BlockPos p) { return blockEntities.get(p); }

    public void setBlockEntity(BlockEntity be) { addBlockEntity(be); }

    protected void addBlockEntity(BlockEntity be) { blockEntities.put(be.m_58899_(), be); }

    protected void removeBlockEntity(BlockPos p) {
        BlockEntity be = blockEntities.remove(p);
        if (be != null) be.m_7651_();
    }

    /** One above the highest block of the column that the type counts. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        // The game's chunk gives one less, the highest counted block's Y itself (minY - 1 for an
        // empty column), and reads a stored heightmap instead of scanning sections.
        for (int i = sections.length - 1; i >= 0; i--) {
            if (sections[i] == null || !sections[i].m_63002_(type::counts)) continue;
            for (int y = 15; y >= 0; y--)
                if (type.counts(sections[i].m_62982_(x & 15, y, z & 15))) return minY + (i << 4) + y + 1;
        }
        return minY;
    }
}
