// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return m_110104_();
    }
}
