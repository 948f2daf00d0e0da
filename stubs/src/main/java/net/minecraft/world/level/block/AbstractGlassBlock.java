// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class AbstractGlassBlock extends Block {
    public AbstractGlassBlock(BlockBehaviour.Properties p) { super(p); }
}
