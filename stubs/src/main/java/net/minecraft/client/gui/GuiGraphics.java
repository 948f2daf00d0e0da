// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Draws the GUI. Nothing reaches a screen here; the text drawn can be recorded for the host. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource buffers;
    private final PoseStack pose = new PoseStack();
    private List<String> text;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    /** Starts recording the text drawn from now on; the returned list fills as text is drawn. */
    public List<String> recordText() {
        if (text == null) text = new ArrayList<>();
        return text;
    }

    private void text(String s) {
        if (text != null && s != null && !s.isBlank()) text.add(s);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public PoseStack pose() {
        return m_280168_();
    }

    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    public int guiWidth() {
        return m_280182_();
    }

    public int m_280206_() {
        return minecraft.m_91268_().m_85446_();
    }

    public int guiHeight() {
        return m_280206_();
    }

    /**
     * Fill, setColor, the scissor calls, every blit and the item methods have empty bodies in this
     * stub, so nothing is drawn and no render state changes, unlike the game; only text reaches
     * the recorded list.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
        text(s);
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String s, int x, int y, int color, boolean shadow) {
        return m_280056_(font, s, x, y, color, shadow);
    }

    public int drawString(Font font, Component c, int x, int y, int color, boolean shadow) {
        return m_280614_(font, c, x, y, color, shadow);
    }

    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
        return m_280056_(font, c.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        return m_280056_(font, s.text(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component c, int centerX, int y, int color) {
        String s = c.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    /** drawManaged: runs the drawing, then flushes. */
    public void m_286007_(Runnable drawing) {
        drawing.run();
        m_280262_();
    }

    public void m_280262_() {
        buffers.m_109911_();
    }

    public void m_280246_(float r, float g, float b, float a) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
    }

    public void blit(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        m_280163_(tex, x, y, u, v, w, h, texW, texH);
    }

    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
    }

    public void m_280398_(ResourceLocation tex, int x, int y, int z, float u, float v, int w, int h, int texW, int texH) {
    }

    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
    }

    public void m_280638_(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }
}
