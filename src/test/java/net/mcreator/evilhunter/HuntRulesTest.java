/*
 * Checks the rules the hunts rest on by driving the test host with typed commands and ticks: the
 * fog spares a player under a roof but grips and kills one in the open, the giant walks away from
 * a covered player, other monsters and the hunter deal no blows during a hunt, and the max health
 * penalty is rebuilt on login and respawn with a floor. The Totem listener cancels player deaths
 * and counts them in static state shared by every test. The reset before each test stops any hunt,
 * clears the roof and restores every penalty stack.
 */
package net.mcreator.evilhunter;

import static net.mcreator.evilhunter.HuntsTest.has;
import static net.mcreator.evilhunter.HuntsTest.p;
import static net.mcreator.evilhunter.HuntsTest.until;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.hunt.MaxHealthPenalty;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** The rules the hunts rest on. */
class HuntRulesTest {
	/** A totem: the player's death is cancelled and counted. */
	public static class Totem {
		/**
		 * Static and shared across tests; only the fog kill test puts it back to zero after its
		 * check, and the other tests assert it is still zero.
		 */
		static int deaths;

		@SubscribeEvent
		public static void onDeath(LivingDeathEvent e) {
			// Only server players are counted and cancelled; every other entity's death passes
			// through untouched.
			if (e.getEntity() instanceof ServerPlayer sp) {
				deaths++;
				sp.m_21153_(20f);
				// Cancelling keeps the player in the world, so a test can go on after the fog
				// kills and still read the player's state.
				e.setCanceled(true);
			}
		}
	}

	static void set(int x, int y, int z, Block b) {
		p().m_9236_().m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3);
	}

	static void roof(boolean on) {
		// The roof is a 9 by 9 square, x and z from -4 to 4, at y 68 above the player, who is
		// placed at 0.5 64 0.5; false writes the other block over the same square, which is how
		// the reset removes it.
		for (int x = -4; x <= 4; x++)
			for (int z = -4; z <= 4; z++)
				set(x, 68, z, on ? Blocks.f_50069_ : Blocks.f_50016_);
	}

	static double speed() {
		return p().m_21051_(Attributes.f_22279_).m_22135_();
	}

	static boolean hurtBy(Entity attacker) {
		// The attacker is cast to LivingEntity, so passing a non-living entity throws
		// ClassCastException; the amount is fixed at 3, and the tests read a false result as a
		// refused blow.
		return p().m_6469_(p().m_9236_().m_269111_().m_269333_((LivingEntity) attacker), 3f);
	}

	@BeforeEach
	void reset() throws Exception {
		// Runs before every test, so the death counting listener is on the bus before any hunt
		// starts.
		MinecraftForge.EVENT_BUS.register(Totem.class);
		TestHost.type("/evilhunter hunt stop");
		roof(false);
		// restore is called until it reports false, so every stack left by an earlier test is
		// taken off.
		while (MaxHealthPenalty.restore(p())) {
		}
		TestHost.type("tp 0.5 64 0.5");
		TestHost.type("tick 5");
	}

	@Test
	void fogUnderARoofLeavesTheGripOffAndLifts() throws Exception {
		roof(true);
		TestHost.type("/evilhunter hunt start fog");
		// 600 ticks here and 1300 below make 1900 in all, a span in which the covered player must
		// see no hunter added and the fog must end.
		TestHost.type("tick 600");
		// 0.1 within 1e-6 is the untouched value; in the open the same reading must drop below
		// 0.06.
		assertEquals(0.1, speed(), 1e-6, "no grip under a roof");
		assertFalse(has(TestHost.type("tick 1300"), "added entity.evilhunter.evil_hunter"));
		assertFalse(HuntManager.get().isActive(), "the fog lifted");
		assertEquals(0, Totem.deaths);
	}

	@Test
	void fogInTheOpenGripsThenSeizesAndKills() throws Exception {
		TestHost.type("/evilhunter hunt start fog");
		TestHost.type("tick 600");
		assertTrue(speed() < 0.06, "the grip slows the exposed player");
		List<String> out = TestHost.type("tick 1200");
		assertTrue(has(out, "added entity.evilhunter.evil_hunter") && HuntManager.get().activeHunter() != null);
		// Waits one tick at a time, at most 400 ticks, for the hunt to end.
		until(() -> !HuntManager.get().isActive(), 400);
		assertEquals(1, Totem.deaths, "the fog kills");
		// Cleared here so later tests, which expect no deaths, start from zero.
		Totem.deaths = 0;
		assertEquals(0.1, speed(), 1e-6, "the grip is released");
	}

	@Test
	void theGiantWalksAwayFromAPlayerUnderARoof() throws Exception {
		roof(true);
		TestHost.type("/evilhunter hunt start giant");
		Mob giant = HuntManager.get().activeHunter();
		// Waits up to 600 ticks for the giant to come within 40 blocks; the distance at that
		// moment is kept so the end can demand it grew by more than 100.
		until(() -> giant.m_20270_(p()) < 40, 600);
		double closest = giant.m_20270_(p());
		until(() -> !HuntManager.get().isActive(), 1700);
		assertFalse(HuntManager.get().isActive());
		assertEquals(0, MaxHealthPenalty.stacks(p()), "not taken");
		assertTrue(giant.m_20270_(p()) > closest + 100, "it strode away");
	}

	@Test
	void otherMonstersStandDownAndTheHunterHurtsNobodyDuringAHunt() throws Exception {
		TestHost.type("/summon minecraft:zombie 3 64 3");
		Entity zombie = p().m_9236_().m_6249_(p(), p().m_20191_().m_82400_(10), e -> e.m_6095_() == EntityType.f_20501_).get(0);
		((Mob) zombie).m_21557_(true); // only the blows below reach the player
		Mob hunter = EvilhunterModEntities.EVIL_HUNTER.get().m_20615_(p().m_9236_());
		TestHost.type("/evilhunter hunt start fog");
		assertFalse(hurtBy(zombie), "peace during the hunt");
		assertFalse(hurtBy(hunter), "the hunter's blow is cancelled");
		TestHost.type("/evilhunter hunt stop");
		TestHost.type("tick 20"); // the cancelled blow still left the hurt cooldown
		assertTrue(hurtBy(zombie), "no peace outside a hunt");
		// The zombie's blow that just landed starts the cooldown again, so the hunter's blow needs
		// its own 20 tick wait.
		TestHost.type("tick 20");
		assertTrue(hurtBy(hunter));
		// Removes the zombie and refills the player so the next test starts without them.
		zombie.m_146870_();
		p().m_21153_(20f);
	}

	@Test
	void lostMaxHealthIsRebuiltOnLoginAndRespawnAndStopsAtFour() throws Exception {
		ServerPlayer p = p();
		var attr = p.m_21051_(Attributes.f_22276_);
		// Removing the modifier under this id leaves only the stacks recorded by MaxHealthPenalty,
		// which the login and respawn events must turn back into lost max health.
		UUID mod = UUID.fromString("b6b0f4d2-3e91-4a77-9c2e-7a1e5d0c8f31");
		MaxHealthPenalty.apply(p);
		MaxHealthPenalty.apply(p);
		attr.m_22120_(mod); // a fresh entity has no modifier
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
		// Two stacks at 4 each from a base of 20 give 20 - 8 = 12.
		assertEquals(12.0, p.m_21233_(), 1e-6, "rebuilt on login");
		attr.m_22120_(mod);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
		assertEquals(12.0, p.m_21233_(), 1e-6, "rebuilt on respawn");
		for (int i = 0; i < 4; i++)
			MaxHealthPenalty.apply(p);
		// Six stacks would give 20 - 24 = -4, so the value is held at the floor of 4.
		assertEquals(4.0, p.m_21233_(), 1e-6, "never below 4");
		MaxHealthPenalty.restore(p);
		// One restore leaves five stacks, 20 - 20 = 0, which is still under the floor, so the
		// value stays 4.
		assertEquals(4.0, p.m_21233_(), 1e-6, "stacks past the floor still count");
		while (MaxHealthPenalty.restore(p)) {
		}
	}
}
