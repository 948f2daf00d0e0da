package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.hunt.FogDarkTint;
import net.mcreator.evilhunter.client.hunt.GiantClient;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.model.EvilHunterModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The Evil Hunter. As the giant of the giant round it is drawn GiantClient.SCALE times larger,
 * faded by GiantClient.fade; EvilHunterModel turns its head while it watches. A hunter marked by
 * the fog phase is drawn almost black.
 */
public class EvilHunterRenderer extends GeoEntityRenderer<EvilHunterEntity> {
	public EvilHunterRenderer(EntityRendererProvider.Context context) {
		super(context, new EvilHunterModel());
		this.f_114477_ = 0.5f;
	}

	@Override
	public boolean m_5523_(EvilHunterEntity entity, Frustum frustum, double camX, double camY, double camZ) {
		// The giant's model is far larger than its hitbox, so the hitbox culling would drop it.
		if (GiantClient.isGiant(entity.m_19879_()))
			return true;
		return super.m_5523_(entity, frustum, camX, camY, camZ);
	}

	@Override
	public void preRender(PoseStack poseStack, EvilHunterEntity entity, BakedGeoModel model, MultiBufferSource bufferSource,
			VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red,
			float green, float blue, float alpha) {
		int id = entity.m_19879_();
		float scale = GiantClient.isGiant(id) ? GiantClient.SCALE : 1f;
		this.scaleWidth = scale;
		this.scaleHeight = scale;
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight,
				packedOverlay, red, green, blue, alpha);
	}

	@Override
	public RenderType getRenderType(EvilHunterEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource,
			float partialTick) {
		// Translucent, so the giant's fade and the dark tint's alpha show.
		return RenderType.m_110473_(texture);
	}

	@Override
	public void actuallyRender(PoseStack poseStack, EvilHunterEntity entity, BakedGeoModel model, RenderType renderType,
			MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
			int packedOverlay, float red, float green, float blue, float alpha) {
		int id = entity.m_19879_();
		if (GiantClient.isGiant(id))
			alpha *= GiantClient.fade(partialTick);
		if (FogDarkTint.isMarked(id)) {
			red *= 0.08f;
			green *= 0.06f;
			blue *= 0.1f;
		}
		super.actuallyRender(poseStack, entity, model, renderType, bufferSource, buffer, isReRender, partialTick,
				packedLight, packedOverlay, red, green, blue, alpha);
	}
}
