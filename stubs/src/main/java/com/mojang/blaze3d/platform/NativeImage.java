// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.platform;

/** Pixels held in memory (ABGR ints). */
public class NativeImage {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** setPixelRGBA */
    public void m_84988_(int x, int y, int abgr) {
        if (x >= 0 && y >= 0 && x < width && y < height) pixels[y * width + x] = abgr;
    }
}
