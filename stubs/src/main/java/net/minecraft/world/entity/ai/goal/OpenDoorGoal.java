// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Door handling stays plain: the straight-line walk does not meet doors. */
public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
