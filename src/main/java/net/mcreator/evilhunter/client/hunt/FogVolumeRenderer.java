package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the physical presence of The Fog: soft camera-facing puffs scattered
 * around the camera that drift over time. It is pure client rendering; it touches
 * no server or world state.
 *
 * <p>Each puff is a disc that fades from its centre to a transparent rim, so it
 * has no hard edge. Opacity follows the eased density of {@link FogClient}.</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class FogVolumeRenderer {
    /**
     * Fixed count: each index is a stable puff, so the scatter does not reshuffle between frames.
     */
    private static final int PUFFS = 46;
    private static final int SEGMENTS = 10;

    private FogVolumeRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawn only at this stage, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        float p = FogClient.density(event.getPartialTick());
        if (p <= 0.01f) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Vec3 cam = event.getCamera().getPosition();
        // Seconds of game time, used only for drift.
        double t = (mc.level.getGameTime() + event.getPartialTick()) / 20.0;

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer vc = buffers.getBuffer(EvilhunterRenderTypes.solidColor());

        pose.pushPose();
        // Offset by the camera so the vertices below can use world coordinates.
        pose.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f m = pose.last().pose();

        for (int i = 0; i < PUFFS; i++) {
            // Deterministic scatter around the camera + gentle drift (no RNG per frame).
            double a = i * 2.3998277d + t * (0.02d + (i % 5) * 0.006d);
            // The multiply-mod pseudo-shuffles i into 0..99. Distance spans 5 to about 30.7. For i
            // = 1: 7919 % 100 = 19, giving 9.94.
            double dist = 5 + (i * 7919 % 100) / 100.0 * 26.0;
            // Height -1.6 to about 3.5 around the camera, plus a ±0.55 bob.
            double hgt = -1.6 + (i * 6151 % 100) / 100.0 * 5.2 + Math.sin(t * 0.35 + i) * 0.55;
            // Radius spans 3.4 to about 8.0.
            double radius = 3.4 + (i * 4093 % 100) / 100.0 * 4.6;

            double px = cam.x + Math.cos(a) * dist;
            double pz = cam.z + Math.sin(a) * dist;
            double py = cam.y + hgt;

            // More opaque close to the camera.
            float near = (float) Mth.clamp(1.0 - (dist / 34.0), 0.0, 1.0);
            // Peaks near p × 55 for the nearest puffs. The sine factor flickers it between 0.4 and
            // 1.0.
            int alpha = (int) (p * (26 + 34 * near) * (0.7f + 0.3f * Mth.sin((float) (t * 0.6 + i))));
            if (alpha < 3) continue;
            disc(vc, m, cam, px, py, pz, radius, alpha);
        }

        pose.popPose();
        // Flush now so the puffs are drawn in this stage.
        buffers.endBatch(EvilhunterRenderTypes.solidColor());
    }

    /** Draws one soft camera-facing puff: a solid core fanning to a transparent rim. */
    private static void disc(VertexConsumer vc, Matrix4f m, Vec3 cam, double cx, double cy, double cz, double r, int alpha) {
        Vec3 to = new Vec3(cx - cam.x, cy - cam.y, cz - cam.z);
        // A puff at the camera has no facing direction.
        if (to.lengthSqr() < 0.0001) return;
        to = to.normalize();
        Vec3 right = to.cross(new Vec3(0, 1, 0));
        // Looking straight along the vertical, the cross product is zero, so fall back to a fixed
        // axis.
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
        right = right.normalize();
        Vec3 up = right.cross(to).normalize();

        int R = 160, G = 158, B = 154; // a cool grey vapour
        for (int s = 0; s < SEGMENTS; s++) {
            double a0 = (s * Math.PI * 2.0) / SEGMENTS;
            double a1 = ((s + 1) * Math.PI * 2.0) / SEGMENTS;
            Vec3 e0 = right.scale(Math.cos(a0) * r).add(up.scale(Math.sin(a0) * r));
            Vec3 e1 = right.scale(Math.cos(a1) * r).add(up.scale(Math.sin(a1) * r));

            // Solid hub, transparent rim => a blurred silhouette with no hard edge.
            vc.vertex(m, (float) cx, (float) cy, (float) cz).color(R, G, B, alpha).endVertex();
            vc.vertex(m, (float) cx, (float) cy, (float) cz).color(R, G, B, alpha).endVertex();
            vc.vertex(m, (float) (cx + e1.x), (float) (cy + e1.y), (float) (cz + e1.z)).color(R, G, B, 0).endVertex();
            vc.vertex(m, (float) (cx + e0.x), (float) (cy + e0.y), (float) (cz + e0.z)).color(R, G, B, 0).endVertex();
        }
    }
}
