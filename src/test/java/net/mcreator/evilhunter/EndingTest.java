/*
 * Plays the final boss fight and the true ending in the example host, using TerminalTest's helpers
 * to find the server-room desk, insert the admin disk and type shutdown at its terminal. Tests
 * advance time with tick and check chat lines, the client's stage from EndingClient, and the saved
 * EndingData. reset sends /evilhunter debug ending none while the player still has health, then
 * moves the player to m_129783_ and ticks twice. The stages are checked after fixed numbers of
 * ticks, so those counts follow the ending's timing.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.TerminalTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.ModLoader;
import host.Out;
import net.mcreator.evilhunter.client.BrokenRealityOverlay;
import net.mcreator.evilhunter.client.ending.EndingClient;
import net.mcreator.evilhunter.network.AtmosPacket;
import net.mcreator.evilhunter.network.EndingPacket.Stage;
import net.mcreator.evilhunter.procedures.FinalBossManager;
import net.mcreator.evilhunter.procedures.ending.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

/** The final boss fight from the terminal's shutdown, and the true ending it hands over to. */
class EndingTest {
	/**
	 * Set by startFight and used to aim tp and useblock at positions relative to the terminal.
	 */
	static BlockPos desk;

	/**
	 * Ticks the host n times and returns what was printed.
	 */
	static List<String> tick(int n) throws Exception {
		return t("tick " + n);
	}

	/** In a backrooms server room, the admin disk inserted: shutdown typed into its terminal. */
	static void startFight() throws Exception {
		desk = desk();
		vault().setDiskInserted(true);
		open(desk);
		run("cd console", "shutdown", "y");
		assertTrue(FinalBossManager.isActive());
	}

	@AfterEach
	void reset() throws Exception {
		var h = TestHost.get();
		// The ending command is sent only while health is above 0. The move and the ticks run
		// either way.
		if (h.player.m_21223_() > 0)
			t("/evilhunter debug ending none");
		h.player.m_8999_(h.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
		tick(2);
	}

	@Test
	void shutdownStartsTheFightAndItsVictoryBreaksTheHunterThenCrashesIntoLimbo() throws Exception {
		var h = TestHost.get();
		startFight();
		// 1150 ticks cover the phase-1 dialogue from d1 to d7 and the boss bar appearing.
		List<String> out = tick(1150);
		assertTrue(out.contains("[chat] evilhunter.fb.d1") && out.contains("[chat] evilhunter.fb.d7"), out::toString);
		assertTrue(out.contains("[bossbar] show §4Pg-00Z5"));
		// third phase: the lifts carry the player up to the deck
		t("tp " + desk.m_123341_() + " 6 " + (desk.m_123343_() + 38));
		// through phase 2's start, as the fight goes: it ends whatever phase-1 move is running, which
		// phase 3 would otherwise take over as one of its own moves, half begun
		t("/evilhunter boss phase 2");
		// One tick after the jump, the phase3 line is printed, and 250 ticks of rise carry the
		// player above y 120.
		t("/evilhunter boss phase 3");
		out = tick(1);
		assertTrue(out.contains("[chat] evilhunter.fb.phase3"));
		tick(250);
		assertTrue(h.player.m_20186_() > 120, "on the risen deck: " + h.player.m_20186_());
		// f_22281_ gets a base of 1000. The loop swings at most ten times, 20 ticks apart, and
		// stops once TrueEnding runs.
		h.player.m_21051_(Attributes.f_22281_).m_22100_(1000);
		for (int i = 0; i < 10 && !TrueEnding.isRunning(); i++) {
			t("attack");
			tick(20);
		}
		assertTrue(TrueEnding.isRunning(), "shield down, then victory");
		tick(1);
		assertEquals(Stage.BREAKING, EndingClient.stage());
		// 160 ticks of BREAKING add five severed_part entities and reach AFTERMATH. 100 more end
		// in the StackOverflowError disconnect line, and trueEndingTriggered is set.
		out = tick(160);
		assertEquals(5, out.stream().filter(l -> l.contains("added entity.evilhunter.severed_part")).count(), out::toString);
		assertEquals(Stage.AFTERMATH, EndingClient.stage());
		out = tick(100);
		assertTrue(out.contains("[disconnect] Internal Exception: java.lang.StackOverflowError: null"), out::toString);
		assertTrue(EndingData.get(h.server.m_129783_()).trueEndingTriggered);
		// the disconnected player is out of its level: it no longer ticks (nor falls) there
		double y = h.player.m_20186_();
		tick(40);
		assertFalse(h.player.m_284548_().m_6907_().contains(h.player));
		assertEquals(y, h.player.m_20186_());
		// the next login continues in limbo
		t("relogin");
		tick(52);
		assertEquals(dim("limbo"), h.player.m_9236_());
		assertEquals(Stage.FREE, EndingClient.stage());
	}

	@Test
	void leavingTheRoomAbortsTheFightWhileTheTerminalIgnoresClicks() throws Exception {
		var h = TestHost.get();
		startFight();
		tick(5);
		// During the fight, using the desk opens no terminal. Leaving the room then ends the fight
		// within one tick and sends BossThemePacket.
		List<String> out = t("useblock " + desk.m_123341_() + " 7 " + desk.m_123343_());
		assertFalse(out.contains("[packet->client] OpenTerminalPacket"));
		h.player.m_8999_(h.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
		out = tick(1);
		assertFalse(FinalBossManager.isActive());
		assertTrue(out.contains("[packet->client] BossThemePacket"), out::toString);
	}

	@Test
	void dyingInTheFightIsADefeatAndTheRespawnSendsTheDeadHome() throws Exception {
		var h = TestHost.get();
		startFight();
		tick(5);
		// 1000 damage from m_269425_ is fatal. After 25 ticks the fight is over, and click 0
		// prints the defeat line and leaves the player alive in m_129783_.
		h.player.m_6469_(h.player.m_269291_().m_269425_(), 1000f);
		tick(25);
		assertFalse(FinalBossManager.isActive());
		List<String> out = t("click 0");
		assertTrue(out.contains("[chat] evilhunter.fb.defeat"), out::toString);
		assertEquals(h.server.m_129783_(), h.player.m_9236_());
		assertTrue(h.player.m_6084_() && h.player.m_21223_() > 0);
	}

	@Test
	void fromTheGlitchTheBlackLeadsToTheHollowWhereFiveCutsEndTheMod() throws Exception {
		var h = TestHost.get();
		// glitch puts the player in limbo at once with the overlay on. 201 ticks later the stage
		// is BLACK, the player stands at y 64, and damage leaves its health unchanged.
		t("/evilhunter debug ending glitch");
		tick(1);
		assertEquals(dim("limbo"), h.player.m_9236_());
		assertEquals(Stage.GLITCH, EndingClient.stage());
		assertTrue(BrokenRealityOverlay.isActive());
		tick(201);
		assertEquals(Stage.BLACK, EndingClient.stage());
		assertEquals(64.0, h.player.m_20186_(), 0.01, "standing on Limbo's ground");
		float health = h.player.m_21223_();
		h.player.m_6469_(h.player.m_269291_().m_269425_(), 5f);
		assertEquals(health, h.player.m_21223_(), "the ending's player takes no damage");
		// 232 ticks reach the hollow and 430 more reach STALKER.
		tick(232);
		assertEquals(dim("hollow"), h.player.m_9236_());
		tick(430);
		assertEquals(Stage.STALKER, EndingClient.stage());
		// Finds the entities within 16 blocks whose persistent data marks them ending_stalker, and
		// there must be exactly one.
		var stalker = dim("hollow").m_6249_(h.player, h.player.m_20191_().m_82400_(16), e -> e.getPersistentData().m_128471_("ending_stalker"));
		assertEquals(1, stalker.size());
		// Each of five hits, one tick apart, prints the next stalker dialog line. After the fifth
		// the stalker is dead and the stage is EPILOGUE.
		for (int i = 1; i <= 5; i++) {
			h.player.m_5706_(stalker.get(0));
			tick(1);
			assertTrue(Out.lines().contains("[chat] evilhunter.dialog.stalker." + i), "cut " + i);
		}
		assertEquals(Stage.EPILOGUE, EndingClient.stage());
		assertFalse(stalker.get(0).m_6084_());
		// 71 ticks return the player to m_129783_. 61 more print the thanks line, set modCompleted
		// and end at NONE.
		tick(71);
		assertEquals(h.server.m_129783_(), h.player.m_9236_());
		List<String> out = tick(61);
		assertTrue(out.contains("[chat] evilhunter.message.thanks"), out::toString);
		assertTrue(EndingData.get(h.server.m_129783_()).modCompleted);
		assertEquals(Stage.NONE, EndingClient.stage());
	}

	@Test
	void aLogoutPausesALateStageAndTheNextLoginResumesIt() throws Exception {
		var h = TestHost.get();
		t("/evilhunter debug ending rise");
		// A logout during RISE stops the ending and saves RISE as pausedStage. A login and 41
		// ticks resume RISE and clear the saved stage.
		ModLoader.post(new PlayerEvent.PlayerLoggedOutEvent(h.player));
		assertFalse(TrueEnding.isRunning());
		assertEquals("RISE", EndingData.get(h.player.m_284548_()).pausedStage);
		ModLoader.post(new PlayerEvent.PlayerLoggedInEvent(h.player));
		tick(41);
		assertEquals(Stage.RISE, EndingClient.stage());
		assertEquals("", EndingData.get(h.player.m_284548_()).pausedStage);
	}

	@Test
	void outsideTheEndingItsClientLeavesOtherPacketsEffectsRunning() throws Exception {
		var h = TestHost.get();
		assertEquals(Stage.NONE, EndingClient.stage());
		assertFalse(BrokenRealityOverlay.isActive());
		// With no ending running, a TEAR sent as an AtmosPacket still turns the overlay on within
		// five ticks.
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> h.player), new AtmosPacket(AtmosPacket.Hallucination.TEAR));
		tick(5);
		assertTrue(BrokenRealityOverlay.isActive());
	}
}
