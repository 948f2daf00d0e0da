// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps the mob swimming up while it is in water or lava. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() { return mob.m_20069_() || mob.m_20077_(); }

    @Override
    public void m_8037_() { mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.04, 0.0)); }
}
