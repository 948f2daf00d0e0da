// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

public class Vec3i {
    private int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x; this.y = y; this.z = z;
    }

    protected void setXYZ(int x, int y, int z) {
        this.x = x; this.y = y; this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public int getX() { return m_123341_(); }
    public int getY() { return m_123342_(); }
    public int getZ() { return m_123343_(); }

    // squared distance between the two points
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public String m_123344_() { return x + ", " + y + ", " + z; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
