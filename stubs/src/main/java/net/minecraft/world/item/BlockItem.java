// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        block.setItem(this); // the block's m_5456_ answers this item
    }
}
