// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** "You died!" with its cause. */
public class DeathScreen extends Screen {
    private final Component cause;

    public DeathScreen(Component cause, boolean hardcore) {
        // The title is a literal string here, where the game uses translatable death-screen title
        // keys.
        super(Component.m_237113_(hardcore ? "Game over!" : "You Died!"));
        this.cause = cause;
    }

    @Override
    protected void m_7856_() {
        // Hardcore deaths also get Respawn here, and it respawns through the server's player list
        // directly.
        m_142416_(new net.minecraft.client.gui.components.Button(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20,
                Component.m_237113_("Respawn"), b -> {
                    // the client asks the server to respawn its player
                    var server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
                    var sp = server == null || f_96541_.f_91074_ == null ? null : server.m_6846_().m_11259_(f_96541_.f_91074_.m_20148_());
                    if (sp != null && sp.m_21223_() <= 0) server.m_6846_().m_11236_(sp, false);
                    f_96541_.m_91152_(null);
                }));
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(f_96547_, getTitle(), f_96543_ / 2, 30, 0xFFFFFF);
        if (cause != null) g.m_280653_(f_96547_, cause, f_96543_ / 2, 85, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
