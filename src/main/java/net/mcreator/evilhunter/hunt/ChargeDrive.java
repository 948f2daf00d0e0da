/*
 * Steers a mob straight at a player on each call and bypasses its AI. The first call strips every
 * goal and target goal and sets FLAG in the mob's persistent data; later calls only steer. The mob
 * moves faster in water, with clamped vertical speed, and hops or tunnels when blocked.
 */
package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.entity.ai.InvestigateVicinityGoal;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ChargeDrive {

	public static final String FLAG = "eh_charge";

	private ChargeDrive() {
	}

	public static void driveAt(Mob mob, Player target, double speed) {
		// The flag makes goal stripping happen only once until clear removes it.
		if (!mob.getPersistentData().m_128471_(FLAG)) {
			mob.f_21345_.m_262460_(g -> true);
			mob.f_21346_.m_262460_(g -> true);
			mob.getPersistentData().m_128379_(FLAG, true);
		}

		mob.m_21573_().m_26573_();
		mob.m_274367_(2.0F);
		mob.m_6710_(target);
		mob.m_21561_(true);

		Vec3 to = target.m_20182_().m_82546_(mob.m_20182_());
		double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
		// A target almost directly above or below would make the division by flat blow up, so this
		// call does nothing.
		if (flat < 0.05)
			return;

		double nx = to.f_82479_ / flat, nz = to.f_82481_ / flat;
		boolean water = mob.m_20072_() || mob.m_20077_();
		double use = water ? Math.max(speed, 1.35) : speed;

		// Aims at 35% of the target's height. In water, dy 2 gives yv 0.4, clamped to -0.2..0.55.
		double dy = target.m_20186_() + target.m_20206_() * 0.35 - mob.m_20186_();
		double yv = mob.m_20184_().f_82480_;
		if (water) {
			yv = Math.max(-0.2, Math.min(0.55, dy * 0.2));
			mob.m_20282_(false);
		} else if (mob.f_19862_ && mob.m_20096_()) {
			yv = 0.55;
		}
		mob.m_20334_(nx * use, yv, nz * use);
		mob.f_19812_ = true;
		mob.m_6478_(MoverType.SELF, new Vec3(nx * use, water ? yv * 0.35 : 0, nz * use));

		// Subtracting 90 turns the atan2 angle into the game's yaw convention.
		float yaw = (float) (Math.toDegrees(Math.atan2(nz, nx)) - 90.0);
		mob.m_146922_(yaw);
		mob.m_5618_(yaw);
		mob.m_5616_(yaw);
		mob.m_21563_().m_24960_(target, 60.0F, 60.0F);

		if (mob.f_19862_ && !water) {
			if (mob.m_20096_()) {
				mob.m_20334_(mob.m_20184_().f_82479_, Math.max(mob.m_20184_().f_82480_, 0.55), mob.m_20184_().f_82481_);
			} else {
				InvestigateVicinityGoal.tunnelToward(mob, target.m_20182_());
			}
		}
	}

	public static void clear(Mob mob) {
		if (mob != null)
			mob.getPersistentData().m_128473_(FLAG);
	}
}
