// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) { this.text = text; }

    @Override
    public void m_5797_(ClientGamePacketListener handler) { Out.line("[title] " + text.getString()); }
}
