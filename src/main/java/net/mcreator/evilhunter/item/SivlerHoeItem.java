/*
 * A silver hoe built on the same fixed silver tier values as the shovel. The hoe passes its own
 * integer damage and float speed modifiers to HoeItem.
 */
package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Silver tier, as on the other silver tools: 750 uses, speed 7, level 3, repaired with silver
 * ingots.
 */
public class SivlerHoeItem extends HoeItem {
	public SivlerHoeItem() {
		// Passing 0 speed after the tier keeps the player's base attack speed of 4.
		super(new Tier() {
			public int m_6609_() {
				return 750;
			}

			public float m_6624_() {
				return 7f;
			}

			// This 2.5 bonus is added to the hoe's -3, giving a modifier of -0.5. With the
			// player's base of 1, the hoe deals 0.5 damage.
			public float m_6631_() {
				return 2.5f;
			}

			public int m_6604_() {
				return 3;
			}

			public int m_6601_() {
				return 15;
			}

			public Ingredient m_6282_() {
				return Ingredient.m_43927_(new ItemStack(EvilhunterModItems.SILVER_INGONT.get()));
			}
		}, -3, 0f, new Item.Properties().m_41486_());
	}
}
