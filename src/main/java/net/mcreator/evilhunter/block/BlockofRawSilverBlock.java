package net.mcreator.evilhunter.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Storage block of raw silver. No behaviour of its own.
 */
public class BlockofRawSilverBlock extends Block {
	public BlockofRawSilverBlock() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_60918_(SoundType.f_56742_)
				.m_60913_(5f, 6f)
				.m_60999_());
	}
}
