/*
 * Names the ritual geometry, animation and texture files in the evilhunter namespace for the
 * placed ritual block entity.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.entity.RitualTileEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RitualBlockModel extends GeoModel<RitualTileEntity> {

    @Override
    public ResourceLocation getAnimationResource(RitualTileEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/ritual.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(RitualTileEntity animatable) {
        return new ResourceLocation("evilhunter", "geo/ritual.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RitualTileEntity animatable) {
        // These are the same three paths RitualDisplayModel uses, so the block and its display
        // item share one look; changing one path means changing both.
        return new ResourceLocation("evilhunter", "textures/block/ritualblock.png");
    }
}
