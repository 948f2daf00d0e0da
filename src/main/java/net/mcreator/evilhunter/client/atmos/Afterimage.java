/*
 * Overlays a periodically refreshed copy of the rendered frame on the screen, so a slightly stale
 * image ghosts over the live world. trigger starts a run of LEN client ticks, onClientTick
 * advances and ends it, and amount turns tick into an eased 0..1 envelope. On each GUI render,
 * onRenderGui draws the stored texture with an alpha built from that envelope and a per-frame
 * fade, then every REFRESH frames copies the current framebuffer into the same texture. The GL
 * texture outlives each run and is freed only by release, which logout calls.
 */
package net.mcreator.evilhunter.client.atmos;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * The world lags behind itself: a periodically captured frame hangs over the
 * present, fading out between refreshes, while the live world moves on
 * underneath it. The effect eases in, holds, and eases out again.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class Afterimage {
    private Afterimage() {
    }

    /**
     * Run length in ticks; with RISE 60 and FALL 90, amount eases up over ticks 0-59, holds at 1
     * through tick 330, and eases down from 331 until stop at 420.
     */
    private static final int LEN = 420;
    private static final int RISE = 60;
    private static final int FALL = 90;
    /**
     * Counted in rendered frames, not ticks, so the ghost's real-time lag follows frame rate: at
     * 60 fps a 12-frame window is 0.2 s.
     */
    private static final int REFRESH = 12;
    private static final float PEAK = 0.62F;

    /**
     * frame counts GUI renders since trigger; stop does not reset it.
     */
    private static boolean active = false;
    private static int tick = 0;
    private static int frame = 0;

    /**
     * -1 means no texture allocated; texW/texH record the size its storage was allocated for, so
     * capture reallocates only when the framebuffer size changes.
     */
    private static int tex = -1;
    private static int texW = -1;
    private static int texH = -1;
    /**
     * False until the first successful copy in the current run, which keeps an image from an
     * earlier run off screen.
     */
    private static boolean haveCapture = false;

    /**
     * Restarts from tick 0 even mid-run; frame 0 makes the very next render take a capture.
     */
    public static void trigger() {
        active = true;
        tick = 0;
        frame = 0;
        haveCapture = false;
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(EvilhunterModSounds.AFTERIMAGE.get(), 1.0F, 0.9F));
    }

    /**
     * Leaves the texture allocated so a later trigger can reuse it.
     */
    public static void stop() {
        active = false;
        tick = 0;
        haveCapture = false;
    }

    public static boolean isActive() {
        return active;
    }

    /** Stops the effect and frees the GL texture. */
    public static void release() {
        // stop runs first so no render uses the id after deletion; clearing texW/texH forces fresh
        // storage for the next texture.
        stop();
        if (tex != -1) {
            GlStateManager._deleteTexture(tex);
            tex = -1;
            texW = -1;
            texH = -1;
        }
    }

    /** Drop the capture on disconnect. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        release();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active)
            return;
        if (Minecraft.m_91087_().m_91104_())
            return;
        // Pre-increment, so the run ends on the tick where tick reaches 420.
        if (++tick >= LEN)
            stop();
    }

    private static float amount() {
        if (!active)
            return 0F;
        if (tick < RISE)
            return smooth(tick / (float) RISE);
        if (tick > LEN - FALL)
            return smooth((LEN - tick) / (float) FALL);
        return 1F;
    }

    /**
     * Smoothstep 3k²-2k³ on the clamped input: k 0.25 gives 0.156, k 0.5 gives 0.5.
     */
    private static float smooth(float k) {
        k = Mth.m_14036_(k, 0F, 1F);
        return k * k * (3F - 2F * k);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre e) {
        float a = amount();
        // Skips all GL work when the effect is invisible or inactive.
        if (a <= 0.004F)
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        GuiGraphics g = e.getGuiGraphics();
        int w = g.m_280182_(), h = g.m_280206_();

        // Draw the stored ghost first, then capture, so the ghost always shows
        // an earlier frame than the live world.
        int age = frame % REFRESH;
        if (haveCapture && tex != -1) {
            // The ghost fades out over the refresh window.
            float fade = 1F - age / (float) REFRESH;
            // Squared fade drops fast: age 1 gives 0.84 of PEAK*a, age 11 gives about 0.007, which
            // the 0.01 cutoff skips. At age 0 the previous capture, now 12 frames old, is drawn at
            // full strength just before it is replaced.
            float alpha = PEAK * a * fade * fade;
            if (alpha > 0.01F)
                drawGhost(g, w, h, alpha);
        }

        // Refresh the capture once every REFRESH frames.
        if (age == 0)
            capture(mc);

        frame++;
    }

    private static void drawGhost(GuiGraphics g, int w, int h, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, tex);
        // Alpha is applied through the shader colour, since the RGB texture carries none.
        RenderSystem.setShaderColor(1F, 1F, 1F, alpha);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // v runs 1 at the screen top because framebuffer copies store rows from the bottom up.
        bb.m_252986_(m, 0, 0, 0).m_7421_(0, 1).m_5752_();
        bb.m_252986_(m, 0, h, 0).m_7421_(0, 0).m_5752_();
        bb.m_252986_(m, w, h, 0).m_7421_(1, 0).m_5752_();
        bb.m_252986_(m, w, 0, 0).m_7421_(1, 1).m_5752_();
        tess.m_85914_();

        // Restores opaque white so later GUI draws are not tinted or faded.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    /** Grab the just-rendered frame into our texture. */
    private static void capture(Minecraft mc) {
        try {
            // Sizes are in framebuffer pixels; drawGhost stretches the texture over the GUI-scaled
            // w and h.
            int w = mc.m_91385_().f_83915_;
            int h = mc.m_91385_().f_83916_;
            if (tex == -1)
                tex = GlStateManager._genTexture();
            GlStateManager._bindTexture(tex);
            if (texW != w || texH != h) {
                // Null data allocates storage without uploading pixels. Linear filters without
                // mipmaps keep the texture complete and smooth when resampled; clamping stops edge
                // rows bleeding across.
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, w, h, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE,
                        (ByteBuffer) null);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                texW = w;
                texH = h;
            }
            GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
            // Set only after the copy; a failed first grab leaves the ghost hidden.
            haveCapture = true;
        } catch (Exception ignored) {
            // Capture failed; skip this grab.
        }
    }
}
