package net.mcreator.evilhunter.procedures;

import java.util.Iterator;

import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Scareplace dressing for {@link StalkerPartEntity}. Each staging spawns
 * its prop and withdraws once the player looks at it or comes too close.
 * {@link #LIFETIME} caps how long anything may linger.
 */
@Mod.EventBusSubscriber
public final class StalkerParts {

	/** Which player-to-prop angle counts as "looking at it". */
	private static final double SEEN_DOT = 0.99;
	/** Looser threshold for the pitch-black staging: the player's view
	 *  line must be within ~13° of the prop, and it must still have line
	 *  of sight. */
	private static final double SEEN_DOT_FAR = 0.975;
	/** Ticks spent retracting once the player looks. */
	private static final int RETRACT_TICKS = 30;
	/** Hard cap on any staging — it never lingers past this. */
	private static final int LIFETIME = 500;
	/** How close the player must come before the prop withdraws (in
	 *  blocks, player to prop). */
	private static final double NEAR_INDOORS = 1.4;
	/**
	 * Used by the dark staging. Withdraws once the player is within 7 blocks.
	 */
	private static final double NEAR_OUTDOORS = 7.0;

	/**
	 * Static members only, so no instances are made.
	 */
	private StalkerParts() {}

	// ─── live tuning ────────────────────────────────────────────────
	// Applied to the next spawn.

	/** Yaw correction passed to the looking heads. */
	private static float headTrim = 0f;
	/** Same for the reaching arm prop, tuned separately from the heads. */
	private static float armTrim = 0f;

	/** Placement nudges for the looking heads: {@code {x, y, z}}. */
	private static final float[] headOff = {0f, 0f, 0f};
	/** Same for the reaching arm prop. */
	private static final float[] armOff = {0f, 0f, 0f};

	/**
	 * These write straight into StalkerPlacement's fields and take effect on the next placement.
	 */
	public static void setSetback(double blocks) { StalkerPlacement.DOOR_SETBACK = blocks; }
	public static void setHandHeight(double y) { StalkerPlacement.DOOR_HAND_HEIGHT = y; }
	public static void setHug(double blocks) { StalkerPlacement.DOOR_JAMB_HUG = blocks; }

	/** Sets the arm's or the head's placement nudge. Applied from the
	 *  next spawn. */
	public static void setOffset(boolean arm, float x, float y, float z) {
		// The arrays are changed in place. spawn() reads them when it runs, so live props keep
		// their old values.
		float[] t = arm ? armOff : headOff;
		t[0] = x; t[1] = y; t[2] = z;
	}

	/** Sets the facing correction for the arm or the head. Applies from
	 *  the next spawn. */
	public static void setTrim(boolean arm, float degrees) {
		if (arm) armTrim = degrees;
		else headTrim = degrees;
	}

	/** One line describing every parts-related value at once. */
	public static String trims() {
		return "head yaw=" + headTrim + " off=" + fmt(headOff)
				+ "   |   arm yaw=" + armTrim + " off=" + fmt(armOff)
				+ "   |   setback=" + StalkerPlacement.DOOR_SETBACK
				+ "  height=" + StalkerPlacement.DOOR_HAND_HEIGHT
				+ "  hug=" + StalkerPlacement.DOOR_JAMB_HUG;
	}

	private static String fmt(float[] o) {
		return String.format(java.util.Locale.ROOT, "(%.1f, %.1f, %.1f)", o[0], o[1], o[2]);
	}

	private static final java.util.Random RNG = new java.util.Random();
	/**
	 * At most one Watch per player, because each staging calls clearFor before adding.
	 */
	private static final java.util.List<Watch> ACTIVE = new java.util.ArrayList<>();

	private static final class Watch {
		final ServerPlayer player;
		final StalkerPartEntity part;
		/** View-dot needed before it counts as seen. */
		final double seenDot;
		/** Door to shut behind the reveal, or {@code null}. */
		final net.minecraft.core.BlockPos door;
		/** Distance (player-to-prop, blocks) at which it withdraws. */
		final double nearLimit;
		/** A looker faces the player each tick. */
		final boolean tracks;
		/** Base facing and swing cone, so the stare sways around where
		 *  the body stands instead of homing straight in. */
		final float anchorYaw;
		final float yawLimit;
		/**
		 * Counts only while not retracting, and is compared against LIFETIME.
		 */
		int age = 0;
		/** {@code -1} until it is noticed; then the ticks spent
		 *  retracting. */
		int retracting = -1;
		/**
		 * Set only when the retreat starts. True if the player caused it, false if it timed out.
		 */
		boolean seen = false;

		Watch(ServerPlayer player, StalkerPartEntity part, double seenDot, net.minecraft.core.BlockPos door,
				double nearLimit, boolean tracks, float anchorYaw, float yawLimit) {
			this.player = player;
			this.part = part;
			this.seenDot = seenDot;
			this.door = door;
			this.nearLimit = nearLimit;
			this.tracks = tracks;
			this.anchorYaw = anchorYaw;
			this.yawLimit = yawLimit;
		}
	}

	/**
	 * Head-in-a-window staging. Scans the player's base, picks a window
	 * that faces open sky, and puts a head in it.
	 *
	 * <p>Only windows with sight of the player are used. Reports the
	 * chosen window and anchor so placement can be tuned on the spot.
	 */
	public static boolean windowPeek(ServerPlayer player, CommandSourceStack src) {
		if (!(player.m_9236_() instanceof ServerLevel level))
			return false;
		// Any staging already running for this player ends first. An unseen one shrieks as it
		// goes.
		clearFor(player);

		BaseDetector.Base base = BaseDetector.scan(player);
		if (!base.valid()) {
			explain(src, base.reason());
			return false;
		}

		// A window is skipped if it has no outward side or no sight of
		// the player. Try them all rather than giving up on the first.
		java.util.List<net.minecraft.core.BlockPos> candidates = new java.util.ArrayList<>(base.windows());
		// The list is shuffled as a copy, so the base's own window list is not reordered.
		java.util.Collections.shuffle(candidates, RNG);
		String why = "no window faces open sky";
		for (net.minecraft.core.BlockPos window : candidates) {
			net.minecraft.core.Direction out = BaseDetector.outwardFrom(level, window, base.interior());
			if (out == null) continue;
			Vec3 at = StalkerPlacement.headAtWindow(window, out);
			if (!canSee(level, at, player)) continue;
			float anchor = StalkerPlacement.headYawAtWindow(out);
			StalkerPartEntity head = spawn(level, player, at, (byte) 0, anchor);
			if (head == null) return false;
			report(src, "window " + window.m_123344_() + "  out=" + out + "  anchorYaw=" + anchor
					+ "  entityYaw=" + head.getFacing() + "  at=" + fmt(at));
			// The head may sway at most 18° either side of the window's outward yaw.
			ACTIVE.add(new Watch(player, head, SEEN_DOT, null, NEAR_INDOORS, true, anchor, 18f));
			return true;
		}

		// No usable window: break a wall block instead, and the head
		// stares from the hole.
		if (breachWall(level, base, player))
			return true;

		explain(src, why + " and no wall could be opened");
		return false;
	}

	/**
	 * Finds a wall block at the player's head level that faces outside
	 * and has sight of the player, breaks it, and puts a head in the hole.
	 */
	private static boolean breachWall(ServerLevel level, BaseDetector.Base base, ServerPlayer player) {
		// The block one above the player's feet, at head level.
		int headY = net.minecraft.util.Mth.m_14107_(player.m_20186_()) + 1;
		java.util.List<net.minecraft.core.BlockPos> inside = new java.util.ArrayList<>(base.interior());
		java.util.Collections.shuffle(inside, RNG);
		for (net.minecraft.core.BlockPos cell : inside) {
			if (cell.m_123342_() != headY) continue;
			for (net.minecraft.core.Direction d : net.minecraft.core.Direction.Plane.HORIZONTAL) {
				net.minecraft.core.BlockPos wall = cell.m_121945_(d);
				// A neighbour that belongs to the interior is open room, not wall.
				if (base.interior().contains(wall)) continue; // open room, not a wall
				net.minecraft.world.level.block.state.BlockState state = level.m_8055_(wall);
				// Air, doors, trapdoors and windows are left alone; windows are handled by the
				// window search.
				if (state.m_60795_() || state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock
						|| state.m_60734_() instanceof net.minecraft.world.level.block.TrapDoorBlock
						|| BaseDetector.isWindow(state)) continue;
				float hardness = state.m_60800_(level, wall);
				// Hardness −1 marks unbreakable blocks. Above 8 excludes very hard blocks such as
				// obsidian.
				if (hardness < 0 || hardness > 8f) continue; // unbreakable, or too hard
				if (!BaseDetector.facesOutside(level, wall, d, base.interior())) continue;
				if (!canSee(level, Vec3.m_82512_(wall), player)) continue;

				// Break the block and let it watch from the hole.
				level.m_46961_(wall, false);
				hearAt(player, wall, net.minecraft.sounds.SoundEvents.f_12630_, 1.1f, 0.55f);
				Vec3 spot = StalkerPlacement.headAtWindow(wall, d);
				float anchor = StalkerPlacement.headYawAtWindow(d);
				StalkerPartEntity head = spawn(level, player, spot, (byte) 0, anchor);
				if (head == null) return false;
				ACTIVE.add(new Watch(player, head, SEEN_DOT, null, NEAR_INDOORS, true, anchor, 18f));
				return true;
			}
		}
		return false;
	}

	/**
	 * Hand-on-the-door staging: a shut door in the player's base swings
	 * open and the arm prop stands in the doorway.
	 *
	 * <p>Shut doors only. The arm comes from the far side of the door if
	 * that side is clear, otherwise from any clear side.
	 */
	public static boolean doorwayReach(ServerPlayer player, CommandSourceStack src) {
		if (!(player.m_9236_() instanceof ServerLevel level))
			return false;
		clearFor(player);

		BaseDetector.Base base = BaseDetector.scan(player);
		if (!base.valid()) {
			explain(src, base.reason());
			return false;
		}
		if (base.doors().isEmpty()) {
			explain(src, "no doors in this base");
			return false;
		}

		// Shuffled so it does not come out of the same doorway every
		// time, and skipping doors that lead nowhere rather than giving
		// up on the first.
		java.util.List<net.minecraft.core.BlockPos> candidates = new java.util.ArrayList<>(base.doors());
		java.util.Collections.shuffle(candidates, RNG);
		String why = "no door leads anywhere it could stand";
		for (net.minecraft.core.BlockPos door : candidates) {
			net.minecraft.world.level.block.state.BlockState state = level.m_8055_(door);
			if (!(state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock))
				continue;
			if (state.m_61143_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_)) {
				why = "the door is already open";
				continue;
			}
			net.minecraft.core.Direction facing = state.m_61143_(
					net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61374_);
			Vec3.m_82512_(door);
			StringBuilder sides = new StringBuilder();
			net.minecraft.core.Direction from = null;
			net.minecraft.core.Direction openSide = null;
			// A door separates exactly these two sides: its facing and the opposite.
			for (net.minecraft.core.Direction d : new net.minecraft.core.Direction[] { facing, facing.m_122424_() }) {
				net.minecraft.core.BlockPos beyond = door.m_121945_(d);
				net.minecraft.world.level.block.state.BlockState bs = level.m_8055_(beyond);
				// Air or a replaceable block counts as room for the arm.
				boolean clear = bs.m_60795_() || bs.m_247087_();
				// A side reachable from the player's feet without crossing a door is the player's
				// own side.
				boolean yours = clear && reachableWithoutDoors(level, player.m_20183_(), beyond);
				sides.append(String.format(java.util.Locale.ROOT, " %s[%s,%s]", d,
						clear ? "clear" : bs.m_60734_().m_49954_().getString(),
						yours ? "your side" : "far side"));
				// It comes from the far side if it can. Only step out on
				// your side as a last resort.
				if (clear) {
					if (openSide == null) openSide = d;
					if (!yours && from == null) from = d;
				}
			}
			// With no clear far side, it falls back to the first clear side, checked in the order
			// facing, then opposite.
			if (from == null) from = openSide;
			if (from == null) {
				why = "both sides of every door are blocked";
				continue;
			}

			// Place the arm, then swing the door open.
			StalkerPlacement.Placement place = StalkerPlacement.armPlacement(door, state, from);
			net.minecraft.world.level.block.state.BlockState open = state
					.m_61124_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_, true);
			// Flag 3 updates neighbours and sends the change to clients.
			level.m_7731_(door, open, 3);
			// Both sounds play at the door block itself.
			hearAt(player, door, net.minecraft.sounds.SoundEvents.f_12627_, 1.0f, 0.85f);
			hearAt(player, door, ModSfx.doorwayLaugh(), 0.9f, 1.0f);
			StalkerPartEntity arm = spawn(level, player, place.pos(), (byte) 1, place.yaw());
			if (arm == null) return false;
			report(src, "door " + door.m_123344_() + "  facing=" + state.m_61143_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61374_)
					+ "  hinge=" + state.m_61143_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61394_)
					+ "  post=" + StalkerPlacement.armPost(state, from)
					+ "  yaw=" + place.yaw() + "  from=" + from + "  sides:" + sides + "  at=" + fmt(place.pos()));
			// The arm does not track the player, so anchor and limit are unused.
			ACTIVE.add(new Watch(player, arm, SEEN_DOT, door, NEAR_INDOORS, false, 0f, 0f));
			return true;
		}
		explain(src, why);
		return false;
	}

	/**
	 * Dark staging: tries up to 40 spots 20–30 blocks roughly ahead of
	 * the player and puts a head on the first dark one that has sight of
	 * the player.
	 */
	public static boolean darkWatcher(ServerPlayer player, CommandSourceStack src) {
		if (!(player.m_9236_() instanceof ServerLevel level))
			return false;
		clearFor(player);

		Vec3 look = player.m_20252_(1f);
		for (int attempt = 0; attempt < 40; attempt++) {
			// Ahead, within 30° either side of the view direction.
			double spread = Math.toRadians(-30 + RNG.nextInt(61));
			// This is the angle in the XZ plane measured from +x, not an entity yaw. It only has
			// to match the cos/sin used just below.
			double yaw = Math.atan2(look.f_82481_, look.f_82479_) + spread;
			// Distance in [20, 30) blocks.
			double dist = 20 + RNG.nextDouble() * 10;
			double x = player.m_20185_() + Math.cos(yaw) * dist;
			double z = player.m_20189_() + Math.sin(yaw) * dist;

			BlockPos spot = footingNear(level, (int) Math.floor(x), (int) Math.floor(z),
					(int) Math.floor(player.m_20186_()));
			// Darkness is tested one block above the returned cell, which is the second of the two
			// air blocks.
			if (spot == null || !isDarkEnough(level, spot.m_7494_()))
				continue;
			// Raised 1.3 blocks above the open block's corner.
			Vec3 at = Vec3.m_82539_(spot).m_82520_(0, 1.3, 0);
			if (!canSee(level, at, player))
				continue;
			StalkerPartEntity head = spawn(level, player, at, (byte) 0, yawToward(at, player.m_146892_()));
			if (head == null) return false;
			// Faces the player every tick, with no limit on the swing.
			ACTIVE.add(new Watch(player, head, SEEN_DOT_FAR, null, NEAR_OUTDOORS, true, head.getFacing(), 360f));
			return true;
		}
		explain(src, "nowhere dark enough within sight");
		return false;
	}

	// ─── helpers ────────────────────────────────────────────────────

	/** Shows a parts-test result to the person running it. */
	private static void report(CommandSourceStack src, String what) {
		// src is null when a staging runs without a command source, and then nothing is shown.
		if (src != null)
			src.m_288197_(() -> Component.m_237113_(what).m_130940_(ChatFormatting.YELLOW), false);
	}

	private static String fmt(Vec3 v) {
		return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", v.f_82479_, v.f_82480_, v.f_82481_);
	}

	/** Says why nothing was placed rather than doing nothing quietly.
	 *  {@code src} may be {@code null}. */
	private static void explain(CommandSourceStack src, String why) {
		if (src != null)
			src.m_81352_(Component.m_237113_(why).m_130940_(ChatFormatting.RED));
	}

	/** The block above a solid floor with two clear blocks over it, near
	 *  {@code aroundY}, or {@code null}. */
	private static BlockPos footingNear(ServerLevel level, int x, int z, int aroundY) {
		// Scans from 4 above to 5 below and returns the first match, so the highest floor in that
		// range wins.
		for (int dy = 4; dy >= -5; dy--) {
			BlockPos floor = new BlockPos(x, aroundY + dy, z);
			if (!level.m_46749_(floor))
				continue;
			if (!level.m_8055_(floor).m_60804_(level, floor))
				continue;
			if (!level.m_8055_(floor.m_7494_()).m_60795_())
				continue;
			if (!level.m_8055_(floor.m_6630_(2)).m_60795_())
				continue;
			return floor.m_7494_();
		}
		return null;
	}

	private static boolean isDarkEnough(ServerLevel level, BlockPos pos) {
		// Light level 0 to 4 counts as dark.
		return level.m_46803_(pos) <= 4;
	}

	// ─── lifecycle ──────────────────────────────────────────────────

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// ServerTickEvent fires in both phases. Acting only on END keeps this to once per tick.
		if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty())
			return;

		// An explicit iterator is used so entries can be dropped mid-loop. remove(w) must never
		// touch ACTIVE itself, or this loop would fail.
		Iterator<Watch> it = ACTIVE.iterator();
		while (it.hasNext()) {
			Watch w = it.next();

			// The door it came through is no longer a door (broken or
			// replaced): take the prop out.
			if (w.door != null && w.part.m_9236_() instanceof ServerLevel lvl
					&& !(lvl.m_8055_(w.door).m_60734_() instanceof net.minecraft.world.level.block.DoorBlock)) {
				remove(w);
				it.remove();
				continue;
			}

			// The player died or left, or the entity is gone: clean up.
			if (!w.player.m_6084_() || w.part.m_213877_()
					|| w.player.m_9236_() != w.part.m_9236_()) {
				remove(w);
				it.remove();
				continue;
			}

			if (w.retracting < 0) {
				w.age++;
				if (w.tracks)
					faceThePlayer(w); // before the seen check, so being watched reads true
				boolean noticed = isLookedAt(w.player, w.part, w.seenDot);
				// Close enough to see it too clearly.
				boolean closing = w.player.m_20280_(w.part) < w.nearLimit * w.nearLimit;
				if (noticed || closing || w.age > LIFETIME) {
					// A timeout alone leaves seen false, so remove() plays the shriek.
					w.seen = noticed || closing;
					w.retracting = 0; // start retracting
				}
			} else {
				w.retracting++;
				// Progress runs 1/30, 2/30 … up to 30/30 = 1.0, and the prop is removed on that
				// last tick.
				w.part.setRetract(w.retracting / (float) RETRACT_TICKS);
				if (w.retracting >= RETRACT_TICKS) {
					remove(w);
					it.remove();
				}
			}
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// remove() may shriek and shut doors on the way out, before the list is emptied.
		for (Watch w : ACTIVE)
			remove(w);
		ACTIVE.clear();
		// Drop cached base scans.
		BaseDetector.clearCache();
	}

	/**
	 * Whether the player both faces the prop and can actually see it.
	 *
	 * <p>The view test runs from the player's eye to the middle of the
	 * prop.
	 */
	private static boolean isLookedAt(ServerPlayer player, net.minecraft.world.entity.Entity part, double threshold) {
		Vec3 eye = player.m_146892_(); // eye position
		// Aim at the middle of the prop's height.
		Vec3 target = part.m_20182_().m_82520_(0, part.m_20206_() * 0.5, 0);
		org.joml.Vector3d to = new org.joml.Vector3d(
				target.f_82479_ - eye.f_82479_,
				target.f_82480_ - eye.f_82480_,
				target.f_82481_ - eye.f_82481_);
		double len = to.length();
		// With the eye practically inside the prop, it counts as looked at. This also avoids
		// dividing by a near-zero length.
		if (len < 0.01)
			return true;
		to.div(len);
		Vec3 v = player.m_20252_(1f);
		org.joml.Vector3d view = new org.joml.Vector3d(v.f_82479_, v.f_82480_, v.f_82481_).normalize();
		// Both vectors are unit length, so the dot product is the cosine of the angle between
		// them. 0.99 allows about 8°, and 0.975 about 13°.
		if (view.dot(to) < threshold)
			return false;
		// Visual block shapes are used and fluids are ignored. MISS means nothing lies between eye
		// and prop.
		return player.m_9236_().m_45547_(new ClipContext(eye, target,
				ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS;
	}

	/** The facing yaw that looks from {@code from} toward {@code target}. */
	private static float yawToward(Vec3 from, Vec3 target) {
		Vec3 v0 = target.m_82546_(from);
		// Converts the XZ direction into the entity yaw convention. A target straight along +z
		// gives atan2(1, 0) = 90°, minus 90 = yaw 0. A target along +x gives 0° − 90 = yaw −90.
		return (float) (net.minecraft.util.Mth.m_14136_(v0.f_82481_, v0.f_82479_) * (180D / Math.PI)) - 90f;
	}

	/**
	 * Turns a given head to face the player, but only ever within
	 * {@code anchorYaw ± yawLimit} — so it sways around where its body
	 * stands instead of swivelling to follow the player around the room.
	 */
	private static void faceThePlayer(Watch w) {
		Vec3 to = w.player.m_146892_().m_82546_(w.part.m_20182_());
		float wanted = (float) (net.minecraft.util.Mth.m_14136_(to.f_82481_, to.f_82479_) * (180D / Math.PI)) - 90f;
		float yaw = StalkerPlacement.easeYaw(w.part.getFacing(), wanted, w.anchorYaw, w.yawLimit, 0.11f);
		face(w.part, yaw);
	}

	/** Sets the prop's facing yaw. */
	private static void face(StalkerPartEntity part, float yaw) {
		part.setFacing(yaw);
	}

	/** Whether a path exists from {@code from} to {@code target} through
	 *  open air alone — doors count as a wall here. A capped BFS that
	 *  stays within 24 blocks of {@code target}. */
	private static boolean reachableWithoutDoors(ServerLevel level, BlockPos from, BlockPos target) {
		if (from.equals(target))
			return true;
		// The search gives up after 300 visited cells and returns false. A large open area can
		// therefore read as "far side" even when it connects.
		final int CAP = 300;
		java.util.ArrayDeque<BlockPos> queue = new java.util.ArrayDeque<>();
		java.util.HashSet<BlockPos> seen = new java.util.HashSet<>();
		// If the start block is not air, try the one above it.
		BlockPos start = from;
		// The player's feet block may not be air, for example when standing in a partial block. In
		// that case the block above is tried.
		if (!level.m_8055_(start).m_60795_())
			start = from.m_7494_();
		if (!level.m_8055_(start).m_60795_())
			return false;
		queue.add(start);
		seen.add(start);
		while (!queue.isEmpty() && seen.size() < CAP) {
			BlockPos at = queue.poll();
			for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
				BlockPos next = at.m_121945_(d);
				// The target is accepted as soon as it is a neighbour, before any air or door test
				// on it.
				if (next.equals(target))
					return true;
				// Squared distance check: 24 × 24 = 576.
				if (seen.contains(next) || next.m_123331_(target) > 24 * 24)
					continue; // stay within 24 blocks of the target
				if (!level.m_46749_(next))
					continue;
				net.minecraft.world.level.block.state.BlockState st = level.m_8055_(next);
				// Open doors are still DoorBlocks, so no path ever passes through a doorway.
				if (st.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock)
					continue; // open doorways included
				if (!st.m_60795_())
					continue;
				seen.add(next);
				queue.add(next);
			}
		}
		return false;
	}

	/** Clear line of sight from {@code from} to the player's eyes. */
	private static boolean canSee(ServerLevel level, Vec3 from, ServerPlayer player) {
		return level.m_45547_(new ClipContext(from, player.m_146892_(),
				ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS;
	}

	private static void clearFor(ServerPlayer player) {
		Iterator<Watch> it = ACTIVE.iterator();
		while (it.hasNext()) {
			Watch w = it.next();
			if (w.player == player) {
				remove(w);
				it.remove();
			}
		}
	}

	/** Plays a sound at a block for one player only. */
	private static void hearAt(ServerPlayer who, net.minecraft.core.BlockPos at,
			net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
		if (who == null)
			return;
		// The packet goes only to this player's connection, so nobody else hears it.
		who.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
				net.minecraft.core.Holder.m_205709_(sound), net.minecraft.sounds.SoundSource.BLOCKS,
				at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, volume, pitch,
				who.m_9236_().m_213780_().m_188505_()));
	}

	public static StalkerPartEntity spawn(ServerLevel level, ServerPlayer who, Vec3 at, byte part, float yaw) {
		// Entity creation can yield null. Callers treat null as a failed staging.
		StalkerPartEntity e = EvilhunterModEntities.STALKER_PART.get().m_20615_(level);
		if (e == null)
			return null;
		// Every setting is applied before the entity is added to the level.
		e.setPart(part);
		if (who != null)
			e.setTarget(who.m_20148_());
		e.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
		// Each prop gets its own tuned trim and offset.
		boolean isArm = part == 1;
		e.setYawTrim(isArm ? armTrim : headTrim);
		float[] o = isArm ? armOff : headOff;
		e.setOffset(o[0], o[1], o[2]);
		face(e, yaw);
		level.m_7967_(e);
		return e;
	}

	/**
	 * Only an unnoticed prop that still exists shrieks. A null player means everyone nearby hears
	 * it.
	 */
	private static void remove(Watch w) {
		// Never noticed: it shrieks as it goes.
		if (!w.seen && !w.part.m_213877_()
				&& w.part.m_9236_() instanceof ServerLevel lvl)
			lvl.m_5594_(null, w.part.m_20183_(),
					ModSfx.shriek(),
					net.minecraft.sounds.SoundSource.HOSTILE, 0.55f, 0.95f);
		if (!w.part.m_213877_())
			w.part.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
		if (w.door != null && w.part.m_9236_() instanceof ServerLevel level) {
			// Shut the door again.
			net.minecraft.world.level.block.state.BlockState state = level.m_8055_(w.door);
			// The door is shut only if it is still a door and still open.
			if (state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock
					&& state.m_61143_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_)) {
				level.m_7731_(w.door, state.m_61124_(
						net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_, false),
						3);
				// Sound of the shutting door, for this player only.
				hearAt(w.player, w.door, net.minecraft.sounds.SoundEvents.f_12626_, 1.0f, 0.8f);
			}
		}
	}
}
