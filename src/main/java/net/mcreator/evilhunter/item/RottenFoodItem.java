package net.mcreator.evilhunter.item;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.RottenVomitPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Прогнившую еду есть МОЖНО, но чем чаще — тем больше тошнит { Nausea + Hunger }.
 * Счёт общий для всех видов прогнившего: со второго раза подряд — {@code RottenVomitPacket}
 * с кровью, урон, Nausea и Hunger сильнее.
 */
public class RottenFoodItem extends Item {
	/**
	 * Both keys live in the player's persistent data, so every rotten food shares one counter and
	 * one timestamp.
	 */
	private static final String TAG_N = "eh_rotten_n";
	private static final String TAG_T = "eh_rotten_t";
	/** Счётчик тошноты забывается после 5 МИН (6000t) простоя между отравлениями. */
	private static final long FORGET_TICKS = 6000L;

	public RottenFoodItem(FoodProperties props) {
		super(new Item.Properties().m_41489_(props));
	}

	/** Общий food для мяса. */
	public static FoodProperties meat() {
		return new FoodProperties.Builder().m_38760_(3).m_38758_(0.15F).m_38757_()
				.m_38765_().m_38767_();
	}

	/** Прочая прогнившая еда. */
	public static FoodProperties scrap() {
		return new FoodProperties.Builder().m_38760_(2).m_38758_(0.10F)
				.m_38765_().m_38767_();
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		ItemStack result = super.m_5922_(stack, level, entity);
		// The counter updates only for a ServerPlayer and only when f_46443_ is false. The food
		// result from super is returned either way.
		if (level.f_46443_ || !(entity instanceof ServerPlayer player)) return result;

		CompoundTag data = player.getPersistentData();
		long now = level.m_46467_();
		int n = data.m_128451_(TAG_N);
		// The gap must be strictly greater than 6000. For example, a last meal at 3000 and now at
		// 10000 gives 7000, so n restarts; a gap of exactly 6000 keeps the streak.
		if (now - data.m_128454_(TAG_T) > FORGET_TICKS) n = 0; // спустя ~5 минут тошнота забылась
		n++;
		// The timestamp refreshes on every meal, so eating within each 6000-tick window keeps n
		// growing.
		data.m_128405_(TAG_N, n);
		data.m_128356_(TAG_T, now);

		// After the increment n is at least 1, so the first meal in a streak is never bloody.
		boolean bloody = n >= 2; // второй и каждый последующий раз — с рвотой крови
		int nausea = bloody ? 360 : 240; // 18с / 12с
		int hunger = bloody ? 280 : 160; // 14с / 8с

		player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, nausea, bloody ? 1 : 0, false, false, true));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, hunger, bloody ? 2 : 1, false, false, true));

		if (bloody) {
			// Урон от отравления растёт со счётчиком: 1.5 за первую рвоту,
			// +1 за каждую последующую, не больше 8.
			float dmg = 1.5f + (n - 2) * 1.0f;
			// n=2 gives 1.5 and n=5 gives 4.5. From n=9 the raw value of 8.5 is held at 8.
			player.m_6469_(player.m_269291_().m_269425_(), Math.min(8.0f, dmg));
		}
		// Оба случая — "рвота": звук + пакет клиенту.
		level.m_5594_(null, player.m_20183_(),
				SoundEvents.f_12321_,
				SoundSource.PLAYERS, 0.7f, 0.55f);
		// Sent only to the eating player in both cases. The boolean picks the mild or bloody
		// variant.
		EvilhunterMod.PACKET_HANDLER.send(
				PacketDistributor.PLAYER.with(() -> player),
				new RottenVomitPacket(bloody));
		return result;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 32;
	}
}
