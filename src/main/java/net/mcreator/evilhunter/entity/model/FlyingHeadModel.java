/*
 * Gives a FlyingHeadEntity its own flying_head animation and geometry but reuses the hunterboss
 * texture that FinalBossModel and SeveredPartModel also load. The flying_head geometry's UV layout
 * therefore has to fit that shared texture.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.FlyingHeadEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FlyingHeadModel extends GeoModel<FlyingHeadEntity> {

    @Override
    public ResourceLocation getAnimationResource(FlyingHeadEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/flying_head.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(FlyingHeadEntity entity) {
        return new ResourceLocation("evilhunter", "geo/flying_head.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FlyingHeadEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/hunterboss.png");
    }
}
