/*
 * Defines a block that faces one horizontal direction through its single FACING property, which
 * defaults to NORTH and is set from the placement context when the block is placed.
 */
package net.mcreator.evilhunter.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class ServerRackBlock extends HorizontalDirectionalBlock {

    /**
     * FACING reuses a shared property from BlockStateProperties, so the state definition, the
     * default state and m_5573_ all refer to this one object.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public ServerRackBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56743_)
                .m_60913_(3.5f, 6.0f)
                .m_60999_()
                .m_60955_());
        // NORTH stays the facing until m_5573_ builds a state from the placement context.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be registered here, or the m_61124_ calls in the constructor and in
        // m_5573_ would name a property the state does not have.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Starts from the default state and changes only FACING, setting it to the context's
        // direction after m_122424_.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }
}
