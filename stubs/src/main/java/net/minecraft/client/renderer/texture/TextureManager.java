// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Textures by location: registered, loaded on first use, released. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        textures.put(location, texture);
    }

    public AbstractTexture m_118506_(ResourceLocation location) {
        return textures.computeIfAbsent(location, l -> new AbstractTexture());
    }

    public void m_118513_(ResourceLocation location) {
        textures.remove(location);
    }
}
