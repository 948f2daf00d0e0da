/*
 * Returns constant laser animation, geometry and texture paths for a LaserEntity. The entity
 * argument is unused, so every laser draws the same way, and each call creates a new
 * ResourceLocation.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.LaserEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LaserModel extends GeoModel<LaserEntity> {

    @Override
    public ResourceLocation getAnimationResource(LaserEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/laser.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(LaserEntity entity) {
        return new ResourceLocation("evilhunter", "geo/laser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LaserEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/laser.png");
    }
}
