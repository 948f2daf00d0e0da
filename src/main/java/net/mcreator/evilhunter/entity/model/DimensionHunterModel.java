/*
 * Points GeckoLib at the dimension_hunter animation, geometry and texture under the evilhunter
 * namespace. The three paths are constant, so every DimensionHunterEntity renders with the same
 * assets, and each getter builds a new ResourceLocation per call instead of holding one in a
 * field.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.DimensionHunterEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DimensionHunterModel extends GeoModel<DimensionHunterEntity> {
    @Override
    public ResourceLocation getAnimationResource(DimensionHunterEntity entity) {
        return new ResourceLocation("evilhunter", "animations/dimension_hunter.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(DimensionHunterEntity entity) {
        return new ResourceLocation("evilhunter", "geo/dimension_hunter.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DimensionHunterEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/dimension_hunter.png");
    }
}
