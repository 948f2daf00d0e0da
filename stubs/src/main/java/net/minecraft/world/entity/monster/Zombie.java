// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0);
    }

    /** A zombie hunts the nearest player and strikes it. */
    @Override
    protected void m_8099_() {
        // The game's zombie registers more goals, such as strolling, looking around, and targeting
        // villagers, iron golems and turtles. This stub has only these two.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
    }
}
