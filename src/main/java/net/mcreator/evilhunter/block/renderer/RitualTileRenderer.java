/*
 * Draws the placed ritual block entity through GeckoLib with a RitualBlockModel and overrides only
 * the render type.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.entity.RitualTileEntity;
import net.mcreator.evilhunter.block.model.RitualBlockModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class RitualTileRenderer extends GeoBlockRenderer<RitualTileEntity> {

    public RitualTileRenderer() {
        super(new RitualBlockModel());
    }

    @Override
    public RenderType getRenderType(RitualTileEntity animatable,
                                    ResourceLocation texture,
                                    MultiBufferSource bufferSource,
                                    float partialTick) {
        // Uses RenderType.m_110458_ with the model's texture location rather than the passed
        // texture. This differs from the factory that RitualDisplayItemRenderer uses for the same
        // files.
        return RenderType.m_110458_(getTextureLocation(animatable));
    }
}
