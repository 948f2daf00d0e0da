/*
 * Draws FlyingHeadEntity with GeoEntityRenderer and FlyingHeadModel, setting the inherited field
 * f_114477_ to 0 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.FlyingHeadEntity;
import net.mcreator.evilhunter.entity.model.FlyingHeadModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FlyingHeadRenderer extends GeoEntityRenderer<FlyingHeadEntity> {
	public FlyingHeadRenderer(EntityRendererProvider.Context context) {
		super(context, new FlyingHeadModel());
		this.f_114477_ = 0f;
	}
}
