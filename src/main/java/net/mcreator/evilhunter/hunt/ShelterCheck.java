package net.mcreator.evilhunter.hunt;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Is the player under cover? Upward rays from eye level over a ring of columns around the player.
 * Leaves pass through; any other block roofs.
 */
public final class ShelterCheck {
	private ShelterCheck() {}

	/** Probe offsets around the player, scaled by the radius. */
	private static final double[][] RING = {
			{0.0, 0.0}, {1.0, 0.0}, {-1.0, 0.0}, {0.0, 1.0}, {0.0, -1.0},
			{0.7, 0.7}, {-0.7, 0.7}, {0.7, -0.7}, {-0.7, -0.7},
			{1.0, 0.4}, {-1.0, 0.4}, {0.4, 1.0}, {0.4, -1.0}, {1.0, -0.4}, {-1.0, -0.4}, {-0.4, 1.0}, {-0.4, -1.0}};

	/** How many leaf hits a column may pass through before it counts as open. */
	private static final int LEAF_SKIPS = 6;

	/** True if at least the needed share of the ring is roofed within ceilingDepth above the eyes. */
	public static boolean isSheltered(Player p, double radius, float needed, double ceilingDepth) {
		// needed 0.5 over 17 columns gives ceil(8.5) = 9 roofed columns.
		return roofedColumns(p, radius, ceilingDepth) >= Math.ceil(RING.length * needed);
	}

	/** The 0..1 share of the roofed ring. */
	public static float coverage(Player p, double radius, double ceilingDepth) {
		return (float) roofedColumns(p, radius, ceilingDepth) / RING.length;
	}

	private static int roofedColumns(Player p, double radius, double ceilingDepth) {
		Level level = p.m_9236_();
		Vec3 eyes = p.m_146892_();
		// The rays stop at build height even when ceilingDepth reaches past it.
		double top = Math.min(eyes.f_82480_ + ceilingDepth, level.m_151558_());
		int covered = 0;
		for (double[] o : RING) {
			double x = eyes.f_82479_ + o[0] * radius;
			double z = eyes.f_82481_ + o[1] * radius;
			if (roofedAt(level, p, x, eyes.f_82480_, z, top))
				covered++;
		}
		return covered;
	}

	/** Casts straight up from y to top, continuing above each leaf block hit; any other block roofs. */
	private static boolean roofedAt(Level level, Player p, double x, double y, double z, double top) {
		double from = y;
		for (int step = 0; step <= LEAF_SKIPS && from < top; step++) {
			// COLLIDER ignores blocks with no collision shape, and fluids never roof.
			HitResult hit = level.m_45547_(new ClipContext(new Vec3(x, from, z), new Vec3(x, top, z),
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
			// Nothing hit up to top: this column is open.
			if (hit.m_6662_() != HitResult.Type.BLOCK)
				return false;
			BlockPos pos = ((BlockHitResult) hit).m_82425_();
			BlockState state = level.m_8055_(pos);
			// Blocks in the tag let the ray through; any other block hit roofs the column.
			if (!state.m_204336_(BlockTags.f_13035_))
				return true;
			// Restart 0.01 above the hit block's top face so the next cast does not hit the same
			// block again.
			from = pos.m_123342_() + 1.01;
		}
		// After LEAF_SKIPS + 1 = 7 casts that each hit a passable block, the column counts as
		// open.
		return false;
	}
}
