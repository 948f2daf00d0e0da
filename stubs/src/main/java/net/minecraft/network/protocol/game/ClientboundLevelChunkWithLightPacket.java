// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;

// resends a chunk; client and server share the chunk here
public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final LevelChunk chunk;

    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, Object lightEngine, BitSet skyLight, BitSet blockLight) { this.chunk = chunk; }
}
