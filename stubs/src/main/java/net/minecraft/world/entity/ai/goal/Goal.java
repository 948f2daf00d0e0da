// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();
    public boolean m_8045_() { return m_8036_(); }
    public void m_8056_() { }
    public void m_8041_() { }
    public void m_8037_() { }
    /** requiresUpdateEveryTick */
    public boolean m_183429_() { return false; }

    public void m_7021_(EnumSet<Flag> f) {
        flags.clear();
        flags.addAll(f);
    }
    public EnumSet<Flag> m_7684_() { return flags; }
}
