// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu: slot `slot` of a container. */
public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    /** getItem: the container's stack in this slot. */
    public ItemStack m_7993_() { return container.m_8020_(slot); }

    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    /** set: puts the stack in the container's slot, then setChanged. */
    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged: the container's. */
    public void m_6654_() { container.m_6596_(); }
}
