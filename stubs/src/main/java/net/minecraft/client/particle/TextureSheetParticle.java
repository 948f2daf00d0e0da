// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A camera-facing quad showing one sprite. */
public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.2f; // quad size
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** pickSprite */
    public void m_108335_(SpriteSet sprites) {
        sprite = sprites.get(f_107223_);
    }

    protected float m_5970_() {
        return sprite == null ? 0f : sprite.m_118409_();
    }

    protected float m_5952_() {
        return sprite == null ? 1f : sprite.m_118410_();
    }

    protected float m_5951_() {
        return sprite == null ? 0f : sprite.m_118411_();
    }

    protected float m_5950_() {
        return sprite == null ? 1f : sprite.m_118412_();
    }
}
