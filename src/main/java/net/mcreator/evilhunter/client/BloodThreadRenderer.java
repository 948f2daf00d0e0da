package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.SphereEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws thin blood-red threads from nearby spheres and from the latched boss anchors to the final boss,
 * using {@link EvilhunterRenderTypes#solidColor()}. Purely cosmetic: each thread droops and wobbles over time.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class BloodThreadRenderer {

    /**
     * Each thread is drawn as 16 quads from 17 sample points.
     */
    private static final int SEGMENTS = 16;
    /**
     * Spheres and the boss are only searched within 96 blocks of the player in every direction.
     */
    private static final double RANGE = 96.0;
    private static final float THICKNESS = 0.085f;
    private static final int GROW_TICKS = 45;

    /** World-space anchor points of the threads attached to the boss. */
    private static List<double[]> bossAnchors = List.of();

    /** Bitmask over {@link #bossAnchors}: bit set = that thread is cut and not drawn. Survivors keep their
     *  original indices so their jitter phase stays stable. */
    private static int bossCutMask = 0;

    /** Client time at which the boss threads started growing out from the boss. */
    private static long bossGrowStart = 0L;

    /**
     * Cut threads are given as a mask over anchor indices rather than removed, so the surviving
     * threads keep their seeds.
     */
    public static void setBossThreads(List<double[]> anchors, int cutMask, boolean fresh) {
        bossAnchors = anchors;
        bossCutMask = cutMask;
        // Restart the grow animation only on a fresh announce, not on every update.
        if (fresh)
            bossGrowStart = System.currentTimeMillis();
    }

    public static void clearBossThreads() {
        bossAnchors = List.of();
        bossCutMask = 0;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        clearBossThreads();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
            return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null)
            return;

        AABB box = mc.f_91074_.m_20191_().m_82400_(RANGE);
        List<SphereEntity> spheres = mc.f_91073_.m_45976_(SphereEntity.class, box);
        // Even with spheres in range, nothing is drawn unless a non-clone boss is also found
        // below.
        if (spheres.isEmpty() && bossAnchors.isEmpty())
            return; // no sphere in range and no boss threads

        // Threads end at the boss itself, not at its clones.
        FinalBossEntity boss = null;
        // The first boss without the "fb_clone" flag is taken; clones are never thread targets.
        for (FinalBossEntity b : mc.f_91073_.m_45976_(FinalBossEntity.class, box)) {
            if (!b.getPersistentData().m_128471_("fb_clone")) {
                boss = b; break;
            }
        }
        if (boss == null)
            return;

        float pt = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
        long now = System.currentTimeMillis();

        // The thread ends a little above the middle of the boss's body.
        Vec3 bossPos = lerpPos(boss, pt).m_82520_(0, boss.m_20206_() * 0.55, 0);

        // Vertices are written in world coordinates with the camera offset folded into the matrix;
        // the push must be paired with the pop below.
        pose.m_85836_();
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();

        for (SphereEntity s : spheres) {
            // Sphere threads start 0.85 above the sphere's position.
            Vec3 from = lerpPos(s, pt).m_82520_(0, 0.85, 0);
            drawThread(vc, m, cam, from, bossPos, now, s.m_19879_(), 1);
            drawThread(vc, m, cam, from, bossPos, now, s.m_19879_(), -1); // mirrored copy
        }

        // Boss threads grow out from the boss toward each anchor, easing out as they approach it.
        if (!bossAnchors.isEmpty()) {
            // Grow time is fixed at 2250 ms. Half-way, at 1125 ms, grow is 0.5 and ease is 1 -
            // 0.5^3 = 0.875, so the tip is already 87.5% of the way out.
            float grow = Math.min(1f, (now - bossGrowStart) / 2250f);
            float ease = 1f - (float) Math.pow(1f - grow, 3);
            for (int i = 0; i < bossAnchors.size(); i++) {
                // The cut mask is an int, so it can tell apart at most 32 anchors.
                if ((bossCutMask & (1 << i)) != 0)
                    continue; // cut thread, not drawn
                double[] a = bossAnchors.get(i);
                Vec3 anchor = new Vec3(a[0], a[1], a[2]);
                Vec3 tip = bossPos.m_82549_(anchor.m_82546_(bossPos).m_82490_(ease)); // grow from the boss toward the anchor
                // Seeds start at 9001 and follow the anchor index. For seed 9001: 9001 * 37 =
                // 333037, and % 100 gives 37, so the phase is 0.37 * 6.283 ≈ 2.32.
                drawThread(vc, m, cam, tip, bossPos, now, 9001 + i, 1);
                drawThread(vc, m, cam, tip, bossPos, now, 9001 + i, -1);
            }
        }

        pose.m_85849_();

        // Ended with the same render type the vertices were written to, after the pose has been
        // popped.
        buffers.m_109912_(EvilhunterRenderTypes.solidColor());
    }

    /**
     * Linear blend by partial tick. With a start value of 10, an end value of 12 and pt 0.25, the
     * result is 10.5.
     */
    private static Vec3 lerpPos(Entity e, float pt) {
        return new Vec3(e.f_19854_ + (e.m_20185_() - e.f_19854_) * pt,
                e.f_19855_ + (e.m_20186_() - e.f_19855_) * pt,
                e.f_19856_ + (e.m_20189_() - e.f_19856_) * pt);
    }

    /** Draws one thread as camera-facing ribbon quads. {@code side} (+1/-1) mirrors the lateral wobble
     *  of the two copies; {@code seed} staggers each thread's jitter phase. */
    private static void drawThread(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 from, Vec3 to, long now, int seed, int side) {
        Vec3 prev = null;
        // Droop proportional to span, capped for long ranges.
        double len = to.m_82546_(from).m_82553_();
        // A 10-block span sags 1.0. Spans of 16 blocks or more sag the full 1.6.
        double sag = Math.min(1.6, len * 0.10);
        // A large seed can overflow to a negative product; that gives a negative phase, which sine
        // still handles.
        float phase = seed * 37 % 100 / 100f * 6.283f;

        for (int i = 0; i <= SEGMENTS; i++) {
            double u = i / (double) SEGMENTS;
            Vec3 base = from.m_82549_(to.m_82546_(from).m_82490_(u));
            // sin(u·π) is 0 at both ends, so droop and the slow wobble leave the endpoints in
            // place.
            double droop = Math.sin(u * Math.PI) * sag;
            // A slow undulating wave plus a faster small shiver along the thread.
            double t = now / 1000.0;
            double wob = Math.sin(u * 7.0 + t * 1.8 + phase) * 0.14 * Math.sin(u * Math.PI);
            double twitch = Math.sin(u * 22.0 - t * 9.0 + phase) * 0.045;

            // Horizontal axis perpendicular to the span.
            Vec3 dir = to.m_82546_(from).m_82541_();
            // Crossing with straight up gives a horizontal sideways axis. For a vertical thread
            // the cross is near zero, so the X axis is used instead.
            Vec3 lateral = dir.m_82537_(new Vec3(0, 1, 0));
            if (lateral.m_82556_() < 1.0E-4)
                lateral = new Vec3(1, 0, 0);
            // side flips the offset, so the two copies wobble as mirror images.
            lateral = lateral.m_82541_().m_82490_((wob + twitch) * side);

            Vec3 p = base.m_82549_(lateral).m_82492_(0, droop, 0);
            if (prev != null) {
                // Brightness pulse travelling along the thread.
                double pulse = 0.5 + 0.5 * Math.sin(u * 9.0 - t * 5.0 + phase);
                // pulse runs from 0 to 1. Red goes from 95 to 200, green from 6 to 18 and alpha
                // from 170 to 230; blue stays at 10.
                int r = (int) (95 + 105 * pulse);
                int g = (int) (6 + 12 * pulse);
                int a = (int) (170 + 60 * pulse);
                ribbon(vc, m, cam, prev, p, r, g, 10, a);
            }
            prev = p;
        }
    }

    /** Camera-facing thin ribbon quad between two points. */
    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 a, Vec3 b, int r, int g, int bl, int alpha) {
        Vec3 axis = b.m_82546_(a);
        // Zero-length segments are skipped; normalising them would fail.
        if (axis.m_82556_() < 1.0E-8)
            return;
        Vec3 toCam = a.m_82546_(cam);
        // The width vector is perpendicular to both the segment and the view line, so the quad
        // faces the camera. A segment pointing straight at the camera gives zero here and is
        // skipped.
        Vec3 w = axis.m_82537_(toCam);
        if (w.m_82556_() < 1.0E-8)
            return;
        w = w.m_82541_().m_82490_(THICKNESS);
        // The four corners run a-w, b-w, b+w, a+w, going round the quad in order. Its full width
        // is 2 × 0.085 = 0.17.
        vc.m_252986_(m, (float) (a.f_82479_ - w.f_82479_), (float) (a.f_82480_ - w.f_82480_), (float) (a.f_82481_ - w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
        vc.m_252986_(m, (float) (b.f_82479_ - w.f_82479_), (float) (b.f_82480_ - w.f_82480_), (float) (b.f_82481_ - w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
        vc.m_252986_(m, (float) (b.f_82479_ + w.f_82479_), (float) (b.f_82480_ + w.f_82480_), (float) (b.f_82481_ + w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
        vc.m_252986_(m, (float) (a.f_82479_ + w.f_82479_), (float) (a.f_82480_ + w.f_82480_), (float) (a.f_82481_ + w.f_82481_)).m_6122_(r, g, bl, alpha).m_5752_();
    }
}
