// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** A model's part names (no geometry is kept here). */
public class MeshDefinition {
    public final List<String> parts = new ArrayList<>();
}
