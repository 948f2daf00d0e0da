// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of one particle type. */
public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);
}
