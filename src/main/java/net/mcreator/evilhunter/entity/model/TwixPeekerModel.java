/*
 * Gives a TwixPeekerEntity the same twix_stalker animation, geometry and texture as
 * TwixStalkerModel. It does not override setCustomAnimations, so no BoneHiding call is made for
 * it.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.TwixPeekerEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TwixPeekerModel extends GeoModel<TwixPeekerEntity> {

    @Override
    public ResourceLocation getAnimationResource(TwixPeekerEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/twix_stalker.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(TwixPeekerEntity entity) {
        return new ResourceLocation("evilhunter", "geo/twix_stalker.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TwixPeekerEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/twix_stalker.png");
    }
}
