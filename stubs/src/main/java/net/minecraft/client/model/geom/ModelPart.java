// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

/** A model part: its rotation and named children (no geometry is loaded here). */
public final class ModelPart {
    public float f_104203_, f_104204_, f_104205_;
    private final Map<String, ModelPart> children = new HashMap<>();

    /** A part tree without geometry makes each named part when first asked. */
    public ModelPart getChild(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart());
    }
}
