// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
