package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.world.inventory.BibleMenu;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * The ritual book. Right-click opens its page (the "bible" menu), whose search button points
 * the way to the nearest altar. Offered at the altar, it starts the ritual.
 */
public class RitualBookItem extends Item {
	public RitualBookItem() {
		super(new Item.Properties()
				.m_41487_(1)
				.m_41497_(Rarity.RARE));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
		// Opened by the server; the client gets the screen through the menu packet.
		BibleMenu.open(entity, entity.m_20183_());
		return ar;
	}
}
