// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Walks straight at the mob's target and hits it when within reach, at most once every 20 ticks. */
public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override
    public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        if (t == null)
            return;
        mob.m_21563_().m_24960_(t, 30.0F, 30.0F);
        mob.m_21573_().m_5624_(t, speed);
        if (cooldown > 0)
            cooldown--;
        double reach = mob.m_20205_() * 2.0F * mob.m_20205_() * 2.0F + t.m_20205_();
        if (cooldown <= 0 && mob.m_20280_(t) <= reach) {
            cooldown = 20;
            mob.m_7327_(t);
        }
    }
}
