/*
 * Draws SaverEntity with GeoEntityRenderer and SaverModel, setting the inherited field f_114477_
 * to 0.5 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.SaverEntity;
import net.mcreator.evilhunter.entity.model.SaverModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SaverRenderer extends GeoEntityRenderer<SaverEntity> {
	public SaverRenderer(EntityRendererProvider.Context context) {
		super(context, new SaverModel());
		this.f_114477_ = 0.5f;
	}
}
