// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
    private final Map<String, Uniform> uniforms = new HashMap<>();

    /** safeGetUniform: a uniform by name, made on first use. */
    public Uniform m_108960_(String name) {
        return uniforms.computeIfAbsent(name, n -> new Uniform());
    }
}
