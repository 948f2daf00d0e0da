/*
 * Checks the mod's dimensions by moving the one host player between levels, typing commands and
 * ticks, and asserting on the current dimension name, on blocks at fixed coordinates and on
 * printed lines. Helpers look up a mod level by its path, read the player's dimension path, test a
 * block, and walk by typing a teleport plus one tick per step. home runs before each test to stop
 * a run event, clear the stalker freeze and put the player back at the origin. With annotation
 * ordering, the two forest tests, which relog the player and reset the phase, run after every test
 * that has no Order.
 */
package net.mcreator.evilhunter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.mcreator.evilhunter.client.StalkerSpotHandler;
import net.mcreator.evilhunter.client.VoidPathFall;
import net.mcreator.evilhunter.entity.TwixPeekerEntity;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.procedures.ChurchTrapManager;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.procedures.RunEventManager;
import net.mcreator.evilhunter.procedures.VoidPathArrival;
import net.mcreator.evilhunter.world.BackroomsChunkGenerator;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** World and dimensions (void path, backrooms, generators), run from the example host. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldTest {
	static ServerLevel level(String name) throws Exception {
		return TestHost.get().server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", name)));
	}

	static ServerPlayer p() throws Exception {
		return TestHost.get().player;
	}

	static String dim() throws Exception {
		// Only the path of the dimension key is returned, such as "void_path" or "overworld",
		// without the namespace.
		return p().m_9236_().m_46472_().m_135782_().m_135815_();
	}

	static List<String> tick(int n) throws Exception {
		return TestHost.type("tick " + n);
	}

	static void go(String name, double x, double y, double z) throws Exception {
		p().m_8999_(level(name), x, y, z, 0, 0);
	}

	static boolean is(String name, int x, int y, int z, Block b) throws Exception {
		return level(name).m_8055_(new BlockPos(x, y, z)).m_60713_(b);
	}

	/** Walks the player dz blocks a tick for n ticks ("tp" lines), returning what printed. */
	static List<String> walk(double dz, int n) throws Exception {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Each step teleports dz blocks toward +z from the current position and then ticks
			// once, so walk(1, 85) covers 85 blocks in 85 ticks.
			out.addAll(TestHost.type("tp " + p().m_20185_() + " " + p().m_20186_() + " " + (p().m_20189_() + dz)));
			out.addAll(tick(1));
		}
		return out;
	}

	/** Ends what a test started and brings the player home to the overworld. */
	@BeforeEach
	void home() throws Exception {
		RunEventManager.abortFor(p());
		// A backrooms stalker that spotted the player freezes the client until its RELEASE, which
		// never comes once the player has left the dimension: the freeze would hold the next fall.
		StalkerSpotHandler.reset();
		p().m_8999_(TestHost.get().server.m_129783_(), 0.5, 64, 0.5, 0, 0);
		tick(2);
	}

	@Test
	void portalDropsOntoThePathAndTheRunCatchesTheIdler() throws Exception {
		// Flag 3 makes the placed portal block update its neighbours and clients like a normal
		// placement, so stepping into it triggers the transfer.
		p().m_9236_().m_7731_(new BlockPos(3, 64, 3), EvilhunterModBlocks.PORTAL.get().m_49966_(), 3);
		TestHost.type("tp 3.5 64 3.5");
		tick(2);
		assertEquals("void_path", dim());
		assertTrue(VoidPathArrival.isFalling(p()) && VoidPathFall.isLocked(), "the arrival fall locks the client");
		tick(200);
		assertFalse(VoidPathFall.isLocked(), "landing unlocks");
		// Landing leaves the feet at y 6, on the path blocks at y 5.
		assertEquals(6.0, p().m_20186_(), 1e-6);
		assertTrue(is("void_path", 0, 5, 1, Blocks.f_50222_) && is("void_path", 1, 6, 1, Blocks.f_50132_), "the path and its fences");
		// Walking 85 blocks starts the run. Standing still for the next 1400 ticks lets the three
		// chasers reach the player, who is thrown back to the overworld with the too_slow message.
		List<String> out = walk(1, 85);
		out.addAll(tick(1400));
		String all = String.join("\n", out);
		assertTrue(all.contains("dimension_hunter") && all.contains("final_boss") && all.contains("flying_head"), all);
		assertEquals("overworld", dim(), "spat out of the portal");
		assertTrue(all.contains("evilhunter.chase.too_slow"), all);
	}

	@Test
	void runEscapesThroughTheBrokenFence() throws Exception {
		go("void_path", 0.5, 6, 0.5);
		tick(2);
		List<String> out = walk(1, 85);
		out.addAll(tick(400));
		assertTrue(String.join("\n", out).contains("final_boss"), "the chase starts");
		// MIN_VALUE marks that no gap has been found yet, and it also ends the search loop once a
		// gap is set.
		int gapZ = Integer.MIN_VALUE, gapX = 0;
		// For up to 620 one-block steps, the fence columns at x -1 and 1, 5 to 8 blocks ahead at y
		// 6, are checked for air. The last air block found in a scan is the one kept.
		for (int i = 0; i < 620 && gapZ == Integer.MIN_VALUE; i++) {
			walk(1, 1);
			int z = (int) p().m_20189_();
			for (int dz = 5; dz <= 8; dz++)
				for (int x = -1; x <= 1; x += 2)
					if (is("void_path", x, 6, z + dz, Blocks.f_50016_)) {
						gapZ = z + dz;
						gapX = x;
					}
		}
		assertNotEquals(Integer.MIN_VALUE, gapZ, "a side fence broke open");
		// The teleport lands one block beyond the broken fence: x = 2 × gapX + 0.5, so 2.5 for x 1
		// or -1.5 for x -1.
		TestHost.type("tp " + (gapX * 2.0 + 0.5) + " 6 " + (gapZ + 0.5));
		out = tick(40);
		assertFalse(is("void_path", gapX, 6, gapZ, Blocks.f_50016_), "the gap becomes a glitch wall");
		// No FinalBossEntity may remain within 64 blocks of the player's box once the player has
		// escaped through the gap.
		assertTrue(level("void_path").m_45976_(net.mcreator.evilhunter.entity.FinalBossEntity.class, p().m_20191_().m_82400_(64)).isEmpty(), "the chaser is gone");
	}

	@Test
	void retreatingFromTheRunSendsThePlayerToTheNegative() throws Exception {
		go("void_path", 0.5, 6, 0.5);
		tick(2);
		walk(1, 5);
		// Teleporting to z -110, behind the path's start, counts as retreating, and within 35
		// ticks the player is in the negative.
		TestHost.type("tp 0.5 6 -110");
		tick(35);
		assertEquals("negative", dim());
		walk(1, 100); // the walk ends it, back on the void path
		assertEquals("void_path", dim());
	}

	@Test
	void churchTrapGlitchesThenTheErrorReachesThePlayer() throws Exception {
		go("void_path", 0.5, 6, -500.5); // away from the runs' stretch of path
		assertTrue(TestHost.type("/evilhunter world church").contains("[chat] The church closes behind you."));
		assertTrue(ChurchTrapManager.isActive(p().m_20148_()));
		TestHost.type("tp 0.5 6 -480");
		tick(2);
		// The teleport asked for z -480, 20.5 blocks away, yet the player ends within one block of
		// the church.
		assertEquals(-500.5, p().m_20189_(), 1.0, "held within 14 blocks of the church");
		List<String> out = tick(600);
		assertTrue(out.contains("[packet->client] DarkWorldPacket"), "the glitch darkens the world");
		out = walk(1, 2);
		out.addAll(tick(500));
		String all = String.join("\n", out);
		assertTrue(all.contains("added entity.evilhunter.error") && all.contains("removed entity.evilhunter.error"), all);
		// the trap text fills by wall-clock time: frames are drawn until a stamp shows, for at most 3 s
		long until = System.currentTimeMillis() + 3000;
		String frame;
		do {
			Thread.sleep(10);
			// Each frame is rendered with partial tick 1 and its lines are joined, so the loop can
			// look for the trap text anywhere on screen.
			frame = String.join("|", TestHost.get().client.render(1f));
		} while (!frame.contains("evilhunter.trap.lie") && System.currentTimeMillis() < until);
		assertTrue(frame.contains("evilhunter.trap.lie"), "the trap text shows");
		assertTrue(ChurchTrapManager.isActive(p().m_20148_()), "the trap text holds before it ends");
		// Clearing the trap stops it from holding the player in later tests.
		ChurchTrapManager.clearFor(p());
	}

	@Test
	void negativeWalkEndsAtTheWallInTheVoidPath() throws Exception {
		assertTrue(TestHost.type("/evilhunter world void").contains("[chat] The negative takes hold."));
		tick(31);
		assertEquals("negative", dim());
		List<String> out = walk(1, 100);
		// The 100-block walk must send exactly 11 MonologuePacket lines before the wall returns
		// the player to the void path.
		assertEquals(11, out.stream().filter(l -> l.equals("[packet->client] MonologuePacket")).count(), out::toString);
		assertEquals("void_path", dim());
		assertFalse(VoidPathFall.isLocked() || VoidPathArrival.isFalling(p()), "no arrival fall from the negative");
		// Arrival from the negative places the player at z 2998.5 or beyond, near the wall checked
		// at z 2994.
		assertTrue(p().m_20189_() >= 2998.5);
		assertTrue(is("void_path", -110, 4, 2994, Blocks.f_50752_) && is("void_path", 110, 80, 2994, Blocks.f_50752_));
	}

	@Test
	void offThePathTheVoidSinksThePlayerIntoTheBackrooms() throws Exception {
		go("void_path", 0.5, 6, 0.5);
		TestHost.type("tp 30 6 0");
		tick(20);
		// Twenty ticks off the path fall within the entry grace, so the player stays. The next 45
		// ticks pass the grace and sinking begins.
		assertEquals("void_path", dim(), "grace after entering");
		tick(45); // past the grace: sinking has begun
		TestHost.type("/evilhunter world church");
		TestHost.type("tp 30 6 0");
		tick(20);
		// While the church trap is active, standing off the path does not drop the player.
		assertEquals("void_path", dim(), "no fall during the church trap");
		ChurchTrapManager.clearFor(p());
		TestHost.type("tp 30 6 0");
		tick(20);
		// Once the trap is cleared, 20 more ticks off the path sink the player into the backrooms,
		// placed at x 3.5.
		assertEquals("backrooms", dim());
		assertEquals(3.5, p().m_20185_(), 1e-6);
	}

	@Test
	void backroomsStalkerComesAndPeekersWatch() throws Exception {
		go("backrooms", 3.5, 6, 3.5);
		tick(720);
		assertFalse(level("backrooms").m_45976_(TwixStalkerEntity.class, p().m_20191_().m_82400_(160)).isEmpty(), "the stalker came");
		boolean peeked = false;
		for (int i = 0; i < 81 && !peeked; i++) {
			// Index i covers a 9 × 9 grid of spots 7 blocks apart, starting at z 40.5. For
			// example, i = 10 gives (7.5, 6, 47.5). The peek command is tried at each spot until
			// one answers.
			TestHost.type("tp " + (i / 9 * 7 + 0.5) + " 6 " + (i % 9 * 7 + 40.5));
			peeked = TestHost.type("/evilhunter world peek").contains("[chat] Something is looking at you.");
		}
		assertTrue(peeked);
		assertFalse(level("backrooms").m_45976_(TwixPeekerEntity.class, p().m_20191_().m_82400_(30)).isEmpty());
	}

	@Test
	void backroomsLampsFlicker() throws Exception {
		go("backrooms", 0.5, 6, 0.5);
		int lx = -1, lz = 0;
		// Regions are probed every 9 blocks from 0 to 27 on each axis. The first lit, unbroken,
		// flickering one is used, and its lamp block is at y 12.
		for (int x = 0; x <= 27 && lx < 0; x += 9)
			for (int z = 0; z <= 27 && lx < 0; z += 9)
				if (BackroomsChunkGenerator.isLitRegion(x, z) && !BackroomsChunkGenerator.isBrokenLight(x, z) && BackroomsChunkGenerator.isFlicker(x, z)) {
					lx = x;
					lz = z;
				}
		assertTrue(lx >= 0);
		boolean off = false;
		// The loop watches the lamp for up to 300 ticks and stops as soon as the block at y 12
		// turns into the off block.
		for (int i = 0; i < 300 && !off; i++) {
			tick(1);
			off = is("backrooms", lx, 12, lz, Blocks.f_50497_);
		}
		assertTrue(off, "a flicker lamp switches off within its cycle");
	}

	@Test
	void bedsAndBucketsAreRefusedInTheModsDimensions() throws Exception {
		TestHost.type("place 2 64 2 minecraft:red_bed");
		TestHost.type("useblock 2 64 2");
		assertTrue(p().m_5803_(), "the player sleeps in an overworld bed");
		p().m_6145_(true, true);
		TestHost.type("place 2 64 2 minecraft:air");
		go("backrooms", 3.5, 6, 3.5);
		level("backrooms").m_7731_(new BlockPos(4, 6, 4), Blocks.f_50028_.m_49966_(), 3);
		// A refused use prints no "[host] useblock" echo, which is how refusal is detected.
		assertFalse(String.join("", TestHost.type("useblock 4 6 4")).contains("[host] useblock"), "bed refused");
		assertFalse(p().m_5803_());
		p().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
		TestHost.type("give minecraft:water_bucket");
		// The hand is emptied first so the given bucket is the item used. The backrooms let it
		// through, while the void path refuses the same use.
		assertTrue(String.join("", TestHost.type("use")).contains("[host] use"), "buckets pass in the backrooms");
		go("void_path", 0.5, 6, 0.5);
		assertFalse(String.join("", TestHost.type("use")).contains("[host] use"), "no water on the void path");
		p().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
	}

	@Test
	void generatorsLayTheirDimensions() throws Exception {
		// Fixed columns of the void path's generator are checked: its bottom, the path, a fence
		// beside it, ground 7 blocks out, and air above that ground.
		assertTrue(is("void_path", 0, 0, 40, Blocks.f_50752_) && is("void_path", 0, 5, 40, Blocks.f_50222_) && is("void_path", -1, 6, 40, Blocks.f_50132_)
				&& is("void_path", 7, 5, 40, Blocks.f_50440_) && is("void_path", 7, 6, 40, Blocks.f_50016_));
		assertTrue(is("negative", 1, 64, 9, Blocks.f_50375_) && is("negative", -2, 66, 9, Blocks.f_50375_) && is("negative", 3, 64, 9, Blocks.f_50016_));
		assertTrue(is("dark_forest", 70, 0, 70, Blocks.f_50752_) && is("dark_forest", 70, 3, 70, Blocks.f_50493_) && is("dark_forest", 70, 5, 70, Blocks.f_50599_));
		// a wall (x 26, z 14), a doorway beside it (z 12), and the floor and ceiling around them
		assertTrue(is("backrooms", 26, 0, 14, Blocks.f_50752_) && !is("backrooms", 26, 8, 14, Blocks.f_50016_) && is("backrooms", 26, 8, 12, Blocks.f_50016_)
				&& is("backrooms", 25, 5, 12, Blocks.f_50498_) && !is("backrooms", 25, 12, 12, Blocks.f_50016_));
		int[] room = BackroomsSpecialRooms.serverRoomOf(227, 19); // the cluster OmegaLog names
		// The terminal uses the same cell arithmetic as desk(): x = 13 × cell + 32 at y 7, and its
		// racks sit at 13 × cell + 1 at y 6.
		assertTrue(is("backrooms", room[0] * 13 + 32, 7, room[1] * 13 + 2, EvilhunterModBlocks.SERVER_COMPUTER.get()), "the server room's terminal");
		assertTrue(is("backrooms", room[0] * 13 + 1, 6, room[1] * 13 + 1, EvilhunterModBlocks.SERVER_RACK.get()), "its racks");
		boolean floor = false, wall = false; // a silver cell's floor and walls
		for (int rx = -60; rx < 60 && !(floor && wall); rx++)
			for (int rz = -60; rz < 60 && !(floor && wall); rz++)
				for (int i = 0; i < 169 && BackroomsChunkGenerator.hash(rx, rz) % 820L == 53L; i++) {
					floor |= is("backrooms", rx * 13 + i % 13, 5, rz * 13 + i / 13, EvilhunterModBlocks.SILVER_BLOCK.get());
					wall |= is("backrooms", rx * 13 + i % 13, 6, rz * 13 + i / 13, EvilhunterModBlocks.SILVER_ORE.get());
				}
		assertTrue(floor && wall, "silver blocks and ore in a silver cell");
		assertTrue(is("limbo", 0, 63, 0, Blocks.f_50069_) && is("limbo", 0, 64, 0, Blocks.f_50016_), "limbo's ground tops out at y 63");
	}

	@Test
	void backroomsNoiseColumnHasOnlyAirBelowBedrock() throws Exception {
		ServerLevel tall = TestHost.get().server.m_129783_();
		// The column is read from its private states field through reflection.
		var column = ((BackroomsChunkGenerator) level("backrooms").generator()).m_214184_(3, 3, tall, null);
		var f = column.getClass().getDeclaredField("states");
		f.setAccessible(true);
		BlockState[] states = (BlockState[]) f.get(column); // from y = -64 up
		// Index k + 64 holds y k, so states[54] is y -10, and states[64], [67] and [69] are y 0, 3
		// and 5.
		assertTrue(states[64 - 10].m_60795_(), "y < 0 is air");
		assertTrue(states[64].m_60713_(Blocks.f_50752_) && states[64 + 3].m_60713_(Blocks.f_50497_) && states[64 + 5].m_60713_(Blocks.f_50498_));
	}

	@Test
	@Order(Integer.MAX_VALUE - 1)
	void aPlayerWhoLeftDuringTheForestTrapIsSentBackOnTheNextLogin() throws Exception {
		// Relogging 20 ticks into the forest trap counts as leaving during it. The next login
		// disconnects the player with forest.again, leaves them in the overworld and clears the
		// forest's entities.
		TestHost.type("/evilhunter world forest");
		tick(20);
		TestHost.type("relogin");
		List<String> out = tick(30);
		assertEquals("overworld", dim());
		assertTrue(out.contains("[disconnect] evilhunter.forest.again"), out::toString);
		assertFalse(level("dark_forest").m_8583_().iterator().hasNext(), "its pigs are gone");
		// The final relogin brings the player back for the last ordered test.
		TestHost.type("relogin");
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void forestPenClosesThePigsEatAndTheRunStartsOver() throws Exception {
		assertTrue(TestHost.type("/evilhunter world forest").contains("[chat] Into the trees."));
		assertEquals("dark_forest", dim());
		// Teleporting to z 44 puts the player past the gate at z 42, which then closes.
		TestHost.type("tp 0.5 6 44");
		tick(20);
		assertFalse(is("dark_forest", 0, 6, 42, Blocks.f_50016_), "the gate closed");
		// 1420 ticks let the pigs eat the player, who ends in the overworld with the phase reset
		// to 0 and a disconnect message.
		List<String> out = tick(1420);
		assertEquals("overworld", dim());
		assertEquals(0, PhaseManager.getCurrentPhase(TestHost.get().server.m_129783_()));
		assertTrue(out.contains("[disconnect] evilhunter.forest.again"), out::toString);
	}
}
