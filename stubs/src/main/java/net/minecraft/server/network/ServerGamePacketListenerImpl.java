// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The server's side of a player's connection: packets go straight to the client in this JVM. The host opens one at each login. */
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

    /** disconnect: the server closes the connection with that reason; the player leaves as on a logout (onDisconnect). */
    public void m_9942_(Component reason) {
        if (disconnected)
            return;
        host.Out.line("[disconnect] " + reason.getString());
        onDisconnect();
    }

    /**
     * The connection closed (the server's disconnect, or the player quitting): PlayerLoggedOutEvent
     * is posted, the client leaves the world, and the server takes the player out of its list and level.
     */
    public void onDisconnect() {
        if (disconnected)
            return;
        disconnected = true;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Minecraft.m_91087_().disconnect();
        player.f_8924_.m_6846_().remove(player);
    }

    /** Whether this connection has closed. */
    public boolean isDisconnected() {
        return disconnected;
    }
}
