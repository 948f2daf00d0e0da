// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ray from one point to another, met by block shapes (fluids are not in the stand-in's blocks). */
public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    private final Vec3 from, to;
    private final Block block;

    /**
     * The fluid mode and the entity are dropped, so shapes are taken without the entity's
     * collision context, unlike the game.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    /** Walks the blocks the ray passes through in order and returns the first shape face it meets. */
    BlockHitResult march(Level level) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        // The walk stops after 4096 blocks, a cap that the game's block traversal does not have.
        for (int steps = 0; steps < 4096; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = hitIn(level, pos);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez || Math.min(tx, Math.min(ty, tz)) > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; } else if (ty <= tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return BlockHitResult.miss(to, Direction.m_122366_(dx, dy, dz), new BlockPos(ex, ey, ez));
    }

    /** The nearest entry of the ray into one of the block's boxes, or null. */
    private BlockHitResult hitIn(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return null;
        // a VISUAL ray passes see-through glass and bars: their visual shape is empty
        if (block == Block.VISUAL && (state.m_60734_() instanceof net.minecraft.world.level.block.AbstractGlassBlock
                || state.m_60734_() instanceof net.minecraft.world.level.block.IronBarsBlock)) return null;
        VoxelShape shape = block == Block.COLLIDER ? state.m_60812_(level, pos) : state.m_60734_().m_5940_(state, level, pos, null);
        double best = Double.MAX_VALUE;
        Direction face = null;
        for (AABB b : shape.boxes()) {
            double[] lo = {pos.m_123341_() + b.f_82288_, pos.m_123342_() + b.f_82289_, pos.m_123343_() + b.f_82290_};
            double[] hi = {pos.m_123341_() + b.f_82291_, pos.m_123342_() + b.f_82292_, pos.m_123343_() + b.f_82293_};
            double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
            double[] v = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
            double tmin = 0, tmax = 1;
            int axis = -1;
            boolean ok = true;
            for (int a = 0; a < 3 && ok; a++) {
                if (Math.abs(v[a]) < 1e-12) { ok = o[a] >= lo[a] && o[a] <= hi[a]; continue; }
                double t1 = (lo[a] - o[a]) / v[a], t2 = (hi[a] - o[a]) / v[a];
                if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
                if (t1 > tmin) { tmin = t1; axis = a; }
                tmax = Math.min(tmax, t2);
                ok = tmin <= tmax;
            }
            if (ok && tmin < best) {
                best = tmin;
                // A ray that starts inside a box gets the UP face here, while the game gives the
                // face opposite the ray's main direction.
                face = axis < 0 ? Direction.UP : switch (axis) {
                    case 0 -> v[0] > 0 ? Direction.WEST : Direction.EAST;
                    case 1 -> v[1] > 0 ? Direction.DOWN : Direction.UP;
                    default -> v[2] > 0 ? Direction.NORTH : Direction.SOUTH;
                };
            }
        }
        if (face == null) return null;
        Vec3 at = new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * best, from.f_82480_ + (to.f_82480_ - from.f_82480_) * best,
                from.f_82481_ + (to.f_82481_ - from.f_82481_) * best);
        return new BlockHitResult(at, face, pos, best == 0);
    }
}
