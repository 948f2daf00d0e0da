package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * One routine for what happens when the hunter takes a player: with a cross in hand against the active
 * hunter the cross exorcism starts, anything else is the jumpscare + permanent max-health loss.
 */
public final class HuntCatch {
	private HuntCatch() {}

	public static void caught(ServerPlayer player, Entity hunter) {
		// Only a server level can play the sound and apply the penalty; on any other level the
		// catch does nothing.
		if (!(player.m_9236_() instanceof ServerLevel level))
			return;
		// Holding a cross against the active hunter ends the hunt and hands over to the exorcism.
		if (hunter != null && CrossExorcism.crossHand(player) != null && HuntManager.get().activeHunter() == hunter) {
			// Detach before end() so the hunt stops with ctx.hunter already null; the entity
			// itself is left for CrossExorcism.begin.
			HuntManager.get().detachHunter();
			HuntManager.get().end();
			if (CrossExorcism.begin(player, hunter))
				return;
			// The exorcism couldn't start - the hunter was already detached above, so remove it here.
			if (hunter.m_6084_())
				hunter.m_142687_(Entity.RemovalReason.DISCARDED);
		}
		// No cross in hand, or the exorcism couldn't start: the catch is real.
		level.m_5594_(null, player.m_20183_(), EvilhunterModSounds.SCARE.get(), SoundSource.HOSTILE, 1.3F, 1.0F);
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_SCREAMER));
		// One stack per catch, after the screamer packet, which goes to this player only.
		MaxHealthPenalty.apply(player);
	}
}
