/*
 * Drives an EvilHunterEntity toward the nearest player within a 1000.0 range, pathing every tick
 * and teleporting next to that player when it falls too far behind or gets stuck. canUse picks the
 * target, the continue check keeps it while it is alive and not a spectator, and tick does the
 * steering. A shared cooldown spaces teleports, and players listed in
 * HunterHuntProcedure.runPhaseActive suspend both teleport triggers while still being chased.
 */
package net.mcreator.evilhunter.entity;

import java.util.EnumSet;

import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class HunterTrackingGoal extends Goal {
	private final EvilHunterEntity hunter;
	/**
	 * Chosen in canUse and kept until the continue check fails.
	 */
	private Player target;

	private int stuckTimer = 0;
	private Vec3 lastPos = null;
	/**
	 * Counts down every tick and may go below zero; a teleport is allowed only at or under 0,
	 * after which it is reset to 60 or 80.
	 */
	private int teleportCooldown = 0;

	private static final int STUCK_THRESHOLD = 60;
	/**
	 * Beyond this distance a teleport happens whatever the movement; between MIN_TELEPORT_DIST and
	 * this, only being stuck triggers one.
	 */
	private static final double FORCE_TELEPORT_DIST = 50.0;

	private static final double MIN_TELEPORT_DIST = 10.0;

	public HunterTrackingGoal(EvilHunterEntity hunter) {
		this.hunter = hunter;
		// Claims movement and looking so other goals using these flags do not steer at the same
		// time.
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		Player nearest = hunter.m_9236_().m_45930_(hunter, 1000.0D);
		if (nearest == null)
			return false;
		this.target = nearest;
		return true;
	}

	@Override
	public boolean m_8045_() {
		return target != null && target.m_6084_() && !target.m_5833_();
	}

	@Override
	public boolean m_183429_() {
		// Ticks every game tick, so stuck counting and the cooldown are measured in ticks.
		return true;
	}

	@Override
	public void m_8037_() {
		if (target == null)
			return;

		double dist = hunter.m_20270_(target);
		hunter.m_21563_().m_24960_(target, 30.0F, 30.0F);
		hunter.m_21573_().m_5624_(target, 1.0D);

		teleportCooldown--;

		// During a run phase the stuck state is reset and lastPos kept current, so stale stillness
		// cannot trigger a teleport as soon as the phase ends.
		boolean playerInRunPhase = HunterHuntProcedure.runPhaseActive.contains(target.m_20148_());
		if (playerInRunPhase) {
			stuckTimer = 0;
			lastPos = hunter.m_20182_();
			return;
		}

		if (dist > FORCE_TELEPORT_DIST && teleportCooldown <= 0) {
			teleportNearPlayer();
			teleportCooldown = 60;
			stuckTimer = 0;
			return;
		}

		// Count ticks in which the hunter barely moves while still far from the player
		Vec3 currentPos = hunter.m_20182_();
		if (lastPos != null) {
			double moved = lastPos.m_82554_(currentPos);
			// Movement under 0.05 blocks counts only while more than 10 away; moving or being
			// close decays the count by 2. Example: 61 still ticks push it past 60 and teleport if
			// the cooldown allows.
			if (moved < 0.05 && dist > MIN_TELEPORT_DIST) {
				stuckTimer++;
			} else {
				stuckTimer = Math.max(0, stuckTimer - 2);
			}
		}
		lastPos = currentPos;

		if (stuckTimer > STUCK_THRESHOLD && teleportCooldown <= 0) {
			teleportNearPlayer();
			teleportCooldown = 80;
			stuckTimer = 0;
		}
	}

	private void teleportNearPlayer() {
		if (!(hunter.m_9236_() instanceof ServerLevel level))
			return;

		// Up to 15 random points on a ring 3 to 8 blocks from the player, each raised to the top
		// non-leaf motion-blocking surface of its column.
		for (int attempt = 0; attempt < 15; attempt++) {
			double angle = Math.random() * Math.PI * 2;
			double radius = 3.0 + Math.random() * 5.0;
			double tx = target.m_20185_() + Math.cos(angle) * radius;
			double tz = target.m_20189_() + Math.sin(angle) * radius;

			BlockPos teleportPos = level
					.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
							BlockPos.m_274561_(tx, target.m_20186_(), tz));

			// A spot is rejected if it or the block below holds fluid, or if it or the block above
			// is not empty, leaving two free blocks for the hunter.
			if (isInFluid(level, teleportPos))
				continue;
			if (isInFluid(level, teleportPos.m_7495_()))
				continue;

			if (!level.m_46859_(teleportPos))
				continue;
			if (!level.m_46859_(teleportPos.m_7494_()))
				continue;

			// Centres on the block and re-paths at once so the chase resumes from the new spot.
			hunter.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(), teleportPos.m_123343_() + 0.5);
			level.m_8767_(ParticleTypes.f_123762_, hunter.m_20185_(), hunter.m_20186_() + 1, hunter.m_20189_(), 15, 0.3, 0.5,
					0.3, 0.02);
			hunter.m_21573_().m_5624_(target, 1.0D);
			return;
		}

		// No free spot found around the player, fall back to a dry position
		BlockPos dryPos = HunterHuntProcedure.findDryPosition(level, target.m_20185_(), target.m_20186_(), target.m_20189_());
		// Teleports without the fluid and space checks and without particles or re-pathing.
		hunter.m_6021_(dryPos.m_123341_() + 0.5, dryPos.m_123342_(), dryPos.m_123343_() + 0.5);
	}

	private static boolean isInFluid(ServerLevel level, BlockPos pos) {
		FluidState fluid = level.m_6425_(pos);
		// True for any non-empty fluid state, so flowing fluid counts as well.
		return !fluid.m_76178_();
	}
}
