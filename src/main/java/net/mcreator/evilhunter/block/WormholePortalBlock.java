/*
 * Moves server-side players between the evilhunter:backrooms dimension and the overworld when they
 * touch this portal block, which is backed by a WormholePortalBlockEntity. Touching it outside the
 * backrooms reads the destination stored in the block entity, replaces the portal block and sends
 * the player into the backrooms at those coordinates. Touching it inside the backrooms places a
 * new portal on the overworld surface at the spawn position, gives that portal a target next to
 * the touched portal and sends the player beside it. A flag in the player's persistent data stops
 * nested handling while a transfer runs.
 */
package net.mcreator.evilhunter.block;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.mcreator.evilhunter.block.entity.WormholePortalBlockEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.ITeleporter;

public class WormholePortalBlock extends BaseEntityBlock {

    /**
     * A slab two units thick, from 7 to 9 on the Z axis, that spans the full width and height of
     * the block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 7, 16, 16, 9);
    /**
     * LAYER decides which branch m_7892_ takes, and the server looks it up to find the destination
     * of the outbound trip.
     */
    private static final ResourceKey<Level> LAYER =
            ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation("evilhunter", "backrooms"));

    public WormholePortalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60913_(-1, 3600000)
                .m_60953_(state -> 10)
                .m_60918_(SoundType.f_56744_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED hands drawing to the block entity, so the GeckoLib Open animation
        // of WormholePortalBlockEntity is what shows the portal.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed portal gets its own WormholePortalBlockEntity, and m_7892_ reads the
        // destination from it.
        return EvilhunterModBlockEntities.WORMHOLE_PORTAL.get()
                .m_155264_(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos,
                               CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader,
                                 BlockPos pos) {
        return true;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter world, BlockPos pos) {
        return 0;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos,
                             Entity entity) {
        // Only the server side goes on, so the transfer happens once, on the side that owns the
        // world.
        if (level.f_46443_) return;
        if (!(entity instanceof ServerPlayer player)) return;

        // The flag is set before any work. It has to be cleared on every way out, as each early
        // return below does, or later touches would be ignored.
        CompoundTag data = player.getPersistentData();
        if (data.m_128471_("eh_wormhole_using")) return;
        data.m_128379_("eh_wormhole_using", true);

        MinecraftServer server = player.m_20194_();
        // With no server there is nowhere to send the player, so the flag is cleared and a later
        // touch can try again.
        if (server == null) {
            data.m_128473_("eh_wormhole_using");
            return;
        }

        // Inside the backrooms, this is the return trip to the overworld.
        if (level.m_46472_().equals(LAYER)) {
            ServerLevel overworld = server.m_129783_();
            BlockPos spawn = overworld.m_220360_();
            // If m_220360_ gives (100, 64, -20) and the WORLD_SURFACE height there is 70, then
            // returnPos is (100, 70, -20).
            int surfaceY = overworld.m_6924_(
                    Heightmap.Types.WORLD_SURFACE,
                    spawn.m_123341_(), spawn.m_123343_());

            BlockPos returnPos =
                    new BlockPos(spawn.m_123341_(), surfaceY, spawn.m_123343_());

            // A fresh portal is placed at the surface and replaces whatever block stood there.
            overworld.m_7731_(
                    returnPos,
                    EvilhunterModBlocks.WORMHOLE_PORTAL.get().m_49966_(),
                    3);

            // The target points back near the touched portal: for pos (10, 5, 4) it is (7.5, 5,
            // 4.5). m_6596_ then marks the block entity as changed so the target is kept.
            if (overworld.m_7702_(returnPos)
                    instanceof WormholePortalBlockEntity rbe) {

                rbe.setTarget(pos.m_123341_() - 2.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                rbe.m_6596_();
            }

            // For the same example the player lands at (100.5, 72.0, -17.0), which is three blocks
            // along Z and outside the new portal's slab.
            double landX = spawn.m_123341_() + 0.5;
            double landY = surfaceY + 2.0;
            double landZ = spawn.m_123343_() + 3.0;

            player.changeDimension(overworld, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity e, ServerLevel currentWorld,
                                          ServerLevel destWorld, float yaw,
                                          Function<Boolean, Entity> repositionEntity) {
                    // No location search is done here: the entity returned by repositionEntity is
                    // moved straight to the captured landing coordinates.
                    Entity r = repositionEntity.apply(false);
                    r.m_6021_(landX, landY, landZ);
                    return r;
                }
            });

        } else {
            // Without its block entity the portal has no destination, so the flag is cleared and
            // the touch does nothing.
            BlockEntity be = level.m_7702_(pos);
            if (!(be instanceof WormholePortalBlockEntity wbe)) {
                data.m_128473_("eh_wormhole_using");
                return;
            }

            // The target has to be read before the next line replaces the portal block, because
            // its block entity goes with it.
            double tx = wbe.getTargetX();
            double ty = wbe.getTargetY();
            double tz = wbe.getTargetZ();

            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

            // m_129880_ gives null when the server has no such level, and then the flag is cleared
            // before returning.
            ServerLevel dest = server.m_129880_(LAYER);
            if (dest == null) {
                data.m_128473_("eh_wormhole_using");
                return;
            }

            // The player is placed exactly at the stored coordinates, with no offset added.
            player.changeDimension(dest, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity e, ServerLevel currentWorld,
                                          ServerLevel destWorld, float yaw,
                                          Function<Boolean, Entity> repositionEntity) {
                    Entity r = repositionEntity.apply(false);
                    r.m_6021_(tx, ty, tz);
                    return r;
                }
            });
        }

        // This runs after changeDimension returns, so the guard covers the whole transfer.
        data.m_128473_("eh_wormhole_using");
    }
}
