/*
 * Pushes block entity data to clients for the mod's ritual, portal and wormhole portal block
 * entities. sync handles one block entity, issuing a block update and then a data packet to each
 * player the chunk map lists for its chunk. The chunk handlers run syncChunkGeckoBlocks, which
 * first creates missing ritual block entities and then sends every matching block entity, to the
 * watching player only or, after a chunk load, through sync.
 */
package net.mcreator.evilhunter.block;

import net.mcreator.evilhunter.block.entity.PortalBlockEntity;
import net.mcreator.evilhunter.block.entity.RitualTileEntity;
import net.mcreator.evilhunter.block.entity.WormholePortalBlockEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forces block entity data packets for GeckoLib render blocks when chunks are watched or loaded,
 * or after server-side block entity changes.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public final class GeckoBlockEntitySync {
    private GeckoBlockEntitySync() {
    }

    public static void sync(BlockEntity be) {
        // Returns without doing anything for null, for a block entity with no level, or for a
        // client-side level.
        if (be == null || be.m_58904_() == null || be.m_58904_().m_5776_()) {
            return;
        }
        BlockPos pos = be.m_58899_();
        BlockState state = be.m_58900_();
        // flags 3: update neighbours and send to clients
        be.m_58904_().m_7260_(pos, state, state, 3);

        // The explicit packet loop adds a direct send on top of the block update, reaching every
        // player returned for the block's chunk position.
        if (be.m_58904_() instanceof ServerLevel level) {
            ClientboundBlockEntityDataPacket packet = ClientboundBlockEntityDataPacket.m_195640_(be);
            for (ServerPlayer player : ((net.minecraft.server.level.ServerChunkCache) level.m_7726_())
                    .f_8325_.m_183262_(new ChunkPos(pos), false)) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }

    /**
     * Decides which block entities the chunk handlers send; a new animated block entity type must
     * be added here, or chunk watch and load will skip it.
     */
    public static boolean isGeckoAnimatedBlock(BlockEntity be) {
        return be instanceof RitualTileEntity
                || be instanceof PortalBlockEntity
                || be instanceof WormholePortalBlockEntity;
    }

    private static void syncChunkGeckoBlocks(ServerLevel level, LevelChunk chunk, ServerPlayer only) {
        healRitualBlockEntities(level, chunk, only);

        for (BlockEntity be : chunk.m_62954_().values()) {
            if (!isGeckoAnimatedBlock(be)) {
                continue;
            }
            // With a target player, only that player's connection gets the packet; with null, sync
            // runs instead, which also issues a block update to the level.
            if (only != null) {
                only.f_8906_.m_9829_(ClientboundBlockEntityDataPacket.m_195640_(be));
            } else {
                sync(be);
            }
        }
    }

    /** Creates missing ritual block entities so GeckoLib init data reaches clients. */
    private static void healRitualBlockEntities(ServerLevel level, LevelChunk chunk, ServerPlayer only) {
        // Healing only touches cells holding the RITUAL block; each one found without a block
        // entity gets a new one that is added to the level and sent the same way
        // syncChunkGeckoBlocks sends.
        Block ritual = EvilhunterModBlocks.RITUAL.get();
        LevelChunkSection[] sections = chunk.m_7103_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int baseX = chunk.m_7697_().m_45604_();
        int baseZ = chunk.m_7697_().m_45605_();
        for (int i = 0; i < sections.length; i++) {
            LevelChunkSection section = sections[i];
            // Null sections and sections m_188008_ reports are skipped, and the predicate check
            // below skips sections that cannot hold the ritual block, so only the remaining
            // sections get the 4096-cell scan.
            if (section == null || section.m_188008_()) {
                continue;
            }
            if (!section.m_63002_(state -> state.m_60713_(ritual))) {
                continue;
            }
            // Sections are 16 blocks tall, so section i starts 16·i above the chunk's base Y; for
            // example, a base of -64 and i = 5 gives baseY = -64 + 80 = 16.
            int baseY = chunk.m_141937_() + (i << 4);
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        if (!section.m_62982_(x, y, z).m_60713_(ritual)) {
                            continue;
                        }
                        pos.m_122178_(baseX + x, baseY + y, baseZ + z);
                        // Cells that already have a block entity are left alone, so repeated watch
                        // and load events create at most one block entity per ritual block.
                        if (chunk.m_7702_(pos) != null) {
                            continue;
                        }
                        BlockEntity created = ((BlockEntityType<?>) EvilhunterModBlockEntities.RITUAL.get())
                                .m_155264_(pos, chunk.m_8055_(pos));
                        // If creation yields null, nothing is added or sent for that cell.
                        if (created != null) {
                            level.m_151523_(created);
                            if (only != null) {
                                only.f_8906_.m_9829_(ClientboundBlockEntityDataPacket.m_195640_(created));
                            } else {
                                sync(created);
                            }
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        ServerLevel level = event.getLevel();
        // The chunk is fetched by the watched position's coordinates and synced to the watching
        // player only.
        LevelChunk chunk = level.m_6325_(event.getPos().f_45578_, event.getPos().f_45579_);
        syncChunkGeckoBlocks(level, chunk, event.getPlayer());
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().m_5776_() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        // The sync is queued on the server executor instead of running inside the load event, and
        // it sends to all players listed for each block entity's chunk.
        level.m_7654_().execute(() -> syncChunkGeckoBlocks(level, chunk, null));
    }
}
