package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Debug helpers that spawn a stalker part in front of the player for in-game calibration.
 */
public final class StalkerPartDebug {
	private StalkerPartDebug() {}

	/** spawn the part 3 blocks in front of the caller, turned toward them, with optional pitch, yaw trim and height offset */
	public static boolean place(ServerPlayer player, boolean arm, Float pitchOverride, Float yawOverride, Double heightOffset) {
		if (!(player.m_9236_() instanceof ServerLevel level)) return false;
		Vec3 look = player.m_20154_();
		// The y of the look vector is not used. Height comes only from heightOffset, and null
		// means 0.
		Vec3 at = player.m_20182_().m_82520_(look.f_82479_ * 3, heightOffset == null ? 0 : heightOffset, look.f_82481_ * 3);
		// Angle from the spawn point back to the player, converted to degrees by 180/π and shifted
		// by -90, so the part faces the caller.
		float yawOut = (float) (Mth.m_14136_(player.m_20189_() - at.f_82481_, player.m_20185_() - at.f_82479_) * (180 / Math.PI)) - 90;
		StalkerPartEntity e = StalkerParts.spawn(level, player, at, arm ? (byte) 1 : (byte) 0, yawOut);
		if (e == null) return false;
		// Overrides are applied after a successful spawn. A null leaves the value as spawned.
		if (pitchOverride != null) e.setPitch(pitchOverride);
		if (yawOverride != null) e.setYawTrim(yawOverride);
		return true;
	}

	/** spawn the part 4 blocks in front of the caller with the given facing yaw */
	public static boolean placeFacing(ServerPlayer player, boolean arm, float facing) {
		if (!(player.m_9236_() instanceof ServerLevel level)) return false;
		Vec3 look = player.m_20154_();
		Vec3 at = player.m_20182_().m_82520_(look.f_82479_ * 4, 0, look.f_82481_ * 4);
		// facing is passed on unchanged. No height offset, pitch or yaw trim is applied.
		return StalkerParts.spawn(level, player, at, arm ? (byte) 1 : (byte) 0, facing) != null;
	}
}
