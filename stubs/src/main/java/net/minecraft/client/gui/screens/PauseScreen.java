// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The game menu (Esc): back to the game, or save and quit to the title. */
public class PauseScreen extends Screen {
    private final boolean showMenu;

    public PauseScreen(boolean showMenu) {
        super(Component.m_237115_("menu.game"));
        this.showMenu = showMenu;
    }

    @Override
    protected void m_7856_() {
        if (!showMenu) return;
        int x = f_96543_ / 2 - 102;
        m_142416_(new Button(x, f_96544_ / 4 + 24, 204, 20, Component.m_237113_("Back to Game"), b -> f_96541_.m_91152_(null)));
        m_142416_(new Button(x, f_96544_ / 4 + 120, 204, 20, Component.m_237113_("Save and Quit to Title"), b -> f_96541_.disconnect()));
    }
}
