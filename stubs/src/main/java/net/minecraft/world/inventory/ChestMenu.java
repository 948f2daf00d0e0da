// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest's menu: the container's rows of 9 slots, then the player's 27 inventory slots and 9 hotbar slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++)
            m_38897_(new Slot(container, i));
        for (int i = 9; i < 36; i++)
            m_38897_(new Slot(inventory, i));
        for (int i = 0; i < 9; i++)
            m_38897_(new Slot(inventory, i));
    }

    /** threeRows: a single chest's menu (no menu type or screen here: it is open on the server only). */
    public static ChestMenu m_39237_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(null, containerId, inventory, container, 3);
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    /** quickMoveStack (a shift-click): a chest slot's stack goes to the player's slots, hotbar end first; a player slot's to the chest. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_())
            return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        if (index < rows * 9 ? !m_38903_(stack, rows * 9, f_38839_.size(), true) : !m_38903_(stack, 0, rows * 9, false))
            return ItemStack.f_41583_;
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else
            slot.m_6654_();
        return moved;
    }
}
