package net.mcreator.evilhunter.block;

import javax.annotation.Nullable;

import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.procedures.RitualPKMProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The ritual altar, drawn by GeckoLib through RitualTileEntity. Using it hands the offering in
 * the player's hand to RitualPKMProcedure, which also answers an empty-handed use with a hint.
 */
public class RitualBlock extends BaseEntityBlock {
	public RitualBlock() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_60918_(SoundType.f_56742_)
				.m_60913_(5f, 1200f)
				.m_60955_());
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
		return true;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return EvilhunterModBlockEntities.RITUAL.get().m_155264_(pos, state);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
		super.m_6807_(state, level, pos, oldState, isMoving);
		// Same as the portals: make sure the block entity exists and reaches the clients.
		if (!level.m_5776_()) {
			BlockEntity be = level.m_7702_(pos);
			if (be == null) {
				be = m_142194_(pos, state);
				if (be != null)
					level.m_151523_(be);
			}
			GeckoBlockEntitySync.sync(be);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The procedure reads the main hand itself; an off-hand use would repeat the same offering.
		if (hand != InteractionHand.MAIN_HAND)
			return InteractionResult.PASS;
		RitualPKMProcedure.execute(level, pos, player);
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
