package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * The "frozen frame" effect.
 *
 * On the first GUI render after trigger() we copy the main framebuffer once into our
 * own texture (glCopyTexSubImage2D). Then every frame we replace the HUD with that
 * cached image, put through a corruption pipeline:
 *
 *   1. Stillness — the image is held for a short beat.
 *   2. Ruin — row wobble + a travelling horizontal tear band.
 *   3. Dissolve — rows are pushed down and the sampled image drifts as the effect grows.
 *   4. Red ghosts, a multiply tint, red edge washes and drip streaks on top.
 *
 * Call trigger() to start, stop() to end, release() to also free the snapshot texture.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class FrozenFrameEffect {

    // Stillness at the start (seconds) before the corruption begins.
    private static final float HOLD_S = 0.08f;
    // Ramp from stillness to total ruin (seconds), eased.
    private static final float RAMP_S = 2.4f;
    // Vertical strip height (px) used for smooth-yet-chunky wobble/tear displacement.
    private static final int STRIP = 2;

    private static boolean active = false;
    private static boolean captured = false;
    private static long startMs = 0;

    /**
     * A value of -1 means no texture. The -1 sizes force allocation on the first snapshot.
     */
    private static int snapTex = -1;
    private static int snapW = -1;
    private static int snapH = -1;

    // Snap-to glitch jitter, re-rolled periodically so motion is DISCRETE (frame stutter)
    // instead of smooth.
    private static long lastJitterMs = 0;
    private static float jitterX = 0f;
    private static float jitterY = 0f;
    private static final Random RNG = new Random();

    public static void trigger() {
        active = true;
        // Clearing captured makes the next GUI render take a fresh snapshot. Re-triggering while
        // active also restarts the timer.
        captured = false;
        startMs = System.currentTimeMillis();
    }

    public static boolean isActive() { return active; }

    public static void stop() {
        active = false;
        // The texture is kept for reuse. release() frees it.
        captured = false;
    }

    /** Full reset: stop the effect and free the snapshot GPU texture. */
    public static void release() {
        stop();
        if (snapTex != -1) {
            GlStateManager._deleteTexture(snapTex);
            snapTex = -1;
            snapW = snapH = -1;
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        release();
    }

    /**
     * HIGHEST priority cancels the HUD before other handlers run, and those that ignore cancelled
     * events are skipped.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        // First frame after trigger: capture the final live frame before we suppress it.
        if (!captured) {
            // Pre fires before the HUD is drawn, so the snapshot holds the world without HUD
            // elements.
            snapshot(mc);
            captured = true;
        }

        // The vanilla HUD is replaced by the broken-world render.
        event.setCanceled(true);

        // If the snapshot failed, the HUD stays cancelled but nothing is drawn over the live
        // world. captured is already true, so no retry happens until the next trigger().
        if (snapTex == -1) return;

        long now = System.currentTimeMillis();
        float t = (now - startMs) / 1000f;
        float afterHold = t > HOLD_S ? 1f : 0f;
        // Corruption grows out of the held stillness. A small base intensity means the
        // scene is ALREADY visibly damaged by HOLD_S — both transitions are built in.
        float rot = Math.max(0.40f * afterHold, clamp01((float) Math.pow(Math.max(0f, (t - HOLD_S) / RAMP_S), 0.55f)));
        float A = rot * 48f;

        // Occasional random amplitude spike.
        if (RNG.nextFloat() < 0.1f) {
            // The spike applies to this frame only, multiplying A by 1.5 to 2.5. At rot = 1 the
            // peak wobble amplitude is 120.
            A *= 1.5f + RNG.nextFloat();
        }
        // SNAP-TO jitter in UV units (1/sw per px).
        if (now - lastJitterMs > 70 + RNG.nextInt(90)) {
            lastJitterMs = now;
            jitterX = (RNG.nextFloat() - 0.5f) * rot * 22f;   // ~±11 px
            jitterY = (RNG.nextFloat() - 0.5f) * rot * 16f;   // ~±8 px
        }
        float juU = jitterX / sw;
        float juV = jitterY / sh;

        // Slow vertical glitch-sweep across the surface (screen units).
        float sweepY = (t * 95f) % (sh + 200f) - 100f;
        // Dissolve strength, 0→1 as the effect grows.
        float melt = rot * rot;
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();

        // Cover the screen, then paint the cached frame as textured quads.
        g.m_280509_(0, 0, sw, sh, 0xFF050000);

        // Blending is off so strips overwrite the dark fill completely.
        RenderSystem.disableBlend();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, snapTex);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // ── 2+3. Corrupted flow pass: rows warp sideways + melt downward ────────
        bloodFlow(m, sw, sh, A, t, juU, juV, sweepY, rot, melt);

        // ── Additive tinted ghosts ────────
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        // Additive red ghosts drifting with time.
        int ghosts = 2 + (int)(rot * 4);
        for (int j = 0; j < ghosts; j++) {
            float off = juU + (float)Math.sin(t * 1.1 + j * 1.7) * rot * 0.035f;
            float vOff = juV + melt * 0.04f * (j + 1);   // melted ghosts lag downward too
            RenderSystem.setShaderColor(1f, 0.05f, 0.02f, (0.28f / ghosts) + rot * 0.08f);
            fullQuad(m, sw, sh, off, vOff);
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // ── Multiply-blend a red tint ─
        float tint = Math.min(0.92f, 0.35f + rot * 0.7f);
        multiplyTint(m, sw, sh, 1f, 1f - tint * 0.85f, 1f - tint * 0.92f);

        RenderSystem.defaultBlendFunc();

        // ── Red edge washes + a few drip streaks ───
        RenderSystem.setShader(GameRenderer::m_172811_);
        bloodWash(m, sw, sh, rot, t);
        drips(m, sw, sh, rot, t);

        // The ghost loop left a red shader colour. Resetting it keeps later GUI rendering
        // untinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Draws the snapshot as horizontal strips of STRIP px. Each strip is shifted sideways by
     * layered sines, jitter and the sweep band; the melt pushes lower rows further down and
     * shifts the sampled texture rows as well.
     */
    private static void bloodFlow(Matrix4f m, int sw, int sh, float A, float t,
                                  float juU, float juV, float sweepY, float rot, float melt) {
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        for (int y = 0; y < sh; y += STRIP) {
            int y1 = Math.min(y + STRIP, sh);
            float bend = (float) y / sh;                     // 0 top → 1 bottom

            // Lateral wobble: layered sines that drift with time.
            float shift = (float)(Math.sin(y * 0.018 + t * 1.6) * A
                    + Math.sin(y * 0.041 - t * 1.1) * A * 0.45
                    + Math.sin(y * 0.09 + t * 2.4) * A * 0.22 * rot);
            // Horizontal glitch sweep: a travelling band that rips hard.
            float d = Math.abs(y - sweepY);
            // The band reaches 40 units either side of sweepY with quadratic falloff. At d = 20,
            // s² = 0.25, so a quarter of the 18 + 40 * rot rip is added.
            if (d < 40f) {
                float s = 1f - d / 40f;
                shift += s * s * (18f + rot * 40f);
            }

            // Both offsets grow with depth, so the top stays anchored and the damage
            // increases toward the bottom.
            float climb = melt * bend * sh * 0.55f;                                  // shifts the sampled rows
            // At full melt the bottom row is drawn 0.35 * sh lower and samples 0.55 * sh higher.
            // The top row (bend 0) never moves.
            float dissolve = melt * bend * sh * 0.35f;                               // pushes drawn rows down
            float writhe = (float)(Math.sin(y * 0.03 + t * 0.9) * A * 0.25) - climb;  // vertical ripple + pull

            float uL = (0f + shift) / sw + juU;
            float uR = 1f + shift / sw + juU;
            // Texture rows run bottom-up after a framebuffer copy, so v is flipped: screen row y
            // samples v = 1 - y/sh, and adding writhe moves the sample upward in the image.
            float vTop = (float)(1f - (y + writhe) / sh + juV);
            float vBot = (float)(1f - (y1 + writhe) / sh + juV);
            // Draw the strip lower by `dissolve` px; content walks off the bottom.
            float drawTop = y + dissolve;
            float drawBot = y1 + dissolve;
            // Strips pushed fully below the screen are skipped. Rows they leave uncovered show the
            // near-black fill.
            if (drawTop > sh) continue;

            quad(bb, m, 0f, Math.min(drawTop, sh), sw, Math.min(drawBot, sh + 2), uL, vTop, uR, vBot);
        }
        Tesselator.m_85913_().m_85914_();
    }

    /** Red gradient washes at the top and bottom edges, plus a pulsing full-screen red layer at higher intensity. */
    private static void bloodWash(Matrix4f m, int sw, int sh, float intensity, float t) {
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Top and bottom: red fading toward the centre.
        int a = (int)(40f + intensity * 140f);
        cquad(bb, m, 0, 0, sw, sh * 0.22f, 90, 0, 0, a, 90, 0, 0, 0);
        cquad(bb, m, 0, sh * 0.78f, sw, sh, 90, 0, 0, 0, 90, 0, 0, a);

        // Overall dark bruise layer that breathes with the pulse.
        if (intensity > 0.35f) {
            // The sine can push va below zero just above 0.35, so it is clamped at 0 below.
            int va = (int)((intensity - 0.35f) * 90f + Math.sin(t * 2.2) * 12);
            cquad(bb, m, 0, 0, sw, sh, 120, 4, 4, Math.max(0, va), 80, 0, 0, Math.max(0, va));
        }
        Tesselator.m_85913_().m_85914_();
    }

    /** Thin blood slashes tearing down the screen — readable as drips, runs as streaks. */
    private static void drips(Matrix4f m, int sw, int sh, float intensity, float t) {
        if (intensity < 0.15f) return;
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int count = 4 + (int)(intensity * 10);
        for (int i = 0; i < count; i++) {
            // (int)(t * 0.4) steps every 2.5 s, so drip columns jump to new x positions at that
            // rate. hash's [-1, 1) range is mapped to [0, 1).
            float fx = (hash(i * 97 + (int)(t * 0.4f)) * 0.5f + 0.5f) * sw;
            float len = (30f + intensity * 90f) * (0.5f + 0.5f * hash(i * 13));
            // Drips start within the top 40% of the screen.
            float yy = (hash(i * 31) * 0.5f + 0.5f) * sh * 0.4f;
            float w = 1.5f + intensity * 3f;
            int a = (int)(80f + intensity * 100f);
            cquad(bb, m, fx, yy, fx + w, yy + len, 140, 8, 8, a, 40, 0, 0, 0);
        }
        Tesselator.m_85913_().m_85914_();
    }

    private static void fullQuad(Matrix4f m, int sw, int sh, float uoff, float voff) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, snapTex);
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // v is flipped for the same reason as in bloodFlow. voff lowers the sampled image, so a
        // ghost appears shifted down.
        quad(bb, m, 0, 0, sw, sh, uoff, 1f + voff, 1f + uoff, 0f + voff);
        Tesselator.m_85913_().m_85914_();
    }

    private static void multiplyTint(Matrix4f m, int sw, int sh, float r, float gg, float b) {
        RenderSystem.enableBlend();
        // DST_COLOR with ZERO gives result = src * dst, a multiply. A white quad leaves the image
        // unchanged.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ZERO);
        RenderSystem.setShader(GameRenderer::m_172811_);
        int R = (int)(r * 255f), G = (int)(gg * 255f), B = (int)(b * 255f);
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        bb.m_252986_(m, 0, sh, 0).m_6122_(R, G, B, 255).m_5752_();
        bb.m_252986_(m, sw, sh, 0).m_6122_(R, G, B, 255).m_5752_();
        bb.m_252986_(m, sw, 0, 0).m_6122_(R, G, B, 255).m_5752_();
        bb.m_252986_(m, 0, 0, 0).m_6122_(R, G, B, 255).m_5752_();
        Tesselator.m_85913_().m_85914_();
        RenderSystem.defaultBlendFunc();
    }

    private static void cquad(BufferBuilder bb, Matrix4f m, float x0, float y0, float x1, float y1,
                              int r0, int g0, int b0, int a0, int r1, int g1, int b1, int a1) {
        // Edge y0 takes the first colour and edge y1 the second, giving a vertical gradient.
        bb.m_252986_(m, x0, y1, 0).m_6122_(r1, g1, b1, a1).m_5752_();
        bb.m_252986_(m, x1, y1, 0).m_6122_(r1, g1, b1, a1).m_5752_();
        bb.m_252986_(m, x1, y0, 0).m_6122_(r0, g0, b0, a0).m_5752_();
        bb.m_252986_(m, x0, y0, 0).m_6122_(r0, g0, b0, a0).m_5752_();
    }

    /** Textured quad: left edge gets uL, right edge uR; top edge vTop, bottom edge vBot. */
    private static void quad(BufferBuilder bb, Matrix4f m, float x0, float y0, float x1, float y1,
                             float uL, float vTop, float uR, float vBot) {
        bb.m_252986_(m, x0, y1, 0).m_7421_(uL, vBot).m_5752_();
        bb.m_252986_(m, x1, y1, 0).m_7421_(uR, vBot).m_5752_();
        bb.m_252986_(m, x1, y0, 0).m_7421_(uR, vTop).m_5752_();
        bb.m_252986_(m, x0, y0, 0).m_7421_(uL, vTop).m_5752_();
    }

    private static float clamp01(float v) { return v < 0f ? 0f : (v > 1f ? 1f : v); }

    /** Deterministic cheap hash → float in [-1, 1). */
    private static float hash(int n) {
        n = (n ^ 0x5F356495) * 0x27D4EB2D;
        n = (n >> 8 & 0xFFFF);
        // n holds 16 bits (0 to 65535), mapping to [-1, 1).
        return n / 32768f - 1f;
    }

    /** Copy the main game framebuffer into our cached texture. */
    private static void snapshot(Minecraft mc) {
        try {
            RenderTarget fb = mc.m_91385_();
            int w = fb.f_83915_, h = fb.f_83916_;
            fb.m_83947_(false);
            if (snapTex == -1) {
                snapTex = GlStateManager._genTexture();
            }
            GlStateManager._bindTexture(snapTex);
            // The texture is reallocated only when the framebuffer size changes. Otherwise the
            // existing storage is overwritten in place.
            if (snapW != w || snapH != h) {
                // (Re)allocate an RGB texture of the framebuffer size with linear filtering.
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, w, h, 0,
                        GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                snapW = w;
                snapH = h;
            }
            // Copies exactly from (0,0) to (w,h).
            GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
            fb.m_83947_(false);
        } catch (Exception ignored) {
            // Snapshot failed: the previous cached texture (or nothing) is used.
        }
    }
}
