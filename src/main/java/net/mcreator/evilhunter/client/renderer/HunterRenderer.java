/*
 * Draws HunterEntity with GeoEntityRenderer and HunterModel, setting the inherited field f_114477_
 * to 0.5 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.entity.model.HunterModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HunterRenderer extends GeoEntityRenderer<HunterEntity> {
	public HunterRenderer(EntityRendererProvider.Context context) {
		super(context, new HunterModel());
		this.f_114477_ = 0.5f;
	}
}
