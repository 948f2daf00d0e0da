// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.shaders;

/** A shader uniform: holds the value it was set to. */
public class Uniform {
    private float value;

    public void m_5985_(float v) {
        value = v;
    }
}
