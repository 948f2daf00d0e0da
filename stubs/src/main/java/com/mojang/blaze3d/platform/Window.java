// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.platform;

/** The game window: its size in pixels and in GUI units, and its title. */
public class Window {
    private final int width, height, guiScale;
    private String title = "Minecraft";

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85443_() {
        return width;
    }

    public int m_85444_() {
        return height;
    }

    public int m_85445_() {
        return width / guiScale;
    }

    public int m_85446_() {
        return height / guiScale;
    }

    public int getGuiScaledWidth() {
        return m_85445_();
    }

    public int getGuiScaledHeight() {
        return m_85446_();
    }

    public void m_85422_(String title) {
        if (!title.equals(this.title)) host.Out.line("[window] title " + title);
        this.title = title;
    }
}
