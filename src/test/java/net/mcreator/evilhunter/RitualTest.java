/*
 * Tests the ritual altar from the example host: the ritual book given once at first login, its
 * search for the nearest altar, the book offering, offerings refused by phase, the boss fight won
 * with the sword and the true cross or lost to shadows, the question answered Yes or No, and the
 * evil book's pages. setUp places a fresh altar at ALTAR, moves the player beside it and
 * overwrites the ritual records, so a test can call it again midway. hold gives and selects items,
 * and answer clicks the question's buttons by computing their screen positions.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.Window;

import host.ExampleHost;
import host.Out;
import net.mcreator.evilhunter.client.RitualBookClient;
import net.mcreator.evilhunter.client.RitualPathRenderer;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.DarkWorldEventProcedure;
import net.mcreator.evilhunter.procedures.HunterFollowerProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.mcreator.evilhunter.procedures.RitualBookProgress;
import net.mcreator.evilhunter.procedures.RitualSavedData;
import net.mcreator.evilhunter.procedures.RitualbookgiveProcedure;
import net.mcreator.evilhunter.util.PlayerOnce;
import net.mcreator.evilhunter.world.inventory.EvilbookRitualMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** The ritual altar, its books, the ritual boss fight and the question, run from the example host. */
class RitualTest {
	/**
	 * Three blocks along x from the player, who setUp places at 0 64 0.
	 */
	static final BlockPos ALTAR = new BlockPos(3, 64, 0);

	static ExampleHost h() throws Exception {
		return TestHost.get();
	}

	static ServerLevel level() throws Exception {
		return h().server.m_129783_();
	}

	static Item item(String id) {
		return ForgeRegistries.ITEMS.getValue(new ResourceLocation("evilhunter", id));
	}

	static int count(String id) throws Exception {
		var inv = h().player.m_150109_();
		int n = 0;
		// Sums the counts of every slot holding the item, so several stacks add up.
		for (int i = 0; i < inv.m_6643_(); i++)
			if (inv.m_8020_(i).m_41720_() == item(id))
				n += inv.m_8020_(i).m_41613_();
		return n;
	}

	/**
	 * Selects the hotbar slot that holds the item, given first when the player has none. A stack
	 * in the bag (phase 2 swaps random slots of the inventory) is swapped into the hand's slot.
	 */
	static void hold(String id) throws Exception {
		var inv = h().player.m_150109_();
		if (count(id) == 0)
			run("give evilhunter:" + id);
		// Only the indices of the first inventory list are scanned; if the item is not there,
		// nothing is selected and the method returns quietly.
		for (int i = 0; i < inv.f_35974_.size(); i++)
			if (inv.m_8020_(i).m_41720_() == item(id)) {
				if (i < 9) {
					inv.f_35977_ = i;
				} else {
					var stack = inv.m_8020_(i);
					inv.m_6836_(i, inv.m_8020_(inv.f_35977_));
					inv.m_6836_(inv.f_35977_, stack);
				}
				return;
			}
	}

	/** A fresh altar next to the player, in the given phase with the given ritual records. */
	static void setUp(int phase, boolean ritualUsed, boolean bossfightDone) throws Exception {
		// The altar is set again on every call and the phase set by command, so calling it twice
		// in one test starts from fresh records each time.
		level().m_46597_(ALTAR, EvilhunterModBlocks.RITUAL.get().m_49966_());
		run("tp 0 64 0", "turn 0 0", "/evilhunter phase set " + phase);
		RitualSavedData.get(level()).setRitualUsed(ritualUsed);
		RitualSavedData.get(level()).setBossfightCompleted(bossfightDone);
	}

	/** Runs ticks until the output shows the text; returns all output. */
	static String tickUntil(String text, int max) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Steps 5 ticks at a time and checks before each step, so it ticks the smallest multiple
		// of 5 not below max at most; a missing text fails with the whole output.
		for (int t = 0; t < max && sb.indexOf(text) < 0; t += 5)
			sb.append(run("tick 5"));
		assertTrue(sb.indexOf(text) >= 0, () -> "no " + text + " in\n" + sb);
		return sb.toString();
	}

	@Test
	void firstLoginGivesTheBookOnce() throws Exception {
		h();
		// All host output so far is joined, so the packet sent at the first login is included.
		String start = String.join("\n", Out.lines());
		assertTrue(start.contains("[packet->client] RitualBookPacket") && PlayerOnce.has(h().player, "RitualBookGiven"), start);
		int books = count("ritual_book");
		// Running the give procedure again must leave the number of ritual books unchanged.
		RitualbookgiveProcedure.execute(level(), h().player);
		assertEquals(books, count("ritual_book"), "a second login gives no second book");
	}

	@Test
	void bookSearchPointsToTheNearestAltar() throws Exception {
		setUp(0, false, false);
		hold("ritual_book");
		assertTrue(run("use", "tick 1").contains("[screen] open BibleScreen"));
		// Clicking the first button must find the altar, start the path and close the book.
		String out = run("click 0", "tick 1");
		assertTrue(out.contains("[chat] evilhunter.ritual.search_found") && RitualPathRenderer.isActive(), out);
		assertTrue(out.contains("[screen] close BibleScreen"), "the search closes the book: " + out);
		// With the altar removed, the same search must report nothing near.
		level().m_46597_(ALTAR, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
		hold("ritual_book");
		out = run("use", "tick 1", "click 0", "tick 1");
		assertTrue(out.contains("[chat] evilhunter.ritual.nothing_near"), out);
	}

	@Test
	void bookOfferingBreaksTheRitualOnce() throws Exception {
		setUp(0, false, false);
		try {
			hold("ritual_book");
			int evil = count("evil_book");
			String out = run("useblock 3 64 0", "tick 5");
			hold("ritual_book");
			// A second offering made while the first runs must show no ritual item and leave the
			// book in the bag.
			assertFalse(run("useblock 3 64 0").contains("ritual_item"), "a running ritual ignores a second offering");
			assertEquals(1, count("ritual_book"));
			// 500 ticks carry the ritual to its end: the horror packet, lightning, phase 1, the
			// ritual marked used and the book in the bag turned evil.
			out += run("tick 500");
			assertTrue(out.contains("RitualHorrorPacket") && out.contains("lightning_bolt"), out);
			assertTrue(run("/evilhunter phase info").contains("Phase: 1"));
			assertTrue(RitualSavedData.get(level()).isRitualUsed());
			assertTrue(count("evil_book") == evil + 1 && count("ritual_book") == 0, "the book in the bag turns evil");
			assertTrue(out.contains("added entity.minecraft.item"), "the offering drops back as an evil book: " + out);
			hold("ritual_book");
			assertTrue(run("useblock 3 64 0").contains("[actionbar] evilhunter.ritual.need_sphere"), "the book works once");
			// Selects slot 8 and empties it to check the hint with an empty hand.
			h().player.m_150109_().f_35977_ = 8;
			h().player.m_150109_().m_6836_(8, net.minecraft.world.item.ItemStack.f_41583_);
			assertTrue(run("useblock 3 64 0").contains("[actionbar] evilhunter.ritual.need_sphere"), "empty hand hint");
		} finally {
			// Stops the events, follower and spawner the ritual started, even when an assertion
			// fails, so they do not spill into later tests.
			AtmosphericEventsProcedure.deactivate(h().player);
			HunterFollowerProcedure.stopFollowing(h().player.m_20148_());
			HunterSpawnProcedure.deactivate(h().player);
		}
	}

	@Test
	void offeringsRefusedBeforeAwakeningAndFromPhaseTwo() throws Exception {
		setUp(1, false, false);
		hold("blood_sphere");
		int spheres = count("blood_sphere");
		assertTrue(run("useblock 3 64 0").contains("[actionbar] evilhunter.ritual.not_awakened"));
		// The sphere count must not change when the offering is refused before the awakening.
		assertEquals(spheres, count("blood_sphere"), "nothing taken before the awakening");
		setUp(2, true, false);
		// In phase 2 with the ritual used, the offering is refused and 50 ticks must show no boss
		// fight.
		String out = run("useblock 3 64 0", "tick 50");
		assertTrue(out.contains("[actionbar] evilhunter.ritual.not_now") && !out.contains("Bossfight"), out);
		assertEquals(spheres, count("blood_sphere"), "a refused offering comes back");
	}

	@Test
	void bossFightWonWithTheSwordAndTheCross() throws Exception {
		setUp(1, true, false);
		// Both phases are cut to 60 ticks so the fight fits in the loop's 1500 ticks.
		EvilhunterModConfig.SERVER.bossfightDefendDuration.set(60);
		EvilhunterModConfig.SERVER.bossfightDodgeDuration.set(60);
		hold("ritual_sword");
		// The sword is held first so it is in the inventory, then the sphere ends up selected for
		// the offering.
		hold("blood_sphere");
		String out = run("useblock 3 64 0", "tick 175");
		assertTrue(out.contains("added entity.evilhunter.saver") && count("truecross") == 1, out);
		boolean crossTried = false, shieldTried = false;
		StringBuilder log = new StringBuilder();
		// Each pass acts once and then ticks 5, up to 1500 ticks, until the done key appears.
		for (int t = 0; t < 1500 && log.indexOf("evilhunter.bf.done") < 0; t += 5) {
			// Health is refilled every pass so the player outlasts the fight.
			h().player.m_21153_(20f);
			Entity shadow = null;
			HunterEntity hunter = null;
			for (Entity e : level().m_142646_().m_142273_()) {
				if (e instanceof EvilHunterShadowEntity s && s.m_6084_())
					shadow = s;
				if (e instanceof HunterEntity hu && hu.m_6084_() && !hu.m_20145_())
					hunter = hu;
			}
			// Order of play: the first strike at the hunter is with the cross, which must do no
			// harm; later strikes use the sword; once the hunter was seen shielded, any living
			// shadow is met with the cross by interacting.
			Entity target = shadow != null && shieldTried ? shadow : hunter;
			if (target != null) {
				boolean shielded = hunter != null && hunter.getPersistentData().m_128471_("shielded");
				hold(shadow != null && shieldTried ? "truecross" : !crossTried ? "truecross" : "ritual_sword");
				run("tp " + (target.m_20185_() + 1) + " " + target.m_20186_() + " " + target.m_20189_());
				float hp = hunter == null ? 0 : hunter.m_21223_();
				String o = run(target == shadow ? "interact" : "attack");
				// Each strike at the hunter before the cross was tried, or while it is shielded,
				// must leave its health unchanged.
				if (target == hunter && (!crossTried || shielded)) {
					assertEquals(hp, hunter.m_21223_(), "only the unshielded sword hurts: " + o);
					assertTrue(crossTried || o.contains("evilhunter.bf.need_sword"), o);
					shieldTried |= shielded;
					crossTried = true;
				}
			}
			log.append(run("tick 5"));
		}
		assertTrue(log.indexOf("evilhunter.bf.done") >= 0, log::toString);
		assertTrue(shieldTried && RitualSavedData.get(level()).isBossfightCompleted());
		assertEquals(1, count("true_silver_sword"));
		assertEquals(0, count("truecross"));
		// 240 ticks let the ending finish before the player is moved back.
		run("tick 240", "tp 0 64 0");
	}

	@Test
	void shadowsReachingTheAltarFailTheFight() throws Exception {
		setUp(1, true, false);
		// A defend phase of 3000 ticks gives the shadows time to reach the altar, and the dark
		// world lasts 200 ticks so the test can wait it out.
		EvilhunterModConfig.SERVER.bossfightDefendDuration.set(3000);
		EvilhunterModConfig.SERVER.darkWorldDurationTicks.set(200);
		hold("blood_sphere");
		String out = run("useblock 3 64 0") + tickUntil("[chat] evilhunter.bf.failed", 2500);
		assertTrue(out.contains("entity.evilhunter.evil_hunter_shadow") && out.contains("added entity.minecraft.item"), out);
		assertEquals(0, count("truecross"));
		assertTrue(DarkWorldEventProcedure.isActive(h().player.m_20148_()));
		// Up to 400 ticks in steps of 20 for the dark world to end.
		for (int t = 0; t < 400 && DarkWorldEventProcedure.isActive(h().player.m_20148_()); t += 20)
			run("tick 20");
		EvilHunterShadowEntity left = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(level());
		left.setBossfightShadow(true);
		assertFalse(level().m_7967_(left), "a fight shadow without a fight is refused");
	}

	/** Offers the sphere after the fight was won, waits for the question and clicks Yes or No. */
	static String answer(boolean yes, String move) throws Exception {
		hold("blood_sphere");
		String out = run("useblock 3 64 0", "tick 180");
		assertTrue(out.contains("GenericClientEventPacket"), out);
		run("tick 35", move);
		Minecraft mc = h().client;
		Window w = mc.m_91268_();
		int sw = w.m_85445_(), sh = w.m_85446_();
		// The question is fitted to 88% of the window at a 640 by 402 ratio; for an 854 by 480
		// window the scale is min(1.174, 1.051) = 1.051, so dw is 672 and dh is 422.
		float scale = Math.min(sw * 0.88f / 640, sh * 0.88f / 402);
		int dw = (int) (640 * scale), dh = (int) (402 * scale);
		// Yes sits 21.3% across and No 60%, both 74% down; with the sizes above, Yes is at x = 91
		// + 143.1 = 234.1 and y = 29 + 312.3 = 341.3, with (sw - dw) / 2 rounded down as an int.
		double gx = (sw - dw) / 2 + (yes ? 0.213 : 0.6) * dw, gy = (sh - dh) / 2 + 0.74 * dh;
		// The scaled point is converted into the coordinates the mouse takes by the ratio between
		// the window's two size readings.
		mc.f_91067_.setPos(gx * w.m_85443_() / sw, gy * w.m_85444_() / sh);
		mc.f_91067_.click(0);
		return run("tick 50");
	}

	@Test
	void theQuestionAnsweredYesOpensThePortalAtTheAltar() throws Exception {
		setUp(1, true, true);
		String out = answer(true, "tp 0 64 0");
		assertTrue(run("block 3 64 0").contains("evilhunter:portal"), out);
		assertFalse(run("block 3 66 0").contains("air"), "the frame is built");
		setUp(1, true, true);
		// Asked away from the altar at 40 64 0, the portal must open at 40 64 2 and the altar must
		// stay.
		out = answer(true, "tp 40 64 0");
		assertTrue(run("block 40 64 2").contains("evilhunter:portal"), "away from the altar the portal opens in front: " + out);
		assertTrue(run("block 3 64 0").contains("evilhunter:ritual"));
		// Clears the portal so later tests find that spot empty.
		level().m_46597_(new BlockPos(40, 64, 2), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
		run("tp 0 64 0");
	}

	@Test
	void theQuestionAnsweredNoStartsPhaseTwo() throws Exception {
		setUp(1, true, true);
		hold("ritual_book");
		String out = answer(false, "tick 1");
		assertTrue(run("/evilhunter phase info").contains("Phase: 2"), out);
		// While the stage turns, the ritual book the player held must leave the inventory, and the
		// altar must stay.
		assertEquals(0, count("ritual_book"), "the books fly away while the stage turns");
		assertEquals(RitualBookProgress.SHE, RitualBookClient.stage());
		assertTrue(run("block 3 64 0").contains("evilhunter:ritual"), "No leaves the altar");
		// 100 ticks and a return to phase 1 must bring the books back.
		run("tick 100", "/evilhunter phase set 1");
		assertTrue(count("ritual_book") > 0, "and come back");
	}

	@Test
	void evilBookPagesFollowTheStage() throws Exception {
		RitualBookProgress.set(level(), RitualBookProgress.ORIGIN, 0, false);
		hold("evil_book");
		assertTrue(run("use", "tick 1").contains("[screen] open EvilbookRitualScreen"));
		AbstractWidget right = (AbstractWidget) EvilbookRitualMenu.guistate.get("button:imagebutton_arrowright");
		// At the ORIGIN stage the right arrow starts active; two presses reach the last page,
		// where it is not.
		assertTrue(right.f_93623_, "three pages at the start");
		run("key right", "tick 20", "key right", "tick 20");
		assertFalse(right.f_93623_, "the last page has no next");
		run("key escape");
		// At the SHE stage the book has one page and the arrow is not shown.
		RitualBookProgress.set(level(), RitualBookProgress.SHE, 0, false);
		run("use", "tick 1");
		right = (AbstractWidget) EvilbookRitualMenu.guistate.get("button:imagebutton_arrowright");
		assertFalse(right.f_93624_, "one page, no arrows");
		run("key escape");
	}
}
