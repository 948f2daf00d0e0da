/*
 * Sets an attacker on fire for 4 seconds whenever they hurt a player who is awake (per
 * SilverAwakening) and wears SilverArmorItem pieces in all four armor slots. Attackers that are
 * fire-immune, damage with no source entity, and self-damage are ignored.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.item.SilverArmorItem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SilverSetBonus {

	private static final int BURN_SECONDS = 4;

	/** full silver set on an awakened player -> whoever hurts them is set on fire, unless fire-immune. */
	@SubscribeEvent
	public static void onHurt(LivingHurtEvent event) {
		// Only player victims count, and only on the server side.
		if (!(event.getEntity() instanceof Player victim) || victim.m_9236_().m_5776_())
			return;
		if (!fullSet(victim))
			return;
		// only works once the wearer is awake
		if (!SilverAwakening.isAwake(victim))
			return;
		// The entity credited with the damage; environmental damage has none.
		Entity attacker = event.getSource().m_7639_();
		if (attacker == null || attacker == victim || attacker.m_5825_())
			return;
		// BURN_SECONDS is passed as seconds, not ticks.
		attacker.m_20254_(BURN_SECONDS);
	}

	/**
	 * Checks only the item class in each slot, so any SilverArmorItem counts whether or not the
	 * stack was enchanted by awakening.
	 */
	private static boolean fullSet(Player player) {
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
				EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack worn = player.m_6844_(slot);
			if (!(worn.m_41720_() instanceof SilverArmorItem))
				return false;
		}
		return true;
	}
}
