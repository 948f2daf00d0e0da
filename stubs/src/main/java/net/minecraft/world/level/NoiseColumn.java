// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** The block states of one column from minY up, as a generator describes it. */
public class NoiseColumn {
    private final int minY;
    private final BlockState[] states;

    public NoiseColumn(int minY, BlockState[] states) {
        this.minY = minY;
        this.states = states;
    }
}
