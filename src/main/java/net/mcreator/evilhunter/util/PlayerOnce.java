package net.mcreator.evilhunter.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player "fire this exactly once" guard backed by the player's persistent data.
 *
 * Storage:
 *  - Flags are written into the player's persistent data under the
 *    sub-tag {@code PlayerPersisted}.
 *
 * API:
 *  - {@link #once(Player, String)}: check + mark. Returns {@code true}
 *    the first time it is called for that key on that player, {@code false}
 *    every time afterwards:
 *
 *    <pre>{@code
 *    if (PlayerOnce.once(player, "some_key")) {
 *        ...
 *    }
 *    }</pre>
 *
 *  - {@link #has(Player, String)}: pure check, no side effects.
 *  - {@link #mark(Player, String)}: force-write the flag without the gate.
 */
public final class PlayerOnce {

	private PlayerOnce() {
	}

	/**
	 * Returns {@code true} the first time this exact {@code key} is queried for
	 * {@code player}, and {@code false} once the flag has been marked.
	 *
	 * The flag is only written on the server side.
	 */
	public static boolean once(Player player, String key) {
		// A null player reads as unset and the write is skipped, so a null player makes this
		// return true on every call.
		if (has(player, key)) return false;
		// When mark returns early without writing, the flag stays unset and later calls keep
		// returning true.
		mark(player, key);
		return true;
	}

	/** Pure read of the flag. */
	public static boolean has(Player player, String key) {
		if (player == null) return false;
		// Keys are namespaced through tag() on both read and write, so has and mark always address
		// the same entry.
		CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
		return persisted.m_128471_(tag(key));
	}

	/** Force-write the flag (server side only). */
	public static void mark(Player player, String key) {
		if (player == null || player.m_9236_().m_5776_()) return;
		CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
		persisted.m_128379_(tag(key), true);
		// The sub-tag is put back under the same name so the new flag ends up in the player's
		// persistent data.
		player.getPersistentData().m_128365_("PlayerPersisted", persisted);
	}

	private static String tag(String key) {
		// Namespace keys to avoid collisions with other mods' persistent data on the same player.
		return "evilhunter_" + key;
	}
}
