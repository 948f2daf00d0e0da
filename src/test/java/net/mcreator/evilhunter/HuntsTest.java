/*
 * Starts each hunt (hide, silence, giant, run) from the test host and runs it to its end, checking
 * what the host prints (action bar keys, packets sent to the client, entities added) and what the
 * catch costs the player. The static helpers p, has and until are also used by HuntRulesTest. The
 * reset before each test stops any hunt, releases crouching, empties the inventory, restores every
 * penalty stack and sets base max health to 20, so every expected value counts from 20. Time
 * passes only through typed "tick" commands, one at a time when a test must act between ticks.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.init.EvilhunterModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Out;
import net.mcreator.evilhunter.hunt.HuntCatch;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.hunt.MaxHealthPenalty;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** The hunts, started from the host and run to their end. */
class HuntsTest {
	static ServerPlayer p() {
		try {
			// TestHost.get throws a checked exception; wrapping it lets the helper be called
			// inside lambdas such as the conditions given to until.
			return TestHost.get().player;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean has(List<String> out, String part) {
		// Matches any line that contains the text; the tests use List.contains where a line must
		// match exactly.
		return out.stream().anyMatch(l -> l.contains(part));
	}

	static List<String> until(BooleanSupplier done, int max) throws Exception {
		List<String> out = new ArrayList<>();
		// The condition is checked before each tick, so nothing ticks when it already holds; after
		// max ticks the loop stops whether or not it held, and the caller asserts.
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			out.addAll(TestHost.type("tick 1"));
		return out;
	}

	static boolean breakCancelled() {
		BlockPos pos = p().m_20183_().m_7495_();
		// The event is posted directly for the block at the player's feet; Forge's post returns
		// true when a listener cancelled it, which the tests read as breaking being locked.
		return MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p().m_9236_(), pos, p().m_9236_().m_8055_(pos), p()));
	}

	/** n ticks, each time dx blocks from the mob. */
	static void awayFrom(Mob m, int n, double dx) throws Exception {
		for (int i = 0; i < n; i++) {
			// Teleports to the mob's x plus dx at its y and z and then ticks; repeating it every
			// tick keeps the gap at dx while the mob moves.
			TestHost.type("tp " + (m.m_20185_() + dx) + " " + m.m_20186_() + " " + m.m_20189_());
			TestHost.type("tick 1");
		}
	}

	/** The text of the last frame drawn. */
	static String frame() {
		// The reduce keeps the last line that starts with "[gui] ", or gives an empty string when
		// no frame was drawn.
		return Out.lines().stream().filter(l -> l.startsWith("[gui] ")).reduce("", (x, y) -> y);
	}

	static int held(Item item, int damage) {
		// Sums only stacks of the item whose damage is exactly the given value, so a cross worn by
		// one counts for damage 1 and not for 0.
		return p().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item) && s.m_41773_() == damage).mapToInt(ItemStack::m_41613_).sum();
	}

	static void useSoul() throws Exception {
		TestHost.type("give evilhunter:hunter_soul");
		// The tests expect the soul to be spent, leaving the hand empty, and 4 max health given
		// back.
		TestHost.type("use");
	}

	@BeforeEach
	void reset() throws Exception {
		TestHost.type("/evilhunter hunt stop");
		TestHost.type("release left_shift");
		ServerPlayer p = p();
		for (int i = 0; i < p.m_150109_().m_6643_(); i++)
			p.m_150109_().m_6836_(i, ItemStack.f_41583_);
		while (MaxHealthPenalty.restore(p)) {
		}
		// Sets the base to 20 so the expected values 16 and 20 hold after a test that changed it.
		p.m_21051_(Attributes.f_22276_).m_22100_(20.0);
		TestHost.type("tp 0 64 0");
		TestHost.type("tick 5");
	}

	@Test
	void hideBlindsAndLocksThenTheHunterFindsAndCatches_theSoulGivesTheStackBack() throws Exception {
		assertTrue(has(TestHost.type("/evilhunter hunt start hide"), "The hunt has begun: hide"));
		List<String> out = TestHost.type("tick 20");
		// 20 ticks must bring exactly 20 sync lines, one per tick, each compared whole.
		assertEquals(20, out.stream().filter("[packet->client] HuntSyncPacket"::equals).count(), "client synced each tick");
		assertTrue(out.contains("[actionbar] event.evilhunter.hide.prep"));
		assertNotNull(p().m_21124_(MobEffects.f_19610_));
		assertTrue(breakCancelled(), "no breaking while preparing");
		TestHost.type("place 1 64 1 minecraft:stone");
		// The assertion expects the spot at 1 64 1 to stay empty after the place command.
		assertTrue(p().m_9236_().m_8055_(new BlockPos(1, 64, 1)).m_60795_(), "no placing while preparing");

		// Up to 1500 ticks for the hider to be found and caught.
		out = until(() -> !HuntManager.get().isActive(), 1500);
		assertTrue(out.contains("[packet->client] FoundYouPacket") && out.contains("[packet->client] ForcedTurnPacket"));
		assertEquals(1, MaxHealthPenalty.stacks(p()));
		// One stack costs 4: 20 - 4 = 16.
		assertEquals(16.0, p().m_21233_(), 1e-6);
		assertFalse(breakCancelled());
		assertNull(p().m_21124_(MobEffects.f_19610_));
		useSoul();
		assertEquals(20.0, p().m_21233_(), 1e-6);
		assertTrue(p().m_21205_().m_41619_());
	}

	@Test
	void silenceHoldsWhileCrouchedWarnsOnStandingAndNoiseStartsTheChase() throws Exception {
		TestHost.type("/evilhunter hunt start silence");
		// The 600 tick countdown must show its action bar and add the stalker.
		List<String> out = TestHost.type("tick 600");
		assertTrue(out.contains("[actionbar] event.evilhunter.silence.count") && has(out, "added entity.evilhunter.evil_hunter"));
		TestHost.type("tick 115"); // the cinematic shot and the grace
		Mob stalker = HuntManager.get().activeHunter();
		var speed = stalker.m_21051_(Attributes.f_22279_);
		TestHost.type("hold left_shift");
		// 25 ticks at 12 blocks while crouched must leave the base value at 0.8.
		awayFrom(stalker, 25, 12);
		assertEquals(0.8, speed.m_22115_(), 1e-6, "crouching keeps the silence");
		TestHost.type("release left_shift");
		awayFrom(stalker, 10, 12);
		// 10 ticks standing up at 12 blocks must still leave 0.8, since the first stand is only
		// warned.
		assertEquals(0.8, speed.m_22115_(), 1e-6, "standing up is warned first");
		TestHost.type("hold left_shift");
		// At 3 blocks and still crouched, the attack is the noise; the base value then must be
		// 3.2, four times 0.8.
		awayFrom(stalker, 1, 3);
		TestHost.type("attack");
		TestHost.type("tick 1");
		assertEquals(3.2, speed.m_22115_(), 1e-6, "the noise starts the chase");
		until(() -> !HuntManager.get().isActive(), 300);
		assertEquals(1, MaxHealthPenalty.stacks(p()));
	}

	@Test
	void theGiantStepsInAndTakesAPlayerInTheOpenAfterTheScreamHold() throws Exception {
		TestHost.type("/evilhunter hunt start giant");
		Mob giant = HuntManager.get().activeHunter();
		// The giant starts 115 blocks away on the horizontal plane, within half a block.
		assertEquals(115.0, Math.hypot(giant.m_20185_() - p().m_20185_(), giant.m_20189_() - p().m_20189_()), 0.5);
		// Ticks until the first stack is taken, up to 1200, collecting the output to find both
		// action bar keys.
		List<String> out = until(() -> MaxHealthPenalty.stacks(p()) > 0, 1200);
		assertTrue(out.contains("[actionbar] event.evilhunter.giant.steps") && out.contains("[actionbar] event.evilhunter.giant.hide"));
		assertTrue(giant.m_20270_(p()) < 40, "it walked up");
		// 10 ticks after the catch the hunt is still running while the scream is held; 15 more and
		// it has ended.
		TestHost.type("tick 10");
		assertTrue(HuntManager.get().isActive(), "the scream is held");
		TestHost.type("tick 15");
		assertFalse(HuntManager.get().isActive());
	}

	@Test
	void runCountsDownThenChasesWithFencesAndShadowsAndCatches() throws Exception {
		assertTrue(has(TestHost.type("/evilhunter hunt start run"), "The hunt has begun: run"));
		assertTrue(breakCancelled());
		List<String> out = TestHost.type("tick 420");
		assertTrue(out.contains("[actionbar] event.evilhunter.hunt.distance") && out.contains("[packet->client] HuntHorrorPacket"));
		assertTrue(has(out, "event.evilhunter.run.text"), "the run text is drawn while the run lasts");
		// Takes the first mob within 20 blocks as the hunter, so any other mob left nearby would
		// be picked in its place.
		Mob hunter = (Mob) p().m_9236_().m_6249_(p(), p().m_20191_().m_82400_(20), e -> e instanceof Mob).get(0);
		out = new ArrayList<>();
		for (int i = 0; i < 160; i++) { // out of its reach while the run goes on
			TestHost.type("tp " + (hunter.m_20185_() + 6) + " 64 " + hunter.m_20189_());
			out.addAll(TestHost.type("tick 1"));
		}
		assertTrue(out.contains("[actionbar] event.evilhunter.hunt.run") && has(out, "added entity.evilhunter.evil_hunter_shadow"));
		BlockPos at = p().m_20183_();
		boolean fence = false;
		// Scans 61 × 61 × 11 = 40931 positions around the player: i % 61 - 30 gives x from -30 to
		// 30, i / 61 % 61 - 30 gives z from -30 to 30, and i / 3721 - 4 gives y from -4 to 6,
		// since 3721 = 61 × 61.
		for (int i = 0; i < 61 * 61 * 11; i++)
			fence |= p().m_9236_().m_8055_(at.m_7918_(i % 61 - 30, i / 3721 - 4, i / 61 % 61 - 30)).m_60713_(Blocks.f_50198_);
		assertTrue(fence, "a fence wall went up");
		// Up to 400 more ticks for the run to end.
		until(() -> !HunterHuntProcedure.isHunted(p()), 400);
		assertFalse(HunterHuntProcedure.isHunted(p()));
		assertTrue(frame().contains("event.evilhunter.run.text"), "shown once more as the run ends");
		// 61 ticks after the end the run text must no longer be in the last frame.
		TestHost.type("tick 61");
		assertFalse(frame().contains("event.evilhunter.run.text"), "then gone");
		assertEquals(16.0, p().m_21051_(Attributes.f_22276_).m_22115_(), 1e-6, "a catch costs 4 max health");
		useSoul();
		assertEquals(20.0, p().m_21051_(Attributes.f_22276_).m_22115_(), 1e-6);
	}

	@Test
	void aPlayerWhoLeavesTheRunsLevelMayBuildAgain() throws Exception {
		TestHost.type("/evilhunter hunt start run");
		assertTrue(breakCancelled());
		ServerLevel home = (ServerLevel) p().m_9236_();
		// Moves the player into the first level that is not the one the run started in, then
		// brings them back after 2 ticks, so the check is made in the run's level again.
		for (ServerLevel other : p().f_8924_.m_129785_())
			if (other != home) {
				p().m_8999_(other, 0.5, 64, 0.5, 0, 0);
				break;
			}
		TestHost.type("tick 2");
		p().m_8999_(home, 0.5, 64, 0.5, 0, 0);
		assertFalse(breakCancelled(), "the hunt let go of the player");
	}

	@Test
	void aCatchWithTheCrossInHandExorcisesTheHunterAndHandsOverItsSoul() throws Exception {
		TestHost.type("give evilhunter:cross");
		// The legacy chase discards stray hunters every 100 ticks: the rite starts halfway to the
		// next sweep, which must leave its hunter alone.
		Mob stray = EvilhunterModEntities.EVIL_HUNTER.get().m_20615_(p().m_9236_());
		stray.m_6034_(0, 64, 40);
		p().m_9236_().m_7967_(stray);
		// Waits at most 101 ticks, one full sweep, for the stray to be removed; the 50 ticks after
		// it put the rite's start halfway to the next sweep.
		until(() -> !stray.m_6084_(), 101);
		TestHost.type("tick 50");
		TestHost.type("/evilhunter hunt start giant");
		// Calls the catch directly with the giant instead of waiting for the giant to reach the
		// player.
		HuntCatch.caught(p(), HuntManager.get().activeHunter());
		assertFalse(HuntManager.get().isActive(), "the rite takes over");
		assertTrue(p().m_21205_().m_41619_(), "the cross left the hand");
		assertEquals(0, MaxHealthPenalty.stacks(p()));
		// 84 ticks reach the end of the rite, where the hunter is killed.
		assertTrue(has(TestHost.type("tick 84"), "(KILLED)"), "burnt at the end of the rite");
		TestHost.type("tp " + (p().m_20185_() + 35) + " 64 " + p().m_20189_()); // the soul follows the player home
		TestHost.type("tick 110");
		// The soul must arrive unworn, at damage 0.
		assertEquals(1, held(HUNTER_SOUL.get(), 0));
		for (var e : p().m_9236_().m_6249_(p(), p().m_20191_().m_82400_(60), e -> e instanceof ItemEntity))
			TestHost.type("tp " + e.m_20185_() + " 64 " + e.m_20189_()); // the cross lies where the hunter burnt
		TestHost.type("tick 20");
		assertEquals(1, held(CROSS.get(), 1), "the cross comes back worn by one");
	}

	@Test
	void hittingTheHunterWithTheCrossBanishesItForASoul() throws Exception {
		TestHost.type("give evilhunter:cross");
		TestHost.type("/evilhunter hunt start giant");
		awayFrom(HuntManager.get().activeHunter(), 1, 2);
		// At 2 blocks from the giant, the attack with the cross must add a lightning bolt, end the
		// hunt and give the soul and the worn cross.
		assertTrue(has(TestHost.type("attack"), "added entity.minecraft.lightning_bolt"));
		assertFalse(HuntManager.get().isActive());
		assertEquals(1, held(HUNTER_SOUL.get(), 0));
		assertEquals(1, held(CROSS.get(), 1));
	}
}
