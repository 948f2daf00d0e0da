/*
 * Defines a facing block with an animated block entity that acts as a terminal. On the server, use
 * is refused while the final boss is active. Otherwise it either consumes a held admin disk to set
 * the shared inserted flag in DiskVaultData, or sends the player an OpenTerminalPacket carrying
 * that flag and the block position.
 */
package net.mcreator.evilhunter.block;

import javax.annotation.Nullable;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.OpenTerminalPacket;
import net.mcreator.evilhunter.procedures.DiskVaultData;
import net.mcreator.evilhunter.procedures.FinalBossManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

public class ServerComputerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public ServerComputerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(3.5f, 6f)
                .m_60918_(SoundType.f_56743_)
                .m_60999_()
                .m_60953_(s -> 5));
        m_49959_(
            this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is the placement direction passed through m_122424_, unlike PortalBlock, which
        // stores the direction as given.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return EvilhunterModBlockEntities.SERVER_COMPUTER_ENTITY.get().m_155264_(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Returning CONSUME while the final boss is active stops both disk insertion and the
            // terminal from opening.
            if (FinalBossManager.isActive()) return InteractionResult.CONSUME;
            ServerLevel overworld = sp.f_8924_.m_129783_();
            // Vault data comes from the level m_129783_ returns, not from the block's own level,
            // so one inserted flag is shared by every server computer.
            DiskVaultData vault = DiskVaultData.get(overworld);
            ItemStack held = sp.m_21120_(hand);

            // Insertion happens only once: after the flag is set, a held disk falls through to
            // opening the terminal and is not consumed. Inserting takes one item from the held
            // stack and returns before any packet is sent, so that use only plays the insert
            // sound.
            if (!vault.isDiskInserted() && held.m_150930_(EvilhunterModItems.ADMIN_DISK.get())) {
                held.m_41774_(1);
                vault.setDiskInserted(true);
                level.m_5594_(null, pos, EvilhunterModSounds.DISK_INSERT.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                return InteractionResult.CONSUME;
            }

            // Open the terminal screen for this player
            EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                    new OpenTerminalPacket(vault.isDiskInserted(), pos));
        }
        // Client-side calls reach here directly and get a result from m_19078_ on the level's
        // f_46443_ flag; the server path also ends here after sending the packet.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
