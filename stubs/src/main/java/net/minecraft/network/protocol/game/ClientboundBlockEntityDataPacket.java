// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

// client and server share the block entity here, so the packet only names it
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockEntity blockEntity;

    private ClientboundBlockEntityDataPacket(BlockEntity be) { this.blockEntity = be; }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) { return new ClientboundBlockEntityDataPacket(be); }
}
