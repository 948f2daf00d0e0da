/*
 * Creates the mod's single creative tab in a deferred register, with a translated title and a
 * blood sphere icon, and fills it with the mod's items. Entries are listed in a callback that runs
 * when the tab's contents are built, after items exist, so the get() calls there find registered
 * objects. The tab shows items in the order of the calls, not the order used in
 * EvilhunterModItems.
 */
package net.mcreator.evilhunter.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class EvilhunterModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "evilhunter");
	/**
	 * The icon is given as a supplier, so the BLOOD_SPHERE ItemStack is made only when first
	 * needed, after item registration. The title is a translation key looked up in the language
	 * files.
	 */
	public static final RegistryObject<CreativeModeTab> EVIL_HUNTER_ITEMS = REGISTRY.register("evil_hunter_items",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.evilhunter.evil_hunter_items")).m_257737_(() -> new ItemStack(EvilhunterModItems.BLOOD_SPHERE.get())).m_257501_((parameters, tabData) -> {
				// Block entries are added through the block object's m_5456_() rather than through
				// the item fields. The server computer and server rack items from
				// EvilhunterModItems appear nowhere in this callback, so they do not show in this
				// tab.
				tabData.m_246326_(EvilhunterModBlocks.RITUAL.get().m_5456_());
				tabData.m_246326_(EvilhunterModItems.RITUAL_BOOK.get());
				tabData.m_246326_(EvilhunterModItems.EVIL_BOOK.get());
				tabData.m_246326_(EvilhunterModItems.RITUAL_SWORD.get());
				tabData.m_246326_(EvilhunterModItems.CROSS.get());
				tabData.m_246326_(EvilhunterModItems.SILVER.get());
				tabData.m_246326_(EvilhunterModBlocks.SILVER_ORE.get().m_5456_());
				tabData.m_246326_(EvilhunterModBlocks.DEEPSLATE_SILVER_ORE.get().m_5456_());
				tabData.m_246326_(EvilhunterModItems.SILVER_INGONT.get());
				tabData.m_246326_(EvilhunterModItems.HUNTER_SOUL.get());
				tabData.m_246326_(EvilhunterModItems.BLOOD_SPHERE.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_ARMOR_HELMET.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_ARMOR_CHESTPLATE.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_ARMOR_LEGGINGS.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_ARMOR_BOOTS.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_PICKAXE.get());
				tabData.m_246326_(EvilhunterModItems.SIVLER_HOE.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_AXE.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_SHOWEL.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_SWORD.get());
				tabData.m_246326_(EvilhunterModItems.SILVER_NUGGET.get());
				tabData.m_246326_(EvilhunterModBlocks.BLOCKOF_RAW_SILVER.get().m_5456_());
				tabData.m_246326_(EvilhunterModBlocks.SILVER_BLOCK.get().m_5456_());
				tabData.m_246326_(EvilhunterModItems.TRUECROSS.get());
				tabData.m_246326_(EvilhunterModItems.TRUE_SILVER_SWORD.get());
				tabData.m_246326_(EvilhunterModItems.ADMIN_DISK.get());
				tabData.m_246326_(EvilhunterModBlocks.FLESH_SKIN.get().m_5456_());
				tabData.m_246326_(EvilhunterModBlocks.FLESH_TEETH.get().m_5456_());
				tabData.m_246326_(EvilhunterModBlocks.FLESH_TRIP.get().m_5456_());
				tabData.m_246326_(EvilhunterModItems.ROTTEN_MEAT.get());
				tabData.m_246326_(EvilhunterModItems.ROTTEN_BONES.get());
				tabData.m_246326_(EvilhunterModItems.ROTTEN_GUNK.get());
				// Spawn eggs come last here, in an order that differs from their registration
				// order.
				tabData.m_246326_(EvilhunterModItems.HUNTER_SPAWN_EGG.get());
				tabData.m_246326_(EvilhunterModItems.EVIL_HUNTER_SPAWN_EGG.get());
				tabData.m_246326_(EvilhunterModItems.EVIL_HUNTER_SHADOW_SPAWN_EGG.get());
				tabData.m_246326_(EvilhunterModItems.HUNTER_FOLLOW_SPAWN_EGG.get());
				tabData.m_246326_(EvilhunterModItems.SAVER_SPAWN_EGG.get());
			}).m_257652_());
}
