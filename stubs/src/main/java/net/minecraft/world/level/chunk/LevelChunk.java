// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A chunk that belongs to a level; its block entities know that level. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.m_141937_(), level.m_141928_());
        this.level = level;
    }

    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

    @Override
    protected void addBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.get(be.m_58899_());
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(level);
        super.addBlockEntity(be);
    }
}
