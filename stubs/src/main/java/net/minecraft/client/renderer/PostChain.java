// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** A post-processing chain; without GPU shaders it holds no passes and draws nothing. */
public class PostChain implements AutoCloseable {
    private final List<PostPass> f_110009_ = new ArrayList<>();

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation location) throws IOException {
    }

    public void m_110025_(int width, int height) {
    }

    public void m_110023_(float partialTick) {
    }

    @Override
    public void close() {
        f_110009_.clear();
    }
}
