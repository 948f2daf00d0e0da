// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlasSprite sprite = new TextureAtlasSprite();

    /** getParticleIcon */
    public TextureAtlasSprite m_110882_(BlockState state) {
        return sprite;
    }
}
