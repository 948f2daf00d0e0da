// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The screen of a menu: an image centred on the screen, with background, widgets and labels. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final T menu;
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // No slots, hover highlight or carried item are drawn in this translated pose, unlike the
        // game.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }

    /**
     * Draws nothing here; the game shows the hovered slot's item tooltip.
     */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (f_96541_.f_91074_ != null && f_96541_.f_91074_.m_6084_()) m_181908_();
        else if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
    }

    protected void m_181908_() {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
