/*
 * Draws a spiralling, additively blended trail of four textured strands from a saved start point
 * to a ritual block. set() stores the endpoints and a lifetime, and the END-phase client tick
 * advances a growth counter toward GROW_TICKS while counting the lifetime down, clearing
 * everything at zero. Each frame, pathProgress and lifeFade interpolate those counters by the
 * partial tick, and onRenderLevel builds a twisting quad strip per strand up to the grown
 * fraction. The prev* fields hold last tick's values so rendering stays smooth between ticks.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Twisting textured ribbons drawn from the player to the ritual site.
 *
 * <p>The trail begins at the player and grows toward the site over
 * {@link #GROW_TICKS}, then fades out over its last {@link #FADE_OUT} ticks.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class RitualPathRenderer {

    private static final ResourceLocation THREAD = new ResourceLocation("evilhunter",
            "textures/effect/ritual_path.png");
    /**
     * Four strands, spaced a quarter turn apart by their phase.
     */
    private static final int THREADS = 4;
    private static final int POINTS = 28;        // samples per strand
    private static final double AMPLITUDE = 1.35; // peak spiral radius
    private static final double TWIST = 3.1;     // turns along the axis
    private static final double SPIN = 0.55;     // rad/sec rotation over time
    private static final float HALF_WIDTH = 0.16f;
    /**
     * Texture repeats per block along the trail, so a 20-block trail spans 10 repeats.
     */
    private static final float UV_DENSITY = 0.5f;
    /**
     * Texture units scrolled per second of game time.
     */
    private static final float SCROLL = 1.6f;
    /** Ticks for the trail to travel from the player to the site (~3s). */
    private static final int GROW_TICKS = 60;
    /** Ticks over which the trail fades before it ends. */
    private static final int FADE_OUT = 20;
    /** Never draw farther than this. */
    private static final double MAX_DRAW = 72.0;

    private RitualPathRenderer() {}

    private static Vec3 start = null;
    private static Vec3 target = null;
    private static int ticksLeft = 0;
    /**
     * Values from the previous tick, paired with ticksLeft and grow for partial-tick
     * interpolation.
     */
    private static int prevTicks = 0;
    private static int grow = 0;
    private static int prevGrow = 0;

    /**
     * Start is raised 1.1 above the given point and the target is the block's horizontal centre
     * one block up. A non-positive lifetime clears instead. Growth restarts from 0 on every call.
     */
    public static void set(double sx, double sy, double sz, BlockPos to, int ticks) {
        if (ticks <= 0) {
            clear();
            return;
        }
        start = new Vec3(sx, sy + 1.1, sz);
        target = new Vec3(to.m_123341_() + 0.5, to.m_123342_() + 1.0, to.m_123343_() + 0.5);
        prevTicks = ticks;
        ticksLeft = ticks;
        prevGrow = 0;
        grow = 0;
    }

    public static void clear() {
        start = null;
        target = null;
        prevTicks = 0;
        ticksLeft = 0;
        prevGrow = 0;
        grow = 0;
    }

    /** True while a path is being shown. */
    public static boolean isActive() {
        return start != null && ticksLeft > 0;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || start == null) return;
        // frozen while the game is paused
        if (Minecraft.m_91087_().m_91104_()) return;
        // Previous values are copied before advancing. With 100 ticks the trail is fully grown at
        // tick 60 and fades over its last 20 ticks.
        prevTicks = ticksLeft;
        prevGrow = grow;
        if (grow < GROW_TICKS) grow++;
        if (--ticksLeft <= 0) clear();
    }

    /** Fraction of the path currently drawn: 0 at the player, 1 at the site. */
    private static float pathProgress(float partialTick) {
        // With prevGrow 30, grow 31 and partial 0.5, g is 30.5/60 ≈ 0.508, and smoothstep gives ≈
        // 0.513.
        float g = Mth.m_14179_(partialTick, prevGrow, grow) / GROW_TICKS;
        g = Mth.m_14036_(g, 0f, 1f);
        // smoothstep easing
        return g * g * (3f - 2f * g);
    }

    private static float lifeFade(float partialTick) {
        float t = Mth.m_14179_(partialTick, prevTicks, ticksLeft);
        // Stays at 1 until fewer than 20 ticks remain; with 10 ticks left it gives 0.5.
        return Mth.m_14036_(t / FADE_OUT, 0f, 1f);
    }

    /** Spindle profile: zero at both ends, widest in the middle. */
    private static double amplitude(double t) {
        // The exponent below 1 widens the shoulders: at t = 0.1 the radius is about 0.65, against
        // the peak 1.35 at t = 0.5.
        return AMPLITUDE * Math.pow(Math.sin(Math.PI * t), 0.62);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (start == null || target == null || ticksLeft <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a world the path cannot be shown, so its state is dropped.
        if (mc.f_91073_ == null) {
            clear();
            return;
        }
        float partial = event.getPartialTick();
        float life = lifeFade(partial);
        float reach = pathProgress(partial); // 0..1: how much of the trail to draw
        if (life <= 0.01f || reach <= 0.001f) return;

        Vec3 axisVec = target.m_82546_(start);
        double fullLen = axisVec.m_82553_();
        // Endpoints closer than half a block give no usable axis.
        if (fullLen < 0.5) return;
        Vec3 axis = axisVec.m_82490_(1.0 / fullLen);
        // far targets: draw at most MAX_DRAW along the axis and fade the cut end
        boolean truncated = fullLen > MAX_DRAW;
        // A 100-block path is drawn only to 72 blocks; t still spans 0 to 1 over that drawn
        // length, so the spindle profile fits the shortened trail.
        double drawLen = Math.min(fullLen, MAX_DRAW);
        Vec3 right = axis.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1.0e-6) {
            right = axis.m_82537_(new Vec3(1, 0, 0));
        }
        right = right.m_82541_();
        // Right and up form an orthonormal frame around the axis; a vertical axis falls back to a
        // cross with x.
        Vec3 up = right.m_82537_(axis).m_82541_();

        Vec3 cam = event.getCamera().m_90583_();
        // Game ticks plus the partial tick, divided by 20, give time in seconds.
        float time = (mc.f_91073_.m_46467_() + partial) / 20f;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        Matrix4f m = pose.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        // Additive blending with depth writes off lets overlapping strands brighten rather than
        // hide each other. Depth testing stays on so blocks still occlude the trail, and culling
        // is off so both faces show.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, THREAD);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();
        // Vertex layout matches vtx: position, texture coordinate and colour.
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        float uvLen = (float) drawLen * UV_DENSITY;
        float scroll = -time * SCROLL; // texture scrolls over time
        for (int k = 0; k < THREADS; k++) {
            double phase = k * (Math.PI / 2);
            // The previous edge's two points, v coordinate and alpha carry over so each quad joins
            // the last one.
            double plx = 0, ply = 0, plz = 0, prx = 0, pry = 0, prz = 0;
            float pv = 0, pa = 0;
            boolean started = false;
            for (int i = 0; i <= POINTS; i++) {
                double t = i / (double) POINTS;
                // growth front: the trail hasn't reached this point yet
                if (t > reach) break;
                double amp = amplitude(t);
                // 3.1 turns over the full length, rotating at 0.55 rad per second.
                double ang = t * TWIST * Math.PI * 2.0 + phase + time * SPIN;
                // asymmetric per-strand sway breaks up the regular spiral
                double swayA = Math.sin(t * 7.3 + time * 1.15 + k * 2.1) * 0.30;
                double swayB = Math.sin(t * 3.1 - time * 0.72 + k * 4.7) * 0.22;
                double offR = (Math.cos(ang) + swayA) * amp;
                double offU = (Math.sin(ang) + swayB) * amp;
                double along = drawLen * t;
                double cx = start.f_82479_ + axis.f_82479_ * along + right.f_82479_ * offR + up.f_82479_ * offU;
                double cy = start.f_82480_ + axis.f_82480_ * along + right.f_82480_ * offR + up.f_82480_ * offU;
                double cz = start.f_82481_ + axis.f_82481_ * along + right.f_82481_ * offR + up.f_82481_ * offU;

                Vec3 toCam = new Vec3(cam.f_82479_ - cx, cam.f_82480_ - cy, cam.f_82481_ - cz);
                // Width runs perpendicular to both the axis and the view, so the strip faces the
                // camera. If the camera sits on the axis, right is used instead.
                Vec3 side = axis.m_82537_(toCam);
                if (side.m_82556_() < 1.0e-6) side = right;
                // Breathing scales the half width between about 0.115 and 0.16.
                double breathe = 0.72 + 0.28 * Math.sin(t * 11.0 - time * 2.4 + k);
                side = side.m_82541_().m_82490_(HALF_WIDTH * breathe);

                // fade at both ends, at the growth tip and at a truncated far end
                float endFade = (float)(Mth.m_14008_(t / 0.06, 0, 1) * Mth.m_14008_((1.0 - t) / 0.14, 0, 1));
                float tipFade = (float) Mth.m_14008_((reach - t) / 0.12, 0, 1);
                float far = truncated ? (float) Mth.m_14008_((1.0 - t) / 0.30, 0, 1) : 1f;
                float a = life * endFade * tipFade * far * 0.85f;
                float v = scroll + (float) t * uvLen;

                double lx = cx - side.f_82479_, ly = cy - side.f_82480_, lz = cz - side.f_82481_;
                double rxp = cx + side.f_82479_, ryp = cy + side.f_82480_, rzp = cz + side.f_82481_;
                // The first sample only records an edge; every later one closes a quad back to the
                // previous edge.
                if (started) {
                    vtx(bb, m, cam, plx, ply, plz, 0f, pv, pa);
                    vtx(bb, m, cam, lx, ly, lz, 0f, v, a);
                    vtx(bb, m, cam, rxp, ryp, rzp, 1f, v, a);
                    vtx(bb, m, cam, prx, pry, prz, 1f, pv, pa);
                }
                plx = lx;
                ply = ly;
                plz = lz;
                prx = rxp;
                pry = ryp;
                prz = rzp;
                pv = v;
                pa = a;
                started = true;
            }
        }

        // Submits the strips, then restores the render state changed above.
        tess.m_85914_();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        pose.m_85849_();
    }

    private static void vtx(BufferBuilder bb, Matrix4f m, Vec3 cam,
                            double x, double y, double z, float u, float v, float a) {
        // Positions are made camera-relative, and every vertex shares one reddish tint with its
        // own alpha.
        bb.m_252986_(m, (float) (x - cam.f_82479_), (float) (y - cam.f_82480_), (float) (z - cam.f_82481_))
                .m_7421_(u, v)
                .m_85950_(1f, 0.42f, 0.34f, a)
                .m_5752_();
    }
}
