/*
 * Names the ritual geometry, animation and texture files for the ritual display item, so the item
 * matches the placed ritual block.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.display.RitualDisplayItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RitualDisplayModel extends GeoModel<RitualDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(RitualDisplayItem animatable) {
        return new ResourceLocation("evilhunter", "animations/ritual.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(RitualDisplayItem animatable) {
        return new ResourceLocation("evilhunter", "geo/ritual.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RitualDisplayItem entity) {
        // The parameter is named entity here rather than animatable, but it is unused either way,
        // so every item gets the same texture.
        return new ResourceLocation("evilhunter", "textures/block/ritualblock.png");
    }
}
