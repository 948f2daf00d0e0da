// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Looks resources up in the assets on the class path (the mod's own jar). */
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    ResourceManager CLASS_PATH = location -> {
        java.net.URL url = Thread.currentThread().getContextClassLoader()
                .getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    };
}
