// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.event.GeoRenderEvent;
import software.bernie.geckolib.model.GeoModel;

/** Runs GeckoLib's frame for an entity (event, pose, animations) and draws nothing. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /** The same scale on every axis, for the renderer made in one line. */
    public GeoEntityRenderer<T> withScale(float scale) {
        this.scaleWidth = scale;
        this.scaleHeight = scale;
        return this;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    /** Sets the pose before the model: the scale fields. */
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red,
            float green, float blue, float alpha) {
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
    }

    /** How far a dying entity tips over, in degrees. */
    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    /** Draws the model in GeckoLib; here it runs the frame's animations and works out tracked bones. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
            int packedOverlay, float red, float green, float blue, float alpha) {
        double dx = animatable.m_20185_() - animatable.f_19854_, dz = animatable.m_20189_() - animatable.f_19856_;
        // moving: more than 0.0375 blocks sideways since the last tick (a limb swing of 0.15)
        boolean moving = dx * dx + dz * dz >= 0.0375 * 0.0375;
        if (!isReRender)
            this.model.handleAnimations(animatable, animatable.m_19879_(), new AnimationState<>(animatable, partialTick, moving));
        for (GeoBone bone : model.bones())
            if (bone.isTrackingMatrices()) // the bone's joint in the world: pivot plus offset, in pixels, turned with the body
                bone.setWorldSpaceMatrix(new Matrix4f()
                        .translation((float) animatable.m_20185_(), (float) animatable.m_20186_(), (float) animatable.m_20189_())
                        .rotateY((float) Math.toRadians(-animatable.m_146908_())).scale(scaleWidth, scaleHeight, scaleWidth)
                        .translate((bone.getPivotX() + bone.getPosX()) / 16f, (bone.getPivotY() + bone.getPosY()) / 16f,
                                (bone.getPivotZ() + bone.getPosZ()) / 16f));
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new GeoRenderEvent.Entity.Pre(entity)))
            return;
        poseStack.m_85836_();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        RenderType type = getRenderType(entity, m_5478_(entity), bufferSource, partialTick);
        VertexConsumer buffer = type == null || bufferSource == null ? null : bufferSource.m_6299_(type);
        preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_,
                1, 1, 1, 1);
        actuallyRender(poseStack, entity, baked, type, bufferSource, buffer, false, partialTick, packedLight,
                OverlayTexture.f_118083_, 1, 1, 1, 1);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
