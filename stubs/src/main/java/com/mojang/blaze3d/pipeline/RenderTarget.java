// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.pipeline;

/** The frame buffer's size; binding does nothing without a GPU. */
public class RenderTarget {
    public int f_83915_, f_83916_;
    public int width, height;

    public RenderTarget(int width, int height) {
        this.f_83915_ = this.width = width;
        this.f_83916_ = this.height = height;
    }

    public void m_83947_(boolean setViewport) {
    }

    public void bindWrite(boolean setViewport) {
        m_83947_(setViewport);
    }
}
