/*
 * Defines a sword whose anonymous Tier returns 0, 12f, 7f, 4 and 22, with Ingredient.m_151265_()
 * as its Ingredient. Its tooltip appends two translated description lines after the inherited
 * ones. On its first inventory tick where world.m_5776_() is false, it stamps eh_blessed and adds
 * f_44978_ at level 4 and f_44981_ at level 2, each only where absent. It uses the same one-time
 * tag key and ordering as RitualSwordItem.
 */
package net.mcreator.evilhunter.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * Истинный серебряный меч: неразрушимый тир, при первом тике в инвентаре
 * один раз получает свои зачарования.
 */
public class TrueSilverSwordItem extends SwordItem {
	private static final String BLESSED = "eh_blessed";

	public TrueSilverSwordItem() {
		super(new Tier() {
			public int m_6609_() {
				return 0;
			}

			public float m_6624_() {
				return 12f;
			}

			public float m_6631_() {
				return 7f;
			}

			public int m_6604_() {
				return 4;
			}

			public int m_6601_() {
				return 22;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_151265_();
			}
		}, 3, -3f, new Item.Properties().m_41486_());
	}

	@Override
	public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
		// Calling super first keeps any inherited tooltip lines above the two desc keys.
		super.m_7373_(itemstack, world, list, flag);
		list.add(Component.m_237115_("item.evilhunter.true_silver_sword.desc"));
		list.add(Component.m_237115_("item.evilhunter.true_silver_sword.desc2"));
	}

	@Override
	public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(stack, world, entity, slot, selected);
		if (world.m_5776_()) return;
		CompoundTag tag = stack.m_41784_();
		// If the tag is present, both enchant checks are skipped for good.
		if (tag.m_128471_(BLESSED)) return;
		// The tag is set before the checks, so the stamp happens even if both enchantments already
		// exist.
		tag.m_128379_(BLESSED, true);
		// Зачарования IV и II, если их ещё нет.
		if (stack.getEnchantmentLevel(Enchantments.f_44978_) == 0)
			stack.m_41663_(Enchantments.f_44978_, 4);
		// Each enchantment is checked on its own, so a stack that already has f_44978_ still
		// receives f_44981_ at 2.
		if (stack.getEnchantmentLevel(Enchantments.f_44981_) == 0)
			stack.m_41663_(Enchantments.f_44981_, 2);
	}

}
