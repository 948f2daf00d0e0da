package net.mcreator.evilhunter.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * The cross. It does nothing by itself: hitting or using it on the hunter banishes it
 * (HunterHuntProcedure), and holding it when caught starts the exorcism (CrossExorcism). Each
 * use costs one point of durability, and the cross breaks at the last one.
 */
public class CrossItem extends Item {
	public CrossItem() {
		super(new Item.Properties()
				.m_41503_(3)
				.m_41497_(Rarity.RARE));
	}
}
