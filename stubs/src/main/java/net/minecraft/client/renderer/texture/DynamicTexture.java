// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture whose pixels the caller writes. */
public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public void m_117960_(boolean blur, boolean mipmap) {
    }

    public NativeImage m_117991_() {
        return pixels;
    }

    /** upload: no GPU here. */
    public void m_117985_() {
    }
}
