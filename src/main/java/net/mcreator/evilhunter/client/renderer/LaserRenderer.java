/*
 * Renders LaserEntity with GeckoLib's GeoEntityRenderer and a LaserModel, and sets f_114477_ to
 * 0f.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.LaserEntity;
import net.mcreator.evilhunter.entity.model.LaserModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LaserRenderer extends GeoEntityRenderer<LaserEntity> {
	public LaserRenderer(EntityRendererProvider.Context context) {
		super(context, new LaserModel());
		this.f_114477_ = 0f;
	}

	/**
	 * Builds the render type from m_5478_(animatable) and ignores the texture argument that
	 * GeckoLib passes in.
	 */
	@Override
	public RenderType getRenderType(LaserEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource,
			float partialTick) {
		return RenderType.m_234338_(m_5478_(animatable));
	}
}
