package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.entity.SeveredPartEntity;
import net.mcreator.evilhunter.entity.model.SeveredPartModel;
import net.mcreator.evilhunter.procedures.ending.Dismember;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for a dismembered part. It tumbles while in flight and holds its
 * rotation once the entity reports that it is resting.
 */
public class SeveredPartRenderer extends GeoEntityRenderer<SeveredPartEntity> {
    /**
     * Same value as the Stalker renderers' SCALE. Keep them in step so a source-1 piece is drawn
     * at the same size as those models.
     */
    private static final float STALKER_SCALE = 0.279F;

    public SeveredPartRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new SeveredPartModel());
        this.f_114477_ = 0.35f;
    }

    // Tumble about all three axes with per-entity rates; the partial tick is dropped
    // once at rest so the pose stays fixed.
    @Override
    public void m_7392_(SeveredPartEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // Dropping the partial tick while resting makes every frame of a resting piece use the
        // same angle, so it does not creep between ticks.
        float t = entity.getSpin() + (entity.isResting() ? 0f : partialTick);
        int seed = entity.m_19879_();
        // Per-axis rates come from the entity id, so pieces spin differently but each one stays
        // consistent. Example: id 10 gives sx 0.19+3*0.021=0.253, sy 0.13+0*0.017=0.13, sz
        // 0.11+1*0.023=0.133.
        float sx = 0.19f + (seed % 7) * 0.021f;
        float sy = 0.13f + (seed % 5) * 0.017f;
        float sz = 0.11f + (seed % 3) * 0.023f;
        // The push/pop pair keeps the tumble rotation from leaking into later entities drawn on
        // this stack.
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotateY(t * sy).rotateX(t * sx).rotateZ(t * sz));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    // Scale the piece (source 1 uses the Stalker scale) and shift it by its part bone's
    // pivot so it tumbles about that joint.
    @Override
    public void preRender(PoseStack poseStack, SeveredPartEntity entity, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        float s = entity.getSource() == 1 ? STALKER_SCALE : 1f;
        s *= entity.getPartScale();                 // per-variant size
        this.scaleWidth = s;
        this.scaleHeight = s;
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick,
                         packedLight, packedOverlay, red, green, blue, alpha);
        CoreGeoBone root = rootBoneOf(entity);
        // Pivots are in model pixels; dividing by 16 turns them into blocks. No bone found means
        // no shift, and the piece spins about its origin.
        if (root != null)
            poseStack.m_252880_(-root.getPivotX() / 16f, -root.getPivotY() / 16f, -root.getPivotZ() / 16f);
    }

    /** First bone of the part's bone-set that exists in the model — the joint the piece spins about. */
    private CoreGeoBone rootBoneOf(SeveredPartEntity entity) {
        // Clamps the part index so an out-of-range value uses the first or last bone set instead
        // of throwing.
        int part = Math.max(0, Math.min(Dismember.PARTS.length - 1, entity.getPart()));
        for (String bone : Dismember.PARTS[part]) {
            CoreGeoBone b = this.getGeoModel().getAnimationProcessor().getBone(bone);
            if (b != null)
                return b;
        }
        return null;
    }

    @Override
    protected float getDeathMaxRotation(SeveredPartEntity entity) {
        return 0f; // no death topple
    }
}
