// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/**
 * Immutable vector: every arithmetic method builds a new Vec3, and most prefixed methods have a
 * plain-named alias that just forwards to them.
 */
public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public static final Vec3 ZERO = f_82478_;

    // both names of the three coordinates hold the same values
    public final double f_82479_, f_82480_, f_82481_;
    /**
     * The library class keeps one field per axis; this stub adds a second, equally final set.
     */
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    public static Vec3 m_82512_(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public static Vec3 m_82539_(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }

    public double m_7096_() { return x; }
    public double m_7098_() { return y; }
    public double m_7094_() { return z; }

    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.x, o.y, o.z); }
    public Vec3 add(Vec3 o) { return m_82549_(o); }
    public Vec3 m_82492_(double dx, double dy, double dz) { return m_82520_(-dx, -dy, -dz); }
    public Vec3 m_82546_(Vec3 o) { return m_82492_(o.x, o.y, o.z); }
    public Vec3 subtract(Vec3 o) { return m_82546_(o); }
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 scale(double f) { return m_82490_(f); }

    public Vec3 m_82541_() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
    }
    public Vec3 normalize() { return m_82541_(); }

    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public double dot(Vec3 o) { return m_82526_(o); }
    public Vec3 m_82537_(Vec3 o) { return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
    public Vec3 cross(Vec3 o) { return m_82537_(o); }

    public double m_82556_() { return x * x + y * y + z * z; }
    public double lengthSqr() { return m_82556_(); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double length() { return m_82553_(); }
    public double m_165925_() { return x * x + z * z; }
    public double m_165924_() { return Math.sqrt(m_165925_()); }
    public double horizontalDistance() { return m_165924_(); }

    public double m_82531_(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_82557_(Vec3 o) { return m_82531_(o.x, o.y, o.z); }
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }
    public double distanceTo(Vec3 o) { return m_82554_(o); }

    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
