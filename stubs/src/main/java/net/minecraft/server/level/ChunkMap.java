// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) { this.level = level; }

    /** Players that watch the chunk (those within ServerLevel.VIEW chunks of it). */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) { return level.watchers(pos); }
}
