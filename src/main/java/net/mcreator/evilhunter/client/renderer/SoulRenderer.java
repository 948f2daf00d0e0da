/*
 * Draws a soul entity without any model or texture: three stacked flame wisps in shades of red,
 * each a strip of eight quads whose outline and alpha are computed per frame. The render method
 * turns the pose toward the camera and hands the resulting matrix to the wisp builder, which emits
 * vertex pairs through the small vertex helper. Alpha is clamped there, and alphaAt rebuilds the
 * alpha of a strip's lower edge from its height.
 */
package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.mcreator.evilhunter.entity.SoulEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Code-rendered soul: three nested, camera-facing flame wisps in shades of red,
 *  from a wide faint outer one to a small bright inner one. */
public class SoulRenderer extends EntityRenderer<SoulEntity> {
    public SoulRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Shadow radius of zero, so the soul casts no shadow.
        this.f_114477_ = 0F;
    }

    @Override
    public void m_7392_(SoulEntity entity, float entityYaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        // Rotates by the camera orientation, so the flat wisps, which lie in the local XY plane,
        // always face the viewer.
        pose.m_252781_(this.f_114476_.m_253208_());
        Matrix4f m = pose.m_85850_().m_252922_();
        // Tick count plus partial tick gives a smoothly rising time, so the sway moves between
        // ticks instead of stepping once per tick.
        float time = entity.f_19797_ + partialTick;
        VertexConsumer vc = buffers.m_6299_(EvilhunterRenderTypes.solidColor());
        // Depth writes are switched off around the three wisps and back on afterwards. They are
        // drawn from the outer wisp inward, so the brightest one is emitted last.
        RenderSystem.depthMask(false);
        wisp(vc, m, 0.80F, time, 0x3A0404, 90);   // outer dark red, wide and faint
        wisp(vc, m, 0.58F, time, 0x8C0A0A, 150);  // mid red
        wisp(vc, m, 0.34F, time, 0xE22626, 215);  // small bright red inner flare
        RenderSystem.depthMask(true);
        pose.m_85849_();
        // Called after the pop, so whatever the base renderer draws uses the unrotated pose.
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /** One upright flame wisp: a vertical strip of swaying cross-sections whose
     *  width and alpha taper toward both ends. */
    private static void wisp(VertexConsumer vc, Matrix4f m, float size, float time, int rgb, int maxA) {
        // Splits 0xRRGGBB into 0–255 channels; for example, 0x8C0A0A gives r=140, g=10, b=10.
        final int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        final int seg = 8;
        float H = size * 1.5F; // half the flame column height
        float prevY = 0F, prevW = 0F, prevX = 0F;
        // Nine cross-sections (i = 0..8) make eight quads. Pass 0 only records the first section
        // as the previous edge.
        for (int i = 0; i <= seg; i++) {
            float t = i / (float) seg;
            float y = (t * 2F - 1F) * H;
            // Width is 0 at the base. Because of the 0.92 factor it is not 0 at the tip:
            // sin(0.92π) ≈ 0.249, times 0.45, gives about 0.11 × size.
            float w = size * (float) Math.sin(t * Math.PI * 0.92) * (1.15F - t * 0.7F);
            float wob = (float) Math.sin(t * 6.0 + time * 0.45) * size * 0.14F;
            float x = wob;
            int a = (int) (maxA * Math.sin(t * Math.PI));
            if (i > 0) {
                // alphaAt turns prevY back into that section's t, so it matches the a computed one
                // pass earlier. For example, y=0 gives t=0.5 and full maxA.
                vertex(vc, m, prevX - prevW, prevY, r, g, b, alphaAt(prevY, H, maxA));
                vertex(vc, m, prevX + prevW, prevY, r, g, b, alphaAt(prevY, H, maxA));
                vertex(vc, m, x + w, y, r, g, b, a);
                vertex(vc, m, x - w, y, r, g, b, a);
            }
            prevY = y; prevW = w; prevX = x;
        }
    }

    private static int alphaAt(float y, float H, int maxA) {
        float t = (y / H + 1F) * 0.5F; // 0 at base -> 1 at tip
        return (int) (maxA * Math.sin(t * Math.PI));
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y,
            int r, int g, int b, int a) {
        vc.m_252986_(m, x, y, 0F).m_6122_(r, g, b, Math.max(0, Math.min(255, a))).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SoulEntity entity) {
        // Vanilla plain white texture.
        return new ResourceLocation("minecraft", "textures/misc/white.png");
    }
}
