// Stand-in of the host's API for building and running the mod here.
package org.lwjgl.glfw;

/** Key codes only; no window here. */
public class GLFW {
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_A = 65, GLFW_KEY_D = 68, GLFW_KEY_R = 82, GLFW_KEY_S = 83,
            GLFW_KEY_W = 87, GLFW_KEY_Z = 90, GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_BACKSPACE = 259,
            GLFW_KEY_RIGHT = 262, GLFW_KEY_LEFT = 263, GLFW_KEY_DOWN = 264, GLFW_KEY_UP = 265, GLFW_KEY_KP_ENTER = 335,
            GLFW_KEY_LEFT_SHIFT = 340;
}
