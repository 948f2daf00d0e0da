// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LecternBlock extends Block {
    public static final DirectionProperty f_54465_ = BlockStateProperties.f_61374_;

    public LecternBlock(BlockBehaviour.Properties p) { super(p); }

    /**
     * Only facing here; the game's lectern also registers powered and has_book.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54465_); }
}
