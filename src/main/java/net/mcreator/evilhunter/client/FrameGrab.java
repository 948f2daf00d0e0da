/*
 * Copies the current framebuffer image into one reusable OpenGL texture whose id is kept in static
 * state. capture fills and returns it, texture returns the last id, and release deletes it. Every
 * GL call here needs a current GL context.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

// Захват текущего кадра в GL-текстуру.
@OnlyIn(Dist.CLIENT)
public final class FrameGrab {
    private FrameGrab() {}

    private static int tex = -1;
    private static int texW = -1, texH = -1;

    public static int capture() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            int w = mc.m_91385_().f_83915_;
            int h = mc.m_91385_().f_83916_;
            // The texture is created on first use. Its storage is reallocated only when the size
            // read above changes, and passing null data allocates w by h RGB storage without
            // uploading pixels.
            if (tex == -1) tex = GlStateManager._genTexture();
            GlStateManager._bindTexture(tex);
            if (texW != w || texH != h) {
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, w, h, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                texW = w; texH = h;
            }
            // Copies the lower-left w by h region of the current read framebuffer. On any
            // exception, capture returns -1, but tex keeps whatever id it already held.
            GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
            return tex;
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static int texture() { return tex; }

    public static void release() {
        if (tex != -1) {
            GlStateManager._deleteTexture(tex);
            // Resetting the size forces the next capture to allocate storage again.
            tex = -1; texW = texH = -1;
        }
    }
}
