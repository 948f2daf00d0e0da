/*
 * On use, calls TwixStalkerManager.banish with the player and 12,000 ticks. Only if banish returns
 * true does the item call stack.m_41774_(1), and it skips that call when the player's
 * m_150110_().f_35937_ flag is set.
 */
package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.procedures.TwixStalkerManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * «Истинный крест».
 *  Правый клик → изгоняет Твикса ('banish') на ~10 минут.
 * При успехе крест расходуется (1 шт.), кроме творческого режима.
 */
public class TruecrossItem extends Item {
	/** ~10 минут (в тиках) — столько длится изгнание. */
	private static final int BANISH_TICKS = 12_000;

	public TruecrossItem() {
		super(new Item.Properties()
				.m_41487_(64)
				.m_41497_(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Short-circuit order: banish runs only when level.m_5776_() is false and the level is a
		// ServerLevel, so it is never reached otherwise.
		if (!level.m_5776_() && level instanceof ServerLevel sl
				&& TwixStalkerManager.banish(sl, player, BANISH_TICKS)) {
			// With f_35937_ set, the stack is left as it is, but the result is still m_19096_.
			if (!player.m_150110_().f_35937_)
				stack.m_41774_(1);
			return InteractionResultHolder.m_19096_(stack);
		}
		// A false from banish, or a level that fails either check, returns m_19098_ with the stack
		// unchanged.
		return InteractionResultHolder.m_19098_(stack);
	}
}
