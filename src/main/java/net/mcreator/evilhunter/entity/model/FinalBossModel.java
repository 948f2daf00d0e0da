/*
 * Renders a FinalBossEntity with the hunterboss animation, geometry and texture, which
 * SeveredPartModel also uses for boss parts. On each animation pass it runs GeckoLib's default
 * custom-animation step first and then hands this model and the entity to BoneHiding.boss.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.client.ending.BoneHiding;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class FinalBossModel extends GeoModel<FinalBossEntity> {

    @Override
    public ResourceLocation getAnimationResource(FinalBossEntity entity) {
        return new ResourceLocation("evilhunter", "animations/hunterboss.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(FinalBossEntity entity) {
        return new ResourceLocation("evilhunter", "geo/hunterboss.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FinalBossEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/hunterboss.png");
    }

    @Override
    public void setCustomAnimations(FinalBossEntity animatable, long instanceId, AnimationState<FinalBossEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Called after the superclass hook, so whatever BoneHiding.boss changes on this model's
        // bones takes effect after the default handling for that frame.
        BoneHiding.boss(this, animatable);
    }
}
