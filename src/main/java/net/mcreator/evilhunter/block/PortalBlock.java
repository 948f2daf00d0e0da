/*
 * Defines a thin, facing-aware portal block with an animated block entity that moves a server
 * player who enters it into the evilhunter:void_path dimension. On placement it makes sure a block
 * entity exists and pushes its data through GeckoBlockEntitySync. Entering the block sends the
 * player to a fixed point, sets ritual book progress to REDEMPTION and schedules the book fly
 * effect through VoidPathArrival, with a persistent-data flag guarding against a second trigger
 * during the transfer.
 */
package net.mcreator.evilhunter.block;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.procedures.RitualBookProgress;
import net.mcreator.evilhunter.procedures.VoidPathArrival;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.ITeleporter;

public class PortalBlock extends BaseEntityBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Key of the destination dimension, also used to ignore players who are already there.
     */
    private static final ResourceKey<Level> VOID_PATH_DIM = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("evilhunter", "void_path")
    );

    public PortalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60913_(-1, 3600000)
                .m_60953_(s -> 8)
                .m_60918_(SoundType.f_56744_));
        // The default state faces north, and placement replaces it with the direction from the
        // context.
        m_49959_(
            this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
        );
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The animated entity render shape hands drawing to the block entity's renderer instead of
        // a block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return EvilhunterModBlockEntities.PORTAL.get().m_155264_(pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Creates a block entity here when none is attached after placement, then sync sends its
        // data whether it was just made or already existed; sync returns early if be is still
        // null.
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (!level.m_5776_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be == null) {
                be = m_142194_(pos, state);
                if (be != null) {
                    level.m_151523_(be);
                }
            }
            GeckoBlockEntitySync.sync(be);
        }
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter world, BlockPos pos) {
        return 0;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        Direction f = (Direction) state.m_61143_(FACING);
        if (f == Direction.EAST || f == Direction.WEST) {
            return Block.m_49796_(7, 0, 0, 9, 16, 16);
        }
        return Block.m_49796_(0, 0, 7, 16, 16, 9);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Travel is triggered only by ServerPlayer entities on the server; other entities and the
        // client pass through without effect.
        if (!level.f_46443_ && entity instanceof ServerPlayer sp) {
            // Prevent re-trigger and also avoid "already in that dimension" issues
            if (sp.m_9236_().m_46472_().equals(VOID_PATH_DIM)) return;

            final CompoundTag pd = sp.getPersistentData();
            // The flag is set before any transfer work and removed on every exit path below, so a
            // nested call while this one runs returns here.
            if (pd.m_128471_("eh_portal_teleporting")) return; // already teleporting
            pd.m_128379_("eh_portal_teleporting", true);

            MinecraftServer server = sp.m_20194_();
            // Failure paths clear the flag before returning; otherwise the player would stay
            // blocked from this portal until the tag was removed elsewhere.
            if (server == null) {
                pd.m_128473_("eh_portal_teleporting");
                return;
            }

            ServerLevel target = server.m_129880_(VOID_PATH_DIM);
            if (target == null) {
                pd.m_128473_("eh_portal_teleporting");
                return;
            }

            // Place the player at a fixed spot in the void path dimension
            sp.changeDimension(target, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity entity,
                                          ServerLevel currentWorld,
                                          ServerLevel destWorld,
                                          float yaw,
                                          Function<Boolean, Entity> repositionEntity) {
                    // Let the entity be created in the destination world first
                    Entity repositioned = repositionEntity.apply(false);
                    // Passing false asks the default repositioning not to spawn a portal; the
                    // entity it returns is then moved to x 0, y VoidPathArrival.DROP_FROM, z 1.
                    repositioned.m_6021_(0, VoidPathArrival.DROP_FROM, 1);
                    return repositioned;
                }
            });

            // Book progress
            RitualBookProgress.set(sp.m_284548_(), RitualBookProgress.REDEMPTION, RitualBookProgress.FX_NONE, false);

            // Deferred arrival: book arc fly
            VoidPathArrival.deferBookFly(sp, RitualBookProgress.FX_WHITE);

            // Removing the flag ends the guard window, and from then on the dimension check at the
            // top keeps a player inside void_path from triggering travel again.
            pd.m_128473_("eh_portal_teleporting");
            return;
        }
    }
}
