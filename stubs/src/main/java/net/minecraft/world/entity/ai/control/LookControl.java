// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head toward the wanted point on its next tick. */
public class LookControl {
    private final Mob mob;
    private boolean has;
    private double wx, wy, wz;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity e, float maxYaw, float maxPitch) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), maxYaw, maxPitch); }
    public void setLookAt(Entity e, float maxYaw, float maxPitch) { m_24960_(e, maxYaw, maxPitch); }

    public void m_24950_(double x, double y, double z, float maxYaw, float maxPitch) {
        wx = x;
        wy = y;
        wz = z;
        has = true;
    }

    public void m_8128_() {
        if (!has)
            return;
        has = false;
        double dx = wx - mob.m_20185_(), dy = wy - mob.m_20188_(), dz = wz - mob.m_20189_();
        mob.m_5616_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        mob.m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI));
    }
}
