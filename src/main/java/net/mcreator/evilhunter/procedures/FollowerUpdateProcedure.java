package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.entity.HunterFollowEntity;

/**
 * Runs on every base tick of a follower. The follower never walks; it only keeps its face,
 * head and body turned toward the player it tracks.
 */
public class FollowerUpdateProcedure {
	public static void execute(HunterFollowEntity entity) {
		// trackedPlayer is only set on the server, so on the client the synced rotation is kept.
		if (entity == null || entity.trackedPlayer == null || !entity.trackedPlayer.m_6084_())
			return;
		double dx = entity.trackedPlayer.m_20185_() - entity.m_20185_();
		double dz = entity.trackedPlayer.m_20189_() - entity.m_20189_();
		double dy = entity.trackedPlayer.m_20188_() - entity.m_20188_();
		// Yaw 0 faces +z; pitch is negative when the player's eyes are above the follower's.
		float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		entity.m_146922_(yaw);
		entity.m_5616_(yaw);
		entity.m_5618_(yaw);
		entity.m_146926_(pitch);
	}
}
