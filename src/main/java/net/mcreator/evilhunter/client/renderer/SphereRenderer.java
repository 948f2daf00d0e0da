package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.mcreator.evilhunter.entity.SphereEntity;
import net.mcreator.evilhunter.entity.model.SphereModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Sphere boss: the model, plus a flat floating billboard HP
 * bar above the orb — only when the local player is close. While the Shield is up it
 * also (1) drapes a pulsing icy shell around the orb and (2) recolours the bar to icy
 * blue with a shield gauge.
 */
public class SphereRenderer extends GeoEntityRenderer<SphereEntity> {
    private static final float BAR_W = 1.2f;
    private static final float BAR_H = 0.16f;
    private static final float BAR_Y = 1.65f;
    /**
     * Compared against squared distance, so no square root is needed. The bar shows within 40
     * blocks.
     */
    private static final double SHOW_DIST_SQ = 40d * 40d; // only show the bar when close

    public SphereRenderer(EntityRendererProvider.Context context) {
        super(context, new SphereModel());
        this.f_114477_ = 0.6F;
    }

    @Override
    public RenderType getRenderType(SphereEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource,
            float partialTick) {
        return RenderType.m_234338_(m_5478_(animatable));
    }

    @Override
    public void m_7392_(SphereEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // The model is drawn first. The shell and bar then use the same, unpopped entity-local
        // pose.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        if (entity.isShielded()) drawShieldShell(entity, partialTick, poseStack, bufferSource);
        Minecraft mc = Minecraft.m_91087_();
        // The shell is not gated by distance; only the bar is. The bar is also skipped when there
        // is no local player yet.
        if (mc.f_91074_ == null || mc.f_91074_.m_20280_(entity) > SHOW_DIST_SQ) return;
        drawHealthBar(entity, poseStack, bufferSource);
    }

    /** Icy semi-transparent sphere around the orb, its radius pulsed by a sine.
     *  A coarse UV-sphere of quads. */
    private void drawShieldShell(SphereEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        // The pulse swings between 0.84 and 1.00, so r ranges from about 0.655 to 0.78.
        float pulse = 0.92f + 0.08f * (float) Math.sin((entity.f_19797_ + partialTick) * 0.18);
        float r = 0.78f * pulse;
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
        Matrix4f m = pose.m_85850_().m_252922_();
        // The shell is centred at 55% of the entity's height.
        float cy = entity.m_20206_() * 0.55f;
        // 6 bands by 10 segments gives 60 shell quads, plus 10 rim quads.
        int lat = 6, lon = 10;
        for (int i = 0; i < lat; i++) {
            // Latitude runs from -π/2 to +π/2, pole to pole.
            double t0 = -Math.PI * 0.5 + Math.PI * i / lat, t1 = -Math.PI * 0.5 + Math.PI * (i + 1) / lat;
            float y0 = cy + (float) (Math.sin(t0) * r), y1 = cy + (float) (Math.sin(t1) * r);
            float rr0 = (float) (Math.cos(t0) * r), rr1 = (float) (Math.cos(t1) * r);
            for (int j = 0; j < lon; j++) {
                double p0 = Math.PI * 2 * j / lon, p1 = Math.PI * 2 * (j + 1) / lon;
                float x00 = (float) (Math.cos(p0) * rr0), z00 = (float) (Math.sin(p0) * rr0);
                float x01 = (float) (Math.cos(p1) * rr0), z01 = (float) (Math.sin(p1) * rr0);
                float x10 = (float) (Math.cos(p0) * rr1), z10 = (float) (Math.sin(p0) * rr1);
                float x11 = (float) (Math.cos(p1) * rr1), z11 = (float) (Math.sin(p1) * rr1);
                // The two polar bands get alpha 66 against 38 elsewhere, making the caps more
                // opaque.
                int a = 38 + (i == 0 || i == lat - 1 ? 28 : 0);
                // Glass fill (not pure white): a cool icy blue-cyan so it reads as a
                // see-through dome rather than a solid white bubble.
                shellQuad(vc, m, x00, y0, z00, x01, y0, z01, x11, y1, z11, x10, y1, z10, 140, 200, 230, a);
            }
        }
        // Brighter rim ring at the equator so the bubble's edge is legible.
        float er = r * 1.02f;
        // The rim ring sits at 1.02 × r, just outside the shell surface, and is 0.08 tall around
        // cy.
        for (int j = 0; j < lon; j++) {
            double p0 = Math.PI * 2 * j / lon, p1 = Math.PI * 2 * (j + 1) / lon;
            float x0 = (float) (Math.cos(p0) * er), z0 = (float) (Math.sin(p0) * er);
            float x1 = (float) (Math.cos(p1) * er), z1 = (float) (Math.sin(p1) * er);
            shellQuad(vc, m, x0, cy - 0.04f, z0, x1, cy - 0.04f, z1, x1, cy + 0.04f, z1, x0, cy + 0.04f, z0,
                      200, 230, 255, 110);
        }
    }

    private static void shellQuad(VertexConsumer vc, Matrix4f m, float x0, float y0, float z0, float x1, float y1,
                                  float z1, float x2, float y2, float z2, float x3, float y3, float z3,
                                  int r, int g, int b, int a) {
        vc.m_252986_(m, x0, y0, z0).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x3, y3, z3).m_6122_(r, g, b, a).m_5752_();
    }

    private void drawHealthBar(SphereEntity entity, PoseStack pose, MultiBufferSource buffers) {
        // HP is read against a 40-point maximum and clamped. Example: 30 HP gives frac 0.75.
        float frac = Math.max(0f, Math.min(1f, entity.getOrbHp() / 40f));
        boolean shielded = entity.isShielded();

        pose.m_85836_();
        pose.m_252880_(0f, BAR_Y, 0f);
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_()); // billboard to camera
        // Mirrors X and Y after the camera turn. The fill starting at -hw and the rim at -hh (the
        // top edge) are placed in this flipped space.
        pose.m_85841_(-1f, -1f, 1f);

        Matrix4f m = pose.m_85850_().m_252922_();
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
        float hw = BAR_W * 0.5f, hh = BAR_H * 0.5f;
        float pad = 0.022f;
        // black backing
        quad(vc, m, -hw - pad, -hh - pad, hw + pad, hh + pad, 0, 0, 0, 200);
        if (shielded) {
            // Shield gauge replaces the HP fill: icy blue fill + bright top rim +
            // evenly spaced vertical stripes.
            quad(vc, m, -hw, -hh, hw, hh, 0x5C, 0x80, 0xA8, 230);
            quad(vc, m, -hw, -hh, hw, -hh + 0.028f, 0xBE, 0xE2, 0xFF, 245);
            // Stripes are 0.05 wide every 0.13, with the last one clipped at hw. That is about 10
            // stripes across a 1.2 bar.
            for (float i = -hw; i < hw; i += 0.13f)
                quad(vc, m, i, -hh, Math.min(i + 0.05f, hw), hh, 0xBE, 0xE2, 0xFF, 90);
        } else {
            // dark red full background
            quad(vc, m, -hw, -hh, hw, hh, 0x18, 0x0A, 0x0A, 220);
            // health fill: green -> yellow -> red as the orb is hurt
            if (frac > 0f) {
                // frac 1 gives r 0, g 220 (green); 0.75 gives r 127; 0.5 gives r 255, g 220
                // (yellow); 0.25 gives g 110.
                int r = frac > 0.5f ? (int) (255 * (1f - frac) * 2f) : 255;
                int g = frac > 0.5f ? 220 : (int) (220 * frac * 2f);
                quad(vc, m, -hw, -hh, -hw + BAR_W * frac, hh, r, g, 0x28, 245);
            }
        }
        pose.m_85849_();
    }

    private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1,
                             int r, int g, int b, int a) {
        vc.m_252986_(m, x0, y0, 0f).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, y0, 0f).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, y1, 0f).m_6122_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x0, y1, 0f).m_6122_(r, g, b, a).m_5752_();
    }
}
