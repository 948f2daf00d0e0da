package net.mcreator.evilhunter.hunt;

import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.HuntSyncPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

/**
 * Owns the one active hunt. Starting one means handing over a player list and a level; the hunt is
 * ticked by the server until its state reports it is over or nobody is left to hunt.
 *
 * Picking which phase fires next: {@link HuntMemory} keeps the last phase so the draw avoids repeating it,
 * and underground the GIANT and FOG phases are left out of the draw.
 */
public final class HuntManager {
	/**
	 * The single hunt lives here; end() resets it to idle.
	 */
	private static final HuntManager INSTANCE = new HuntManager();

	private HuntState active;
	private HuntContext ctx;

	public static HuntManager get() {
		return INSTANCE;
	}

	private HuntManager() {
	}

	public boolean isActive() {
		return active != null;
	}

	public HuntPhase activePhase() {
		return active != null ? active.phase : null;
	}

	public boolean isHunting(ServerPlayer p) {
		return active != null && ctx != null && ctx.everyone.contains(p);
	}

	public Mob activeHunter() {
		return ctx != null ? ctx.hunter : null;
	}

	/** Start a phase for these players on this level. Replaces (and stops) any running hunt. */
	public boolean begin(ServerLevel level, List<ServerPlayer> players, HuntPhase phase) {
		if (players.isEmpty())
			return false;
		// No hunts once the ending is over.
		if (net.mcreator.evilhunter.procedures.ending.EndingData.isOver(level))
			return false;
		// Created before end() so an unsupported phase such as RUN returns false and leaves a
		// running hunt untouched.
		HuntState state = create(phase);
		if (state == null)
			return false;
		if (active != null)
			end();
		// Any procedure-run hunt for these players ends first.
		for (ServerPlayer p : players)
			net.mcreator.evilhunter.procedures.HunterHuntProcedure.stopHuntFor(p);
		// ctx must exist before bind() and onStart(), since the state reads it from there.
		ctx = HuntContext.server(level, players);
		active = state;
		active.bind(ctx);
		active.onStart();
		return true;
	}

	/**
	 * Roll with memory: the previous phase is re-drawn up to 16 times to avoid repeating it, a new hunt
	 * aborts any running one, and a RUN spawns its chaser immediately instead of going through begin().
	 */
	public boolean startRandomHunt(ServerLevel level, List<ServerPlayer> players) {
		if (players.isEmpty())
			return false;
		HuntMemory memory = HuntMemory.get(level);
		HuntPhase last = memory.last();
		// The first player decides: underground, GIANT and FOG are left out of the draw.
		boolean deep = SpawnGround.underground(players.get(0));
		List<HuntPhase> pool = new java.util.ArrayList<>();
		for (HuntPhase p : HuntPhase.values()) {
			if (deep && (p == HuntPhase.GIANT || p == HuntPhase.FOG))
				continue;
			pool.add(p);
		}
		HuntPhase pick;
		// Re-draw only while pick equals last; at most 16 draws, so a repeat stays possible. With
		// 5 phases that takes 16 straight repeats, (1/5)^16.
		for (int guard = 0;;) {
			pick = pool.get(RNG.nextInt(pool.size()));
			if (pool.size() <= 1 || pick != last || ++guard >= 16)
				break;
		}
		// Stored even if begin() later refuses the hunt.
		memory.setLast(pick);
		// RUN has no HuntState (create() gives null), so the procedure spawns the chaser instead.
		if (pick == HuntPhase.RUN) {
			end(); // abort any still-running hunt, same as a fresh begin() would
			net.mcreator.evilhunter.procedures.HunterHuntProcedure.spawnNow(players.get(0));
			return true;
		}
		return begin(level, players, pick);
	}

	private static final Random RNG = new Random();

	private static HuntState create(HuntPhase phase) {
		return switch (phase) {
			case HIDE -> new HideState();
			case SILENCE -> new SilenceTimerState();
			case FOG -> new FogState();
			case GIANT -> new GiantState();
			default -> null;
		};
	}

	@net.minecraftforge.eventbus.api.SubscribeEvent
	public void serverTick(net.minecraftforge.event.TickEvent.ServerTickEvent e) {
		if (e.phase != net.minecraftforge.event.TickEvent.Phase.END || active == null)
			return;
		// Drop players who are no longer alive; if nobody is left to hunt, there is no hunt.
		ctx.players.removeIf(p -> !p.m_6084_());
		if (ctx.players.isEmpty() || active.onTick())
			end();
	}

	/** Drops the hunt's reference to its hunter without touching the entity. */
	public void detachHunter() {
		if (ctx != null)
			ctx.hunter = null;
	}

	/** Stop whatever is active and tell its players it is over. Safe to call when idle. */
	public void end() {
		if (active == null)
			return;
		// onStop runs before the final sync, and sync runs before ctx is cleared, because sync()
		// does nothing once ctx is null.
		active.onStop();
		sync(false, active.phase, 0.0F);
		active = null;
		ctx = null;
	}

	public void sync(boolean on, HuntPhase phase, float payload) {
		sync(on, phase, payload, 0.0F);
	}

	public void sync(boolean on, HuntPhase phase, float payload, float payload2) {
		if (ctx == null)
			return;
		// Timers are read at send time, so every player gets the same values.
		int prep = ctx.prepTicksLeft;
		int hunt = ctx.huntTicksLeft;
		for (ServerPlayer p : ctx.everyone)
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
					new HuntSyncPacket(on, phase, payload, payload2, prep, hunt));
	}

	/** While a hunt runs, damage from an evil hunter to players is cancelled. */
	@net.minecraftforge.eventbus.api.SubscribeEvent
	public void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent e) {
		if (active == null)
			return;
		if (!(e.getEntity() instanceof ServerPlayer))
			return;
		// Applies to any server player while a hunt runs, not only the hunted ones.
		if (e.getSource().m_7639_() instanceof net.mcreator.evilhunter.entity.EvilHunterEntity)
			e.setCanceled(true);
	}

	/** Server is going down: end any running hunt. */
	@net.minecraftforge.eventbus.api.SubscribeEvent
	public void onStopping(net.minecraftforge.event.server.ServerStoppingEvent e) {
		end();
	}

	/** Registers the manager's listeners on the Forge bus. */
	public static void register() {
		MinecraftForge.EVENT_BUS.register(INSTANCE);
	}
}
