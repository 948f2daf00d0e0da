/*
 * Renders a TwixStalkerEntity with the twix_stalker animation, geometry and texture, which
 * TwixPeekerModel and SeveredPartModel also load. On each animation pass it runs GeckoLib's
 * default custom-animation step and then calls BoneHiding.stalker with this model.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.client.ending.BoneHiding;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TwixStalkerModel extends GeoModel<TwixStalkerEntity> {

    @Override
    public ResourceLocation getAnimationResource(TwixStalkerEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/twix_stalker.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(TwixStalkerEntity entity) {
        return new ResourceLocation("evilhunter", "geo/twix_stalker.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TwixStalkerEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/twix_stalker.png");
    }

    @Override
    public void setCustomAnimations(TwixStalkerEntity animatable, long instanceId, AnimationState<TwixStalkerEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Unlike FinalBossModel, this call does not pass the entity, so BoneHiding.stalker
        // receives only the model and cannot act on the state of an individual stalker.
        BoneHiding.stalker(this);
    }
}
