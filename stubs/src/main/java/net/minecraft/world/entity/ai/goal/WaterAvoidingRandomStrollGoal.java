// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/** Now and then walks to a random point up to ten blocks away. */
public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { return mob.m_217043_().m_188503_(120) == 0; }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() {
        double x = mob.m_20185_() + (mob.m_217043_().m_188500_() - 0.5) * 20.0;
        double z = mob.m_20189_() + (mob.m_217043_().m_188500_() - 0.5) * 20.0;
        mob.m_21573_().m_26519_(x, mob.m_20186_(), z, speed);
    }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }
}
