/*
 * Keeps other hostile mobs off a player in either kind of hunt, whether that hunt is tracked by
 * HuntManager or by HunterHuntProcedure. The target-change and attack listeners both ask
 * standsDown, which acts only when the victim is a hunted server player and the attacker is an
 * Enemy whose class lies outside this mod's package.
 */
package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class HuntPeace {
	private HuntPeace() {}

	public static boolean inHunt(ServerPlayer p) {
		return HuntManager.get().isHunting(p) || HunterHuntProcedure.isHunted(p);
	}

	/** True for this mod's own entities. */
	private static boolean ours(Entity e) {
		// Matching on the runtime class name counts every class under the mod's package,
		// subpackages included.
		return e != null && e.getClass().getName().startsWith("net.mcreator.evilhunter.");
	}

	private static boolean standsDown(Entity attacker, Entity victim) {
		if (!(victim instanceof ServerPlayer player) || !inHunt(player))
			return false;
		// Other hostile mobs leave a hunted player alone; this mod's own mobs keep fighting.
		return attacker instanceof Enemy && !ours(attacker);
	}

	@SubscribeEvent
	public static void onTarget(LivingChangeTargetEvent event) {
		LivingEntity target = event.getNewTarget();
		// A null new target means the mob is letting go, which never needs blocking.
		if (target == null)
			return;
		if (standsDown(event.getEntity(), target))
			event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onAttack(LivingAttackEvent event) {
		if (standsDown(event.getSource().m_7639_(), event.getEntity())) {
			// Cancelling alone would let the mob keep its target and swing again next tick.
			event.setCanceled(true);
			// Also clear the attacker's target so it stops going after the player.
			if (event.getSource().m_7639_() instanceof Mob mob)
				mob.m_6710_(null);
		}
	}
}
