// Stand-in of the host's API for building and running the mod here.
package org.lwjgl.opengl;

import java.nio.ByteBuffer;

/** OpenGL needs a GPU: constants and no-op calls. */
public class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1, GL_RGB = 0x1907, GL_UNSIGNED_BYTE = 0x1401, GL_LINEAR = 0x2601,
            GL_TEXTURE_MAG_FILTER = 0x2800, GL_TEXTURE_MIN_FILTER = 0x2801,
            GL_TEXTURE_WRAP_S = 0x2802, GL_TEXTURE_WRAP_T = 0x2803;

    public static void glTexImage2D(int target, int level, int internalFormat, int w, int h, int border, int format, int type, ByteBuffer data) {
    }

    public static void glTexParameteri(int target, int name, int value) {
    }

    public static void glCopyTexSubImage2D(int target, int level, int xo, int yo, int x, int y, int w, int h) {
    }
}
