// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

/** A named key binding; the host presses and releases keys. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name, category;
    private final int key;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public boolean m_90857_() {
        return down;
    }

    /** A key (GLFW code) goes down or up: every mapping bound to it follows. */
    public static void set(int key, boolean down) {
        for (KeyMapping k : ALL) if (k.key == key) k.down = down;
    }

    @Override
    public String toString() {
        return name + " (" + category + ")";
    }
}
