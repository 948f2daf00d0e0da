/*
 * Draws the portal block entity through GeckoLib with a PortalModel built once per renderer, and
 * overrides only the render type.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.entity.PortalBlockEntity;
import net.mcreator.evilhunter.block.model.PortalModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PortalRenderer extends GeoBlockRenderer<PortalBlockEntity> {

    public PortalRenderer() {
        super(new PortalModel());
    }

    @Override
    public RenderType getRenderType(PortalBlockEntity animatable,
                                    ResourceLocation texture,
                                    MultiBufferSource bufferSource,
                                    float partialTick) {
        // The render type is built from the model's texture location for this animatable, not from
        // the texture argument. WormholePortalRenderer uses the same RenderType factory.
        return RenderType.m_234338_(getTextureLocation(animatable));
    }
}
