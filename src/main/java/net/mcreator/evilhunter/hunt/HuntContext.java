package net.mcreator.evilhunter.hunt;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Everything a {@link HuntState} needs to do its job: which side of the link it's on, the level it lives in,
 * who is being hunted, and a phase-defined scratch area.
 */
public class HuntContext {
	/**
	 * True only for the context built by client(); serverLevel() must not be called then.
	 */
	public final boolean client;

	public final Level level;

	/** The hunted players. Server-authoritative; the client context has no players in it. */
	public final List<ServerPlayer> players;

	/** Unchanged audience for packets, copied when the hunt starts. */
	public final List<ServerPlayer> everyone;

	/** The hunter, if the phase has one. */
	public Mob hunter;

	/** Phase-defined float slot. */
	public float payload;

	/** Second phase-defined float slot. */
	public float payload2;

	/** Prep countdown in ticks. */
	public int prepTicksLeft;

	/** Hunt-duration countdown in ticks. */
	public int huntTicksLeft;

	private HuntContext(boolean client, Level level, List<ServerPlayer> players) {
		this.client = client;
		this.level = level;
		this.players = players;
		// players is the caller's list and HuntManager prunes it in place, so server() needs a
		// mutable list; everyone is an immutable copy that keeps dead players.
		this.everyone = List.copyOf(players);
	}

	public static HuntContext server(ServerLevel level, List<ServerPlayer> players) {
		return new HuntContext(false, level, players);
	}

	public static HuntContext client(Level level) {
		return new HuntContext(true, level, List.of());
	}

	public ServerLevel serverLevel() {
		// Throws ClassCastException on a client context.
		return (ServerLevel) level;
	}

	/** Nearest living hunted player to the hunter; the first player when there is no hunter. */
	public ServerPlayer nearest() {
		// Null with no players; also null below when every player is dead.
		if (players.isEmpty())
			return null;
		if (hunter == null)
			return players.get(0);
		ServerPlayer best = null;
		double bd = Double.MAX_VALUE;
		for (ServerPlayer p : players) {
			if (!p.m_6084_())
				continue;
			// Squared distance, enough for picking the smallest.
			double d = p.m_20280_(hunter);
			if (d < bd) {
				bd = d;
				best = p;
			}
		}
		return best;
	}
}
