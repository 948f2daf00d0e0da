/*
 * Returns the fixed error animation, geometry and texture paths for an ErrorEntity. No getter
 * reads the entity's state, so every instance renders identically, and each call builds a fresh
 * ResourceLocation.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.ErrorEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ErrorModel extends GeoModel<ErrorEntity> {

    @Override
    public ResourceLocation getAnimationResource(ErrorEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/error.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(ErrorEntity entity) {
        return new ResourceLocation("evilhunter", "geo/error.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ErrorEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/error.png");
    }
}
