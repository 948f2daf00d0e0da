/*
 * Declares the mod's blocks under the "evilhunter" namespace through one DeferredRegister and
 * exposes each block as a RegistryObject handle. The suppliers build nothing when the class loads;
 * each block is constructed only when the register fires during block registration, so a handle
 * resolves only after that. Nothing is added at all unless REGISTRY is attached to the mod event
 * bus. Most blocks come from their own classes, while the three flesh blocks are plain Block
 * instances configured inline.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.block.BlockofRawSilverBlock;
import net.mcreator.evilhunter.block.DeepslateSilverOreBlock;
import net.mcreator.evilhunter.block.PortalBlock;
import net.mcreator.evilhunter.block.RitualBlock;
import net.mcreator.evilhunter.block.ServerComputerBlock;
import net.mcreator.evilhunter.block.ServerRackBlock;
import net.mcreator.evilhunter.block.SilverBlockBlock;
import net.mcreator.evilhunter.block.SilverOreBlock;
import net.mcreator.evilhunter.block.WormholePortalBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EvilhunterModBlocks {
	/**
	 * This must stay the first field. Static initializers run in textual order, so the register
	 * calls below would meet a null REGISTRY if it were declared after them. Registry names must
	 * also be unique within this register and lowercase, as ResourceLocation paths require.
	 */
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "evilhunter");
	public static final RegistryObject<Block> RITUAL = REGISTRY.register("ritual", () -> new RitualBlock());
	public static final RegistryObject<Block> SILVER_ORE = REGISTRY.register("silver_ore", () -> new SilverOreBlock());
	public static final RegistryObject<Block> DEEPSLATE_SILVER_ORE = REGISTRY.register("deepslate_silver_ore", () -> new DeepslateSilverOreBlock());
	public static final RegistryObject<Block> BLOCKOF_RAW_SILVER = REGISTRY.register("blockof_raw_silver", () -> new BlockofRawSilverBlock());
	public static final RegistryObject<Block> SILVER_BLOCK = REGISTRY.register("silver_block", () -> new SilverBlockBlock());
	/**
	 * flesh_skin, flesh_teeth and flesh_trip share the same property chain and the 0.5f, 0.5f
	 * pair; only the SoundType constant differs, and skin and trip use the same one.
	 */
	public static final RegistryObject<Block> FLESH_SKIN = REGISTRY.register("flesh_skin", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56750_).m_60913_(0.5f, 0.5f)));
	public static final RegistryObject<Block> FLESH_TEETH = REGISTRY.register("flesh_teeth", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56724_).m_60913_(0.5f, 0.5f)));
	public static final RegistryObject<Block> FLESH_TRIP = REGISTRY.register("flesh_trip", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56750_).m_60913_(0.5f, 0.5f)));
	public static final RegistryObject<Block> PORTAL = REGISTRY.register("portal", () -> new PortalBlock());
	public static final RegistryObject<Block> SERVER_COMPUTER = REGISTRY.register("server_computer", () -> new ServerComputerBlock());
	public static final RegistryObject<Block> SERVER_RACK = REGISTRY.register("server_rack", () -> new ServerRackBlock());
	public static final RegistryObject<Block> WORMHOLE_PORTAL = REGISTRY.register("wormhole_portal", () -> new WormholePortalBlock());
}
