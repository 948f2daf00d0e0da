// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 slots; its menu is what a player opening the chest sees. */
public class ChestBlockEntity extends BlockEntity implements MenuProvider {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.chest"); }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new AbstractContainerMenu(null, id) {
            @Override
            public boolean m_6875_(Player p) { return m_58904_().m_7702_(m_58899_()) == ChestBlockEntity.this; }

            @Override
            public ItemStack m_7648_(Player p, int index) { return ItemStack.f_41583_; }
        };
    }
}
