// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Plain navigation: a straight walk toward the wanted point, no path finding. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private Entity follow;
    private double speed;
    private int stuckTicks;
    private Vec3 lastPos;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * The game's navigation builds a path and returns false when none is found. Here this method
     * and m_5624_ always return true, and the mob heads straight for the point.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.follow = null;
        this.speed = speed;
        this.stuckTicks = 0;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) { return m_26519_(x, y, z, speed); }

    public boolean m_5624_(Entity e, double speed) {
        m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed);
        this.follow = e;
        return true;
    }

    public boolean m_26571_() { return goal == null; }
    public boolean isDone() { return m_26571_(); }
    public boolean m_26577_() { return stuckTicks > 40; }
    public boolean isStuck() { return m_26577_(); }
    public void m_26573_() {
        goal = null;
        follow = null;
    }
    public void stop() { m_26573_(); }

    public void m_7638_() {
        if (goal == null)
            return;
        if (follow != null) {
            if (!follow.m_6084_()) {
                m_26573_();
                return;
            }
            goal = follow.m_20182_();
        }
        double dx = goal.f_82479_ - mob.m_20185_(), dz = goal.f_82481_ - mob.m_20189_();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 0.5) {
            m_26573_();
            return;
        }
        double v = Math.min(d, mob.m_21133_(Attributes.f_22279_) * speed);
        Vec3 m = mob.m_20184_();
        mob.m_20334_(dx / d * v, goal.f_82480_ > mob.m_20186_() + 0.5 && mob.m_20096_() ? 0.42 : m.f_82480_, dz / d * v);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        Vec3 p = mob.m_20182_();
        stuckTicks = lastPos != null && p.m_82557_(lastPos) < 1.0E-4 ? stuckTicks + 1 : 0;
        lastPos = p;
    }
}
