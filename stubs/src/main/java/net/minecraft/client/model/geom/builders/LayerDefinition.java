// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh and its texture size; baking gives the part tree. */
public class LayerDefinition {
    private final MeshDefinition mesh;
    public final int textureWidth, textureHeight;

    private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
        this.mesh = mesh;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** create(mesh, texWidth, texHeight) */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    /** bakeRoot: a part with the mesh's named children. */
    public ModelPart m_171564_() {
        ModelPart root = new ModelPart();
        mesh.parts.forEach(root::getChild);
        return root;
    }
}
