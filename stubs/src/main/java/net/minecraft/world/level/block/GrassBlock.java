// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GrassBlock extends Block {
    public GrassBlock(BlockBehaviour.Properties p) { super(p); }
}
