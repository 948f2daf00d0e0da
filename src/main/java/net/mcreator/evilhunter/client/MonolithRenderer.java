/*
 * Keeps a list of monolith anchor points and draws each one as a dark slab with red seams. set and
 * clear replace the list and also switch Phase3SkyRenderer on or off. When the list has points,
 * the sky is centred on their average. The list is written by set and clear and read while
 * rendering, and every access locks on the list. onRenderLevel copies the list under the lock and
 * then builds the quads outside it, camera-relative, into the solidColor buffer.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders monoliths as tall translucent slabs — gently bobbing dark pillars
 * with pulsing red corner seams and a bright band scrolling up each slab.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class MonolithRenderer {

    private static final List<Vec3> monos = new ArrayList<>();

    // Monolith shape (blocks). Tall rectangular slab anchored at the label.
    private static final float HW = 1.4f;        // half-width (xz)
    private static final float BELOW = 4f;       // extends down 4 blocks
    private static final float ABOVE = 16f;      // extends up 16 blocks
    private static final int DARK = 0x1A0404;
    private static final int SEAM = 0xE01818;

    /**
     * Each array needs at least three entries, read as x, y, z.
     */
    public static void set(List<double[]> pts) {
        synchronized (monos) {
            monos.clear();
            for (double[] p : pts) monos.add(new Vec3(p[0], p[1], p[2]));
        }
        // Center the phase 3 sky effect on the monoliths' centroid; disable it
        // when there are none.
        if (pts.isEmpty()) {
            Phase3SkyRenderer.set(false, Vec3.f_82478_);
        } else {
            // The centroid is a plain mean. For example, (0,64,0) and (10,70,20) give (5,67,10).
            double cx = 0, cy = 0, cz = 0;
            for (double[] p : pts) { cx += p[0]; cy += p[1]; cz += p[2]; }
            Phase3SkyRenderer.set(true, new Vec3(cx / pts.size(), cy / pts.size(), cz / pts.size()));
        }
    }

    public static void clear() {
        synchronized (monos) { monos.clear(); }
        Phase3SkyRenderer.set(false, Vec3.f_82478_);
    }

    // Clear on logout so monoliths can't leak across worlds.
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) { clear(); }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing only in this stage puts the slabs after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        List<Vec3> snap;
        synchronized (monos) {
            if (monos.isEmpty()) return;
            // The lock is held only for the copy, so quad building never blocks set or clear.
            snap = new ArrayList<>(monos);
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());

        // Depth writes are turned off while the slabs are drawn and turned back on at the end.
        RenderSystem.depthMask(false);
        pose.m_85836_();
        // Translating by the negated camera position lets world coordinates be passed straight to
        // face and seam.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();
        long ms = System.currentTimeMillis();

        for (int i = 0; i < snap.size(); i++) {
            Vec3 p = snap.get(i);
            // Adding i offsets each monolith's phase, so they bob out of step by up to ±0.35
            // blocks.
            float pulse = (float) Math.sin(ms / 900.0 + i) * 0.35f;
            // The slab spans BELOW + ABOVE = 20 blocks, and the bob moves the whole span.
            double y0 = p.f_82480_ - BELOW + pulse;
            double y1 = p.f_82480_ + ABOVE + pulse;
            double cx = p.f_82479_;
            double cz = p.f_82481_;

            // four side faces
            face(vc, m, cx - HW, cz - HW, cx + HW, cz - HW, y0, y1, DARK, 210);
            face(vc, m, cx + HW, cz - HW, cx + HW, cz + HW, y0, y1, DARK, 210);
            face(vc, m, cx + HW, cz + HW, cx - HW, cz + HW, y0, y1, DARK, 210);
            face(vc, m, cx - HW, cz + HW, cx - HW, cz - HW, y0, y1, DARK, 210);

            // corner seams — pulsing, camera-facing strips
            float seamPulse = 200 + (float) Math.sin(ms / 200.0 + i) * 55;
            seam(vc, m, cam, cx - HW, cz - HW, y0, y1, (int) seamPulse);
            seam(vc, m, cam, cx + HW, cz - HW, y0, y1, (int) seamPulse);
            seam(vc, m, cam, cx + HW, cz + HW, y0, y1, (int) seamPulse);
            seam(vc, m, cam, cx - HW, cz + HW, y0, y1, (int) seamPulse);

            // bright horizontal band scrolling up the slab
            double band = y0 + ((ms / 12.0) + i * 90) % (y1 - y0);
            double bh = 0.5;
            // The band is 0.5 high, so near the wrap its top can sit up to half a block above y1.
            face(vc, m, cx - HW, cz - HW, cx + HW, cz - HW, band, band + bh, SEAM, 190);
            face(vc, m, cx + HW, cz - HW, cx + HW, cz + HW, band, band + bh, SEAM, 190);
            face(vc, m, cx + HW, cz + HW, cx - HW, cz + HW, band, band + bh, SEAM, 190);
            face(vc, m, cx - HW, cz + HW, cx - HW, cz - HW, band, band + bh, SEAM, 190);
        }

        pose.m_85849_();
        buffers.m_109912_(EvilhunterRenderTypes.solidColor());
        RenderSystem.depthMask(true);
    }

    private static void face(VertexConsumer vc, Matrix4f m, double x1, double z1, double x2, double z2,
                             double y0, double y1, int color, int alpha) {
        // The RGB is unpacked from the packed colour. For example, DARK gives r=26, g=4, b=4.
        int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
        // Emits one vertical quad running from (x1,z1) to (x2,z2), bottom edge first, then the top
        // edge in reverse order.
        vc.m_252986_(m, (float) x1, (float) y0, (float) z1).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) x2, (float) y0, (float) z2).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) x2, (float) y1, (float) z2).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) x1, (float) y1, (float) z1).m_6122_(r, g, b, alpha).m_5752_();
    }

    /** Vertical light strip at a corner, oriented roughly toward the camera. */
    private static void seam(VertexConsumer vc, Matrix4f m, Vec3 cam, double x, double z,
                             double y0, double y1, int alpha) {
        double dx = x - cam.f_82479_, dz = z - cam.f_82481_;
        // len is the horizontal distance from the camera to the corner.
        double len = Math.sqrt(dx * dx + dz * dz);
        // If the camera is right on the corner column, the direction is undefined, so no strip is
        // drawn.
        if (len < 1e-4) return;
        double off = 0.12;
        // (dz, -dx)/len is perpendicular to the camera-to-corner direction in xz. The strip
        // therefore sits 0.24 wide across the line of sight.
        double ox = (dz / len) * off, oz = (-dx / len) * off;
        int r = 0xE0, g = 0x18, b = 0x18;
        alpha = Math.max(0, Math.min(255, alpha));
        vc.m_252986_(m, (float) (x - ox), (float) y0, (float) (z - oz)).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) (x + ox), (float) y0, (float) (z + oz)).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) (x + ox), (float) y1, (float) (z + oz)).m_6122_(r, g, b, alpha).m_5752_();
        vc.m_252986_(m, (float) (x - ox), (float) y1, (float) (z - oz)).m_6122_(r, g, b, alpha).m_5752_();
    }
}
