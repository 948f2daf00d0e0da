package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.mcreator.evilhunter.entity.model.StalkerPartModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for a stalker part (head or arm) that only the player it is meant
 * for sees; every other client skips it.
 *
 * Pose tuning:
 *   SCALE        — mesh scale for the arm; the head uses SCALE * HEAD_SCALE.
 *   Head / Arm   — where each mesh is parked (model px, converted by U) and which way
 *                  it is modelled facing, as separate constants per part.
 *   entity.offX/Y/Z — per-entity nudge on top.
 */
public class StalkerPartRenderer extends GeoEntityRenderer<StalkerPartEntity> {

    // ── Tunables ──────────────────────────────────────────────────────────
    private static final float SCALE = 0.279f;           // Stalker base size
    /**
     * The head is drawn at 0.279 × 1.25 ≈ 0.349.
     */
    private static final float HEAD_SCALE = 1.25f;       // extra scale for the head
    /**
     * U is 0.279 / 16. It uses the arm scale, so head offsets are converted at that scale too, not
     * at the head scale.
     */
    private static final float U = 0.0174375f;           // model px → blocks at SCALE

    // Head park offset.
    private static final float HEAD_X = 0f;
    private static final float HEAD_Y = -21f;
    private static final float HEAD_Z = 2.49f;
    // Arm park offset.
    private static final float ARM_X = +14.97f;
    private static final float ARM_Y = -3.31f;
    private static final float ARM_Z = -39.74f;
    // Yaw each mesh is modelled facing at (degrees about the vertical axis); the
    // entity's yaw trim and facing are applied on top.
    public static final float HEAD_MODEL_YAW = 0f;
    public static final float ARM_MODEL_YAW = 180f;
    // Retract: how far the root bone is pushed back along Z when fully retracted.
    private static final float RETREAT = 34f;
    /**
     * These bone names must match the model. If a bone is missing, the retract pose is skipped
     * without error.
     */
    private static final String ARM_ROOT = "bone2";      // arm mesh root bone
    private static final String HEAD_ROOT = "Head";

    public StalkerPartRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new StalkerPartModel());
        this.f_114477_ = 0.0F; // no shadow
    }

    @Override
    public boolean m_5523_(StalkerPartEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        // Hidden only when the local player is known and is not the target. With no player yet,
        // the usual frustum test decides.
        if (self != null && !entity.isFor(self.m_20148_())) return false;
        return super.m_5523_(entity, frustum, camX, camY, camZ);
    }

    @Override
    public void preRender(PoseStack poseStack, StalkerPartEntity entity, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        boolean arm = entity.isArm();
        float scale = arm ? SCALE : SCALE * HEAD_SCALE;
        this.scaleWidth = this.scaleHeight = scale;

        // Example: an arm with trim 10 and facing 90 gives 180 + 10 - 90 = 100°.
        float modelYaw = (arm ? ARM_MODEL_YAW : HEAD_MODEL_YAW) + entity.getYawTrim()
                // counter the entity's facing so the part keeps its intended orientation
                - entity.getFacing();
        // Rotations come before the translate, so the park offset is applied in the rotated frame.
        // Reordering them moves the park point.
        if (modelYaw != 0f) poseStack.m_252781_(Axis.f_252436_.m_252977_(modelYaw));
        float pitch = entity.getPitch();
        if (pitch != 0f) poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        poseStack.m_252880_((entity.offX() + (arm ? ARM_X : HEAD_X)) * U,
                (entity.offY() + (arm ? ARM_Y : HEAD_Y)) * U,
                (entity.offZ() + (arm ? ARM_Z : HEAD_Z)) * U);

        // Retract: push the root bone back and curl it, eased by the retract amount.
        float t = entity.getRetract();
        if (t > 0f) {
            // Smootherstep: 0 → 0, 0.5 → 0.5, 1 → 1, with zero slope at both ends. Values above 1
            // overshoot.
            float ease = t * t * t * (t * (t * 6f - 15f) + 10f); // smootherstep
            GeoBone branch = model.getBone(arm ? ARM_ROOT : HEAD_ROOT).orElse(null);
            if (branch != null) {
                // At full retract the root bone sits 34 units back along Z.
                branch.setPosZ(RETREAT * ease);
                branch.setRotZ(0.5497787f * ease); // ≈ 31.5° curl-in
            }
        }

        // Called last, so this frame's scale fields and pose changes are in place before the
        // parent applies them.
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick,
                        packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    protected float getDeathMaxRotation(StalkerPartEntity entity) {
        return 0f; // no death topple
    }
}
