// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
    private static final Set<ServerBossEvent> SHOWN = new LinkedHashSet<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer p) {
        if (players.add(p)) {
            SHOWN.add(this);
            host.Out.line("[bossbar] show " + name.getString());
        }
    }

    public void m_7706_() {
        if (!players.isEmpty())
            host.Out.line("[bossbar] hide " + name.getString());
        players.clear();
        SHOWN.remove(this);
    }

    /** The boss bars the player with this UUID sees now (for the client's boss overlay). */
    public static List<ServerBossEvent> shownTo(UUID player) {
        List<ServerBossEvent> out = new ArrayList<>();
        for (ServerBossEvent e : SHOWN)
            for (ServerPlayer p : e.players)
                if (p.m_20148_().equals(player))
                    out.add(e);
        return out;
    }
}
