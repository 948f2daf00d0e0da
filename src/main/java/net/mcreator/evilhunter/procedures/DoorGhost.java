/*
 * Listens on the server for right-clicks on doors, trapdoors and fence gates. While the
 * atmospheric haunting is active and the player is in no hunt, ritual bossfight or HuntManager
 * session, it fires the DOOR_GHOST horror event with a 4% chance. A per-player cooldown in LAST
 * spaces out successful triggers; LAST is kept only in memory and is emptied when the server
 * stops.
 */
package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.command.HorrorEvent;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Rare jump-scare when a player opens a door, trapdoor or fence gate during a
 * haunting.
 */
@Mod.EventBusSubscriber
public final class DoorGhost {

	private static int cooldownTicks() { return EvilhunterModConfig.SERVER.doorGhostCooldownTicks.get(); }
	private static final float CHANCE = 0.04F;    // per door interaction

	/**
	 * Holds the time of each player's last fired ghost, keyed by UUID; an entry is written only
	 * when the event fires.
	 */
	private static final Map<UUID, Long> LAST = new HashMap<>();
	private static final Random RNG = new Random();

	private DoorGhost() {}

	@SubscribeEvent
	public static void onOpenDoor(PlayerInteractEvent.RightClickBlock event) {
		// server logic only
		if (event.getLevel().m_5776_())
			return;
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!(player.m_9236_() instanceof ServerLevel level))
			return;
		// only react to doors / trapdoors / fence gates
		Block block = level.m_8055_(event.getPos()).m_60734_();
		if (!(block instanceof DoorBlock || block instanceof TrapDoorBlock || block instanceof FenceGateBlock))
			return;
		// only while the haunting is running
		if (!AtmosphericEventsProcedure.AtmosSavedData.get(level).active)
			return;
		// stay out of the way of other player-locked horrors
		if (HunterHuntProcedure.isHunted(player))
			return;
		if (RitualBossfightProcedure.isActive(player.m_20148_()))
			return;
		if (HuntManager.get().isActive())
			return;
		// server-authoritative cooldown + rarity
		long now = level.m_46467_();
		Long last = LAST.get(player.m_20148_());
		// For example, with a cooldown of 1200 and the last fire at 5000, every click is ignored
		// until the value from m_46467_ reaches 6200.
		if (last != null && now - last < cooldownTicks())
			return;
		// The cooldown is checked before the roll, and LAST is updated only after a hit, so a
		// failed 1-in-25 roll does not restart the wait.
		if (RNG.nextFloat() >= CHANCE)
			return;
		LAST.put(player.m_20148_(), now);
		HorrorEvent.DOOR_GHOST.fire(player);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		LAST.clear();
	}

}
