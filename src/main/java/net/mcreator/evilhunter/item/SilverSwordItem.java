/*
 * Defines a sword whose anonymous Tier returns 750, 7f, 2.5f, 3 and 14 with SILVER_INGONT as its
 * Ingredient, and passes 3 and -2.4f to SwordItem.
 */
package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public class SilverSwordItem extends SwordItem {
	public SilverSwordItem() {
		super(new Tier() {
			public int m_6609_() {
				return 750;
			}

			public float m_6624_() {
				return 7f;
			}

			public float m_6631_() {
				return 2.5f;
			}

			public int m_6604_() {
				return 3;
			}

			public int m_6601_() {
				return 14;
			}

			public Ingredient m_6282_() {
				// SILVER_INGONT is resolved through get() each time this runs.
				return Ingredient.m_43927_(new ItemStack(EvilhunterModItems.SILVER_INGONT.get()));
			}
		}, 3, -2.4f, new Item.Properties().m_41486_());
	}
}
