/*
 * Gives GeckoLib the Hunter's own animation, geometry and texture files, separate from the
 * evil_hunter files the Evil Hunter models use; the entity argument is ignored, so every Hunter
 * looks the same.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.HunterEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HunterModel extends GeoModel<HunterEntity> {
	@Override
	public ResourceLocation getAnimationResource(HunterEntity entity) {
		return new ResourceLocation("evilhunter", "animations/hunter.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(HunterEntity entity) {
		return new ResourceLocation("evilhunter", "geo/hunter.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(HunterEntity entity) {
		return new ResourceLocation("evilhunter", "textures/entities/hunter.png");
	}
}
