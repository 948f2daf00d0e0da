// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.texture;

/** A sprite covering its whole texture: u and v run 0..1. */
public class TextureAtlasSprite {
    public float m_118409_() {
        return 0f;
    }

    public float m_118410_() {
        return 1f;
    }

    public float m_118411_() {
        return 0f;
    }

    public float m_118412_() {
        return 1f;
    }
}
