// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final BlockModelShaper shaper = new BlockModelShaper();

    public BlockModelShaper m_110907_() {
        return shaper;
    }
}
