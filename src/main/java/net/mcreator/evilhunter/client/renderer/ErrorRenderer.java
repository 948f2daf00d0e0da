/*
 * Renders ErrorEntity through GeckoLib's GeoEntityRenderer with an ErrorModel and sets f_114477_
 * to 0f.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.ErrorEntity;
import net.mcreator.evilhunter.entity.model.ErrorModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ErrorRenderer extends GeoEntityRenderer<ErrorEntity> {
	public ErrorRenderer(EntityRendererProvider.Context context) {
		super(context, new ErrorModel());
		this.f_114477_ = 0f;
	}
}
