// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block whose positions carry a block entity, made by m_142194_ when the block is set. */
public interface EntityBlock {
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
