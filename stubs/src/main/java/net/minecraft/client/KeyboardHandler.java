// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import net.minecraft.client.gui.screens.PauseScreen;

/** Keys the host presses and text it types: the open screen gets them; in game they drive the key mappings (Esc pauses). */
public class KeyboardHandler {
    private final Minecraft minecraft;

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void press(int key) {
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_7933_(key, 0, 0);
        } else {
            KeyMapping.set(key, true);
            if (key == 256 && minecraft.f_91073_ != null) minecraft.m_91152_(new PauseScreen(true));
        }
    }

    public void release(int key) {
        KeyMapping.set(key, false);
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7920_(key, 0, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) if (minecraft.f_91080_ != null) minecraft.f_91080_.m_5534_(c, 0);
    }
}
