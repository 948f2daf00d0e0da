/*
 * Returns fixed coolsphere animation and geometry paths and a sphere texture for a SphereEntity.
 * No getter depends on the entity, and each call creates a new ResourceLocation.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.SphereEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SphereModel extends GeoModel<SphereEntity> {

    @Override
    public ResourceLocation getAnimationResource(SphereEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/coolsphere.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(SphereEntity entity) {
        return new ResourceLocation("evilhunter", "geo/coolsphere.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SphereEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/sphere.png");
    }
}
