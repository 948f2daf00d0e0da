/*
 * Declares four block entity types in a Forge deferred register for the evilhunter namespace, each
 * tied to one constructor reference and one block from EvilhunterModBlocks. The suppliers run only
 * when the register fires, so get() on these fields works only after registration.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.block.entity.PortalBlockEntity;
import net.mcreator.evilhunter.block.entity.RitualTileEntity;
import net.mcreator.evilhunter.block.entity.ServerComputerBlockEntity;
import net.mcreator.evilhunter.block.entity.WormholePortalBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entity types of the "evilhunter" namespace, one per GeckoLib block. Each supplier reads
 * its block, so blocks must be registered first.
 */
public class EvilhunterModBlockEntities {
	/**
	 * Entries are created only once this register is attached to the mod event bus; each id is the
	 * namespace plus the name given, such as evilhunter:ritual.
	 */
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "evilhunter");
	public static final RegistryObject<BlockEntityType<RitualTileEntity>> RITUAL = REGISTRY.register("ritual",
			() -> BlockEntityType.Builder.m_155273_(RitualTileEntity::new, EvilhunterModBlocks.RITUAL.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<PortalBlockEntity>> PORTAL = REGISTRY.register("portal",
			() -> BlockEntityType.Builder.m_155273_(PortalBlockEntity::new, EvilhunterModBlocks.PORTAL.get()).m_58966_(null));
	/**
	 * The field is SERVER_COMPUTER_ENTITY but the id is evilhunter:server_computer; saved block
	 * entities are matched by the id, so changing the string, not the field name, affects existing
	 * worlds.
	 */
	public static final RegistryObject<BlockEntityType<ServerComputerBlockEntity>> SERVER_COMPUTER_ENTITY = REGISTRY.register("server_computer",
			() -> BlockEntityType.Builder.m_155273_(ServerComputerBlockEntity::new, EvilhunterModBlocks.SERVER_COMPUTER.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<WormholePortalBlockEntity>> WORMHOLE_PORTAL = REGISTRY.register("wormhole_portal",
			() -> BlockEntityType.Builder.m_155273_(WormholePortalBlockEntity::new, EvilhunterModBlocks.WORMHOLE_PORTAL.get()).m_58966_(null));
}
