/*
 * Gives silver items a one-time set of enchantments once their owner is "awake". Awake is a
 * per-player flag kept through PlayerOnce. awaken() sets that flag and upgrades everything already
 * in the inventory. From then on the pickup, craft and smelt handlers upgrade each new stack for
 * awake players. upgrade() marks each stack with its own tag, so a piece is enchanted at most once
 * however many routes reach it.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Map;
import java.util.Set;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.util.PlayerOnce;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Once a player is awake, every silver piece they carry, pick up, craft or smelt gets a
 * one-time set of enchantments.
 */
@Mod.EventBusSubscriber
public final class SilverAwakening {

	/**
	 * Player-level flag name stored through PlayerOnce.
	 */
	private static final String FLAG = "silver_awake";
	/**
	 * Boolean key written into each upgraded stack's tag.
	 */
	private static final String STACK_TAG = "eh_silver_awake";

	private static Set<Item> silver;
	/**
	 * The set is built on first use rather than at class load, so the item suppliers are read only
	 * when a handler or awaken runs.
	 */
	private static Set<Item> silver() {
		if (silver == null) silver = Set.of(
				EvilhunterModItems.SILVER_SWORD.get(),
				EvilhunterModItems.SILVER_PICKAXE.get(),
				EvilhunterModItems.SILVER_AXE.get(),
				EvilhunterModItems.SILVER_SHOWEL.get(),
				EvilhunterModItems.TRUE_SILVER_SWORD.get(),
				EvilhunterModItems.SILVER_ARMOR_HELMET.get(),
				EvilhunterModItems.SILVER_ARMOR_CHESTPLATE.get(),
				EvilhunterModItems.SILVER_ARMOR_LEGGINGS.get(),
				EvilhunterModItems.SILVER_ARMOR_BOOTS.get());
		return silver;
	}

	private SilverAwakening() {}

	public static boolean isAwake(Player player) {
		return PlayerOnce.has(player, FLAG);
	}

	/** One-shot. Awakens every silver piece already in the player's inventory, armor included. */
	public static boolean awaken(ServerPlayer player) {
		// Returns false for a null player or one already awake, so a repeat call changes nothing;
		// true means this call did the awakening.
		if (player == null || isAwake(player)) return false;
		// The flag is set before the inventory pass, so isAwake is already true for any event
		// fired while stacks are being changed.
		PlayerOnce.mark(player, FLAG);
		Inventory inv = player.m_150109_();
		for (int i = 0; i < inv.m_6643_(); i++)
			upgrade(inv.m_8020_(i));
		return true;
	}

	/** marks the piece awake and enchants it. idempotent per stack. */
	public static void upgrade(ItemStack stack) {
		// Empty stacks and items outside the silver set are left untouched, with no tag added.
		if (stack == null || stack.m_41619_() || !silver().contains(stack.m_41720_())) return;
		if (stack.m_41784_().m_128471_(STACK_TAG)) return;
		// The tag is set before enchanting, so a stack is marked even if it already has every
		// level and put changes nothing.
		stack.m_41784_().m_128379_(STACK_TAG, true);

		// Armor, swords and digging tools each get their own fixed set. A silver item matching
		// none of the three types still gets the shared enchantment below.
		if (stack.m_41720_() instanceof ArmorItem) {
			put(stack, Enchantments.f_44965_, 4);
			put(stack, Enchantments.f_44966_, 3);
			put(stack, Enchantments.f_44986_, 3);
			put(stack, Enchantments.f_44972_, 2);
		} else if (stack.m_41720_() instanceof SwordItem) {
			put(stack, Enchantments.f_44977_, 5);
			put(stack, Enchantments.f_44981_, 2);
			put(stack, Enchantments.f_44982_, 2);
			put(stack, Enchantments.f_44986_, 3);
		} else if (stack.m_41720_() instanceof DiggerItem) {
			put(stack, Enchantments.f_44984_, 4);
			put(stack, Enchantments.f_44987_, 2);
			put(stack, Enchantments.f_44986_, 3);
		}
		// Added to every silver piece regardless of type, at level 1.
		put(stack, Enchantments.f_44962_, 1);
	}

	private static void put(ItemStack stack, Enchantment ench, int level) {
		// Never lowers an enchantment: an existing level 5 with a requested 4 stays 5, while an
		// existing 2 becomes 4.
		if (EnchantmentHelper.m_44843_(ench, stack) >= level) return;
		// Reads the stack's whole enchantment map, sets one entry and writes the map back, keeping
		// the other enchantments.
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
		enchantments.put(ench, level);
		EnchantmentHelper.m_44865_(enchantments, stack);
	}

	@SubscribeEvent
	public static void onPickup(EntityItemPickupEvent event) {
		// Upgrades the stack held by the item entity being picked up.
		if (isAwake(event.getEntity()))
			upgrade(event.getItem().m_32055_());
	}

	@SubscribeEvent
	public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
		// Upgrades the crafted result stack.
		if (isAwake(event.getEntity()))
			upgrade(event.getCrafting());
	}

	@SubscribeEvent
	public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
		// Upgrades the smelted result stack.
		if (isAwake(event.getEntity()))
			upgrade(event.getSmelting());
	}
}
