// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 slots; its menu is what a player opening the chest sees. */
public class ChestBlockEntity extends BlockEntity implements MenuProvider, Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }

    /** stillValid: while this chest is still the block entity at its position. */
    @Override
    public boolean m_6542_(Player player) { return m_58904_().m_7702_(m_58899_()) == this; }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.chest"); }

    /** createMenu: a three-row chest menu over these slots. */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return ChestMenu.m_39237_(id, inventory, this);
    }
}
