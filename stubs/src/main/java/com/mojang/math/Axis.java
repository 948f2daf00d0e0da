// Stand-in of the host's API for building and running the mod here.
package com.mojang.math;

import org.joml.Quaternionf;

// a rotation axis: turns an angle into a quaternion
@FunctionalInterface
public interface Axis {
    Axis f_252529_ = a -> new Quaternionf().rotationX(a); // +X
    Axis f_252436_ = a -> new Quaternionf().rotationY(a); // +Y
    Axis f_252403_ = a -> new Quaternionf().rotationZ(a); // +Z
    Axis ZP = f_252403_;

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) { return rotation(degrees * ((float) Math.PI / 180F)); }
    default Quaternionf rotationDegrees(float degrees) { return m_252977_(degrees); }
}
