/*
 * Walks the world through its phases with TestHost.run, which takes several commands and returns
 * their output as one string: animals and a door ghost in phase 2, doppelgangers, a log whisper
 * and glitch packets, rot and wipes in phase 3, empty slot rot in phase 4, and the phase 5 chest
 * whose book leads to phases 6 and 7 and a full reset. The reset before each test sets speed 1,
 * stops atmospheric events, resets the phase data, removes every entity but the player in a wide
 * box, empties the inventory and rebuilds the ground around the spawn.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.TestHost.run;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.evilhunter.client.ClientPhaseData;
import net.mcreator.evilhunter.entity.CannibalPigEntity;
import net.mcreator.evilhunter.entity.DoppelgangerEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.FlyingHeadEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.FleshMemory;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.procedures.PhaseManager.PhaseSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Phase 2 and phases 3-7, through the example host. */
class PhasesTest {
	static ServerLevel level() throws Exception {
		return TestHost.get().server.m_129783_();
	}

	static ServerPlayer player() throws Exception {
		return TestHost.get().player;
	}

	static int flesh() throws Exception {
		// Counts block states whose text contains "flesh" in a box of 71 × 61 × 61 = 264191
		// positions (x -30 to 40, y 34 to 94, z -30 to 30), so each call is slow.
		int n = 0;
		for (int x = -30; x <= 40; x++)
			for (int y = 34; y <= 94; y++)
				for (int z = -30; z <= 30; z++)
					n += level().m_8055_(new BlockPos(x, y, z)).toString().contains("flesh") ? 1 : 0;
		return n;
	}

	@org.junit.jupiter.api.BeforeEach
	void reset() throws Exception {
		run("/evilhunter speed 1");
		AtmosphericEventsProcedure.deactivate(player());
		PhaseManager.reset(level());
		ServerPlayer p = player();
		// The box reaches 500 blocks out on x and z and from -100 to 400 in height; only the
		// player is kept, so entities from earlier tests cannot be found by later ones.
		level().m_6443_(net.minecraft.world.entity.Entity.class, new AABB(-500, -100, -500, 500, 400, 500), e -> e != p)
				.forEach(e -> e.m_146870_());
		for (int i = 0; i < player().m_150109_().m_6643_(); i++)
			player().m_150109_().m_6836_(i, ItemStack.f_41583_);
		// The chest's pull digs through the ground by the spawn, where a walker would be stuck.
		for (int x = -16; x <= 16; x++)
			for (int z = -16; z <= 16; z++)
				for (int y = 61; y <= 68; y++)
					level().m_7731_(new BlockPos(x, y, z), (y < 63 ? Blocks.f_50493_ : y == 63 ? Blocks.f_50440_ : Blocks.f_50016_).m_49966_(), 2);
		run("tp 0 64 0", "tick 2");
	}

	@Test
	void phaseTwoAnimalsFollowAndDoorsHideAGhost() throws Exception {
		CannibalPigEntity pig = EvilhunterModEntities.CANNIBAL_PIG.get().m_20615_(level());
		pig.m_6034_(12, 64, 0);
		level().m_7967_(pig);
		run("/evilhunter phase set 1", "tick 20");
		// Within 0.01 of x 12: in phase 1 the pig has not moved toward the player at 0.
		assertEquals(12, pig.m_20185_(), 0.01, "animals keep still before phase 2");
		run("/evilhunter phase set 2", "tick 40");
		// After 40 ticks in phase 2, x below 11 means the pig came at least a block closer.
		assertTrue(pig.m_20185_() < 11, "the pig walks to the player: " + pig.m_20185_());

		level().m_7731_(new BlockPos(1, 64, 0), Blocks.f_50154_.m_49966_(), 3);
		run("/evilhunter event flicker");
		String out = "";
		// Uses the door up to 400 times until an entity is added; out keeps only the last use's
		// output and serves as the failure message.
		for (int i = 0; i < 400 && !out.contains("[entity] added"); i++)
			out = run("useblock 1 64 0");
		assertTrue(level().m_6443_(EvilHunterShadowEntity.class, new AABB(-50, -100, -50, 50, 400, 50), e -> true).size() > 0, out);
	}

	@Test
	void phaseTwoWorldGlitchesComeAsOftenAsTheirSetting() throws Exception {
		// The message reads the setting as one in 10, 100 divided by the multiplier 10; the
		// finally block puts back 5400 and 1.0 so later tests run with those values even if this
		// one fails.
		EvilhunterModConfig.SERVER.phase2GlitchChance.set(100);
		EvilhunterModConfig.SERVER.eventFrequencyMultiplier.set(10.0);
		try {
			String out = run("/evilhunter phase set 2", "tick 400");
			long n = out.lines().filter("[packet->client] Phase2GlitchPacket"::equals).count();
			assertTrue(n >= 15, n + " glitches in 400 ticks at one in 10");
		} finally {
			EvilhunterModConfig.SERVER.phase2GlitchChance.set(5400);
			EvilhunterModConfig.SERVER.eventFrequencyMultiplier.set(1.0);
		}
	}

	@Test
	void theLoginSendsThePhase() throws Exception {
		// The tick after relogin lets the client take the phase sent at login.
		run("/evilhunter phase set 3", "tick 5", "relogin", "tick 1");
		assertEquals(3, ClientPhaseData.getPhase());
	}

	@Test
	void aDoppelgangerSeenThenTurnedFromJumpsToTheFace() throws Exception {
		run("turn 0 0", "/evilhunter phase trigger doppelganger", "tick 1");
		// Turning from 0 to 180 after seeing it is what makes it leap, leave the world and blind
		// the player.
		String out = run("turn 180 0", "tick 1");
		assertTrue(out.contains("removed entity.evilhunter.doppelganger"), out);
		assertNotNull(player().m_21124_(MobEffects.f_19610_), "blinded by the face");
		// Clears the effect so the next test starts unblinded.
		player().m_21195_(MobEffects.f_19610_);
	}

	@Test
	void aDoppelgangerWatchedUpCloseBacksAwayWithoutStriking() throws Exception {
		run("turn 0 0", "/evilhunter phase trigger doppelganger", "tick 1");
		DoppelgangerEntity dopp = level().m_45976_(DoppelgangerEntity.class, player().m_20191_().m_82400_(20)).get(0);
		// Placed one block from the player on z; over 40 ticks the player's health must not change
		// and it must end more than 3 blocks away.
		dopp.m_6034_(player().m_20185_(), player().m_20186_(), player().m_20189_() + 1);
		float health = player().m_21223_();
		run("tick 40");
		assertEquals(health, player().m_21223_(), "never struck");
		assertTrue(dopp.m_20270_(player()) > 3, "it backed away");
	}

	@Test
	void omegaLogWhispersFromPhaseTwo() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The autoflushing stream captures System.err, and the finally block restores it even if a
		// command throws; the loop runs at most 75 × 100 = 7500 ticks.
		System.setErr(new PrintStream(log, true));
		try {
			run("/evilhunter phase set 2");
			for (int i = 0; i < 75 && !log.toString().contains("Pg-00Z5"); i++)
				run("tick 100");
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("Pg-00Z5"), "a whisper in the server log");
	}

	@Test
	void phaseThreeStripsPlantsWipesCreaturesAndRotsItems() throws Exception {
		level().m_7731_(new BlockPos(2, 64, 2), Blocks.f_50034_.m_49966_(), 3);
		FlyingHeadEntity head = EvilhunterModEntities.FLYING_HEAD.get().m_20615_(level());
		head.m_6034_(5, 70, 5);
		assertTrue(level().m_7967_(head));
		run("give evilhunter:silver_ingont", "/evilhunter phase set 2", "/evilhunter phase trigger item_rot");
		// The item given first lands in slot 0 and must still be the silver ingont after item_rot
		// in phase 2.
		assertEquals(EvilhunterModItems.SILVER_INGONT.get(), player().m_150109_().m_8020_(0).m_41720_(), "no rot before phase 3");
		run("/evilhunter phase set 3", "/evilhunter phase trigger item_rot", "tick 10");
		// In phase 3 the same trigger must turn slot 0 into one of the three rotten items.
		assertTrue(java.util.List.of(EvilhunterModItems.ROTTEN_BONES.get(), EvilhunterModItems.ROTTEN_GUNK.get(), EvilhunterModItems.ROTTEN_MEAT.get())
				.contains(player().m_150109_().m_8020_(0).m_41720_()));
		assertTrue(level().m_8055_(new BlockPos(2, 64, 2)).m_60795_(), "the tall grass is gone");
		run("tick 100");
		// 100 ticks after phase 3 began the head must be removed, and a second head is refused on
		// joining.
		assertTrue(head.m_213877_(), "monsters are wiped");
		FlyingHeadEntity late = EvilhunterModEntities.FLYING_HEAD.get().m_20615_(level());
		late.m_6034_(5, 70, 5);
		assertFalse(level().m_7967_(late), "and kept from joining");
	}

	@Test
	void phaseFourRotsEmptySlotsAfterItsFirstMinute() throws Exception {
		// At speed 20, 55 ticks bring no rotten slot and 110 more bring exactly one.
		run("/evilhunter speed 20", "/evilhunter phase set 4", "tick 55");
		assertTrue(rotten() == 0, "hotbar swaps come first");
		run("tick 110");
		assertEquals(1, rotten());
	}

	static int rotten() throws Exception {
		int n = 0;
		for (int i = 0; i < player().m_150109_().m_6643_(); i++)
			n += player().m_150109_().m_8020_(i).m_41720_().toString().contains("Rotten") ? 1 : 0;
		return n;
	}

	@Test
	void theBookTakenFromThePhaseFiveChestLeadsToPhaseSix() throws Exception {
		// 45 ticks after phase 5 begins, the teleport to 40 202 0 must start the chest sequence.
		String out = run("/evilhunter phase set 5", "tick 45", "tp 40 202 0", "tick 2");
		PhaseSavedData data = PhaseSavedData.get(level());
		assertTrue(data.chestSequenceActive, out);
		// Waits up to 60 × 5 = 300 ticks for hahahaTimer to reach -1, reading the same data object
		// each time.
		for (int i = 0; i < 60 && data.hahahaTimer != -1; i++)
			run("tick 5");
		// Takes slot 13 of the open chest; 201 ticks later the written book must have been taken
		// and the phase must be 6.
		out = run("take 13", "tick 201");
		assertTrue(out.contains("[host] take: 1 minecraft:written_book"), out);
		assertEquals(6, PhaseManager.getCurrentPhase(), out);
	}

	@Test
	void fleshHouseChestAndFinalTruthResetTheWorld() throws Exception {
		// Speed 100 lets phase 4's flesh spread within 5 ticks and reach phase 5 within 60 more.
		String out = run("/evilhunter speed 100", "/evilhunter phase set 4", "tick 5");
		assertTrue(FleshMemory.size(level()) > 0 && flesh() > 0, "flesh took blocks and remembers them");
		out = run("tick 60");
		assertEquals(5, PhaseManager.getCurrentPhase(), out);
		assertTrue(player().m_20186_() > 190, "the fake house holds the player");
		out = run("tick 45", "tp 40 202 0", "tick 2");
		PhaseSavedData data = PhaseSavedData.get(level());
		assertTrue(data.chestSequenceActive, out);
		BlockPos chest = data.chestPos;
		assertEquals(Blocks.f_50087_, level().m_8055_(chest).m_60734_());
		for (int i = 0; i < 60 && data.hahahaTimer != -1; i++)
			run("tick 5");
		assertEquals(-1, data.hahahaTimer, "pulled to the chest, which opens with the book");
		// Closes the chest screen while the book is still inside; the check below expects it to
		// open again.
		player().m_6915_();
		run("tick 2");
		assertFalse(player().f_36096_ instanceof net.minecraft.world.inventory.InventoryMenu, "closed without the book, it reopens");
		// With the book now in the inventory, the next tick must set the timer to 200 and break
		// the chest.
		player().m_150109_().m_36054_(new ItemStack(Items.f_42615_));
		out = run("tick 1");
		assertEquals(200, data.hahahaTimer);
		assertTrue(level().m_8055_(chest).m_60795_(), "the chest breaks");
		// 205 ticks outlast the 200 tick timer, so phase 7 and its screen must have begun.
		out = run("tick 205");
		assertEquals(7, PhaseManager.getCurrentPhase(), out);
		assertTrue(out.contains("[screen] open FinalTruthScreen"), out);
		out = run("/evilhunter speed 1");
		// Back at speed 1, up to 30 × 50 = 1500 ticks for the phase to return to 0.
		for (int i = 0; i < 30 && PhaseManager.getCurrentPhase() != 0; i++)
			out += run("tick 50");
		assertEquals(0, PhaseManager.getCurrentPhase(), "the memory burn asks the server to reset");
		assertEquals(70, net.minecraft.client.Minecraft.m_91087_().f_91066_.m_231837_().m_231551_(), "phase six's field of view is undone");
		assertEquals(0, FleshMemory.size(level()), "the flesh is restored");
		assertEquals(0, flesh());
		assertTrue((out + run("tick 12")).contains("[disconnect] evilhunter.message.reboot"), "the world reboots");
		run("relogin"); // the disconnected player joins again for the next test
	}
}
