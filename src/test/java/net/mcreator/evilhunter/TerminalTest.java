/*
 * Exercises the server computer block and its terminal through the host. place puts the block at
 * AT, and open uses it, waits through the sit-down turn into BootScreen, then skips to
 * TerminalScreen. run types each shell command with Enter and returns the last [gui] line, with
 * the translation prefix removed. Tests assert on that text, on the disk vault and ritual saved
 * data, on player flags and on blocks the commands create. close clears the screen, returns the
 * player and ejects the disk, because the host and its saved data persist between tests.
 */
package net.mcreator.evilhunter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Out;
import net.mcreator.evilhunter.client.*;
import net.mcreator.evilhunter.client.games.*;
import net.mcreator.evilhunter.init.*;
import net.mcreator.evilhunter.procedures.DiskVaultData;
import net.mcreator.evilhunter.procedures.RitualSavedData;
import net.mcreator.evilhunter.util.PlayerOnce;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** The server computer, its boot screen and the terminal shell, typed into through the host. */
class TerminalTest {
	/**
	 * AT is the same spot that the raw "useblock 3 64 0" lines in the tests target.
	 */
	static final BlockPos AT = new BlockPos(3, 64, 0);

	static void place() throws Exception {
		TestHost.get().player.m_9236_().m_46597_(AT, EvilhunterModBlocks.SERVER_COMPUTER.get().m_49966_());
	}

	static TerminalScreen open() throws Exception {
		place();
		return open(AT);
	}

	static TerminalScreen open(BlockPos at) throws Exception {
		var h = TestHost.get();
		List<String> out = t("useblock " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_());
		// Using the block must send OpenTerminalPacket. The supplier builds the failure message
		// only when the check fails.
		assertTrue(out.contains("[packet->client] OpenTerminalPacket"), out::toString);
		t("tick 10"); // the sit-down turn, then the boot screen
		assertInstanceOf(BootScreen.class, h.client.f_91080_);
		t("key enter"); // any key skips the boot
		return assertInstanceOf(TerminalScreen.class, h.client.f_91080_);
	}

	static List<String> t(String line) throws Exception {
		return TestHost.type(line);
	}

	static String run(String... cmds) throws Exception {
		for (String c : cmds) {
			t("type " + c);
			t("key enter");
		}
		// One tick after the last Enter lets the screen redraw, so gui() reads the answer to the
		// final command.
		t("tick 1");
		return gui();
	}

	static String gui() {
		// reduce keeps its right operand each time, so only the last [gui] line survives. With no
		// such line the result is the empty seed.
		return Out.lines().stream().filter(l -> l.startsWith("[gui] ")).reduce("", (x, y) -> y).replace("evilhunter.term.", "");
	}

	static ServerLevel dim(String name) throws Exception {
		return TestHost.get().server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", name)));
	}

	/** The terminal desk of the first backrooms server room, with the player put in front of it. */
	static BlockPos desk() throws Exception {
		// Anchor indices run row by row over a 50-wide grid, and the first one isServerAnchor
		// accepts is taken. The search has no upper bound.
		int a = 0;
		while (!BackroomsSpecialRooms.isServerAnchor(a / 50, a % 50))
			a++;
		// Each cell is 13 blocks, so cell (i, j) puts the desk at x = 13i + 32, y 7, z = 13j + 2.
		// For example, a = 52 gives cell (1, 2) and a desk at (45, 7, 28).
		BlockPos desk = new BlockPos(a / 50 * 13 + 32, 7, a % 50 * 13 + 2);
		// The player stands half a block off the desk's x and 3.5 blocks toward +z from it, at y 6
		// with yaw 180, which faces -z, back toward the desk.
		TestHost.get().player.m_8999_(dim("backrooms"), desk.m_123341_() + 0.5, 6, desk.m_123343_() + 3.5, 180, 0);
		return desk;
	}

	static DiskVaultData vault() throws Exception {
		return DiskVaultData.get(TestHost.get().server.m_129783_());
	}

	@AfterEach
	void close() throws Exception {
		var h = TestHost.get();
		h.client.m_91152_(null);
		h.player.m_8999_(h.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
		// Ejecting the disk matters because the inserted flag lives in saved data on the shared
		// level and changes which commands the console knows.
		vault().setDiskInserted(false);
	}

	@Test
	void bootTimesOutIntoTheShellAndConsoleCommandsAnswer() throws Exception {
		var h = TestHost.get();
		place();
		t("useblock 3 64 0");
		t("tick 10");
		assertTrue(gui().contains("OMEGA"), gui());
		// A yaw near -90 faces +x, toward the block at x 3 from a player standing near x 0.5.
		assertTrue(h.player.m_146908_() < -75 && h.player.m_146908_() > -95, "turned to the desk: " + h.player.m_146908_());
		// Another 58 ticks, without a key, let the boot screen time out by itself.
		t("tick 58");
		assertInstanceOf(TerminalScreen.class, h.client.f_91080_);
		String g = run("ls", "cd console", "scan", "status");
		assertTrue(g.contains("games/") && g.contains("console_head"), g);
		t("tick 20"); // scan's delayed line comes after status
		assertTrue(gui().contains("status.operator | denied"), gui());
		// no disk: decrypt and shutdown are unknown; wormhole works in the backrooms only
		g = run("decrypt", "shutdown", "wormhole", "restart");
		assertTrue(g.contains("unknown | /console > shutdown | unknown"), g);
		assertTrue(g.contains("worm.layer_only"), g);
		assertTrue(g.contains("restart.req | restart.no1"), "no restart before the ritual: " + g);
		// after the ritual, restart is accepted and turns the evil book back into the ritual book
		RitualSavedData ritual = RitualSavedData.get(h.server.m_129783_());
		ritual.setRitualUsed(true);
		t("give evilhunter:evil_book");
		int slot = 0;
		// The slot holding the given book is found so the test can later check that the same slot
		// now holds the ritual book. The loop assumes the give succeeded.
		while (h.player.m_150109_().m_8020_(slot).m_41720_() != EvilhunterModItems.EVIL_BOOK.get())
			slot++;
		assertTrue(run("restart").contains("restart.ok1"));
		assertFalse(ritual.isRitualUsed());
		assertEquals(EvilhunterModItems.RITUAL_BOOK.get(), h.player.m_150109_().m_8020_(slot).m_41720_());
		run("exit", "exit");
		assertNull(h.client.f_91080_, "exit at / closes the terminal");
	}

	@Test
	void diskInsertGivesRootAndShutdownWaitsForConfirmation() throws Exception {
		var h = TestHost.get();
		place();
		t("give evilhunter:admin_disk");
		// Among slots 0 to 8, the index holding the disk is written to f_35977_ before the click,
		// so the next useblock is made with the disk.
		for (int i = 0; i < 9; i++)
			if (h.player.m_150109_().m_8020_(i).m_41720_() == EvilhunterModItems.ADMIN_DISK.get())
				h.player.m_150109_().f_35977_ = i;
		List<String> out = t("useblock 3 64 0");
		assertFalse(out.contains("[packet->client] OpenTerminalPacket"), "the insert click opens nothing");
		assertTrue(vault().isDiskInserted());
		assertTrue(h.player.m_21205_().m_41619_(), "the disk was taken");
		open();
		String g = run("cd console", "decrypt");
		assertTrue(g.contains("root_cmds") && g.contains("decrypt.head"), g);
		// any answer but y/yes aborts; the fight does not start outside a server room
		g = run("shutdown", "no");
		assertTrue(g.contains("shutdown.ask | /console > no | shutdown_abort"), g);
		run("shutdown");
		// yes and Enter are sent through t rather than run, so the output of that keypress itself
		// is captured. The screen closes and chat reports not_here, since AT is not in a backrooms
		// server room.
		t("type yes");
		out = t("key enter");
		assertTrue(out.contains("[screen] close TerminalScreen") && out.contains("[chat] evilhunter.fb.not_here"), out::toString);
	}

	@Test
	void sealedDiskLocateHandsToTheCaptchaAndItsPassUnsealsTheVault() throws Exception {
		var h = TestHost.get();
		TerminalScreen term = open();
		String g = run("cd console", "admin disk locate");
		assertTrue(g.contains("vault.sealed | vault.captcha"), g);
		assertFalse(vault().isGenerated(), "a plain locate generates nothing");
		// 80 ticks after the locate, the captcha screen replaces the terminal. Escape returns to
		// the same TerminalScreen instance, which then prints captcha.aborted.
		t("tick 80");
		assertInstanceOf(OmegaCaptchaScreen.class, h.client.f_91080_);
		t("key escape");
		assertEquals(term, h.client.f_91080_);
		t("tick 1");
		assertTrue(gui().contains("captcha.aborted"), gui());
		term.captchaPassed(2); // what the captcha does when its last level is passed
		t("tick 1");
		BlockPos chest = vault().getChestPos();
		// Only the captcha's pass generates the vault. The fresh report carries the chest's
		// coordinates, and a chest block entity must stand there.
		assertTrue(gui().contains("vault.fresh | vault.sig |   x=" + chest.m_123341_() + "  y=" + chest.m_123342_()), gui());
		assertInstanceOf(ChestBlockEntity.class, h.server.m_129783_().m_7702_(chest));
		// asked again, the same vault is reported and not fresh
		g = run("admin disk locate");
		assertTrue(g.contains("locate.4 | vault.sig |   x=" + chest.m_123341_()), g);
		assertEquals(chest, vault().getChestPos());
		// the disk is taken from the vault's chest as a player takes it
		h.client.m_91152_(null);
		t("useblock " + chest.m_123341_() + " " + chest.m_123342_() + " " + chest.m_123343_());
		assertTrue(t("take 13").contains("[host] take: 1 evilhunter:admin_disk"));
	}

	@Test
	void aSolvedDefragRoomReportsItsMilestone() throws Exception {
		var h = TestHost.get();
		TerminalScreen term = open();
		String g = run("cd games", "pong");
		assertTrue(g.contains("games.none"), g);
		assertFalse(PlayerOnce.has(h.player, "game_sokoban"));
		// Marking three other games as won makes the Sokoban win the fourth, which grants the
		// arcade advancement.
		for (String won : new String[] { "game_tetris", "game_chess", "game_platformer" })
			PlayerOnce.mark(h.player, won);
		// With one defrag level, a single push solves the room. The finally block puts the shared
		// config back to 20 even if an assertion fails, so later tests see the usual count.
		EvilhunterModConfig.SERVER.defragLevelCount.set(1);
		try {
			run("defrag");
			assertInstanceOf(SokobanScreen.class, h.client.f_91080_);
			String out = TestHost.run("key w", "tick 1"); // pushes the block onto its slot
			assertTrue(PlayerOnce.has(h.player, "game_sokoban"));
			assertTrue(out.contains("[advancement] Player made evilhunter:main/arcade"), "the fourth game won: " + out);
			t("key enter");
			assertEquals(term, h.client.f_91080_);
		} finally {
			EvilhunterModConfig.SERVER.defragLevelCount.set(20);
		}
		// Back in the terminal after the game, tetris opens its own screen, unlike pong, which
		// answered games.none.
		run("tetris");
		assertInstanceOf(TetrisScreen.class, h.client.f_91080_);
	}

	@Test
	void wormholeInABackroomsServerRoomOpensAPortalAtItsCentre() throws Exception {
		BlockPos desk = desk();
		open(desk);
		String g = run("cd console", "wormhole");
		assertTrue(g.contains("worm.4"), g);
		// The portal block is checked at y 6, 30 blocks toward +z from the desk, in the backrooms
		// level.
		assertTrue(dim("backrooms").m_8055_(new BlockPos(desk.m_123341_(), 6, desk.m_123343_() + 30)).m_60713_(EvilhunterModBlocks.WORMHOLE_PORTAL.get()));
	}
}
