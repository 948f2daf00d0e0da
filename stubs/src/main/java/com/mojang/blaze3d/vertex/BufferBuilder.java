// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.vertex;

/** Takes the vertices of one batch at a time; nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
    private boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
    }

    public void begin(VertexFormat.Mode mode, VertexFormat format) {
        m_166779_(mode, format);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    void end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
    }
}
