// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.Mob;

/** Door handling stays plain: the straight-line walk does not meet doors. */
public class BreakDoorGoal extends Goal {
    public BreakDoorGoal(Mob mob, Predicate<Object> difficulty) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
