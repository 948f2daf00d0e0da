/*
 * Maps every EvilHunterShadowEntity to fixed animation, geometry and texture paths in the
 * evilhunter namespace; the entity passed to each method is not consulted.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EvilHunterShadowModel extends GeoModel<EvilHunterShadowEntity> {
	@Override
	public ResourceLocation getAnimationResource(EvilHunterShadowEntity entity) {
		return new ResourceLocation("evilhunter", "animations/evil_hunter_shadow.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(EvilHunterShadowEntity entity) {
		return new ResourceLocation("evilhunter", "geo/evil_hunter_shadow.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(EvilHunterShadowEntity entity) {
		// Resolves to evilhunter:textures/entities/evil_hunter_shadow.png; renaming the file means
		// changing this path to match.
		return new ResourceLocation("evilhunter", "textures/entities/evil_hunter_shadow.png");
	}
}
