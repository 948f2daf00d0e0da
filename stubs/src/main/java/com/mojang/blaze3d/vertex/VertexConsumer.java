// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Receives vertices; nothing is drawn here, so every call just hands the consumer back. */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        org.joml.Vector4f v = m.transform(new org.joml.Vector4f(x, y, z, 1f));
        return m_5483_(v.x(), v.y(), v.z());
    }

    default VertexConsumer vertex(Matrix4f m, float x, float y, float z) {
        return m_252986_(m, x, y, z);
    }

    /**
     * This stub drops colour, texture, overlay, light and normal data, which Minecraft's vertex
     * buffers record; only positions reach m_5483_.
     */
    default VertexConsumer m_6122_(int r, int g, int b, int a) {
        return this;
    }

    default VertexConsumer color(int r, int g, int b, int a) {
        return m_6122_(r, g, b, a);
    }

    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    default VertexConsumer uv(float u, float v) {
        return m_7421_(u, v);
    }

    default VertexConsumer m_86008_(int overlay) {
        return this;
    }

    default VertexConsumer m_85969_(int light) {
        return this;
    }

    default VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    void m_5752_();

    default void endVertex() {
        m_5752_();
    }
}
