// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Sits at the camera entity's eyes and looks along its rotation. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Vector3f forward = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera for a frame (the host's renderer calls this). */
    public void setup(Entity entity, float partialTick) {
        if (entity == null) return;
        position = entity.m_20299_(partialTick);
        setRotation(entity.m_146908_(), entity.m_146909_());
    }

    /** Turns the camera (yaw and pitch in degrees). */
    void setRotation(float yawDegrees, float pitchDegrees) {
        double yaw = Math.toRadians(yawDegrees), pitch = Math.toRadians(pitchDegrees);
        forward.set((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
        left.set((float) Math.cos(yaw), 0f, (float) Math.sin(yaw));
        forward.cross(left, up);
        Vector3f right = new Vector3f(left).negate(), back = new Vector3f(forward).negate();
        rotation.setFromNormalized(new Matrix3f(right, up, back));
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vec3 getPosition() {
        return m_90583_();
    }

    public Quaternionf m_253121_() {
        return rotation;
    }

    public Vector3f m_252775_() {
        return left;
    }

    public Vector3f m_253028_() {
        return up;
    }
}
