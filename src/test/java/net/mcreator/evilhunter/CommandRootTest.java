/*
 * Drives the /evilhunter command tree and the older /phase and /phases commands through the
 * example host, and checks the host's printed lines and the mod's static state. Commands are typed
 * with TestHost.run, and output is matched by substring on tagged lines such as [chat] and
 * [packet->client]. All tests use the host and player that TestHost.get returns. reset runs after
 * each test: it ends any hunt, stops the player's chase, sets the time scale back to 1, returns
 * the player to m_129783_ if it is elsewhere, and resets the phases there.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.TestHost.run;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import net.mcreator.evilhunter.client.ClientPhaseData;
import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.procedures.*;
import net.mcreator.evilhunter.util.TimeScale;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** The /evilhunter root and its nodes, /phase and /phases, as typed into the example host. */
class CommandRootTest {
	/**
	 * Goes through TestHost.get on every call, so the tests and reset all act on the server and
	 * player it returns.
	 */
	static ExampleHost host() throws Exception {
		return TestHost.get();
	}

	/**
	 * Builds a key in the evilhunter namespace from name, so level("backrooms") is
	 * evilhunter:backrooms. The tests compare the result with assertSame against the player's
	 * m_9236_.
	 */
	static ServerLevel level(String name) throws Exception {
		return host().server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", name)));
	}

	@AfterEach
	void reset() throws Exception {
		ExampleHost h = host();
		HuntManager.get().end();
		HunterHuntProcedure.stopHuntFor(h.player);
		TimeScale.set(1);
		// The player is moved only when it is elsewhere, so a test that ended in a mod level does
		// not leave the next test starting there.
		if (h.player.m_9236_() != h.server.m_129783_())
			h.player.m_8999_(h.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
		// Runs after the move, on the same m_129783_ level the player was just sent to.
		PhaseManager.reset(h.server.m_129783_());
	}

	@Test
	void rootNeedsAnOperatorAndPlayerNodesAPlayer() throws Exception {
		ExampleHost h = host();
		// A permission-0 source made from the player: m_230957_ returns 0 and the scale stays at
		// 1, so the root refuses non-operators.
		CommandSourceStack op0 = h.player.m_20203_().m_81325_(0);
		assertEquals(0, h.server.m_129892_().m_230957_(op0, "/evilhunter speed 5"));
		assertEquals(1, TimeScale.get());
		// Snapshot of the printed lines, so that only what the two console commands print is
		// joined into out below.
		List<String> before = host.Out.lines();
		// A level-4 source with no entity: hunt status needs a player, so it returns 0 with the
		// must-be-run-by-a-player line, while bare speed only reports the scale and returns 1.
		CommandSourceStack console = new CommandSourceStack(null, Vec3.f_82478_, h.server.m_129783_(), 4, "Server");
		assertEquals(0, h.server.m_129892_().m_230957_(console, "/evilhunter hunt status"));
		assertEquals(1, h.server.m_129892_().m_230957_(console, "/evilhunter speed"));
		String out = String.join("\n", host.Out.lines().subList(before.size(), host.Out.lines().size()));
		assertTrue(out.contains("[server] Must be run by a player.") && out.contains("[server] Time scale: x1"), out);
		// The bare root has no executor of its own, so the dispatcher reports it as unknown or
		// incomplete.
		assertTrue(run("/evilhunter").contains("Unknown or incomplete command"));
	}

	@Test
	void huntStartStatusStop() throws Exception {
		String out = run("/evilhunter hunt start hide", "/evilhunter hunt status");
		assertTrue(out.contains("[chat] The hunt has begun: hide"), out);
		assertTrue(out.contains("Hunt: hide"), out);
		// A second start while hide runs is refused, and stop then rolls every effect back, which
		// leaves HuntManager inactive.
		out = run("/evilhunter hunt start silence", "/evilhunter hunt stop");
		assertTrue(out.contains("A hunt is already running — stop it first with /evilhunter hunt stop"), out);
		assertTrue(out.contains("Called off. Every effect has been rolled back."), out);
		assertFalse(HuntManager.get().isActive());
	}

	@Test
	void huntRefusalsAndLegacyChase() throws Exception {
		assertTrue(run("/evilhunter hunt stop").contains("[chat] Nothing was running."));
		// The unknown name is echoed in lower case, as RUN below is reported as run.
		assertTrue(run("/evilhunter hunt start BOGUS").contains("[chat] Unknown hunt: bogus"));
		String out = run("/evilhunter hunt start RUN", "/evilhunter hunt status");
		assertTrue(out.contains("The hunt has begun: run") && out.contains("Hunt: run (legacy chase)"), out);
		// The legacy chase is seen through HunterHuntProcedure, and it still blocks the random
		// start below.
		assertTrue(HunterHuntProcedure.isHunted(host().player));
		out = run("/evilhunter hunt start random");
		assertTrue(out.contains("A hunt is already running"), out);
	}

	@Test
	void eventListAndFire() throws Exception {
		String out = run("/evilhunter event list");
		// Entries are the lines indented by two spaces, and 23 of them are expected.
		assertEquals(23, out.lines().filter(l -> l.startsWith("  ")).count(), out);
		out = run("/evilhunter event PARANOIA");
		// The AtmosPacket line comes directly before the paranoia chat line.
		assertTrue(out.contains("[packet->client] AtmosPacket\n[chat] paranoia"), out);
		out = run("/evilhunter event nope");
		assertTrue(out.contains("[chat] No event called \"nope\". /evilhunter event list"), out);
		// window is a known event name, unlike nope, but here it reports that it could not run.
		out = run("/evilhunter event window");
		assertTrue(out.contains("[chat] window could not run here."), out);
	}

	@Test
	void phaseSetInfoTriggerAndScreen() throws Exception {
		// The argument is capped at 7, so the parser rejects 8 and the phase set to 3 stands.
		String out = run("/evilhunter phase set 3", "/evilhunter phase info", "/evilhunter phase set 8");
		assertTrue(out.contains("[chat] Phase set to 3\n") && out.contains("[chat] Phase: 3\n"), out);
		assertTrue(out.contains("Integer must not be more than 7, found 8"), out);
		assertEquals(3, PhaseManager.getCurrentPhase(host().server.m_129783_()));
		// An unknown content name is refused by name, and ITEM_ROT reports that it triggered.
		out = run("/evilhunter phase trigger nope", "/evilhunter phase trigger ITEM_ROT");
		assertTrue(out.contains("No phase content called \"nope\".") && out.contains("Item Rot Triggered"), out);
		// vhs on sends a GenericClientEventPacket before its chat line, and five ticks pass before
		// the effect's field is read.
		out = run("/evilhunter phase vhs on", "tick 5");
		assertTrue(out.contains("GenericClientEventPacket\n[chat] tape running"), out);
		// The private static target field is read by reflection, and 1f means the effect is held
		// fully on.
		var vhs = VhsPostEffect.class.getDeclaredField("target");
		vhs.setAccessible(true);
		assertEquals(1f, vhs.getFloat(null), "the tape keeps running with no giant about");
		// The duration is optional: 5s is reported when it is left out. The strength prints to two
		// places, so 0.5 shows as 0.50.
		out = run("/evilhunter phase vhs glitch 0.25", "/evilhunter phase vhs glitch 0.5 3");
		assertTrue(out.contains("RitualRiftPacket\n[chat] signal torn: 0.25 for 5s") && out.contains("signal torn: 0.50 for 3s"), out);
		// Turned off so later tests start without the effect running.
		run("/evilhunter phase vhs off");
	}

	@Test
	void configWithPhasesOffKeepsPhaseOneOrZero() throws Exception {
		// The mod's SERVER config: load(dir) reads evilhunter-server.toml from the temp directory
		// written next.
		ModConfig server = ModLoadingContext.get().getConfigs().stream().filter(c -> c.getType() == ModConfig.Type.SERVER).findFirst().get();
		Path dir = Files.createTempDirectory("w1config");
		Files.writeString(dir.resolve("evilhunter-server.toml"), "[story]\nenablePhases = false\n");
		server.load(dir);
		try {
			// With phases off, set 3 is refused and the phase stays 0, and set 1 succeeds. Info
			// still reads 1 after set 2, so only 0 and 1 can be reached.
			String out = run("/evilhunter phase set 3");
			assertTrue(out.contains("Refused: phases are disabled in the config"), out);
			assertEquals(0, PhaseManager.getCurrentPhase(host().server.m_129783_()));
			out = run("/evilhunter phase set 1", "/evilhunter phase set 2", "/evilhunter phase info");
			assertTrue(out.contains("Phase set to 1") && out.contains("[chat] Phase: 1"), out);
		} finally {
			// Phases are turned back on in finally, so a failed assertion does not leave them off
			// for the later tests.
			Files.writeString(dir.resolve("evilhunter-server.toml"), "[story]\nenablePhases = true\n");
			server.load(dir);
		}
		assertTrue(EvilhunterModConfig.SERVER.enablePhases.get());
	}

	@Test
	void speedShowsAndSets() throws Exception {
		// The argument has a floor of 1, so 0 fails in the parser and the scale stays at 4. The
		// setting line adds a note after x4, while bare speed prints x4 alone.
		String out = run("/evilhunter speed 4", "/evilhunter speed", "/evilhunter speed 0");
		assertTrue(out.contains("Time scale: x4 — events") && out.contains("[chat] Time scale: x4\n"), out);
		assertTrue(out.contains("Integer must not be less than 1, found 0"), out);
		assertEquals(4, TimeScale.get());
		// A scale of 1 prints normal rather than x1.
		assertTrue(run("/evilhunter speed 1").contains("Time scale: normal."));
	}

	@Test
	void worldCommandsEnterTheirEvents() throws Exception {
		ExampleHost h = host();
		try {
			// At spawn the peeker finds no spot and says so.
			assertTrue(run("/evilhunter world peek").contains("Nowhere here for it to watch you from."));
			assertTrue(run("/evilhunter world church").contains("The church closes behind you."));
			// The trap is looked up by the player's m_20148_ value and cleared before the next
			// world command.
			assertTrue(ChurchTrapManager.isActive(h.player.m_20148_()));
			ChurchTrapManager.clearFor(h.player);
			assertTrue(run("/evilhunter world forest").contains("[chat] Into the trees."));
			assertSame(level("dark_forest"), h.player.m_9236_());
			assertTrue(run("/evilhunter world void").contains("[chat] The negative takes hold."));
			// The void takes effect after a delay, and 31 ticks is enough for the player to be in
			// negative.
			run("tick 31");
			assertSame(level("negative"), h.player.m_9236_());
			boolean seen = false;
			// Peeking needs a fitting corner, so the player is stepped through up to 200 backrooms
			// spots, 37 apart in x and 23 in z, until one reports being watched.
			for (int i = 0; i < 200 && !seen; i++) {
				h.player.m_8999_(level("backrooms"), 6.5 + 37 * i, 6, 6.5 + 23 * i, 0, 0);
				seen = run("/evilhunter world peek").contains("Something is looking at you.");
			}
			assertTrue(seen, "a peeker found a corner in the backrooms");
		} finally {
			// The stopping hooks, called with null, end the forest and void states so the later
			// tests are not left inside them.
			DarkForestManager.onServerStopping(null);
			NegativeVoidManager.onServerStopping(null);
		}
	}

	@Test
	void bossCommandsNeedAFightAndFinaleRunsOnTime() throws Exception {
		ExampleHost h = host();
		// With no fight, phase 2 and attack 1 are refused, and attack 1's message names attack -1.
		// Attack 4 exceeds the argument cap of 3.
		String out = run("/evilhunter boss phase 2", "/evilhunter boss attack 1", "/evilhunter boss attack 4");
		assertTrue(out.contains("No fight is running — start one from the terminal first."), out);
		assertTrue(out.contains("No attack -1 in phase 1, or no fight is running."), out);
		assertTrue(out.contains("Integer must not be more than 3, found 4"), out);
		// Scans z in steps of 13 at x 0 until serverRoomOf returns a cell. The loop has no limit,
		// so it relies on a room existing along that line.
		int[] room = null;
		for (int z = 0; room == null; z += 13)
			room = BackroomsSpecialRooms.serverRoomOf(0, z);
		// Each cell coordinate is multiplied by 13 and 32.5 is added. For a cell of 0 and 2 that
		// gives 32.5 and 58.5, where attack 1 2 then starts a fight.
		h.player.m_8999_(level("backrooms"), room[0] * 13 + 32.5, 6, room[1] * 13 + 32.5, 0, 0);
		try {
			out = run("/evilhunter boss attack 1 2", "/evilhunter boss phase 3");
			assertTrue(out.contains("[chat] Phase 1, attack 2") && out.contains("Jumped to phase 3 (the rise starts now)"), out);
			assertTrue(FinalBossManager.isActive());
		} finally {
			// The stopping hook ends the fight even if an assertion failed, so the finale below
			// runs with no fight active.
			FinalBossManager.onServerStopping(null);
		}
		// The finale line comes at its 60th tick: 59 ticks show no fake line and one more prints
		// it.
		assertTrue(run("/evilhunter boss finale").contains("[chat] It is done.\n[chat] Finale running."));
		assertFalse(run("tick 59").contains("fake"));
		assertTrue(run("tick 1").contains("[chat] But you felt it all was fake..."));
		// The 180 ticks that follow send exactly two GenericClientEventPacket lines.
		assertEquals(2, run("tick 180").lines().filter(l -> l.equals("[packet->client] GenericClientEventPacket")).count());
	}

	@Test
	void debugCommands() throws Exception {
		ServerLevel ow = host().server.m_129783_();
		var atmos = AtmosphericEventsProcedure.AtmosSavedData.get(ow);
		// Both timers are set to nonzero values so that the reset is visible: their sum must be 0
		// afterwards.
		atmos.eventTimer = 500;
		atmos.guaranteedHuntTimer = 700;
		assertTrue(run("/evilhunter debug timers_reset").contains("atmosphere and guaranteed-hunt timers reset."));
		assertEquals(0, atmos.eventTimer + atmos.guaranteedHuntTimer);
		// An unknown ending stage is refused by name. setback and trim echo their values as
		// floats, so 30 shows as 30.0.
		String out = run("/evilhunter debug ending nowhere", "/evilhunter debug setback 2", "/evilhunter debug trim arm 30");
		assertTrue(out.contains("no ending stage called 'nowhere'"), out);
		assertTrue(out.contains("arm yaw=30.0") && out.contains("setback=2.0"), out);
		// part head adds a stalker_part entity and parks it, and platformer reports its rooms
		// verified.
		out = run("/evilhunter debug part head", "/evilhunter debug platformer");
		assertTrue(out.contains("[entity] added entity.evilhunter.stalker_part") && out.contains("[chat] head parked"), out);
		assertTrue(out.contains("rooms verified"), out);
		// Phase 3 is set directly, so clear is shown to reset phases as well as effects.
		PhaseManager.setPhase(ow, 3);
		assertTrue(run("/evilhunter debug clear").contains("All effects and phases cleared!"));
		assertEquals(0, PhaseManager.getCurrentPhase(ow));
	}

	@Test
	void legacyPhaseCommands() throws Exception {
		ServerLevel ow = host().server.m_129783_();
		// /phase set is capped at 5 here. From 4, the first advance reaches 5 and the second
		// reports the maximum. /phases then lists the current phase and phase 4 as complete.
		String out = run("/phase set 4", "/phases advance", "/phases advance", "/phase set 6", "/phases");
		assertTrue(out.contains("Phase set to 4 (The House)") && out.contains("Advanced to phase 5 (The Conversation)"), out);
		assertTrue(out.contains("[chat] Already at max phase") && out.contains("Integer must not be more than 5, found 6"), out);
		assertTrue(out.contains("Current: 5 (The Conversation)") && out.contains("Phase 4: COMPLETE"), out);
		// ClientPhaseData is read to check that the client-side phase was updated.
		assertEquals(5, ClientPhaseData.getPhase(), "the client is told");
		// From a permission-0 source, /phases set returns 0 and the phase stays 5.
		CommandSourceStack op0 = host().player.m_20203_().m_81325_(0);
		assertEquals(0, host().server.m_129892_().m_230957_(op0, "/phases set 3"));
		assertEquals(5, PhaseManager.getCurrentPhase(ow));
		assertTrue(run("/phase reset").contains("All phases reset"));
		assertFalse(PhaseManager.isPhaseComplete(ow, 4));
	}
}
