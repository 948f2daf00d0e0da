/*
 * Declares the evilhunter mod's items in one Forge deferred item register. Its suppliers run only
 * when Forge fires item registration, so the blocks and entity types they read already exist by
 * then. Plain items come from their own classes through constructor references. Block items come
 * from the block helper at the end, except the ritual and server computer, which use display-item
 * classes. Spawn eggs are ForgeSpawnEggItem instances bound to entity types from
 * EvilhunterModEntities. Other classes reach each item through its RegistryObject field and must
 * call get() only after registration.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.block.display.RitualDisplayItem;
import net.mcreator.evilhunter.block.display.ServerComputerDisplayItem;
import net.mcreator.evilhunter.item.BloodSphereItem;
import net.mcreator.evilhunter.item.CrossItem;
import net.mcreator.evilhunter.item.EvilBookItem;
import net.mcreator.evilhunter.item.HunterSoulItem;
import net.mcreator.evilhunter.item.RitualBookItem;
import net.mcreator.evilhunter.item.RitualSwordItem;
import net.mcreator.evilhunter.item.RottenFoodItem;
import net.mcreator.evilhunter.item.SilverArmorItem;
import net.mcreator.evilhunter.item.SilverAxeItem;
import net.mcreator.evilhunter.item.SilverIngontItem;
import net.mcreator.evilhunter.item.SilverItem;
import net.mcreator.evilhunter.item.SilverNuggetItem;
import net.mcreator.evilhunter.item.SilverPickaxeItem;
import net.mcreator.evilhunter.item.SilverShowelItem;
import net.mcreator.evilhunter.item.SilverSwordItem;
import net.mcreator.evilhunter.item.SivlerHoeItem;
import net.mcreator.evilhunter.item.TrueSilverSwordItem;
import net.mcreator.evilhunter.item.TruecrossItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EvilhunterModItems {
	/**
	 * Every entry below registers into this one register under the evilhunter namespace, and none
	 * of them exists until the register has run item registration.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "evilhunter");
	/**
	 * The two ints are the egg's base and spot colours as packed 0xRRGGBB values, so 1710618 is
	 * 0x1A1A1A and 10551296 is 0xA10000. The entity type is passed as a RegistryObject, so it is
	 * resolved lazily.
	 */
	public static final RegistryObject<Item> EVIL_HUNTER_SPAWN_EGG = REGISTRY.register("evil_hunter_spawn_egg", () -> new ForgeSpawnEggItem(EvilhunterModEntities.EVIL_HUNTER, 1710618, 10551296, new Item.Properties()));
	/**
	 * The name is cut from the block's id, so evilhunter:ritual yields ritual and the item follows
	 * the block's path. getId() already works at class load, while get() on the block waits inside
	 * the supplier because the block object exists only after block registration.
	 */
	public static final RegistryObject<Item> RITUAL = REGISTRY.register(EvilhunterModBlocks.RITUAL.getId().toString().split(":")[1], () -> new RitualDisplayItem(EvilhunterModBlocks.RITUAL.get(), new Item.Properties()));
	public static final RegistryObject<Item> RITUAL_BOOK = REGISTRY.register("ritual_book", RitualBookItem::new);
	public static final RegistryObject<Item> EVIL_BOOK = REGISTRY.register("evil_book", EvilBookItem::new);
	public static final RegistryObject<Item> RITUAL_SWORD = REGISTRY.register("ritual_sword", RitualSwordItem::new);
	public static final RegistryObject<Item> CROSS = REGISTRY.register("cross", CrossItem::new);
	public static final RegistryObject<Item> SILVER = REGISTRY.register("silver", SilverItem::new);
	/**
	 * Ordinary block items go through block(), which names each one after its block's path the
	 * same way.
	 */
	public static final RegistryObject<Item> SILVER_ORE = block(EvilhunterModBlocks.SILVER_ORE);
	public static final RegistryObject<Item> DEEPSLATE_SILVER_ORE = block(EvilhunterModBlocks.DEEPSLATE_SILVER_ORE);
	public static final RegistryObject<Item> SILVER_INGONT = REGISTRY.register("silver_ingont", SilverIngontItem::new);
	public static final RegistryObject<Item> EVIL_HUNTER_SHADOW_SPAWN_EGG = REGISTRY.register("evil_hunter_shadow_spawn_egg", () -> new ForgeSpawnEggItem(EvilhunterModEntities.EVIL_HUNTER_SHADOW, 460556, 3878748, new Item.Properties()));
	public static final RegistryObject<Item> HUNTER_SOUL = REGISTRY.register("hunter_soul", HunterSoulItem::new);
	public static final RegistryObject<Item> HUNTER_FOLLOW_SPAWN_EGG = REGISTRY.register("hunter_follow_spawn_egg", () -> new ForgeSpawnEggItem(EvilhunterModEntities.HUNTER_FOLLOW, 1052688, 7237230, new Item.Properties()));
	public static final RegistryObject<Item> BLOOD_SPHERE = REGISTRY.register("blood_sphere", BloodSphereItem::new);
	public static final RegistryObject<Item> SAVER_SPAWN_EGG = REGISTRY.register("saver_spawn_egg", () -> new ForgeSpawnEggItem(EvilhunterModEntities.SAVER, 4849664, 15259552, new Item.Properties()));
	public static final RegistryObject<Item> TRUECROSS = REGISTRY.register("truecross", TruecrossItem::new);
	public static final RegistryObject<Item> HUNTER_SPAWN_EGG = REGISTRY.register("hunter_spawn_egg", () -> new ForgeSpawnEggItem(EvilhunterModEntities.HUNTER, 2826520, 12852766, new Item.Properties()));
	/**
	 * Each armour piece is a nested class of SilverArmorItem, registered as one item per slot.
	 */
	public static final RegistryObject<Item> SILVER_ARMOR_HELMET = REGISTRY.register("silver_armor_helmet", SilverArmorItem.Helmet::new);
	public static final RegistryObject<Item> SILVER_ARMOR_CHESTPLATE = REGISTRY.register("silver_armor_chestplate", SilverArmorItem.Chestplate::new);
	public static final RegistryObject<Item> SILVER_ARMOR_LEGGINGS = REGISTRY.register("silver_armor_leggings", SilverArmorItem.Leggings::new);
	public static final RegistryObject<Item> SILVER_ARMOR_BOOTS = REGISTRY.register("silver_armor_boots", SilverArmorItem.Boots::new);
	public static final RegistryObject<Item> SILVER_PICKAXE = REGISTRY.register("silver_pickaxe", SilverPickaxeItem::new);
	public static final RegistryObject<Item> SIVLER_HOE = REGISTRY.register("sivler_hoe", SivlerHoeItem::new);
	public static final RegistryObject<Item> SILVER_AXE = REGISTRY.register("silver_axe", SilverAxeItem::new);
	public static final RegistryObject<Item> SILVER_SHOWEL = REGISTRY.register("silver_showel", SilverShowelItem::new);
	public static final RegistryObject<Item> SILVER_SWORD = REGISTRY.register("silver_sword", SilverSwordItem::new);
	public static final RegistryObject<Item> BLOCKOF_RAW_SILVER = block(EvilhunterModBlocks.BLOCKOF_RAW_SILVER);
	public static final RegistryObject<Item> SILVER_BLOCK = block(EvilhunterModBlocks.SILVER_BLOCK);
	public static final RegistryObject<Item> SILVER_NUGGET = REGISTRY.register("silver_nugget", SilverNuggetItem::new);
	public static final RegistryObject<Item> TRUE_SILVER_SWORD = REGISTRY.register("true_silver_sword", TrueSilverSwordItem::new);
	/**
	 * Unlike RITUAL, this name is a literal rather than cut from the block's id, so renaming the
	 * block's registry path would not rename this item.
	 */
	public static final RegistryObject<Item> SERVER_COMPUTER = REGISTRY.register("server_computer", () -> new ServerComputerDisplayItem(EvilhunterModBlocks.SERVER_COMPUTER.get(), new Item.Properties()));
	public static final RegistryObject<Item> SERVER_RACK = block(EvilhunterModBlocks.SERVER_RACK);
	public static final RegistryObject<Item> FLESH_SKIN = block(EvilhunterModBlocks.FLESH_SKIN);
	public static final RegistryObject<Item> FLESH_TEETH = block(EvilhunterModBlocks.FLESH_TEETH);
	public static final RegistryObject<Item> FLESH_TRIP = block(EvilhunterModBlocks.FLESH_TRIP);
	/**
	 * Bones and gunk both take the value returned by RottenFoodItem.scrap(), while rotten meat
	 * takes meat(). Each supplier makes its own call to the factory.
	 */
	public static final RegistryObject<Item> ROTTEN_BONES = REGISTRY.register("rotten_bones", () -> new RottenFoodItem(RottenFoodItem.scrap()));
	public static final RegistryObject<Item> ROTTEN_GUNK = REGISTRY.register("rotten_gunk", () -> new RottenFoodItem(RottenFoodItem.scrap()));
	public static final RegistryObject<Item> ROTTEN_MEAT = REGISTRY.register("rotten_meat", () -> new RottenFoodItem(RottenFoodItem.meat()));
	/**
	 * A plain Item with no subclass and no behaviour of its own. Only its property chain, which
	 * ends in Rarity.EPIC, sets it apart.
	 */
	public static final RegistryObject<Item> ADMIN_DISK = REGISTRY.register("admin_disk", () -> new Item(new Item.Properties().m_41487_(1).m_41486_().m_41497_(Rarity.EPIC)));

	/**
	 * Registers a BlockItem with default properties, named after the block's path, so
	 * evilhunter:silver_block becomes silver_block. get() runs inside the supplier, and Forge
	 * registers blocks before items, so the block is present by then.
	 */
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		return REGISTRY.register(block.getId().toString().split(":")[1], () -> new BlockItem(block.get(), new Item.Properties()));
	}
}
