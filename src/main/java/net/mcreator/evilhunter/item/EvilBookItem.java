package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.world.inventory.EvilbookRitualMenu;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * The Evil Book the ritual turns the ritual book into. Right-click opens it; its pages follow the
 * ritual stage (EvilbookRitualScreen).
 */
public class EvilBookItem extends Item {
	public EvilBookItem() {
		super(new Item.Properties()
				.m_41487_(1)
				.m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
		EvilbookRitualMenu.open(entity, entity.m_20183_());
		return ar;
	}
}
