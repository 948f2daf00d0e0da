// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No overlay: packed u 0, v 10. */
    public static final int f_118083_ = 10 << 16;
}
