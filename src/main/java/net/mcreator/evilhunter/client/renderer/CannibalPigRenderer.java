/*
 * Renders CannibalPigEntity through GeckoLib's GeoEntityRenderer with a CursedPigModel and sets
 * f_114477_ to 0.5f.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.CannibalPigEntity;
import net.mcreator.evilhunter.entity.model.CursedPigModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CannibalPigRenderer extends GeoEntityRenderer<CannibalPigEntity> {
	public CannibalPigRenderer(EntityRendererProvider.Context context) {
		super(context, new CursedPigModel());
		this.f_114477_ = 0.5f;
	}
}
