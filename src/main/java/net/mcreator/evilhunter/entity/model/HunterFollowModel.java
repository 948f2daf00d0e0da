package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.HunterFollowEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Shares the Evil Hunter's geometry and animations; the texture is the follower's synced
 * texture name, "texturekiller" unless changed.
 */
public class HunterFollowModel extends GeoModel<HunterFollowEntity> {
	@Override
	public ResourceLocation getAnimationResource(HunterFollowEntity entity) {
		return new ResourceLocation("evilhunter", "animations/evil_hunter.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(HunterFollowEntity entity) {
		return new ResourceLocation("evilhunter", "geo/evil_hunter.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(HunterFollowEntity entity) {
		return new ResourceLocation("evilhunter", "textures/entities/" + entity.getTexture() + ".png");
	}
}
