package net.mcreator.evilhunter.client.atmos;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.opengl.GL11;

/**
 * Full-screen overlay that breaks the current frame apart.
 *
 * The frame is captured once, split into a jittered grid of shards that hang
 * still for a moment and then fall away, turning as they go. Beneath them the
 * screen is black, with a red glow growing from the centre. After the last
 * shard is gone the black holds briefly before the overlay ends.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class ShatterEffect {

    /**
     * 8×6 gives 48 shards, cut from a 9×7 lattice of corners.
     */
    private static final int COLS = 8;
    private static final int ROWS = 6;
    private static final int HANG = 20;   // shards at rest before the fall
    private static final int FLY = 40;    // the fall itself
    // after the fall: hold pure black before letting go
    private static final int VOID_HOLD = 14;

    private static final RandomSource RNG = RandomSource.m_216327_();

    private static boolean active = false;
    private static int tick = 0;
    private static boolean captured = false;
    private static int snapTex = -1;
    private static int snapW = -1, snapH = -1;
    private static Shard[] shards = null;
    private static int meshW = -1, meshH = -1;

    private ShatterEffect() {}

    private static final class Shard {
        // source quad: TL, TR, BR, BL
        final float[] x = new float[4];
        final float[] y = new float[4];
        final float[] u = new float[4];
        final float[] v = new float[4];
        float cx, cy;   // pivot = quad centre
        float vx, vy;   // total offset at the end of the fall
        float spin;     // turn about the screen axis
        float tiltX, tiltY; // the edge that turns away from you on the way down
        float delay;    // share of the fall spent waiting before this shard gives way
    }

    public static void trigger() {
        active = true;
        captured = false;
        tick = 0;
        shards = null;
    }

    public static void stop() {
        active = false;
        captured = false;
        shards = null;
    }

    public static boolean isActive() {
        return active;
    }

    /** Stop and free the capture texture. */
    public static void release() {
        stop();
        if (snapTex != -1) {
            GlStateManager._deleteTexture(snapTex);
            snapTex = -1;
            snapW = snapH = -1;
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        release();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active) return;
        // The whole effect lasts 20 + 40 + 14 = 74 ticks, about 3.7 s.
        if (++tick >= HANG + FLY + VOID_HOLD) {
            stop();
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post e) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        GuiGraphics g = e.getGuiGraphics();
        int w = g.m_280182_(), h = g.m_280206_();
        // The capture is taken on the first GUI pass after trigger, so it holds the frame with the
        // HUD already drawn. captured is set even if the copy failed, so each trigger tries only
        // once.
        if (!captured) {
            snapshot(mc);
            captured = true;
        }
        // A resize rebuilds the mesh with a new random layout.
        if (shards == null || meshW != w || meshH != h) {
            buildMesh(w, h);
        }
        // With no texture nothing is drawn at all, not even the black backdrop.
        if (snapTex == -1) return;

        float t = tick + e.getPartialTick();
        // fly stays 0 for the first HANG ticks, rises to 1 over FLY ticks, then holds at 1 through
        // VOID_HOLD. For example t = 40 gives (40 - 20) / 40 = 0.5.
        float fly = Mth.m_14036_((t - HANG) / FLY, 0f, 1f);

        drawVoid(g, w, h, fly);
        drawShards(g, w, h, fly);
    }

    /**
     * Black backdrop under the shards, with a red glow spreading from the
     * centre as the fall goes on.
     */
    private static void drawVoid(GuiGraphics g, int w, int h, float fly) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Opaque fill, so nothing of the live frame shows where shards have gone.
        g.m_280509_(0, 0, w, h, 0xFF000000);
        if (fly <= 0f) {
            RenderSystem.disableBlend();
            return;
        }
        int cx = w / 2, cy = h / 2;
        int rings = 26;
        // The glow grows to 42% of the shorter side. On a 480×270 GUI that is about 113 at fly =
        // 1.
        float reach = Math.min(w, h) * 0.42f * fly;
        g.m_286007_(() -> {
            // Squares are drawn from the rim inward, so the smaller ones stack and the glow
            // darkens toward the centre. Alpha 150·(1-k)²·fly is 0 at the rim (k = 1).
            for (int i = rings; i >= 1; i--) {
                float k = (float) i / rings; // 1 at the rim
                int r = (int) (reach * k);
                int a = (int) (150 * (1f - k) * (1f - k) * fly);
                if (a > 2) {
                    g.m_280509_(cx - r, cy - r, cx + r, cy + r, (a << 24) | 0xC00808);
                }
            }
        });
        RenderSystem.disableBlend();
    }

    private static void drawShards(GuiGraphics g, int w, int h, float fly) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Tilted shards can show their back face, which culling would hide.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, snapTex);

        for (Shard s : shards) {
            // hang, then fall, accelerating
            float k = Mth.m_14036_((fly - s.delay) / Math.max(0.05f, 1f - s.delay), 0f, 1f);
            float ease = k * k;            // accelerate from rest
            float alpha = 1f - k * k;      // fade out as it falls
            // Shards that are almost invisible are skipped.
            if (alpha <= 0.02f) continue;
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            PoseStack pose = g.m_280168_();
            pose.m_85836_();
            // The translate out to the pivot, the rotation and the translate back make each shard
            // turn about its own centre while the offset carries it.
            pose.m_252880_(s.cx + s.vx * ease, s.cy + s.vy * ease, 0f);
            // the far edge peels away from you while it falls
            pose.m_252781_(new Quaternionf()
                    .rotateZ(s.spin * ease * 6f)
                    .rotateX(s.tiltX * ease)
                    .rotateY(s.tiltY * ease));
            pose.m_252880_(-s.cx, -s.cy, 0f);
            Matrix4f m = pose.m_85850_().m_252922_();
            Tesselator tess = Tesselator.m_85913_();
            BufferBuilder bb = tess.m_85915_();
            // One draw per shard, because the alpha is a shader colour and must be set before each
            // draw.
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            for (int i = 0; i < 4; i++) {
                bb.m_252986_(m, s.x[i], s.y[i], 0f).m_7421_(s.u[i], s.v[i]).m_5752_();
            }
            tess.m_85914_();
            pose.m_85849_();
        }

        // Restores the shader colour, culling and blend for later GUI drawing.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** Jittered grid; neighbouring shards share their corners. */
    private static void buildMesh(int w, int h) {
        meshW = w;
        meshH = h;
        float cellW = w / (float) COLS;
        float cellH = h / (float) ROWS;
        float[][] px = new float[ROWS + 1][COLS + 1];
        float[][] py = new float[ROWS + 1][COLS + 1];
        for (int r = 0; r <= ROWS; r++) {
            for (int c = 0; c <= COLS; c++) {
                boolean edge = r == 0 || r == ROWS || c == 0 || c == COLS;
                // Border corners are not jittered, so the mesh covers the screen exactly. Inner
                // corners move at most a quarter cell, so neighbours never cross and quads stay
                // convex.
                float jx = edge ? 0f : (RNG.m_188501_() - 0.5f) * cellW * 0.5f;
                float jy = edge ? 0f : (RNG.m_188501_() - 0.5f) * cellH * 0.5f;
                px[r][c] = c * cellW + jx;
                py[r][c] = r * cellH + jy;
            }
        }
        shards = new Shard[ROWS * COLS];
        int i = 0;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                Shard s = new Shard();
                float[] xs = {px[r][c], px[r][c + 1], px[r + 1][c + 1], px[r + 1][c]};
                float[] ys = {py[r][c], py[r][c + 1], py[r + 1][c + 1], py[r + 1][c]};
                for (int k = 0; k < 4; k++) {
                    s.x[k] = xs[k];
                    s.y[k] = ys[k];
                    // GUI coordinates over GUI size give the same fraction as framebuffer pixels,
                    // so the GUI scale does not matter.
                    s.u[k] = xs[k] / w;         // full-screen capture: UV = position
                    s.v[k] = 1f - ys[k] / h;    // GL texture origin is bottom-left
                    s.cx += xs[k] / 4f;
                    s.cy += ys[k] / 4f;
                }
                // outward from screen centre, harder the farther out the shard was standing
                float dx = s.cx - w / 2f, dy = s.cy - h / 2f;
                // The floor of 1 avoids dividing by zero for a shard centred on the screen.
                float len = Math.max(1f, (float) Math.sqrt(dx * dx + dy * dy));
                float push = 0.9f + RNG.m_188501_() * 1.4f;
                // (dx/len)*len is dx, so the offset is the distance from the centre times push
                // (0.9 to 2.3). The h*0.25 term adds a downward drift, since GUI y grows downward.
                s.vx = (dx / len) * len * push;
                s.vy = (dy / len) * len * push + h * 0.25f;
                s.spin = (RNG.m_188501_() - 0.5f) * 0.5f;
                // some pieces turn to their faces, some to their backs
                s.tiltX = (RNG.m_188501_() - 0.5f) * 1.1f;
                s.tiltY = (RNG.m_188501_() - 0.5f) * 1.1f;
                // The delay is up to 35% of the fall, so shards give way at different times.
                s.delay = RNG.m_188501_() * 0.35f;
                shards[i++] = s;
            }
        }
    }

    /**
     * Capture the frame it is splitting: a copy of the already-rendered
     * screen into the snapshot texture.
     */
    private static void snapshot(Minecraft mc) {
        try {
            int w = mc.m_91385_().f_83915_;
            int h = mc.m_91385_().f_83916_;
            // The texture is created once and reused across triggers. Only release() deletes it.
            if (snapTex == -1) snapTex = GlStateManager._genTexture();
            GlStateManager._bindTexture(snapTex);
            // Storage is reallocated, with no initial data, only when the framebuffer size
            // changes. Otherwise the copy reuses it.
            if (snapW != w || snapH != h) {
                GL11.glTexImage2D(3553, 0, 6407, w, h, 0, 6407, 5121,
                        (ByteBuffer) null);
                GL11.glTexParameteri(3553, 10241, 9729);
                GL11.glTexParameteri(3553, 10240, 9729);
                GL11.glTexParameteri(3553, 10242, 33071);
                GL11.glTexParameteri(3553, 10243, 33071);
                snapW = w;
                snapH = h;
            }
            GL11.glCopyTexSubImage2D(3553, 0, 0, 0, 0, 0, w, h);
        } catch (Exception ignored) {
            // capture failed; the effect goes on with whatever the texture holds
        }
    }
}
