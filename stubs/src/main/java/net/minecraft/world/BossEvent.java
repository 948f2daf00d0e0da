// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * The game has seven bar colours and five overlay styles; only these exist here.
     */
    public enum BossBarColor { RED }
    public enum BossBarOverlay { PROGRESS, NOTCHED_10 }

    protected Component name;
    protected float progress = 1.0F;
    protected final BossBarColor color;
    protected final BossBarOverlay overlay;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component m_18861_() { return name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float p) { progress = p; }
}
