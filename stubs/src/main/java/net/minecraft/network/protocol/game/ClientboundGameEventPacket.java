// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ClientboundGameEventPacket implements Packet<ClientGamePacketListener> {
    public static final Type f_132160_ = new Type("rain_level");
    public static final Type f_132161_ = new Type("thunder_level");

    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) { this.event = event; this.param = param; }

    // the client level takes the new rain / thunder level
    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) return;
        if (event == f_132160_) mc.f_91073_.m_46734_(param);
        else if (event == f_132161_) mc.f_91073_.m_46707_(param);
    }

    public record Type(String name) { }
}
