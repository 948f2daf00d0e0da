/*
 * Keeps shadow entities alive for at most 200 ticks and links each one to a player. Two maps keyed
 * by the shadow's UUID hold the owning player's UUID and the remaining life. register() starts
 * that life. Each server tick, the handler decrements every life and finds the shadow and its
 * player in any loaded level. It stops tracking a shadow when its life runs out or it is gone or
 * dead. When the player is gone or dead, the shadow is also discarded; when the player comes
 * within 2 blocks in the same level, the shadow is dissolved.
 */
package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class ShadowTracker {

	// shadow entity UUID -> player UUID
	private static final Map<UUID, UUID> activeShadows = new ConcurrentHashMap<>();
	// shadow entity UUID -> remaining life ticks
	private static final Map<UUID, Integer> shadowLife = new ConcurrentHashMap<>();
	private static final int SHADOW_MAX_LIFE = 200; // ~10s

	public static void register(Entity shadow, ServerPlayer player) {
		// Registering the same shadow again overwrites its owner and resets its life to 200.
		activeShadows.put(shadow.m_20148_(), player.m_20148_());
		shadowLife.put(shadow.m_20148_(), SHADOW_MAX_LIFE);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		activeShadows.clear();
		shadowLife.clear();
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (ServerLifecycleHooks.getCurrentServer() == null)
			return;

		List<UUID> toRemove = new ArrayList<>();

		// Iterates a copy of the keys, and removals are collected into toRemove and applied after
		// the loop.
		for (UUID shadowId : new ArrayList<>(activeShadows.keySet())) {
			UUID playerId = activeShadows.get(shadowId);
			// A shadow with no life entry reads 0 and becomes -1, so it is dropped at once. A
			// fresh shadow reads 199 on its first tick and is dropped on its 200th. Expiry only
			// stops tracking and does not discard the entity.
			int life = shadowLife.getOrDefault(shadowId, 0) - 1;
			if (life <= 0) {
				toRemove.add(shadowId);
				continue;
			}
			shadowLife.put(shadowId, life);

			Entity shadow = null;
			ServerPlayer player = null;
			// All levels are searched because the shadow and the player may be in different
			// dimensions; the loop stops early once both are found.
			for (ServerLevel level : ServerLifecycleHooks.getCurrentServer().m_129785_()) {
				if (shadow == null)
					shadow = level.m_8791_(shadowId);
				if (player == null)
					player = level.m_46003_(playerId) instanceof ServerPlayer sp ? sp : null;
				if (shadow != null && player != null)
					break;
			}
			if (shadow == null || !shadow.m_6084_()) {
				toRemove.add(shadowId);
				continue;
			}
			// An offline or dead owner means the shadow is discarded as well as untracked.
			if (player == null || !player.m_6084_()) {
				toRemove.add(shadowId);
				shadow.m_142687_(Entity.RemovalReason.DISCARDED);
				continue;
			}

			// dissolve on contact (within 2 blocks)
			if (player.m_9236_() == shadow.m_9236_() && player.m_20270_(shadow) < 2.0 && shadow.m_9236_() instanceof ServerLevel shadowLevel) {
				dissolveShadow(shadow, shadowLevel);
				toRemove.add(shadowId);
			}
		}
		for (UUID id : toRemove) {
			activeShadows.remove(id);
			shadowLife.remove(id);
		}
	}

	private static void dissolveShadow(Entity shadow, ServerLevel level) {
		// The rupture effect is drawn one block above the shadow's position before the entity is
		// discarded.
		RenderFx.rupture(level, shadow.m_20185_(), shadow.m_20186_() + 1.0, shadow.m_20189_(), 1.8f);
		shadow.m_142687_(Entity.RemovalReason.DISCARDED);
	}
}
