// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** A player's advancement progress for the run. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> new AdvancementProgress(a));
    }

    /**
     * Only prints a line when done; Minecraft's also gives rewards, may announce in chat and saves
     * progress.
     */
    public boolean m_135988_(Advancement adv, String criterion) {
        AdvancementProgress p = m_135996_(adv);
        boolean wasDone = p.m_8193_();
        boolean granted = p.m_8196_(criterion);
        if (granted && !wasDone && p.m_8193_())
            host.Out.line("[advancement] " + player.m_6302_() + " made " + adv.m_138327_());
        return granted;
    }
}
