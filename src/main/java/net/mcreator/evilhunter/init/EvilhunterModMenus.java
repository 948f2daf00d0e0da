/*
 * Registers the mod's four menu types, a Bible menu and three evil-book ritual menus, in a Forge
 * deferred register. EvilhunterModScreens later pairs each type with its screen on the client.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.world.inventory.BibleMenu;
import net.mcreator.evilhunter.world.inventory.EvilbookRitual2Menu;
import net.mcreator.evilhunter.world.inventory.EvilbookRitual3Menu;
import net.mcreator.evilhunter.world.inventory.EvilbookRitualMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EvilhunterModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "evilhunter");
	/**
	 * IForgeMenuType.create takes a factory that also receives a FriendlyByteBuf. Each menu
	 * constructor must therefore accept the window id, the player inventory and that buffer, which
	 * lets the server send extra data when it opens the menu.
	 */
	public static final RegistryObject<MenuType<BibleMenu>> BIBLE = REGISTRY.register("bible", () -> IForgeMenuType.create(BibleMenu::new));
	public static final RegistryObject<MenuType<EvilbookRitualMenu>> EVILBOOK_RITUAL = REGISTRY.register("evilbook_ritual", () -> IForgeMenuType.create(EvilbookRitualMenu::new));
	public static final RegistryObject<MenuType<EvilbookRitual2Menu>> EVILBOOK_RITUAL_2 = REGISTRY.register("evilbook_ritual_2", () -> IForgeMenuType.create(EvilbookRitual2Menu::new));
	public static final RegistryObject<MenuType<EvilbookRitual3Menu>> EVILBOOK_RITUAL_3 = REGISTRY.register("evilbook_ritual_3", () -> IForgeMenuType.create(EvilbookRitual3Menu::new));
}
