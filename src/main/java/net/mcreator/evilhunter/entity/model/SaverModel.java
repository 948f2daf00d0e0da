/*
 * Returns fixed saver animation, geometry and texture paths under the evilhunter namespace; the
 * clip names SaverEntity plays must exist in saver.animation.json.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.SaverEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SaverModel extends GeoModel<SaverEntity> {
	@Override
	public ResourceLocation getAnimationResource(SaverEntity entity) {
		return new ResourceLocation("evilhunter", "animations/saver.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(SaverEntity entity) {
		return new ResourceLocation("evilhunter", "geo/saver.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(SaverEntity entity) {
		return new ResourceLocation("evilhunter", "textures/entities/saver.png");
	}
}
