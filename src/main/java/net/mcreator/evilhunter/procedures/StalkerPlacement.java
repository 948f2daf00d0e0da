package net.mcreator.evilhunter.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.phys.Vec3;

public final class StalkerPlacement {

	private StalkerPlacement() {}

	/**
	 * Horizontal sides map to quarter turns (SOUTH 0, WEST 90, NORTH 180, EAST 270); any other
	 * direction falls back to 0, the same as SOUTH.
	 */
	public static float yawFacing(Direction d) {
		return switch (d) {
			case SOUTH -> 0F;
			case WEST -> 90F;
			case NORTH -> 180F;
			case EAST -> 270F;
			default -> 0F;
		};
	}

	/** A position plus the body yaw to use there. */
	public record Placement(double x, double y, double z, float yaw) {
		public Vec3 pos() {
			return new Vec3(x, y, z);
		}
	}

	// How far the head sits out from the window block's centre.
	public static final double WINDOW_STANDOFF = 0.58;
	// Vertical adjustment of the head relative to the window block's centre.
	public static final double WINDOW_EYE_TRIM = -0.05;

	/**
	 * Head position at a window: the block's centre, trimmed vertically and
	 * pushed out along the outward side.
	 */
	public static Vec3 headAtWindow(BlockPos topLeft, Direction outward) {
		double cx = topLeft.m_123341_() + 0.5;
		double cy = topLeft.m_123342_() + 0.5 + WINDOW_EYE_TRIM;
		double cz = topLeft.m_123343_() + 0.5;
		// The 0.58 standoff is 0.08 past the block face, so the head clears the window. For SOUTH,
		// a cz of -2.5 becomes -1.92. A non-horizontal outward side leaves the head at the trimmed
		// centre.
		return switch (outward) {
			case SOUTH -> new Vec3(cx, cy, cz + WINDOW_STANDOFF);
			case WEST -> new Vec3(cx - WINDOW_STANDOFF, cy, cz);
			case NORTH -> new Vec3(cx, cy, cz - WINDOW_STANDOFF);
			case EAST -> new Vec3(cx + WINDOW_STANDOFF, cy, cz);
			default -> new Vec3(cx, cy, cz);
		};
	}

	public static float headYawAtWindow(Direction outward) {
		return yawFacing(outward.m_122424_());
	}

	public static Direction hingePost(BlockState door) {
		Direction facing = door.m_61143_(BlockStateProperties.f_61374_);
		DoorHingeSide hinge = door.m_61143_(BlockStateProperties.f_61394_);
		return hinge == DoorHingeSide.LEFT ? facing.m_122427_() : facing.m_122428_();
	}

	/**
	 * The side the arm reaches for: the hinge post of a closed door, or the
	 * opposite side once the door is open.
	 */
	public static Direction armPost(BlockState door) {
		Direction post = hingePost(door);
		// The open value is only read after the first check passes, so a state without it counts
		// as closed and keeps the hinge post.
		boolean open = door.m_61138_(BlockStateProperties.f_61446_) && door.m_61143_(BlockStateProperties.f_61446_);
		return open ? post.m_122424_() : post;
	}

	/**
	 * Same as {@link #armPost(BlockState)}, but the hinge side is taken
	 * relative to the given direction instead of the door's facing.
	 */
	public static Direction armPost(BlockState door, Direction side) {
		DoorHingeSide hinge = door.m_61143_(BlockStateProperties.f_61394_);
		Direction post = hinge == DoorHingeSide.LEFT ? side.m_122427_() : side.m_122428_();
		boolean open = door.m_61138_(BlockStateProperties.f_61446_) && door.m_61143_(BlockStateProperties.f_61446_);
		return open ? post.m_122424_() : post;
	}

	// Hand offsets at a door: toward the post, along the outward side, and
	// above the door block's floor. Used by armAtDoor, armPlacement and verify.
	public static double DOOR_JAMB_HUG = -0.1;
	/**
	 * These are not final, and verify recomputes from the same fields, so changing them moves
	 * armAtDoor, armPlacement and verify together without tripping verify. With a post component
	 * of 0 and an out component of +1, px is x + 0.5 - 1.0 = x - 0.5.
	 */
	public static double DOOR_SETBACK = -1.0;
	public static double DOOR_HAND_HEIGHT = 0.05;

	/**
	 * The hand's world position at a door: the block centre offset toward the
	 * hinge post and along the outward side.
	 */
	public static Vec3 armAtDoor(BlockPos doorBlock, BlockState open, Direction out) {
		// This takes the hinge post from the door's own facing, with no open flip. armPlacement
		// goes through armPost with out instead, so the two can differ.
		Direction post = hingePost(open);
		double px = doorBlock.m_123341_() + 0.5 + post.m_122429_() * DOOR_JAMB_HUG + out.m_122429_() * DOOR_SETBACK;
		// Height has no 0.5 centring: the hand sits 0.05 above the block's floor.
		double py = doorBlock.m_123342_() + DOOR_HAND_HEIGHT;
		double pz = doorBlock.m_123343_() + 0.5 + post.m_122431_() * DOOR_JAMB_HUG + out.m_122431_() * DOOR_SETBACK;
		return new Vec3(px, py, pz);
	}

	/** The arm's yaw at a door: facing opposite the outward side. */
	public static float armYawAtDoor(Direction out) {
		return yawFacing(out.m_122424_());
	}

	/**
	 * Eases {@code current} toward {@code target} by {@code rate} along the
	 * shortest arc, with the target clamped to within {@code limit} degrees of
	 * {@code anchor}.
	 */
	public static float easeYaw(float current, float target, float anchor, float limit, float rate) {
		// Example: anchor 0, limit 45, target 170 gives wanted 45. With current 10 and rate 0.5,
		// the result is 10 + 35 × 0.5 = 27.5. Rate 1 lands on wanted and 0 keeps current. The
		// result is not rewrapped.
		float wanted = anchor + Mth.m_14036_(Mth.m_14177_(target - anchor), -limit, limit);
		return current + Mth.m_14177_(wanted - current) * rate;
	}

	/**
	 * Checks armPlacement against the offsets recomputed from armPost for every
	 * horizontal facing and hinge side; throws on any mismatch.
	 */
	public static void verify() {
		// Only x and z are compared, within 1e-6 for rounding. The block sits at the origin so the
		// wanted values need no block offset. Each facing is also used as out.
		BlockPos origin = BlockPos.f_121853_;
		for (Direction facing : Direction.Plane.HORIZONTAL) {
			for (DoorHingeSide hinge : DoorHingeSide.values()) {
				BlockState closed = Blocks.f_50154_.m_49966_()
					.m_61124_(BlockStateProperties.f_61374_, facing)
					.m_61124_(BlockStateProperties.f_61394_, hinge);
				Direction post = armPost(closed, facing);
				double wantX = 0.5 + post.m_122429_() * DOOR_JAMB_HUG + facing.m_122429_() * DOOR_SETBACK;
				double wantZ = 0.5 + post.m_122431_() * DOOR_JAMB_HUG + facing.m_122431_() * DOOR_SETBACK;
				Placement got = armPlacement(origin, closed, facing);
				if (Math.abs(got.x() - wantX) > 1e-6 || Math.abs(got.z() - wantZ) > 1e-6)
					throw new IllegalStateException("[evilhunter] door placement table disagrees with the derivation for "
						+ facing + "/" + hinge + ": table (" + got.x() + ", " + got.z() + ") derived (" + wantX + ", " + wantZ + ")");
			}
		}
	}

	public static Placement armPlacement(BlockPos doorBlock, BlockState closed, Direction out) {
		Direction facing = closed.m_61143_(BlockStateProperties.f_61374_);
		Direction post = armPost(closed, out);
		double px = post.m_122429_() * DOOR_JAMB_HUG + out.m_122429_() * DOOR_SETBACK;
		double pz = post.m_122431_() * DOOR_JAMB_HUG + out.m_122431_() * DOOR_SETBACK;
		// The yaw is the same value armYawAtDoor(out) returns.
		return new Placement(doorBlock.m_123341_() + 0.5 + px, doorBlock.m_123342_() + DOOR_HAND_HEIGHT,
			doorBlock.m_123343_() + 0.5 + pz, yawFacing(out.m_122424_()));
	}

	/** Head position and yaw at a window. */
	public static Placement headPlacement(BlockPos topLeft, Direction out) {
		Vec3 at = headAtWindow(topLeft, out);
		return new Placement(at.f_82479_, at.f_82480_, at.f_82481_, headYawAtWindow(out));
	}
}
