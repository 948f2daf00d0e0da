// Stand-in of the host's API for building and running the mod here.
package org.lwjgl.opengl;

/** OpenGL 1.2 constants. */
public class GL12 {
    public static final int GL_CLAMP_TO_EDGE = 0x812F;
}
