/*
 * Builds one anonymous armour material per piece from shared tables indexed by the piece's
 * ArmorItem.Type ordinal, so helmet, chestplate, leggings and boots differ only in durability and
 * defence. Everything else the material returns, including its repair ingredient, equip sound and
 * texture name, is the same for all four pieces.
 */
package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Silver armour. SilverSetBonus checks every worn piece for this class, so all four slots share
 * it through the nested classes.
 */
public abstract class SilverArmorItem extends ArmorItem {
	/** Durability per piece, helmet first, as for iron-like armour with a larger multiplier. */
	private static final int[] DURABILITY = { 11, 16, 15, 13 };
	/**
	 * Defence per piece in the same helmet-first order, 18 in total for a full set.
	 */
	private static final int[] DEFENSE = { 2, 7, 6, 3 };
	/**
	 * Worked: helmet 11 × 25 = 275, chestplate 400, leggings 375, boots 325.
	 */
	private static final int DURABILITY_MULTIPLIER = 25;

	public SilverArmorItem(ArmorItem.Type type, Item.Properties properties) {
		super(new ArmorMaterial() {
			@Override
			public int m_266425_(ArmorItem.Type type) {
				// Relies on ArmorItem.Type declaring HELMET, CHESTPLATE, LEGGINGS and BOOTS in
				// that order; reordering either the enum or these tables would shift every value.
				return DURABILITY[type.ordinal()] * DURABILITY_MULTIPLIER;
			}

			@Override
			public int m_7366_(ArmorItem.Type type) {
				return DEFENSE[type.ordinal()];
			}

			@Override
			public int m_6646_() {
				return 15;
			}

			@Override
			public SoundEvent m_7344_() {
				return EvilhunterModSounds.SILVER_ARMOR_EQUIP.get();
			}

			@Override
			public Ingredient m_6230_() {
				// A new stack is built on each call from SILVER_INGONT as registered at that time,
				// so the item must already be registered when this is asked for.
				return Ingredient.m_43927_(new ItemStack(EvilhunterModItems.SILVER_INGONT.get()));
			}

			@Override
			public String m_6082_() {
				// Armour textures come from evilhunter:textures/models/armor/silver_armor_layer_*.png.
				return "evilhunter:silver_armor";
			}

			@Override
			public float m_6651_() {
				return 1f;
			}

			@Override
			public float m_6649_() {
				return 0f;
			}
		}, type, properties);
	}

	/**
	 * Each piece passes fresh properties with m_41486_ applied; the four subclasses give each slot
	 * a concrete item class with a no-argument constructor.
	 */
	public static class Helmet extends SilverArmorItem {
		public Helmet() {
			super(ArmorItem.Type.HELMET, new Item.Properties().m_41486_());
		}
	}

	public static class Chestplate extends SilverArmorItem {
		public Chestplate() {
			super(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_());
		}
	}

	public static class Leggings extends SilverArmorItem {
		public Leggings() {
			super(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_());
		}
	}

	public static class Boots extends SilverArmorItem {
		public Boots() {
			super(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_());
		}
	}
}
