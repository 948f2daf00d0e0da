// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Now and then turns the head to a random side for a short while. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int time;
    private float yaw;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { return mob.m_217043_().m_188501_() < 0.02F; }

    @Override
    public boolean m_8045_() { return time >= 0; }

    @Override
    public void m_8056_() {
        time = 20 + mob.m_217043_().m_188503_(20);
        yaw = mob.m_217043_().m_188501_() * 360.0F;
    }

    @Override
    public void m_8037_() {
        time--;
        mob.m_5616_(yaw);
    }
}
