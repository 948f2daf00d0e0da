// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins: listed, and added to the level it is in (the host then posts the login events). */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    /** A player leaves: unlisted and taken out of its level. */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
    }

    /**
     * respawn: the dead player comes back at the overworld's spawn with its effects gone. The
     * stand-in keeps the same player object, so Clone gets it as both new and original.
     */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        net.minecraft.server.level.ServerLevel overworld = server.m_129783_();
        net.minecraft.core.BlockPos spawn = overworld.m_220360_();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(player, player, !keepEverything));
        player.revive();
        player.m_21219_();
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        player.f_19789_ = 0;
        player.m_284535_(overworld);
        player.f_8906_.m_9774_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        overworld.m_7967_(player);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
}
