/*
 * Draws the wormhole portal block entity through GeckoLib with a WormholePortalModel, with the
 * same render type override as PortalRenderer.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.entity.WormholePortalBlockEntity;
import net.mcreator.evilhunter.block.model.WormholePortalModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class WormholePortalRenderer extends GeoBlockRenderer<WormholePortalBlockEntity> {

    public WormholePortalRenderer() {
        super(new WormholePortalModel());
    }

    @Override
    public RenderType getRenderType(WormholePortalBlockEntity animatable,
                                    ResourceLocation texture,
                                    MultiBufferSource bufferSource,
                                    float partialTick) {
        // Uses RenderType.m_234338_ with the texture location from WormholePortalModel, ignoring
        // the texture argument, exactly as PortalRenderer does.
        return RenderType.m_234338_(getTextureLocation(animatable));
    }
}
