package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.entity.HunterFollowEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.procedures.ending.EndingData;
import net.mcreator.evilhunter.util.TimeScale;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Менеджер Следующего — преследователя игрока.
 *
 * Появляется в 40–55 блоках от игрока. Если игрок смотрит на него 60 тиков подряд —
 * растворяется; после первого и второго взгляда произносит фразу и позже появляется снова.
 * После третьего взгляда больше не появляется, а вызывается охотник.
 */
@Mod.EventBusSubscriber
public class HunterFollowerProcedure {

	// UUID игрока -> данные активного преследователя
	private static final Map<UUID, FollowerState> activeFollowers =
			new ConcurrentHashMap<>();

	/** базовая дистанция спавна от игрока (в блоках) */
	private static final double SPAWN_DISTANCE = 40.0;
	/** наибольший угол между взглядом игрока и точкой на преследователе */
	private static final double LOOK_ANGLE_THRESHOLD = 8.0;    // градусов
	/** тики смотрения подряд до подтверждения взгляда */
	private static final int LOOK_CONFIRM_TICKS = 60;
	/** таймаут жизни преследователя: 1200 тиков = 1 минута */
	private static final int FOLLOWER_LIFETIME = 1200;

	/** задержка между появлениями для игрока (настраивается в конфиге) */
	private static int reappearDelayTicks() {
		return EvilhunterModConfig.SERVER.hunterFollowerReappearTicks.get();
	}

	// Фразы после первого взгляда
	private static final String[] PHRASES_FIRST = {
		"evilhunter.follower.1.1",
		"evilhunter.follower.1.2",
		"evilhunter.follower.1.3",
		"evilhunter.follower.1.4",
		"evilhunter.follower.1.5",
	};
	// Фразы после второго взгляда
	private static final String[] PHRASES_SECOND = {
		"evilhunter.follower.2.1",
		"evilhunter.follower.2.2",
		"evilhunter.follower.2.3",
		"evilhunter.follower.2.4",
		"evilhunter.follower.2.5",
	};

	private static final Random RANDOM = new Random();

	/** Запустить преследование для игрока */
	public static void startFollowing(ServerPlayer player) {
		UUID id = player.m_20148_();
		// A repeat call keeps the existing state, including its look count.
		if (activeFollowers.containsKey(id)) return;
		// The constructor sets the full reappear delay, so the first spawn comes only after that
		// delay.
		activeFollowers.put(id, new FollowerState(player));
	}

	/** Остановить преследование для игрока */
	public static void stopFollowing(UUID playerId) {
		FollowerState state = activeFollowers.remove(playerId);
		if (state != null && state.follower != null && state.follower.m_6084_()) {
			state.follower.m_142687_(Entity.RemovalReason.DISCARDED);
		}
	}

	/**
	 * Сброс всех таймеров: убрать текущих преследователей и заново запланировать появление
	 */
	public static void resetTimers() {
		// Look counts and the dissolving flag are kept. Only the current follower and the
		// countdown are reset.
		for (FollowerState st : activeFollowers.values()) {
			st.dismissFollower();
			st.scheduleNextAppearance();
		}
	}

	/** Проверить, активен ли следующий для игрока */
	public static boolean isActive(UUID playerId) {
		return activeFollowers.containsKey(playerId);
	}

	// Главный тик обработки

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// States do not survive a server stop, so following must be started again.
		activeFollowers.clear();
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		var srv = ServerLifecycleHooks.getCurrentServer();
		if (srv == null)
			return;
		// After the ending, all states are dropped and no follower logic runs again.
		if (EndingData.isOver(srv.m_129783_())) {
			activeFollowers.clear();
			return;
		}
		List<UUID> toRemove = new ArrayList<>();

		for (Map.Entry<UUID, FollowerState> entry : activeFollowers.entrySet()) {
			FollowerState state = entry.getValue();
			if (state.tick()) {
				toRemove.add(entry.getKey());
			}
		}

		toRemove.forEach(activeFollowers::remove);
	}

	// Вспомогательные методы

	private static BlockPos findSpawnPos(ServerLevel level, ServerPlayer player) {
		double baseYaw = player.m_146908_() * Math.PI / 180.0;
		// Смещение ±(60°..90°) от направления по yaw
		double side = RANDOM.nextBoolean() ? 1.0 : -1.0;
		// Math.PI/3 plus up to Math.PI/6 gives 60° to 90° to either side of yaw. This keeps the
		// spawn out of the straight-ahead view.
		double offsetAngle = side * (Math.PI / 3.0 + RANDOM.nextDouble() * Math.PI / 6.0);
		double angle = baseYaw + offsetAngle;

		double dist = SPAWN_DISTANCE + (RANDOM.nextDouble() * 15.0); // 40–55 блоков

		for (int attempt = 0; attempt < 12; attempt++) {
			// Each attempt jitters the angle by up to ±0.2 rad (about ±11.5°). The distance stays
			// fixed.
			double tryAngle = angle + (RANDOM.nextDouble() - 0.5) * 0.4;
			double tx = player.m_20185_() - Math.sin(tryAngle) * dist;
			double tz = player.m_20189_() + Math.cos(tryAngle) * dist;
			BlockPos candidate = level.m_5452_(
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					BlockPos.m_274561_(tx, player.m_20186_(), tz));
			// Both the candidate and the block under it must hold no fluid. After 12 failures, a
			// dry position is searched near the unjittered point.
			if (!isInFluid(level, candidate) && !isInFluid(level, candidate.m_7495_()))
				return candidate;
		}
		// Запасной вариант — поиск сухой позиции
		return HunterHuntProcedure.findDryPosition(level,
				player.m_20185_() - Math.sin(angle) * dist,
				player.m_20186_(),
				player.m_20189_() + Math.cos(angle) * dist);
	}

	private static boolean isInFluid(ServerLevel level, BlockPos pos) {
		return !level.m_6425_(pos).m_76178_();
	}

	/**
	 * Мягкая проверка взгляда: проверяет взгляд на низ, центр и верх цели. Если хотя бы одна из 3 точек
	 * в пределах угла и не заслонена блоком — возвращает true.
	 */
	private static boolean isPlayerLookingAt(ServerPlayer player, Entity target) {
		Vec3 eyePos = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();

		// 3 точки на теле: низ, 1/2, верх хитбокса
		double bbH = target.m_20206_();
		Vec3[] checkPoints = {
			target.m_20182_().m_82520_(0, bbH * 0.1, 0),
			target.m_20182_().m_82520_(0, bbH * 0.5, 0),
			target.m_20182_().m_82520_(0, bbH * 0.9, 0),
		};

		for (Vec3 point : checkPoints) {
			Vec3 toTarget = point.m_82546_(eyePos).m_82541_();
			double dot = look.m_82526_(toTarget);
			// The dot product is clamped to [-1, 1] because rounding can push it slightly outside,
			// and acos would then return NaN.
			double angleDeg = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot))));
			if (angleDeg < LOOK_ANGLE_THRESHOLD) {
				// Проверка через рейкаст — блок между игроком и целью?
				ClipContext context = new ClipContext(
					eyePos, point,
					ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE,
					player
				);
				// One unobstructed point inside 8 degrees is enough. Fluids do not block the line
				// of sight.
				if (player.m_9236_().m_45547_(context).m_6662_() == HitResult.Type.MISS) {
					return true;
				}
			}
		}
		return false;
	}

	// Внутреннее состояние преследователя

	static class FollowerState {
		final ServerPlayer player;

		HunterFollowEntity follower = null;
		int appearanceCount = 0;       // Сколько раз игрок его разглядел (после 3 — вызывается охотник)
		int lifetimeTimer = 0;         // тики жизни текущего преследователя
		int reappearTimer = 0;         // тики до следующей попытки спавна
		boolean waitingToReappear = true;

		// Режим взгляда: наблюдает игрок за Следующим?
		int lookTimer = 0;             // тики пока игрок смотрит
		boolean dissolving = false;    // сейчас растворяется, не показывать повторно

		FollowerState(ServerPlayer player) {
			this.player = player;
			this.reappearTimer = reappearDelayTicks();
		}

		/** @return true если этот объект следует удалить */
		boolean tick() {
			// A dead player's state is removed, and nothing in this class restarts it.
			if (!player.m_6084_()) {
				cleanup();
				return true;
			}

			if (!(player.m_9236_() instanceof ServerLevel level)) {
				cleanup();
				return true;
			}

			// Ждём до следующего появления
			if (waitingToReappear) {
				// The reappear countdown drops 1 per server tick. Lifetime instead advances by
				// TimeScale.step().
				reappearTimer--;
				if (reappearTimer <= 0) {
					spawnFollower(level);
				}
				return false;
			}

			// Пропускаем, если сейчас растворяется
			if (dissolving) {
				return false;
			}

			// After the third look this state is removed. This happens once the 35-tick task has
			// cleared follower and dissolving, and that task leaves waitingToReappear false.
			if (follower == null || !follower.m_6084_()) {
				// Преследователь пропал — планируем следующее появление
				scheduleNextAppearance();
				// После третьего взгляда состояние удаляется
				return appearanceCount >= 3;
			}

			// Считаем жизнь
			lifetimeTimer += TimeScale.step();
			// A timeout is not counted as a look, so appearanceCount does not change.
			if (lifetimeTimer >= FOLLOWER_LIFETIME) {
				// Таймаут — исчезает
				dismissFollower();
				scheduleNextAppearance();
				return false;
			}

			// Проверяем, смотрит ли игрок на преследователя
			if (isPlayerLookingAt(player, follower)) {
				lookTimer++;
				// Looks must be consecutive: any tick without a look resets lookTimer to 0. That
				// makes 60 unbroken ticks, or 3 seconds.
				if (lookTimer >= LOOK_CONFIRM_TICKS) {
					lookTimer = 0;
					onPlayerLookedAt(level);
				}
			} else {
				lookTimer = 0;
			}

			return false;
		}

		void spawnFollower(ServerLevel level) {
			BlockPos pos = findSpawnPos(level, player);
			follower = EvilhunterModEntities.HUNTER_FOLLOW.get().m_20615_(level);
			// If creation fails, the full delay is scheduled again rather than retrying next tick.
			if (follower == null) {
				// Сущность не создалась — пробуем в следующий раз, не падаем на null.
				waitingToReappear = true;
				reappearTimer = reappearDelayTicks();
				return;
			}
			follower.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
			follower.m_21557_(true);
			follower.trackedPlayer = player;
			level.m_7967_(follower);
			// Преследователем управляет этот менеджер
			follower.managedExternally = true;
			waitingToReappear = false;
			lifetimeTimer = 0;
			lookTimer = 0;
			dissolving = false;
		}

		void dismissFollower() {
			if (follower != null && follower.m_6084_()) {
				follower.trackedPlayer = null;
				follower.m_142687_(Entity.RemovalReason.DISCARDED);
			}
			follower = null;
		}

		void cleanup() {
			dismissFollower();
		}

		/** Игрок посмотрел на Следующего 60 тиков подряд */
		void onPlayerLookedAt(ServerLevel level) {
			if (dissolving) return;

			appearanceCount++;
			dissolving = true;

			if (follower != null) follower.trackedPlayer = null; // перестаёт следить за игроком

			// Анимация растворения
			dissolveFollower(level);

			if (appearanceCount < 3) {
				// Взгляды 1 и 2 — фраза, затем повторное появление
				String phrase = appearanceCount == 1
						? PHRASES_FIRST[RANDOM.nextInt(PHRASES_FIRST.length)]
						: PHRASES_SECOND[RANDOM.nextInt(PHRASES_SECOND.length)];

				player.m_213846_(Component.m_237115_(phrase));
				// Через 35 тиков — сброс follower и планирование следующего появления
				EvilhunterMod.queueServerWork(35, () -> {
					follower = null;
					dissolving = false;
					scheduleNextAppearance();
				});
			} else {
				// Третий взгляд — больше не появляется, затем вызывается охотник.
				waitingToReappear = false;
				EvilhunterMod.queueServerWork(35, () -> {
					follower = null;
					dissolving = false;
					// Через 40 тиков — спавним охотника
					EvilhunterMod.queueServerWork(40, () -> {
						// The player may have died during the 35 + 40 tick delay.
						if (player.m_6084_()) {
							HunterSpawnProcedure.spawnScheduled(player);
						}
					});
				});
			}
		}

		void dissolveFollower(ServerLevel level) {
			if (follower == null || !follower.m_6084_()) return;

			// Растворение выполняет сама сущность; follower сбрасывается по таймеру
			// в onPlayerLookedAt.
			follower.triggerDissolve(player);
			return;
		}

		/**
		 * This is shared by timeout, reset, disappearance and the post-dissolve task. Each of them
		 * restarts the full configured delay.
		 */
		void scheduleNextAppearance() {
			follower = null;
			waitingToReappear = true;
			reappearTimer = reappearDelayTicks();
		}
	}
}
