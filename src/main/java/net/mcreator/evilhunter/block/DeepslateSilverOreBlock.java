/*
 * Defines an ore block with no behaviour of its own; all its traits come from the property chain
 * passed to Block, including the two values 6.5 and 10.
 */
package net.mcreator.evilhunter.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class DeepslateSilverOreBlock extends Block {
    public DeepslateSilverOreBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283875_)
                .m_60918_(SoundType.f_154677_)
                .m_60913_(6.5f, 10f)
                .m_60999_());
    }
}
