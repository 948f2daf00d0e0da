// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static BlockPos m_274561_(double x, double y, double z) { return containing(x, y, z); }
    public static BlockPos m_274446_(Vec3 v) { return containing(v.f_82479_, v.f_82480_, v.f_82481_); }

    // packs 26/12/26 bits of x/y/z into a long
    public long m_121878_() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | ((long) getY() & 0xFFFL);
    }
    public static BlockPos m_122022_(long l) {
        return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos above() { return m_7494_(); }
    public BlockPos below() { return m_7495_(); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.stepY() * n, d.m_122431_() * n);
    }
    public BlockPos m_7949_() { return this; }
    public BlockPos immutable() { return m_7949_(); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) { setXYZ(x, y, z); return this; }
        public MutableBlockPos set(int x, int y, int z) { return m_122178_(x, y, z); }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
        @Override
        public BlockPos m_7949_() { return new BlockPos(getX(), getY(), getZ()); }
    }
}
