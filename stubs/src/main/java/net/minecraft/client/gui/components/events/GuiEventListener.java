// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.components.events;

/** Takes mouse and key input; by default it takes none. */
public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_7933_(int key, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_7920_(int key, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_5534_(char c, int modifiers) {
        return false;
    }
}
