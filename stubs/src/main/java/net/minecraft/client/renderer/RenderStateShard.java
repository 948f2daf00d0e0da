// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** A named piece of render state; its setup and clear run nothing without a GPU. */
public class RenderStateShard {
    protected static final RenderStateShard f_173104_ = new RenderStateShard("f_173104_", () -> { }, () -> { });
    protected static final RenderStateShard f_173093_ = new RenderStateShard("f_173093_", () -> { }, () -> { });
    protected static final RenderStateShard f_110139_ = new RenderStateShard("f_110139_", () -> { }, () -> { });
    protected static final RenderStateShard f_110136_ = new RenderStateShard("f_110136_", () -> { }, () -> { });
    protected static final RenderStateShard f_110110_ = new RenderStateShard("f_110110_", () -> { }, () -> { });
    protected static final RenderStateShard f_110115_ = new RenderStateShard("f_110115_", () -> { }, () -> { });
    protected static final RenderStateShard f_110113_ = new RenderStateShard("f_110113_", () -> { }, () -> { });

    protected final String name;
    protected final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Several textures bound together. */
    public static class MultiTextureStateShard extends RenderStateShard {
        private final List<ResourceLocation> textures;

        MultiTextureStateShard(List<ResourceLocation> textures) {
            super("multi_texture" + textures, () -> { }, () -> { });
            this.textures = textures;
        }

        public static Builder m_173127_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<ResourceLocation> textures = new ArrayList<>();

            /**
             * The blur and mipmap flags are dropped in this stub, and only the texture is kept,
             * whereas the game's builder stores both flags with each texture.
             */
            public Builder m_173132_(ResourceLocation texture, boolean blur, boolean mipmap) {
                textures.add(texture);
                return this;
            }

            public MultiTextureStateShard m_173131_() {
                return new MultiTextureStateShard(List.copyOf(textures));
            }
        }
    }
}
