// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    default VertexConsumer getBuffer(RenderType type) {
        return m_6299_(type);
    }

    /** One builder per render type; ending a batch draws nothing here. */
    class BufferSource implements MultiBufferSource {
        private final java.util.Map<RenderType, BufferBuilder> builders = new java.util.HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builders.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void m_109911_() {
        }

        public void m_109912_(RenderType type) {
        }

        public void endBatch(RenderType type) {
            m_109912_(type);
        }
    }
}
