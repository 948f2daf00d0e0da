package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.util.TimeScale;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HunterSpawnProcedure {

	// Hunter mode is tracked per player.
	public static final Set<UUID> hunterModeActive = new HashSet<>();

	public static void activate(Player player) {
		if (player.m_9236_().m_5776_()) return;
		hunterModeActive.add(player.m_20148_());
	}

	public static void deactivate(Player player) {
		hunterModeActive.remove(player.m_20148_());
	}

	public static void deactivateAll() {
		hunterModeActive.clear();
	}

	public static void resetTimers() {
		AtmosphericEventsProcedure.resetGuaranteedHunt();
	}

	public static boolean isActive(UUID id) {
		return hunterModeActive.contains(id);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Without this, hunter mode and time scaling would carry into the next server started in
		// the same process.
		deactivateAll();
		TimeScale.reset();
	}

	/** Starts a hunt immediately, ignoring anything that would block it. */
	public static boolean spawnNow(ServerPlayer player) {
		return spawnHunter((ServerLevel) player.m_9236_(), player, true);
	}

	/** Starts a hunt only when nothing blocks it. */
	public static boolean spawnScheduled(ServerPlayer player) {
		return spawnHunter((ServerLevel) player.m_9236_(), player, false);
	}

	/**
	 * Why a scheduled hunt must not spawn, or null when it may. Blocked by a
	 * running ritual fight, a running hunt variation, a player still being
	 * hunted, or, with phases enabled, phase 0 and the directed phases (5+).
	 */
	public static String huntBlockedBecause(ServerLevel level) {
		// Reasons are checked in order and only the first one found is reported.
		for (ServerPlayer sp : level.m_6907_()) {
			if (RitualBossfightProcedure.isActive(sp.m_20148_())) return "a ritual fight is running";
		}
		if (HuntManager.get().isActive()) return "a hunt variation is already running";
		// No silent stacking: if anyone is still mid-hunt, the timer waits
		// instead of starting a second, overlapping hunt.
		for (ServerPlayer sp : level.m_6907_()) {
			if (HunterHuntProcedure.isHunted(sp)) return "a hunt is already running";
		}
		// With phases disabled, phases never block; when enabled, only phases 1 to 4 allow a
		// scheduled hunt.
		if (!EvilhunterModConfig.SERVER.enablePhases.get()) return null;
		int phase = PhaseManager.getCurrentPhase(level);
		if (phase == 0) return "the story has not started";
		if (phase >= 5) return "phase " + phase + " is a directed sequence";
		return null;
	}

	/** Ticks left until the next guaranteed hunt. */
	public static int getSpawnTimer(Player player) {
		return AtmosphericEventsProcedure.ticksToGuaranteedHunt(player);
	}

	private static boolean spawnHunter(ServerLevel level, ServerPlayer player, boolean force) {
		// Forcing skips every check, so a forced hunt can overlap a ritual fight or a running
		// hunt. True means the start was requested.
		if (!force && huntBlockedBecause(level) != null) return false;
		// A random hunt variation for whoever is near: living players within 70
		// blocks are hunted as a group; players outside are ignored.
		HuntManager.get().startRandomHunt(level, nearby(level, player));
		return true;
	}

	private static List<ServerPlayer> nearby(ServerLevel level, ServerPlayer origin) {
		List<ServerPlayer> group = new ArrayList<>();
		// The origin is always first in the list and is added without the liveness or distance
		// check.
		group.add(origin);
		for (ServerPlayer other : level.m_6907_()) {
			// The identity check keeps the origin from being added twice; the distance bound is
			// strict.
			if (other != origin && other.m_6084_() && other.m_20270_(origin) < 70) group.add(other);
		}
		return group;
	}
}
