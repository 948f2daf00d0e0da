// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Targets the nearest living, non-spectator player within the mob's follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;

    /**
     * Here targetType, mustSee and mustReach are ignored, and any nearest player is taken; the
     * game's goal honours the type and its sight checks.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.m_21133_(Attributes.f_22277_); }

    @Override
    public boolean m_8036_() {
        Player p = mob.m_9236_().m_45930_(mob, range());
        if (p == null || !p.m_6084_() || p.m_5833_())
            return false;
        mob.m_6710_(p);
        return true;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_() && mob.m_20280_(t) <= range() * range();
    }

    @Override
    public void m_8041_() { mob.m_6710_(null); }
}
