package net.mcreator.evilhunter.hunt;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Noise monitoring: while a player is listened to, breaking blocks, placing blocks, using
 * doors/trapdoors/fence gates/block entities and hitting entities get cancelled and mark the player
 * noisy for the listener to collect.
 */
@Mod.EventBusSubscriber
public final class NoiseWatch {
	/**
	 * Concurrent sets keyed by UUID; they outlive player entities until stop() or shutdown.
	 */
	private static final Set<UUID> LISTENING = ConcurrentHashMap.newKeySet();
	private static final Set<UUID> NOISY = ConcurrentHashMap.newKeySet();

	private NoiseWatch() {
	}

	public static void listen(UUID id) {
		LISTENING.add(id);
		// Clears stale noise so only noise made after listening starts counts.
		NOISY.remove(id);
	}

	public static void stop(UUID id) {
		LISTENING.remove(id);
		NOISY.remove(id);
	}

	/** One-shot: returns true if the player made noise since the last check. */
	public static boolean consume(UUID id) {
		// remove() is true only if the flag was set, so each noise is reported once.
		return NOISY.remove(id);
	}

	/** Marks a listened player as noisy. Returns true if the player is listened to. */
	private static boolean flag(Player player) {
		if (player != null && LISTENING.contains(player.m_20148_())) {
			NOISY.add(player.m_20148_());
			return true;
		}
		return false;
	}

	@SubscribeEvent
	public static void onBreak(BlockEvent.BreakEvent e) {
		if (flag(e.getPlayer()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlace(BlockEvent.EntityPlaceEvent e) {
		// Only player placements count; other entities place freely.
		if (e.getEntity() instanceof Player p && flag(p))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void onUseBlock(PlayerInteractEvent.RightClickBlock e) {
		// Unlike the other handlers, only doors, trapdoors, fence gates and blocks with a block
		// entity are cancelled here; other right-clicks go through unflagged.
		if (!LISTENING.contains(e.getEntity().m_20148_()))
			return;
		BlockState st = e.getLevel().m_8055_(e.getPos());
		if (st.m_60734_() instanceof DoorBlock || st.m_60734_() instanceof TrapDoorBlock
				|| st.m_60734_() instanceof FenceGateBlock || st.m_155947_()) {
			flag(e.getEntity());
			e.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onAttack(AttackEntityEvent e) {
		// An attack already cancelled elsewhere makes no noise.
		if (e.isCanceled())
			return;
		if (flag(e.getEntity()))
			e.setCanceled(true);
	}

	/** Server is going down -> listeners leave with it. */
	@SubscribeEvent
	public static void onStopping(ServerStoppingEvent e) {
		// The sets are static, so they are emptied here or they would carry over to the next
		// server run.
		LISTENING.clear();
		NOISY.clear();
	}
}
