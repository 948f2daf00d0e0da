/*
 * Handles right-click use on a ServerPlayer: it reads the base value of Attributes.f_22276_ and
 * the stack count from MaxHealthPenalty, then clears one of the two penalties, preferring the
 * modifier stacks over a low base value. A restore plays the souluse sound when it is registered,
 * calls stack.m_41774_(1) and sends the restored message through sp.m_5661_. With neither penalty
 * it sends the whole message and returns the stack without touching it. The tooltip adds the desc
 * key, a literal line, then the use and hint keys.
 */
package net.mcreator.evilhunter.item;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.evilhunter.hunt.MaxHealthPenalty;
import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Душа Охотника — используется правой кнопкой:
 * 1) снимает штраф максимального здоровья, если он есть
 * 2) иначе, если базовое здоровье ниже 20, восстанавливает его
 * При использовании играет звук "evilhunter:souluse".
 */
public class HunterSoulItem extends Item {
	public HunterSoulItem() {
		super(new Item.Properties()
				.m_41487_(64)
				.m_41497_(Rarity.EPIC));
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
		lines.add(Component.m_237115_("item.evilhunter.hunter_soul.desc"));
		lines.add(Component.m_237113_(""));
		lines.add(Component.m_237115_("item.evilhunter.hunter_soul.use"));
		lines.add(Component.m_237115_("item.evilhunter.hunter_soul.hint"));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// When level.m_5776_() is true, nothing changes and the stack comes back under m_19098_;
		// every state change below runs only when it is false.
		if (level.m_5776_()) return InteractionResultHolder.m_19098_(stack);

		// Any Player that is not a ServerPlayer falls through to the final m_19098_ return with
		// the stack untouched.
		if (player instanceof ServerPlayer sp) {
			AttributeInstance attr = sp.m_21051_(Attributes.f_22276_);
			// A player without this attribute instance gets the same result, so the item is never
			// spent without a value to check.
			if (attr == null) return InteractionResultHolder.m_19098_(stack);

			double currentBase = attr.m_22115_();
			double baseMax = 20.0;
			// A base below 20.0 counts as a penalty; for example, 14.0 counts, while 20.0 or more
			// does not.
			boolean basePenalty = currentBase < baseMax;
			// This depends only on MaxHealthPenalty.stacks being positive and is independent of
			// the base value.
			boolean modPenalty = MaxHealthPenalty.stacks(sp) > 0;

			// The early return here stops the item from being used up on a player with nothing to
			// restore.
			if (!basePenalty && !modPenalty) {
				sp.m_5661_(Component.m_237115_("item.evilhunter.hunter_soul.whole"), true);
				return InteractionResultHolder.m_19098_(stack);
			}

			// Снимаем штраф максимального здоровья.
			if (modPenalty) {
				// Modifier stacks win. When both penalties exist, only restore runs: with a base
				// of 16 and 2 stacks, the first soul clears the stacks and a second soul reaches
				// HunterHuntProcedure.
				MaxHealthPenalty.restore(sp);
			} else {
				HunterHuntProcedure.restoreHealthWithSoul(sp);
			}

			// Звук использования души (на игроке)
			SoundEvent soulUseSnd =
					ForgeRegistries.SOUND_EVENTS.getValue(
							new ResourceLocation("evilhunter:souluse"));
			// The registry lookup can yield null for an unregistered key; the restore and the
			// stack change still happen, with no sound.
			if (soulUseSnd != null) {
				level.m_5594_(null, player.m_20183_(), soulUseSnd,
						SoundSource.PLAYERS, 1.0f, 1.0f);
			}

			// The stack changes only after a restore call has run, never on any early return
			// above.
			stack.m_41774_(1);
			sp.m_5661_(Component.m_237115_("item.evilhunter.hunter_soul.restored"), true);
			return InteractionResultHolder.m_19096_(stack);
		}
		return InteractionResultHolder.m_19098_(stack);
	}
}
