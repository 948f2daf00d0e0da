/*
 * Keeps the creature population wiped once the phase reaches 3, acting only in the dimension keyed
 * by Level.f_46428_. Both handlers apply one rule: an Animal, WaterAnimal, AmbientCreature or
 * Monster is removed unless it is one of the four exempt mod entity types. onEntityJoin cancels
 * matching entities as they join, and onServerTick clears any that are already present once every
 * 100 server ticks. tickCounter is the only shared state.
 */
package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.entity.DoppelgangerEntity;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

// Phase 3 以降の「生物消去」。
// オーバーワールドの動物・水棲生物・環境生物・モンスターを削除する。泣き叫ぶ女(CryingWomanEntity)、
// 殺人鬼の本体(EvilHunterEntity)/影(EvilHunterShadowEntity)、ドッペルゲンガー(DoppelgangerEntity)は消さない。
//
// 100 ティックごとに該当する生物をまとめて削除する。
// 新規 spawn/reload される生物は EntityJoinLevelEvent で即キャンセルする。
@Mod.EventBusSubscriber
public class Phase3WipeSystem {

	/**
	 * Counts END-phase server ticks since the last sweep. It is static, so one counter serves
	 * every level, and it resets to 0 only when it reaches 100.
	 */
	private static int tickCounter = 0;

	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		// Client-side levels and other dimensions are left alone. The pattern binding supplies the
		// ServerLevel that PhaseManager needs.
		if (!(event.getLevel() instanceof ServerLevel level) || level.m_46472_() != Level.f_46428_) {
			return;
		}
		if (PhaseManager.getCurrentPhase(level) < 3) {
			return;
		}

		if (event.getEntity() instanceof Animal || event.getEntity() instanceof WaterAnimal
				|| event.getEntity() instanceof AmbientCreature || event.getEntity() instanceof Monster) {
			// Returning here leaves the event uncancelled, so these four types can still join even
			// when they match a wiped category.
			if (event.getEntity() instanceof CryingWomanEntity || event.getEntity() instanceof EvilHunterEntity
					|| event.getEntity() instanceof EvilHunterShadowEntity
					|| event.getEntity() instanceof DoppelgangerEntity) {
				return;
			}
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase is counted, so each server tick adds one to the counter, not two.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		tickCounter++;
		if (tickCounter < 100) { // 100 ティックに 1 回実行
			return;
		}
		// Example: ticks 1 to 99 return early, tick 100 resets the counter and runs the sweep, and
		// the next sweep comes 100 ticks later.
		tickCounter = 0;

		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) {
			return;
		}

		for (ServerLevel level : server.m_129785_()) {
			if (level.m_46472_() != Level.f_46428_) {
				continue;
			}
			if (PhaseManager.getCurrentPhase(level) < 3) {
				continue;
			}

			// Matches are gathered first and removed in a second loop, so the collection from
			// m_8583_ is not changed while it is being walked.
			List<Entity> toRemove = new ArrayList<>();
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Animal || entity instanceof WaterAnimal || entity instanceof AmbientCreature
						|| entity instanceof Monster) {
					if (entity instanceof CryingWomanEntity || entity instanceof EvilHunterEntity
							|| entity instanceof EvilHunterShadowEntity
							|| entity instanceof DoppelgangerEntity) {
						continue;
					}
					toRemove.add(entity);
				}
			}

			for (Entity entity : toRemove) { // 残りの生物すべてを一度に削除
				entity.m_146870_();
			}
		}
	}
}
