// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A button drawn from a texture; it has no text. */
public class ImageButton extends Button {
    private final ResourceLocation texture;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation texture,
            int textureWidth, int textureHeight, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress);
        this.texture = texture;
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) g.m_280163_(texture, x, y, 0, 0, width, height, width, height);
    }

    @Override
    public String toString() {
        return "image button " + texture;
    }
}
