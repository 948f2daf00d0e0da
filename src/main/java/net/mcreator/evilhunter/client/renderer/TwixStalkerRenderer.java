/*
 * Draws the Twix stalker GeckoLib model at a fixed small scale with no death topple. After each
 * model render it triggers the bleed effect from the model's bones. The number of severed parts
 * passed along is the client ending state's count, but only during the STALKER stage.
 */
package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.ending.EndingClient;
import net.mcreator.evilhunter.client.ending.GoreEmitters;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.entity.model.TwixStalkerModel;
import net.mcreator.evilhunter.network.EndingPacket;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TwixStalkerRenderer extends GeoEntityRenderer<TwixStalkerEntity> {
	/**
	 * Same factor the part renderers use for the Stalker size.
	 */
	private static final float SCALE = 0.279f;

	public TwixStalkerRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new TwixStalkerModel());
		this.f_114477_ = 0.6f;
	}

	@Override
	public void preRender(PoseStack poseStack, TwixStalkerEntity entity, BakedGeoModel model,
			MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Set before super.preRender, because that call is where GeckoLib applies scaleWidth and
		// scaleHeight to the pose.
		this.scaleHeight = SCALE;
		this.scaleWidth = SCALE;
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight,
				packedOverlay, red, green, blue, alpha);
	}

	@Override
	protected float getDeathMaxRotation(TwixStalkerEntity entity) {
		// A maximum of zero degrees means a dying stalker does not tip over.
		return 0F;
	}

	// Bleed effect from the model's bones; the number of severed parts comes from the
	// client ending state during the STALKER stage, otherwise none.
	@Override
	public void m_7392_(TwixStalkerEntity entity, float entityYaw, float partialTick,
			PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// The model is rendered first, so the bleed call reads bones that are already posed for
		// this frame.
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		// Outside the STALKER stage, zero is passed, whatever parts() holds.
		int gone = EndingClient.stage() == EndingPacket.Stage.STALKER ? EndingClient.parts() : 0;
		GoreEmitters.bleed(entity, getGeoModel(), gone);
	}
}
