// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/** The options the mod reads and changes. */
public class Options {
    /** keyShift: sneaking, on left shift. */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    private final OptionInstance<Double> chatScale = new OptionInstance<>(1.0);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);

    public OptionInstance<Double> m_232110_() {
        return chatScale;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    public OptionInstance<Double> m_231928_() {
        return gamma;
    }
}
