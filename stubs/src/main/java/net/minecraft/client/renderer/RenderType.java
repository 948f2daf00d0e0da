// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** A named way of drawing: format, mode and the state it sets up. */
public class RenderType extends RenderStateShard {
    /**
     * The format, mode, buffer size and crumbling and sort flags are dropped in this stub, while
     * the game's render type keeps them.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> state.shards.forEach(s -> s.setupState.run()),
                () -> state.shards.forEach(s -> s.clearState.run()));
    }

    private static RenderType textured(String name, ResourceLocation texture) {
        return new RenderType(name + "[" + texture + "]", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 256, true, false, () -> { }, () -> { });
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("m_110458_", texture);
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return textured("m_110446_", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("m_110473_", texture);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return textured("m_234338_", texture);
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static Builder m_110628_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private Builder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public Builder m_173292_(RenderStateShard shader) {
                return add(shader);
            }

            public Builder m_173290_(RenderStateShard texture) {
                return add(texture);
            }

            public Builder m_110685_(RenderStateShard transparency) {
                return add(transparency);
            }

            public Builder m_110661_(RenderStateShard cull) {
                return add(cull);
            }

            public Builder m_110663_(RenderStateShard depthTest) {
                return add(depthTest);
            }

            public Builder m_110687_(RenderStateShard lightmap) {
                return add(lightmap);
            }

            /**
             * The outline flag is ignored, and shards run in the order they were added, repeats
             * included, whereas the game's builder keeps one shard of each kind in a fixed order.
             */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
