/*
 * Draws CryingWomanEntity with GeoEntityRenderer and CryingWomanModel, setting the inherited field
 * f_114477_ to 0 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.entity.model.CryingWomanModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CryingWomanRenderer extends GeoEntityRenderer<CryingWomanEntity> {
	public CryingWomanRenderer(EntityRendererProvider.Context context) {
		super(context, new CryingWomanModel());
		this.f_114477_ = 0f;
	}
}
