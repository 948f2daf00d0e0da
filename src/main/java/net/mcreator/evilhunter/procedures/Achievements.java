package net.mcreator.evilhunter.procedures;

import java.util.ArrayDeque;
import java.util.Deque;

import net.mcreator.evilhunter.util.PlayerOnce;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side helper for the mod's advancements.
 *
 * Granting an advancement also grants every ancestor that is not yet done, so
 * granting a deep node cascades up the tree.
 */
public final class Achievements {
	/**
	 * Not instantiable; only static helpers.
	 */
	private Achievements() {
	}

	// ---- Story chain ----
	public static final ResourceLocation FIRST_CONTACT = id("main/root");
	public static final ResourceLocation THE_CIRCLE = id("main/the_circle");
	public static final ResourceLocation RITUAL_BROKEN = id("main/ritual_broken");
	public static final ResourceLocation RITUAL_WON = id("main/ritual_won");
	public static final ResourceLocation THE_QUESTION = id("main/the_question");
	public static final ResourceLocation SAID_YES = id("main/said_yes");

	// ---- Ritual branches ----
	public static final ResourceLocation SAID_NO = id("main/said_no");
	public static final ResourceLocation THE_FLESH = id("main/the_flesh");
	public static final ResourceLocation FINAL_TRUTH = id("main/final_truth");
	public static final ResourceLocation THE_HUNT = id("main/the_hunt");
	public static final ResourceLocation INTO_THE_SKY = id("main/into_the_sky");
	public static final ResourceLocation BOSS_DEAD = id("main/it_does_not_die");
	public static final ResourceLocation SHATTERED = id("main/shattered_reality");
	public static final ResourceLocation TRUE_MERCY = id("main/true_mercy");

	// ---- Arcade ----
	public static final ResourceLocation ARCADE = id("main/arcade"); // all 4 mini-games

	/**
	 * Every id shares the "evilhunter" namespace. A path that matches no loaded advancement makes
	 * grant and has return quietly rather than fail.
	 */
	private static ResourceLocation id(String path) {
		return new ResourceLocation("evilhunter", path);
	}

	/**
	 * Grants {@code advancementId} (and every ancestor not already held) to
	 * {@code player}. Safe to call repeatedly; no-ops for unknown ids or
	 * already-granted criteria.
	 */
	public static void grant(ServerPlayer player, ResourceLocation advancementId) {
		if (player == null || player.f_8924_ == null || advancementId == null)
			return;
		// Any exception from lookup or awarding is swallowed, so callers never see a failure and
		// part of the chain may stay awarded.
		try {
			MinecraftServer server = player.f_8924_;
			Advancement adv = server.m_129889_().m_136041_(advancementId);
			if (adv == null)
				return;
			// grant root-first
			Deque<Advancement> chain = new ArrayDeque<>();
			// Walk from the node up until null, adding each at the front, so the deque ends
			// root-first and parents are awarded before children.
			for (Advancement a = adv; a != null; a = a.m_138319_())
				chain.addFirst(a);
			for (Advancement a : chain)
				award(player, a);
		} catch (Exception ignored) {
			// failures are ignored
		}
	}

	private static void award(ServerPlayer player, Advancement adv) {
		AdvancementProgress progress = player.m_8960_().m_135996_(adv);
		// Already-completed advancements are skipped, so repeated calls do not re-award.
		if (progress.m_8193_())
			return;
		for (String criterion : progress.m_8219_()) {
			player.m_8960_().m_135988_(adv, criterion);
		}
	}

	/** Whether {@code player} has already completed {@code advancementId}. */
	public static boolean has(ServerPlayer player, ResourceLocation advancementId) {
		if (player == null || player.f_8924_ == null)
			return false;
		// Any exception here reads as "not completed".
		try {
			Advancement adv = player.f_8924_.m_129889_().m_136041_(advancementId);
			return adv != null && player.m_8960_().m_135996_(adv).m_8193_();
		} catch (Exception ignored) {
			return false;
		}
	}

	// ---- Arcade tracking ----

	/**
	 * Call when a game finishes with {@code gameFlag} (one of the
	 * {@code game_tetris}/{@code game_sokoban}/{@code game_chess}/{@code game_platformer}
	 * PlayerOnce flags). Marks the game done and grants {@link #ARCADE} once every
	 * game's flag is set.
	 */
	private static final String[] GAMES = {"game_tetris", "game_sokoban", "game_chess", "game_platformer"};

	public static void gameFinished(ServerPlayer player, String gameFlag) {
		if (player == null)
			return;
		// The flag is marked before the check, so the call for the last unfinished game itself
		// triggers the grant. A flag not in GAMES is still marked but never counts toward ARCADE.
		PlayerOnce.mark(player, gameFlag);
		for (String g : GAMES) {
			if (!PlayerOnce.has(player, g))
				return;
		}
		// Reached again on every later finish; grant skips the already-completed advancement.
		grant(player, ARCADE);
	}
}
