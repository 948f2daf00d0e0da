package net.mcreator.evilhunter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;

/** The commands typed into the example host run the mod's own command code. */
class CommandsTest {
	@Test
	void eventTimerShowsThePhaseTimers() throws Exception {
		List<String> out = TestHost.type("/event_timer");
		assertTrue(String.join("\n", out).contains("[chat] §e=== EVILHUNTER TIMERS ===\n§fCurrent Phase: §b0"), out::toString);
	}

	@Test
	void startHuntActivatesAndSpawnsTheHunter() throws Exception {
		List<String> out = TestHost.type("/starthunt");
		assertTrue(out.contains("[chat] §cThe hunt has begun."), out::toString);
		assertTrue(HunterSpawnProcedure.isActive(TestHost.get().player.m_20148_()));
		// A drawn RUN is the legacy chase, which HunterHuntProcedure runs.
		assertTrue(HuntManager.get().isActive() || HunterHuntProcedure.isHunted(TestHost.get().player), "a hunt runs");
	}
}
