// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms with real matrix maths (JOML). */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void pushPose() {
        m_85836_();
    }

    public void m_85849_() {
        // Popping the bottom pose throws in this stub, whereas Minecraft's PoseStack removes it
        // without any check.
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        stack.pop();
    }

    public void popPose() {
        m_85849_();
    }

    public Pose m_85850_() {
        return stack.peek();
    }

    public Pose last() {
        return m_85850_();
    }

    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        m_252880_(x, y, z);
    }

    public void translate(double x, double y, double z) {
        m_85837_(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    public void scale(float x, float y, float z) {
        m_85841_(x, y, z);
    }

    public void m_252781_(Quaternionf q) {
        stack.peek().pose.rotate(q);
    }

    public void mulPose(Quaternionf q) {
        m_252781_(q);
    }

    /**
     * This Pose holds only the position matrix; Minecraft's also carries a normal matrix, which
     * scale and rotation update there.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix4f pose() {
            return m_252922_();
        }
    }
}
