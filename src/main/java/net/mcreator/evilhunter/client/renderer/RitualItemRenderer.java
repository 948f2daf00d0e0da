/*
 * Draws the entity's ItemStack as an item that bobs, spins, tilts and breathes in scale, lit at
 * full brightness. All motion is derived from the entity's f_19797_ plus partialTick, so it is
 * smooth between updates and needs no stored state. The transforms live in a push/pop block, and
 * super.m_7392_ runs afterwards on the untouched pose.
 */
package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.evilhunter.entity.RitualItemEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * Draws the entity's carried ItemStack as a floating, slowly spinning,
 * full-bright item.
 */
public class RitualItemRenderer extends EntityRenderer<RitualItemEntity> {
	private final ItemRenderer itemRenderer;

	public RitualItemRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.itemRenderer = ctx.m_174025_();
		this.f_114477_ = 0f;
	}

	@Override
	public void m_7392_(RitualItemEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		ItemStack stack = entity.getItem();
		// An empty stack returns early, so neither the item nor super.m_7392_ is drawn.
		if (stack.m_41619_()) return;

		float time = entity.f_19797_ + partialTick;
		poseStack.m_85836_();
		// Bob up and down above the entity's origin.
		float bob = 0.35F + (float) Math.sin(time * 0.08) * 0.12F;
		poseStack.m_85837_(0.0, bob, 0.0);
		// Slow spin plus a fixed tilt.
		float spinDeg = (time * 3.0F) % 360.0F;
		poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(spinDeg)));
		// The tilt is applied after the spin, so it leans in the item's own spinning frame.
		poseStack.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(15.0)));
		// The scale breathes between 0.84 and 0.96.
		float s = 0.9F + (float) Math.sin(time * 0.11) * 0.06F;
		poseStack.m_85841_(s, s, s);

		// Uses fixed 0x00F000F0 light instead of packedLight and passes the entity's m_19879_() as
		// the last argument.
		itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, 0x00F000F0, OverlayTexture.f_118083_, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());
		poseStack.m_85849_();

		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(RitualItemEntity entity) {
		// A white texture, since the item renderer draws with the item's own textures.
		return new ResourceLocation("minecraft", "textures/misc/white.png");
	}
}
