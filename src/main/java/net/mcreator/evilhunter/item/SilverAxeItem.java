/*
 * Defines an axe whose anonymous Tier returns 750, 7f, 7.5f, 3 and 14, uses SILVER_INGONT as its
 * Ingredient, and passes 1f and -3f to AxeItem with m_41486_() properties.
 */
package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public class SilverAxeItem extends AxeItem {
	public SilverAxeItem() {
		super(new Tier() {
			public int m_6609_() {
				return 750;
			}

			public float m_6624_() {
				return 7f;
			}

			public float m_6631_() {
				return 7.5f;
			}

			public int m_6604_() {
				return 3;
			}

			public int m_6601_() {
				return 14;
			}

			public Ingredient m_6282_() {
				// The ingredient is built from SILVER_INGONT.get() each time it is called, so that
				// registry entry must exist by then.
				return Ingredient.m_43927_(new ItemStack(EvilhunterModItems.SILVER_INGONT.get()));
			}
		}, 1f, -3f, new Item.Properties().m_41486_());
	}
}
