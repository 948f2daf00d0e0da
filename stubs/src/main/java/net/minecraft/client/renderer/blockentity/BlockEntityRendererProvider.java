// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes a block entity renderer when the renderers are (re)built. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    /** What a block entity renderer gets when it is made. */
    class Context {
    }
}
