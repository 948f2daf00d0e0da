/*
 * Gives players a temporary immunity to fall damage, tracked per UUID in one static map of
 * remaining ticks. A grant stores the tick count and zeroes the accumulated fall value, and
 * logging in grants the default span. Each server player tick counts the entry down and zeroes the
 * fall value again. While an entry exists, fall events for that player are cancelled, and logging
 * out discards it.
 */
package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FallDamageGuard {

	/** Срок действия по умолчанию: 10 секунд. */
	public static final int DEFAULT_TICKS = 200;

	/**
	 * An absent key means no protection, and stored values are always at least 1.
	 */
	private static final Map<UUID, Integer> remaining = new HashMap<>();

	private FallDamageGuard() {
	}

	/** Выдаёт защиту на {@link #DEFAULT_TICKS}. */
	public static void grant(Player player) {
		grant(player, DEFAULT_TICKS);
	}

	/**
	 * Выдаёт защиту от падения на заданное число тиков. Сразу сбрасывает
	 * накопленную дистанцию падения.
	 */
	public static void grant(Player player, int ticks) {
		if (player == null || ticks <= 0)
			return;
		// put overwrites, so a new grant replaces the remaining time rather than adding to it;
		// granting 50 while 150 remain leaves 50.
		remaining.put(player.m_20148_(), ticks);
		player.f_19789_ = 0F;
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer sp)
			grant(sp);
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		remaining.remove(event.getEntity().m_20148_());
	}

	/** Обнуляем накопленное падение, пока действует защита; считаем тики. */
	@SubscribeEvent
	public static void onTick(TickEvent.PlayerTickEvent event) {
		// The player tick event fires in both phases, so the END check makes each tick count once.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer sp))
			return;
		Integer left = remaining.get(sp.m_20148_());
		if (left == null)
			return;
		sp.f_19789_ = 0F;
		// With grant(p, 2), the first tick stores 1 and the second removes the entry, giving
		// exactly two protected ticks.
		if (left <= 1)
			remaining.remove(sp.m_20148_());
		else
			remaining.put(sp.m_20148_(), left - 1);
	}

	/** Отменяем урон от падения, пока действует защита. */
	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp))
			return;
		// Checking presence alone is enough because expired entries are removed, not kept at zero.
		if (!remaining.containsKey(sp.m_20148_()))
			return;
		event.setCanceled(true);
		sp.f_19789_ = 0F;
	}
}
