/*
 * Drives the client-side ritual book animation and tracks the ritual stage the server reports.
 * apply() records the stage and, when an effect plays, arms a countdown (animTicks from animMax)
 * and starts screen effects and particles. Each client tick then spawns trail particles at the
 * book's position, and each frame draws the spinning book and its ribbons. All of these share the
 * static counters, and the book position comes from the same time fraction t in both places.
 * Logging out resets the stage and stops any running animation.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client-side presentation for the ritual book.
 *
 * When an effect is triggered, the book rises in front of the player, spins
 * while colored ribbons wrap around it, then drops toward the player's feet.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class RitualBookClient {

    private RitualBookClient() {}

    /** Ritual stage as last sent by the server. */
    private static int stage = 0;

    /**
     * Counts down once per client tick from animMax to zero; any value above zero means the
     * animation is running.
     */
    private static int animTicks = 0;
    private static int animMax = 0;
    /**
     * Effect id from the last accepted trigger; it picks the ribbon colour, the strand count and,
     * through apply, the duration.
     */
    private static int fx = 0;
    private static ItemStack bookStack;
    private static final RandomSource RNG = RandomSource.m_216327_();

    public static int stage() {
        return stage;
    }

    /**
     * Builds the evil book stack lazily and rebuilds it when nothing is cached or the cached stack
     * fails the check.
     */
    private static ItemStack book() {
        if (bookStack == null || bookStack.m_41619_())
            bookStack = new ItemStack(EvilhunterModItems.EVIL_BOOK.get());
        return bookStack;
    }

    /** Server-authorized state + VFX trigger. {@code fly} decides whether the animation plays. */
    public static void apply(int newStage, int newFx, boolean fly) {
        stage = newStage; // always tracks the server
        // The stage above is updated even on this early return, so a call with fly false or effect
        // 0 changes state without any visuals.
        if (!fly || newFx == 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (VoidPathFall.isLocked()) return;
        // Assigned only after the player and lock checks pass, so a rejected trigger leaves the
        // previous effect id in place.
        fx = newFx;
        animMax = newFx == 3 ? 90 : 70; // effect 3 plays longer
        animTicks = animMax;

        // close any open screen so the animation is visible
        if (mc.f_91080_ != null) mc.f_91074_.m_6915_();
        // Both possible halves, 70/2 = 35 and 90/2 = 45, exceed 28, so the burst length comes out
        // as 28 for either duration.
        VhsPostEffect.burst(Math.min(28, animMax / 2));
        VhsPostEffect.ruinFor(newFx == 3 ? 0.85F : 0.55F, animMax);

        if (mc.f_91073_ != null) {
            Vec3 eye = mc.f_91074_.m_146892_();
            for (int i = 0; i < 18; i++) {
                // Eighteen particles scatter within ±0.3 horizontally around the eye; the vertical
                // offset runs from -0.12 to +0.28, so it leans upward.
                mc.f_91073_.m_7106_(ParticleTypes.f_123762_,
                        eye.f_82479_ + (RNG.m_188500_() - 0.5) * 0.6,
                        eye.f_82480_ + (RNG.m_188500_() - 0.3) * 0.4,
                        eye.f_82481_ + (RNG.m_188500_() - 0.5) * 0.6,
                        0, 0.02, 0);
            }
        }
    }

    /** True while the book animation is playing. */
    public static boolean animating() {
        return animTicks > 0;
    }

    // ---- INVOCATION: the book floats and writhes ----

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        // Only the stage and the countdown are reset; fx and animMax keep their old values until
        // the next apply overwrites them.
        stage = 0;
        animTicks = 0;
        VhsPostEffect.clearRuin();
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        // Runs once per tick at the END phase.
        if (e.phase != TickEvent.Phase.END) return;
        if (animTicks <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // The countdown still advances without a player or world, so the animation expires on
        // schedule instead of resuming later.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            animTicks--;
            return;
        }

        // t runs from 0 at the start to 1 at the end of the animation
        float life = (float) animTicks / Math.max(1, animMax);
        float t = 1f - life;

        Vec3 pos = bookWorldPos(mc, 0f, t);

        int[] c = ribbonRgb();
        // Colour channels are scaled from 0-255 to 0-1; there are three dust puffs per tick within
        // ±0.175 of the book.
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(c[0] / 255f, c[1] / 255f, c[2] / 255f), 1.1f);
        for (int i = 0; i < 3; i++) {
            mc.f_91073_.m_7106_(dust,
                    pos.f_82479_ + (RNG.m_188500_() - 0.5) * 0.35,
                    pos.f_82480_ + (RNG.m_188500_() - 0.5) * 0.35,
                    pos.f_82481_ + (RNG.m_188500_() - 0.5) * 0.35,
                    0, 0.01, 0);
        }
        // Every fourth tick adds one particle thrown upward at 0.15 with a random sideways drift.
        if (animTicks % 4 == 0)
            mc.f_91073_.m_7106_(ParticleTypes.f_123809_,
                    pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_,
                    (RNG.m_188500_() - 0.5) * 0.4, 0.15, (RNG.m_188500_() - 0.5) * 0.4);
        // The decrement comes last, so the first tick after apply uses t = 0.
        animTicks--;
    }

    /** Hovers ahead of the eyes while rising, then drops toward the feet. */
    private static Vec3 bookWorldPos(Minecraft mc, float pt, float t) {
        Vec3 eye = mc.f_91074_.m_20299_(pt);
        Vec3 look = mc.f_91074_.m_20252_(pt);
        double feetY = mc.f_91074_.m_20186_() + 0.35;
        // Rise ramps from 0 to 1 over t 0 to 0.4, and fall ramps over t 0.72 to 1. The book lifts
        // from 0.55 to 1.1 above the eye and moves from 0.45 to 0.8 ahead along the look vector.
        float rise = t < 0.4f ? t / 0.4f : 1f;
        float fall = t > 0.72f ? (t - 0.72f) / 0.28f : 0f;
        double hoverY = eye.f_82480_ + 0.55 + 0.55 * rise;
        // The blend factor is fall squared, so the drop starts slowly. At t = 0.86, fall is 0.5
        // and only a quarter of the drop toward the feet target has happened.
        double y = Mth.m_14139_(fall * fall, hoverY, feetY);
        Vec3 ahead = eye.m_82549_(look.m_82490_(0.45 + 0.35 * rise));
        return new Vec3(ahead.f_82479_, y, ahead.f_82481_);
    }

    /** Ribbon color per effect: pale blue for 2, gold for 3, blood red otherwise. */
    private static int[] ribbonRgb() {
        return switch (fx) {
            case 2 -> new int[]{160, 210, 255};
            case 3 -> new int[]{255, 200, 90};
            default -> new int[]{200, 24, 40};
        };
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent e) {
        // Drawn only in the after-particles stage; partial ticks give smooth motion between client
        // ticks.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (animTicks <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        float pt = e.getPartialTick();
        // The partial tick is subtracted because the counter runs downward. No max guard is
        // needed, because animTicks only becomes positive after apply sets animMax to 70 or 90.
        float life = ((float) animTicks - pt) / animMax;
        float t = 1f - Mth.m_14036_(life, 0f, 1f);

        // phases: rise, wrap, fall
        float rise = t < 0.4f ? t / 0.4f : 1f;
        // Wrap overlaps the end of the rise (t 0.25 to 0.4), reaches 1 when the fall begins and
        // stays at 1 after that.
        float wrap = t >= 0.25f && t < 0.72f ? (t - 0.25f) / (0.72f - 0.25f) : (t >= 0.72f ? 1f : 0f);
        float fall = t > 0.72f ? (t - 0.72f) / 0.28f : 0f;

        Vec3 pos = bookWorldPos(mc, pt, t);
        Vec3 look = mc.f_91074_.m_20252_(pt);
        // Horizontal side vector from look × up; when looking straight up or down the cross
        // product vanishes, so a fixed x axis is used instead.
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-6) right = new Vec3(1, 0, 0);
        else right = right.m_82541_();

        PoseStack pose = e.getPoseStack();
        Vec3 cam = e.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        // one and a half turns during the wrap, a slower extra turn on the fall
        float spin = wrap * 540f + fall * 120f;
        // The book shrinks from 0.9 to 0.765 as the fall completes.
        float scale = 0.9f * (1f - 0.15f * fall);
        pose.m_85836_();
        // Translates by the book position minus the camera because the pose stack is
        // camera-relative.
        pose.m_85837_(pos.f_82479_ - cam.f_82479_, pos.f_82480_ - cam.f_82480_, pos.f_82481_ - cam.f_82481_);
        pose.m_252781_(Axis.f_252436_.m_252977_(-mc.f_91074_.m_146908_() + spin));
        // The tilt starts at 15°, reaches -10° once fully risen and ends at 85° when the fall
        // finishes.
        pose.m_252781_(Axis.f_252529_.m_252977_(15f - 25f * rise + 95f * fall));
        pose.m_85841_(scale, scale, scale);
        mc.m_91291_().m_269128_(book(), ItemDisplayContext.GROUND, 0xF000F0,
                OverlayTexture.f_118083_, pose, buffers, mc.f_91073_, 0);
        pose.m_85849_();

        // ribbon strands around the book
        drawRibbons(pose, buffers, cam, pos, right, look, t, rise, wrap);

        // Runs after both the book and the ribbons are queued; the ribbon render type is passed
        // first, then the whole buffer source.
        buffers.m_109912_(EvilhunterRenderTypes.solidColor());
        buffers.m_109911_();
    }

    private static void drawRibbons(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam,
                                    Vec3 center, Vec3 right, Vec3 look, float t, float rise, float wrap) {
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
        pose.m_85836_();
        // Shifting by minus the camera lets the ribbon vertices below use world coordinates
        // directly.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();

        int[] c = ribbonRgb();
        // Effect 3 gets 12 strands; all other effects get 8.
        int strands = fx == 3 ? 12 : 8;
        float strength = Math.max(rise, wrap);
        // fades out over the last part of the animation
        float alpha = (0.45f + 0.50f * strength) * (1f - Math.max(0f, (t - 0.82f) / 0.18f));
        // The modulo keeps the value below 1,000,000 so the float phase maths keeps its precision;
        // the phase restarts every 1,000,000 ms.
        long now = System.currentTimeMillis() % 1_000_000L;

        for (int s = 0; s < strands; s++) {
            float phase = s * 0.7f + now * 0.006f;
            int segs = 22;
            Vec3 prev = null;
            // 23 points per strand give 22 segments, spanning 1.25 blocks vertically centred on
            // the book.
            for (int i = 0; i <= segs; i++) {
                float u = i / (float) segs;
                float ang = phase + u * (5.5f + 3.0f * wrap) + s;
                float rad = 0.28f + 0.55f * strength * (0.45f + 0.55f * Mth.m_14031_(ang * 1.9f + wrap));
                // Points where (s + i) is a multiple of 7 get a sideways jitter along the look
                // vector of up to ±0.12.
                float tear = ((s + i) % 7 == 0) ? 0.12f * Mth.m_14031_(now * 0.04f + s) : 0f; // a rift
                double px = center.f_82479_ + right.f_82479_ * Math.cos(ang) * rad + look.f_82479_ * ((u - 0.5) * 0.25 + tear);
                double py = center.f_82480_ + (u - 0.5) * 1.25 + Math.sin(ang * 2.3) * 0.14;
                double pz = center.f_82481_ + right.f_82481_ * Math.cos(ang) * rad + look.f_82481_ * ((u - 0.5) * 0.25 + tear)
                        + Math.sin(ang) * rad * 0.4;
                Vec3 cur = new Vec3(px, py, pz);
                // Segment alpha climbs from half at the bottom of a strand to full at the top.
                if (prev != null) ribbonSeg(m, vc, prev, cur, look, c, alpha * (0.5f + 0.5f * u));
                prev = cur;
            }
        }
        pose.m_85849_();
    }

    private static void ribbonSeg(Matrix4f m, VertexConsumer vc, Vec3 a, Vec3 b, Vec3 toward,
                                  int[] c, float alpha) {
        Vec3 dir = b.m_82546_(a);
        if (dir.m_82556_() < 1e-8) return;
        // Each segment is a quad 0.08 wide, offset perpendicular to both the segment and the look
        // direction. If that offset is degenerate, a fixed x offset is used instead.
        Vec3 side = dir.m_82537_(toward).m_82541_().m_82490_(0.04);
        if (side.m_82556_() < 1e-8) side = new Vec3(0.04, 0, 0);
        // Alpha above 1 or below 0 is clamped into the byte range before the quad is written.
        int a8 = Mth.m_14045_((int) (alpha * 255f), 0, 255);
        float r = c[0] / 255f, g = c[1] / 255f, bl = c[2] / 255f;
        // The corner order runs around the quad (a-, a+, b+, b-), so four consecutive vertices
        // form one face.
        Vec3 c0 = a.m_82546_(side), c1 = a.m_82549_(side), c2 = b.m_82549_(side), c3 = b.m_82546_(side);
        vert(vc, m, c0, r, g, bl, a8);
        vert(vc, m, c1, r, g, bl, a8);
        vert(vc, m, c2, r, g, bl, a8);
        vert(vc, m, c3, r, g, bl, a8);
    }

    private static void vert(VertexConsumer vc, Matrix4f m, Vec3 p, float r, float g, float b, int a) {
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_(r, g, b, a / 255f).m_5752_();
    }
}
