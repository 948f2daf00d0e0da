// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

/** The server's side of a player's connection: packets go straight to the client in this JVM. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        if (disconnected)
            return;
        host.Out.line("[packet->client] " + packet.getClass().getSimpleName());
        ((Packet<ClientGamePacketListener>) packet).m_5797_(null);
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
    }

    public void m_9942_(Component reason) {
        if (disconnected)
            return;
        disconnected = true;
        host.Out.line("[disconnect] " + reason.getString());
        player.onDisconnect();
    }
}
