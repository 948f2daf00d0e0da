// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

/** A server level's chunks. Chunks stay loaded once made, so a ticket only loads its area. */
public class ServerChunkCache {
    public final ChunkMap f_8325_;
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.f_8325_ = new ChunkMap(level);
    }

    public ChunkGenerator m_8481_() { return level.generator(); }

    /** The chunk if it is loaded, else null. */
    public LevelChunk m_7131_(int x, int z) { return level.m_7232_(x, z) ? level.m_6325_(x, z) : null; }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) level.m_6325_(pos.f_45578_ + dx, pos.f_45579_ + dz);
    }
}
