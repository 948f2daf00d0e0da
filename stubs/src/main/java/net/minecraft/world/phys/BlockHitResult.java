// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    // a hit on the face 'direction' of the block at 'pos'
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, location, direction, pos);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos) {
        super(location);
        this.miss = miss; this.direction = direction; this.blockPos = pos;
    }

    // the ray reached its end without meeting a block (used by the level's clip)
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location, direction, pos);
    }

    public BlockPos m_82425_() { return blockPos; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
