// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A barrel's 27 slots. */
public class BarrelBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }
}
