// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** A humanoid model; setupAnim puts the limbs at rest (no walk animation here). */
public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart f_102811_;

    public HumanoidModel(ModelPart root) {
        this.f_102811_ = root.getChild("right_arm");
    }

    /** createMesh(deformation, yOffset): the humanoid parts. */
    public static net.minecraft.client.model.geom.builders.MeshDefinition m_170681_(
            net.minecraft.client.model.geom.builders.CubeDeformation deformation, float yOffset) {
        var mesh = new net.minecraft.client.model.geom.builders.MeshDefinition();
        mesh.parts.addAll(java.util.List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"));
        return mesh;
    }

    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102811_.f_104203_ = 0f;
        f_102811_.f_104204_ = 0f;
        f_102811_.f_104205_ = 0f;
    }
}
