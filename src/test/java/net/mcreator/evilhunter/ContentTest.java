/*
 * Exercises the mod's items, blocks and entities in the example host: it places, holds or spawns
 * them near the player, ticks the server, and checks the printed lines and the objects' state. The
 * static p and w are the host's player and its m_129783_ level, set once before all tests, and t,
 * has, tick, set and put are short helpers over the host. All tests share that player and level,
 * so each one undoes what it changed at the end. house builds a test room and runs /evilhunter
 * phase set 1, and walkUpToThePart clears the prop an event summons there and sets the phase back
 * to 0.
 */
package net.mcreator.evilhunter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.mcreator.evilhunter.client.StalkerSpotHandler;
import net.mcreator.evilhunter.entity.*;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import static net.mcreator.evilhunter.init.EvilhunterModBlocks.*;
import static net.mcreator.evilhunter.init.EvilhunterModEntities.*;
import static net.mcreator.evilhunter.init.EvilhunterModItems.*;
import net.mcreator.evilhunter.procedures.*;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** The mod's items, blocks and entities as the player meets them in the example host. */
class ContentTest {
	/**
	 * Shared by every test in the class and filled in by start.
	 */
	static ServerPlayer p;
	static ServerLevel w;

	@BeforeAll
	static void start() throws Exception {
		p = TestHost.get().player;
		w = TestHost.get().server.m_129783_();
	}

	/**
	 * Types one line into the host and returns the lines that came back.
	 */
	static List<String> t(String line) throws Exception {
		return TestHost.type(line);
	}

	/**
	 * Joins the lines with newlines before searching, so s may span several lines; List.contains,
	 * used elsewhere, needs one whole equal line.
	 */
	static boolean has(List<String> out, String s) {
		return String.join("\n", out).contains(s);
	}

	static void tick(int n) throws Exception {
		TestHost.get().tick(n);
	}

	static void set(int x, int y, int z, Block b) throws Exception {
		w.m_46597_(new BlockPos(x, y, z), b.m_49966_());
	}

	/**
	 * Stores stack in the first slot whose item is empty by m_41619_ and returns. If no slot is
	 * empty, nothing is stored.
	 */
	static void put(ItemStack stack) throws Exception {
		var inv = p.m_150109_();
		for (int i = 0; i < inv.f_35974_.size(); i++)
			if (inv.m_8020_(i).m_41619_()) {
				inv.m_6836_(i, stack);
				return;
			}
	}

	@Test
	void theStartRegistersTheModsContent() throws Exception {
		// The host prints a [host] loaded line at start, and its tail must list exactly these
		// registration counts per registry.
		String start = host.Out.lines().stream().filter(l -> l.startsWith("[host] loaded")).findFirst().get();
		assertTrue(start.endsWith("registered 142 sound_event, 12 block, 39 item, 24 entity_type, 4 block_entity_type, 4 particle_type, 4 menu,"
				+ " 1 minecraft:creative_mode_tab, 4 minecraft:worldgen/chunk_generator"), start);
	}

	@Test
	void rottenFoodMakesTheSecondMealVomitBlood() throws Exception {
		// With two rotten meats, the first use sends RottenVomitPacket and leaves health at 20,
		// and the second drops it by 1.5 to 18.5.
		p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ROTTEN_MEAT.get(), 2));
		p.m_21153_(20f);
		assertTrue(t("use").contains("[packet->client] RottenVomitPacket"));
		assertEquals(20f, p.m_21223_());
		t("use");
		assertEquals(18.5f, p.m_21223_(), 0.01f, "the second meal costs 1.5");
		// The eh_rotten_n key is removed from persistent data, undoing what the two meals stored
		// there.
		p.getPersistentData().m_128473_("eh_rotten_n");
		p.m_21153_(20f);
	}

	@Test
	void twixStalkerStaresChasesAndStrikesUntilTheTruecrossBanishesIt() throws Exception {
		p.m_6021_(0.5, 64, 0.5);
		p.m_21153_(20f);
		p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TRUECROSS.get(), 2));
		// Used with no stalker about, the truecross only passes.
		assertTrue(t("use").contains("[host] use: PASS"));
		TwixStalkerEntity stalker = TWIX_STALKER.get().m_20615_(w);
		// The stalker is placed 10 blocks along z from the player, at yaw 180.
		stalker.m_7678_(0.5, 64, 10.5, 180f, 0f);
		w.m_7967_(stalker);
		// 43 ticks bring the freeze packet, and z still at 10.5 shows the stalker has not moved.
		// 20 more ticks bring the release packet.
		assertTrue(has(t("tick 43"), "StalkerSpotPacket"), "FREEZE");
		assertEquals(10.5, stalker.m_20189_(), 0.01);
		assertTrue(has(t("tick 20"), "StalkerSpotPacket"), "RELEASE");
		// 80 ticks of chase leave the player below 20 health.
		tick(80);
		assertTrue(p.m_21223_() < 20f);
		// With the stalker present, the truecross removes it and uses up one of the two.
		t("use");
		assertTrue(stalker.m_213877_(), "banished");
		assertEquals(1, p.m_21205_().m_41613_());
		p.m_21153_(20f);
	}

	@Test
	void aStalkerReleasesThePlayerItSpottedWhenTheyLeaveItsLevel() throws Exception {
		p.m_6021_(0.5, 64, 0.5);
		TwixStalkerEntity stalker = TWIX_STALKER.get().m_20615_(w);
		stalker.m_7678_(0.5, 64, 10.5, 180f, 0f);
		w.m_7967_(stalker);
		t("tick 43");
		assertTrue(StalkerSpotHandler.isFrozen(), "FREEZE");
		// Sending the player to TrueEnding.HOLLOW for two ticks is enough for the client handler
		// to unfreeze.
		var hollow = TestHost.get().server.m_129880_(TrueEnding.HOLLOW);
		p.m_8999_(hollow, 0.5, 64, 0.5, 0, 0);
		t("tick 2");
		assertFalse(StalkerSpotHandler.isFrozen(), "RELEASE in the other level");
		// The stalker is removed and the player returned to w, so no freeze carries into later
		// tests.
		stalker.m_146870_();
		p.m_8999_(w, 0.5, 64, 0.5, 0, 0);
		tick(2);
	}

	@Test
	void silverAwakensAndItsFullSetBurnsTheAttackerAndBlessedSwordsEnchant() throws Exception {
		ItemStack sword = new ItemStack(SILVER_SWORD.get()), blessed = new ItemStack(RITUAL_SWORD.get());
		put(sword);
		put(blessed);
		// awaken raises silver already carried to level 5. Silver crafted or smelted after it
		// comes out at 4, and the blessed sword gets its enchantment on a tick while it sits in
		// the inventory.
		assertTrue(SilverAwakening.awaken(p));
		assertEquals(5, sword.getEnchantmentLevel(Enchantments.f_44977_), "awakening enchants the silver carried");
		t("craft evilhunter:silver_pickaxe");
		t("smelt evilhunter:silver_armor_helmet");
		ItemStack pick = ItemStack.f_41583_, helmet = ItemStack.f_41583_;
		// Scans every slot and keeps the last match of each item.
		for (ItemStack s : p.m_150109_().f_35974_) {
			pick = s.m_150930_(SILVER_PICKAXE.get()) ? s : pick;
			helmet = s.m_150930_(SILVER_ARMOR_HELMET.get()) ? s : helmet;
		}
		assertEquals(4, pick.getEnchantmentLevel(Enchantments.f_44984_), "crafted silver awakens");
		assertEquals(4, helmet.getEnchantmentLevel(Enchantments.f_44965_), "smelted silver awakens");
		pick.m_41764_(0);
		helmet.m_41764_(0);
		tick(1);
		assertEquals(4, blessed.getEnchantmentLevel(Enchantments.f_44978_), "blessed in the inventory");
		sword.m_41764_(0);
		blessed.m_41764_(0);
		EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
		var armour = List.of(SILVER_ARMOR_HELMET, SILVER_ARMOR_CHESTPLATE, SILVER_ARMOR_LEGGINGS, SILVER_ARMOR_BOOTS);
		// Three of the four silver pieces: a hit from the pig leaves it at full health after 21
		// ticks. With the fourth piece added, the next hit makes it burn.
		for (int i = 0; i < 3; i++)
			p.m_8061_(slots[i], new ItemStack(armour.get(i).get()));
		CannibalPigEntity pig = CANNIBAL_PIG.get().m_20615_(w);
		pig.m_6027_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
		w.m_7967_(pig);
		p.m_6469_(p.m_269291_().m_269333_(pig), 1f);
		tick(21);
		assertEquals(pig.m_21233_(), pig.m_21223_());
		p.m_8061_(slots[3], new ItemStack(armour.get(3).get()));
		p.m_6469_(p.m_269291_().m_269333_(pig), 1f);
		tick(21);
		assertTrue(pig.m_21223_() < pig.m_21233_(), "the attacker burns");
		pig.m_146870_();
		for (EquipmentSlot s : slots)
			p.m_8061_(s, ItemStack.f_41583_);
		p.m_21153_(20f);
	}

	@Test
	void wormholePortalLeadsFromTheBackroomsToSpawnAndBack() throws Exception {
		ServerLevel back = null;
		// Picks the level whose key path is backrooms, so back stays null if there is none.
		for (ServerLevel l : TestHost.get().server.m_129785_())
			back = l.m_46472_().m_135782_().m_135815_().equals("backrooms") ? l : back;
		p.m_8999_(back, 20.5, 6, 20.5, 0f, 0f);
		// The portal placed at the player's feet sends it to w within two ticks, leaving a return
		// portal at the spawn's x and z at y 64.
		back.m_46597_(new BlockPos(20, 6, 20), WORMHOLE_PORTAL.get().m_49966_());
		tick(2);
		assertSame(w, p.m_9236_());
		BlockPos spawn = w.m_220360_(), ret = new BlockPos(spawn.m_123341_(), 64, spawn.m_123343_());
		assertSame(WORMHOLE_PORTAL.get(), w.m_8055_(ret).m_60734_(), "a way back at spawn");
		p.m_6021_(ret.m_123341_() + 0.5, 64, ret.m_123343_() + 0.5);
		tick(2);
		assertSame(back, p.m_9236_());
		assertEquals(17.5, p.m_20185_(), 0.01, "2.5 blocks west of the first portal");
		// The spawn portal is gone once it has carried the player back.
		assertTrue(w.m_8055_(ret).m_60795_(), "used up");
		p.m_8999_(w, 0.5, 64, 0.5, 0f, 0f);
	}

	@Test
	void geckoBlocksSyncAndRitualEntitiesHealWhenTheirChunkComesIntoView() throws Exception {
		BlockPos ritual = new BlockPos(302, 64, 300);
		set(300, 64, 300, PORTAL.get());
		set(302, 64, 300, EvilhunterModBlocks.RITUAL.get());
		// The ritual's entry is removed from its chunk's m_62954_ map, so the check below shows a
		// RitualTileEntity made again once the chunk is seen.
		w.m_46865_(ritual).m_62954_().remove(ritual);
		t("tp 300.5 64 290.5");
		List<String> out = t("tick 1");
		// One tick after tp brings the blocks into view, one block entity data packet is sent for
		// each of the two blocks.
		assertEquals(2, out.stream().filter("[packet->client] ClientboundBlockEntityDataPacket"::equals).count(), out::toString);
		assertInstanceOf(net.mcreator.evilhunter.block.entity.RitualTileEntity.class, w.m_7702_(ritual));
		set(300, 64, 300, Blocks.f_50016_);
		set(302, 64, 300, Blocks.f_50016_);
		p.m_6021_(0.5, 64, 0.5);
	}

	/** A room x 30..36, z 30..36 with glass east and a door north. */
	static void house(boolean furnished) throws Exception {
		// Each x or z on the edge of 30..36 is wall, and y 67 is the roof, so the inner 31..35
		// square is air from 64 to 66.
		for (int x = 30; x <= 36; x++)
			for (int z = 30; z <= 36; z++)
				for (int y = 64; y <= 67; y++)
					set(x, y, z, y == 67 || x == 30 || x == 36 || z == 30 || z == 36 ? Blocks.f_50705_ : Blocks.f_50016_);
		set(36, 65, 33, Blocks.f_50058_);
		set(33, 64, 30, Blocks.f_50154_);
		w.m_46597_(new BlockPos(33, 65, 30), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
		// The furnished room adds four blocks along its inner edge, enough for the base score to
		// pass.
		if (furnished) {
			set(31, 64, 31, Blocks.f_50028_);
			set(32, 64, 31, Blocks.f_50087_);
			set(31, 64, 35, Blocks.f_50081_);
			set(35, 64, 35, Blocks.f_50081_);
		}
		p.m_6021_(33.5, 64, 33.5);
		// The detector cache is cleared so that each call scores the rebuilt room afresh.
		BaseDetector.clearCache();
		t("/evilhunter phase set 1"); // WINDOW and DOORWAY run from phase 1
	}

	/** Near it, the prop withdraws over 30 ticks. */
	static void walkUpToThePart() throws Exception {
		// Takes the first part within 40 blocks, and fails if none was summoned.
		StalkerPartEntity part = w.m_45976_(StalkerPartEntity.class, p.m_20191_().m_82400_(40)).get(0);
		p.m_6021_(part.m_20185_(), part.m_20186_(), part.m_20189_());
		// 33 ticks covers the 30-tick withdrawal with room to spare.
		tick(33);
		assertTrue(part.m_213877_(), "withdrawn");
		p.m_6021_(0.5, 64, 0.5);
		// Undoes the phase 1 that house set.
		t("/evilhunter phase set 0");
	}

	@Test
	void windowHeadAndDoorwayArmNeedALivedInBaseAndWithdrawWhenReached() throws Exception {
		house(false);
		// The bare room scores 1 of 6 and is refused. Furnished, the head appears at the east
		// glass.
		assertTrue(t("/evilhunter event window").contains("[chat] nobody lives here (score 1/6)"));
		house(true);
		assertTrue(has(t("/evilhunter event window"), "window 36, 65, 33  out=east"));
		walkUpToThePart();
		house(true);
		// The arm comes through the north door and opens it, and walking up to it shuts the door
		// again.
		assertTrue(has(t("/evilhunter event doorway"), "from=north"), "the arm comes from the far side");
		BlockPos door = new BlockPos(33, 64, 30);
		assertTrue(w.m_8055_(door).m_61143_(BlockStateProperties.f_61446_));
		walkUpToThePart();
		assertFalse(w.m_8055_(door).m_61143_(BlockStateProperties.f_61446_), "shut again");
	}

	@Test
	void darkWatcherNeedsTheNight() throws Exception {
		p.m_6021_(0.5, 64, 0.5);
		// At the start the event finds nowhere dark enough. After m_8615_ is called with 18000 it
		// summons a part, and 6000 is passed back before the distance is checked.
		assertTrue(t("/evilhunter event dark").contains("[chat] nowhere dark enough within sight"));
		w.m_8615_(18000);
		t("/evilhunter event dark");
		w.m_8615_(6000);
		double d = w.m_45976_(StalkerPartEntity.class, p.m_20191_().m_82400_(40)).get(0).m_20182_().m_82554_(p.m_20182_());
		assertTrue(d > 19 && d < 32, "20-30 blocks ahead: " + d);
		walkUpToThePart();
	}
}
