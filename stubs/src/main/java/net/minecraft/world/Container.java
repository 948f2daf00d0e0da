// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots (a chest's, the player's inventory) that a menu's slots show. */
public interface Container {
    int m_6643_(); // getContainerSize

    ItemStack m_8020_(int slot); // getItem

    void m_6836_(int slot, ItemStack stack); // setItem

    void m_6596_(); // setChanged

    boolean m_6542_(Player player); // stillValid
}
