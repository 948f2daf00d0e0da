// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import host.Out;
import net.minecraft.network.protocol.Packet;

public class ClientboundClearTitlesPacket implements Packet<ClientGamePacketListener> {
    private final boolean reset;

    public ClientboundClearTitlesPacket(boolean reset) { this.reset = reset; }

    @Override
    public void m_5797_(ClientGamePacketListener handler) { Out.line("[title] cleared" + (reset ? " (times reset)" : "")); }
}
