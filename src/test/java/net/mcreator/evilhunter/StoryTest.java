/*
 * Drives the mod's story through the shared test host: each test types commands and ticks with
 * TestHost.run, then asserts on the printed output lines or on server-side state such as
 * PhaseManager and the atmosphere saved data. The helpers count markers in that output, fetch the
 * level, list Crying Woman entities in a wide box around the origin, and report whether either
 * kind of hunt is running. The host and its world persist across tests, so reset restores speed,
 * stops hunts and timers, deactivates the atmosphere, removes the women, resets phases and time,
 * and returns the player to the origin after every test.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.TestHost.run;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure.AtmosSavedData;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

/** Phases and their clock, the atmosphere engine, the Crying Woman fight and hallucination. */
class StoryTest {
	static int count(String out, String s) {
		// A split limit of -1 keeps trailing empty pieces, so pieces minus one equals the number
		// of occurrences even when s ends the text. Pattern.quote stops brackets in markers like
		// "[toast]" being read as a regex class. For example, "a[toast]b[toast]" gives three
		// pieces, so the count is 2.
		return out.split(java.util.regex.Pattern.quote(s), -1).length - 1;
	}

	static ServerLevel level() throws Exception {
		return TestHost.get().server.m_129783_();
	}

	static List<CryingWomanEntity> women() throws Exception {
		// The box spans x and z from -500 to 500 and y from -100 to 400 around the origin, where
		// reset leaves the player. The always-true filter keeps every entity of the class.
		return level().m_6443_(CryingWomanEntity.class, new AABB(-500, -100, -500, 500, 400, 500), e -> true);
	}

	static boolean hunting() throws Exception {
		// Either the global hunt manager or a hunt marked on this player alone counts, so both
		// ways a hunt can start satisfy the atmosphere tests.
		return HuntManager.get().isActive() || HunterHuntProcedure.isHunted(TestHost.get().player);
	}

	@AfterEach
	void reset() throws Exception {
		// Speed goes back to 1 first, so the next test's tick counts are not scaled by a leftover
		// speed.
		run("/evilhunter speed 1", "/evilhunter hunt stop", "/evilhunter debug timers_reset");
		AtmosphericEventsProcedure.deactivate(TestHost.get().player);
		// Removing every woman lets the next test's women() counts start from zero.
		women().forEach(w -> w.m_146870_());
		PhaseManager.reset(level());
		level().m_8615_(1000);
		run("tp 0 64 0", "tick 2");
	}

	@Test
	void phaseClockTakesThreeToFourOnce() throws Exception {
		// At speed 100, 200 ticks run phase 3 to its end, yet the phase must still read 3 here.
		// The 40 extra ticks below are enough to get past the 30-tick screamer.
		String out = run("/evilhunter speed 100", "/evilhunter phase set 3", "tick 200");
		assertEquals(3, PhaseManager.getCurrentPhase(), "the screamer plays 30 ticks before phase 4");
		out += run("tick 40");
		assertEquals(4, PhaseManager.getCurrentPhase());
		assertEquals(4, net.mcreator.evilhunter.client.ClientPhaseData.getPhase(), "synced to the client");
		assertTrue(PhaseManager.isPhaseComplete(level(), 3));
		assertEquals(1, count(out, "[actionbar] evilhunter.message.phase4_meat"), out);
		// Setting phase 3 and the natural move to 4 are both real changes into phase 2 or later,
		// so two toasts are expected.
		assertEquals(2, count(out, "[toast]"), "a toast for phase 3 and one for phase 4");
		assertEquals(1, count(out, "[advancement] Player made evilhunter:main/the_flesh"), out);
	}

	@Test
	void toastsOnlyOnARealChangeIntoPhaseTwoOrLater() throws Exception {
		String out = run("/evilhunter phase set 1");
		assertEquals(0, count(out, "[toast]"));
		out = run("/evilhunter phase set 2");
		assertEquals(1, count(out, "[toast]"));
		// Setting the same phase again is no change, so it shows no toast, yet it still sends one
		// PhaseSyncPacket.
		out = run("/evilhunter phase set 2");
		assertEquals(0, count(out, "[toast]"), out);
		assertEquals(1, count(out, "PhaseSyncPacket"), "the state is still synced");
	}

	@Test
	void atmosphereFiresWeightedEventsThenTheGuaranteedHunt() throws Exception {
		run("/evilhunter phase set 1", "/evilhunter event flicker");
		AtmosSavedData data = AtmosSavedData.get(level());
		assertTrue(data.active);
		// Clearing the list first means any entry seen after the ticks comes from this run, not
		// from earlier tests.
		data.recentEvents.clear();
		run("/evilhunter speed 100", "tick 140");
		assertFalse(data.recentEvents.isEmpty(), "an event fired within 13600 scaled ticks");
		// The loop polls in 10-tick steps, for at most 400 more ticks, and stops as soon as a hunt
		// is seen.
		for (int i = 0; i < 40 && !hunting(); i++)
			run("tick 10");
		assertTrue(hunting(), "the guaranteed hunt started within 36000 scaled ticks");
	}

	@Test
	void phaseZeroHoldsTheGuaranteedHuntAndRetries() throws Exception {
		run("/evilhunter phase set 0", "/evilhunter event flicker", "/evilhunter speed 100", "tick 370");
		assertFalse(hunting());
		// In phase 0 the due hunt is held back and nextHunt is set to 1200 ticks, one minute at 20
		// ticks a second.
		assertEquals(1200, AtmosSavedData.get(level()).nextHunt, "retry in a minute");
	}

	@Test
	void deadHoursDarkenAndEnd() throws Exception {
		run("/evilhunter event flicker");
		AtmosSavedData data = AtmosSavedData.get(level());
		// Time 18000 lies inside the dead hours and 19300 lies past them. One tick after each set
		// lets wasDeadHours follow the change.
		run("/time set 18000", "tick 1");
		assertTrue(data.wasDeadHours);
		assertNotNull(TestHost.get().player.m_21124_(MobEffects.f_216964_), "darkness on entering");
		run("/time set 19300", "tick 1");
		assertFalse(data.wasDeadHours);
	}

	@Test
	void threeCountedHitsOnTheWomanOpenPhaseThree() throws Exception {
		// At speed 100, 199 ticks leave no woman and the 200th brings her, pinning her arrival to
		// that exact tick. Speed then returns to 1 so the cooldown waits below are real ticks.
		String out = run("/evilhunter speed 100", "/evilhunter phase set 2", "tick 199");
		assertTrue(women().isEmpty());
		out = run("tick 1", "/evilhunter speed 1");
		assertEquals(1, women().size(), "she comes when phase 2 has run its length");
		CryingWomanEntity w = women().get(0);
		run("tp " + w.m_20185_() + " " + w.m_20186_() + " " + w.m_20189_(), "attack");
		assertEquals(1, w.getStage(), "hits before she reaches the player do not count");
		run("tp 0 64 0", "tick 150");
		assertTrue(w.hasReachedPlayer());
		run("attack");
		assertEquals(2, w.getStage());
		run("tick 5", "attack");
		// Five ticks after the second counted hit still falls inside the 62-tick stage 2 cooldown,
		// so this hit is ignored. The next wait of 65 ticks clears the cooldown.
		assertEquals(2, w.getStage(), "stage 2 cooldown is 62 ticks");
		run("tick 65", "attack");
		assertEquals(3, w.getStage());
		// The hit after a 45-tick wait at stage 3 removes her and records the kill, while the
		// phase stays at 3.
		out = run("tick 45", "attack", "tick 1");
		assertTrue(w.m_213877_(), out);
		assertEquals(3, PhaseManager.getCurrentPhase());
		assertTrue(PhaseManager.isWomanKilled(level()));
	}

	@Test
	void hallucinationCirclesSixUntouchableGhostsFor30Seconds() throws Exception {
		run("/evilhunter phase trigger hallucination", "tick 2");
		List<CryingWomanEntity> ghosts = women();
		assertEquals(6, ghosts.size());
		int stage = ghosts.get(0).getStage();
		run("attack");
		// Hits pass through, so no ghost is removed and the first ghost's stage, saved above, must
		// still match after the ghosts vanish.
		assertTrue(ghosts.stream().noneMatch(g -> g.m_213877_()), "hits pass through");
		double d = ghosts.get(0).m_20270_(TestHost.get().player);
		// A distance between 2 and 6.5 allows for the ghost's motion around its orbit radius of 4.
		assertTrue(d > 2 && d < 6.5, "orbit radius 4: " + d);
		// 600 ticks is 30 seconds at 20 ticks a second, after which every ghost is gone.
		run("tick 600");
		assertTrue(women().isEmpty());
		assertTrue(ghosts.get(0).getStage() == stage);
	}
}
