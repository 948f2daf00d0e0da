/*
 * Darkens the view around the giant in three ways: fog colour pulled toward black, dark particles
 * falling around the player, and a black dome drawn around the camera. set() only stores a target;
 * each client tick eases the shown value toward it, and the fog and dome handlers read a
 * partial-tick blend of the last two tick values. reset() zeroes all three values so nothing is
 * left to fade out.
 */
package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The dark atmosphere around the giant:
 * <ol>
 *   <li>darken the fog colour - distant terrain dissolves into black,</li>
 *   <li>drift dark motes down out of the sky around the player,</li>
 *   <li>hang a near-black DOME around the camera, which hides the sky at any pitch/yaw.</li>
 * </ol>
 *
 * The target level is set by {@link GiantClient} and eased towards each tick.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class GiantAtmosphere {

    /**
     * 10 rings of 18 degrees each span pole to pole, and 22 segments go around, giving 220 quads
     * at a 160-block radius.
     */
    private static final int RINGS = 10, SEGMENTS = 22;
    private static final double SHELL = 160.0;
    private static final RandomSource RNG = RandomSource.m_216327_();

    private static float level = 0f;
    private static float prev = 0f;
    private static float now = 0f;

    private GiantAtmosphere() {}

    /** Target darkening 0..1 (0 = clear). The whole look fades in/out with this. */
    public static void set(float target) {
        level = Mth.m_14036_(target, 0f, 1f);
    }

    /** Hard reset. */
    public static void reset() {
        level = 0f;
        now = 0f;
        prev = 0f;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        prev = now;
        // Moves 6% of the remaining gap per tick: from 0 toward 1, now becomes 0.06, then about
        // 0.116. prev is stored first so amount() can blend between ticks.
        now = Mth.m_14179_(0.06f, now, level);
        // Below this the effect counts as off and no particles spawn, but prev and now keep
        // easing.
        if (now <= 0.004f) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Vec3 p = mc.f_91074_.m_20182_();
        // Particle count grows with strength: at now = 0.5, seven particles spawn in a 34-block
        // square centred on the player, 6 to 20 blocks up, each falling at 0.22 to 0.38 per tick.
        int n = (int) (now * 14);
        for (int i = 0; i < n; i++) {
            double x = p.f_82479_ + (RNG.m_188500_() - 0.5) * 34.0;
            double y = p.f_82480_ + 6.0 + RNG.m_188500_() * 14.0;
            double z = p.f_82481_ + (RNG.m_188500_() - 0.5) * 34.0;
            mc.f_91073_.m_7106_(RNG.m_188503_(4) == 0 ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_,
                    x, y, z, 0.0, -0.22 - RNG.m_188500_() * 0.16, 0.0);
        }
        // On about one tick in three, one large near-black dust particle also drifts down within 6
        // blocks of the player.
        if (RNG.m_188503_(3) == 0) {
            double x = p.f_82479_ + (RNG.m_188500_() - 0.5) * 12.0;
            double z = p.f_82481_ + (RNG.m_188500_() - 0.5) * 12.0;
            mc.f_91073_.m_7106_(new DustParticleOptions(new Vector3f(0.16f, 0.15f, 0.14f), 2.4f),
                    x, p.f_82480_ + 9.0 + RNG.m_188500_() * 4.0, z,
                    (RNG.m_188500_() - 0.5) * 0.05, -0.13, (RNG.m_188500_() - 0.5) * 0.05);
        }
    }

    private static float amount(float partial) {
        return Mth.m_14179_(partial, prev, now);
    }

    /** Fades the fog colour toward black. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFogColour(ViewportEvent.ComputeFogColor e) {
        float a = amount((float) e.getPartialTick());
        if (a <= 0.004f) return;
        // Each channel moves a fraction a of the way to zero, so a = 0.5 halves the fog colour.
        e.setRed(Mth.m_14179_(a, e.getRed(), 0.0f));
        e.setGreen(Mth.m_14179_(a, e.getGreen(), 0.0f));
        e.setBlue(Mth.m_14179_(a, e.getBlue(), 0.0f));
    }

    /** A black sphere around the camera, drawn after the sky so it hides the sky. */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        float a = amount(e.getPartialTick());
        if (a <= 0.01f) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Vec3 cam = e.getCamera().m_90583_();
        PoseStack pose = e.getPoseStack();
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        VertexConsumer vc = buf.m_6299_(EvilhunterRenderTypes.solidColor());

        // Without depth writes, terrain drawn later, even beyond the 160-block shell, is not
        // hidden behind the dome.
        RenderSystem.depthMask(false); // the dome writes no depth
        pose.m_85836_();
        // Vertices are built in world space around the camera position, so shifting by the negated
        // camera position turns them back into camera-relative offsets.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();
        // The dome's opacity follows the blend: a = 0.5 gives alpha 127.
        int al = (int) (a * 255);
        for (int r = 0; r < RINGS; r++) {
            double p0 = -Math.PI / 2 + r * Math.PI / RINGS;
            double p1 = -Math.PI / 2 + (r + 1) * Math.PI / RINGS;
            for (int s = 0; s < SEGMENTS; s++) {
                double a0 = s * Math.PI * 2 / SEGMENTS;
                double a1 = (s + 1) * Math.PI * 2 / SEGMENTS;
                Vec3 c00 = on(cam, a0, p0), c10 = on(cam, a1, p0), c11 = on(cam, a1, p1), c01 = on(cam, a0, p1);
                quad(vc, m, c00, c10, c11, c01, al);
            }
        }
        pose.m_85849_();
        // The batch is flushed here, while depth writes are still off, so the dome's quads are
        // drawn before depthMask(true) is restored.
        buf.m_109912_(EvilhunterRenderTypes.solidColor());
        RenderSystem.depthMask(true);
    }

    private static Vec3 on(Vec3 c, double az, double pitch) {
        // Pitch -π/2 makes cos zero and sin -1, so every vertex of the lowest ring meets at the
        // point 160 blocks below the camera.
        double cp = Math.cos(pitch);
        return new Vec3(c.f_82479_ + Math.cos(az) * cp * SHELL, c.f_82480_ + Math.sin(pitch) * SHELL, c.f_82481_ + Math.sin(az) * cp * SHELL);
    }

    private static void quad(VertexConsumer vc, Matrix4f m, Vec3 p1, Vec3 p2, Vec3 p3, Vec3 p4, int al) {
        // The four corners go in order around the cell, all black with the same alpha.
        vc.m_252986_(m, (float) p1.f_82479_, (float) p1.f_82480_, (float) p1.f_82481_).m_6122_(0, 0, 0, al).m_5752_();
        vc.m_252986_(m, (float) p2.f_82479_, (float) p2.f_82480_, (float) p2.f_82481_).m_6122_(0, 0, 0, al).m_5752_();
        vc.m_252986_(m, (float) p3.f_82479_, (float) p3.f_82480_, (float) p3.f_82481_).m_6122_(0, 0, 0, al).m_5752_();
        vc.m_252986_(m, (float) p4.f_82479_, (float) p4.f_82480_, (float) p4.f_82481_).m_6122_(0, 0, 0, al).m_5752_();
    }
}
