/*
 * Names the portal geometry and animation JSON files in the evilhunter namespace for GeckoLib. The
 * texture comes from PortalGlitchTex instead of a fixed path.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.entity.PortalBlockEntity;
import net.mcreator.evilhunter.client.PortalGlitchTex;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PortalModel extends GeoModel<PortalBlockEntity> {

    @Override
    public ResourceLocation getAnimationResource(PortalBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/portal.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(PortalBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "geo/portal.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PortalBlockEntity animatable) {
        // The location is fetched from PortalGlitchTex on every call, so whatever that method
        // returns is what the portal is drawn with.
        return PortalGlitchTex.id();
    }
}
