package net.mcreator.evilhunter.world.inventory;

import java.util.HashMap;

import net.mcreator.evilhunter.init.EvilhunterModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Slotless menu behind the Evil Book (EvilbookRitualScreen). It only carries the position it was opened at, which the screen's
 * buttons send back with their button id.
 */
public class EvilbookRitualMenu extends AbstractContainerMenu {
	/** Widgets of the open screen by name, filled by the screen. */
	public final static HashMap<String, Object> guistate = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;

	public EvilbookRitualMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(EvilhunterModMenus.EVILBOOK_RITUAL.get(), id);
		this.entity = inv.f_35978_;
		this.world = inv.f_35978_.m_9236_();
		// The server side builds the menu without data; the client reads the position sent with it.
		if (extraData != null) {
			BlockPos pos = extraData.m_130135_();
			this.x = pos.m_123341_();
			this.y = pos.m_123342_();
			this.z = pos.m_123343_();
		}
	}

	/** Opens this menu for a server player; on the client it does nothing. */
	public static void open(Player player, BlockPos pos) {
		if (!(player instanceof ServerPlayer sp))
			return;
		NetworkHooks.openScreen(sp, new MenuProvider() {
			@Override
			public Component m_5446_() {
				return Component.m_237113_("EvilbookRitual");
			}

			@Override
			public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
				EvilbookRitualMenu menu = new EvilbookRitualMenu(id, inventory, null);
				menu.x = pos.m_123341_();
				menu.y = pos.m_123342_();
				menu.z = pos.m_123343_();
				return menu;
			}
		}, pos);
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}

	@Override
	public ItemStack m_7648_(Player playerIn, int index) {
		return ItemStack.f_41583_;
	}
}
