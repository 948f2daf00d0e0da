/*
 * Gives GeckoLib fixed animation, geometry and texture paths for a CannibalPigEntity. Each getter
 * ignores the entity and builds a new ResourceLocation on every call, and the texture file is
 * named cannibal_pig while the other two use cursed_pig.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.CannibalPigEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CursedPigModel extends GeoModel<CannibalPigEntity> {

    @Override
    public ResourceLocation getAnimationResource(CannibalPigEntity entity) {
        return new ResourceLocation("evilhunter", "animations/cursed_pig.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(CannibalPigEntity entity) {
        return new ResourceLocation("evilhunter", "geo/cursed_pig.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CannibalPigEntity entity) {
        return new ResourceLocation("evilhunter", "textures/entities/cannibal_pig.png");
    }
}
