/*
 * Gives the wormhole portal block entity the same geometry and animation files as PortalModel,
 * with its texture also taken from PortalGlitchTex.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.entity.WormholePortalBlockEntity;
import net.mcreator.evilhunter.client.PortalGlitchTex;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WormholePortalModel extends GeoModel<WormholePortalBlockEntity> {

    @Override
    public ResourceLocation getAnimationResource(WormholePortalBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "animations/portal.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(WormholePortalBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "geo/portal.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WormholePortalBlockEntity animatable) {
        // Sharing PortalGlitchTex.id() with PortalModel means both portal kinds always show the
        // same texture, whatever that method returns.
        return PortalGlitchTex.id();
    }
}
