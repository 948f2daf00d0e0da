// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The title screen (shown with no world loaded). */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }
}
