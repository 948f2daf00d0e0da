/*
 * Defines a melee item. In the main-hand slot it adds a 6.5 and a -2.4 modifier on top of the
 * inherited ones, and m_7579_ passes 1 to m_41622_ on each hit. On an inventory tick it stamps the
 * stack with the eh_blessed tag and gives it Enchantments.f_44978_ at level 4 when that is absent.
 * The tag is written before the enchantment check, so later ticks return at once and the
 * enchantment is added at most once per stack.
 */
package net.mcreator.evilhunter.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Освящённый ритуальный меч.
 * • При первом тике в инвентаре один раз получает зачарование уровня IV.
 */
public class RitualSwordItem extends Item {
	/**
	 * This NBT key marks that the one-time enchant step has run; TrueSilverSwordItem uses the same
	 * key string.
	 */
	private static final String BLESSED = "eh_blessed";

	public RitualSwordItem() {
		super(new Item.Properties()
				.m_41503_(1024)
				.m_41486_()
				.m_41497_(Rarity.RARE));
	}

	@Override
	public int m_6473_() {
		return 30;
	}

	@Override
	public float m_8102_(ItemStack stack, BlockState state) {
		// Returns 1.5F for every block state, since both arguments are ignored.
		return 1.5F;
	}

	@Override
	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot equipmentSlot) {
		// Only the main hand gets the extra modifiers; every other slot returns the inherited map
		// unchanged.
		if (equipmentSlot == EquipmentSlot.MAINHAND) {
			ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
			// The inherited modifiers are copied in first, so the two additions sit beside them
			// instead of replacing them.
			builder.putAll(super.m_7167_(equipmentSlot));
			// Both modifiers use ADDITION, so 6.5 and -2.4 are added as flat amounts, under the
			// UUIDs f_41374_ and f_41375_.
			builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Item modifier", 6.5, AttributeModifier.Operation.ADDITION));
			builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Item modifier", -2.4, AttributeModifier.Operation.ADDITION));
			return builder.build();
		}
		return super.m_7167_(equipmentSlot);
	}

	@Override
	public boolean m_7579_(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
		// Each hit passes sourceentity with a callback that calls m_21166_ for MAINHAND, and the
		// method returns true every time.
		itemstack.m_41622_(1, sourceentity, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
		return true;
	}

	@Override
	public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
		super.m_6883_(stack, world, entity, slot, selected);
		// The tag is written only when world.m_5776_() is false.
		if (world.m_5776_()) return;
		CompoundTag tag = stack.m_41784_();
		// If the tag is present, the step has already run; this return keeps the enchant one-time.
		if (tag.m_128471_(BLESSED)) return;
		// Setting the tag before the check means a stack that already has the enchantment is
		// stamped too and never checked again.
		tag.m_128379_(BLESSED, true);
		// Зачарование IV, если его ещё нет.
		if (stack.getEnchantmentLevel(Enchantments.f_44978_) == 0)
			stack.m_41663_(Enchantments.f_44978_, 4);
	}
}
