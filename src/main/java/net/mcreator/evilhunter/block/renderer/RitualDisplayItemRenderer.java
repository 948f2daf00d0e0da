/*
 * Draws the ritual display item through GeckoLib with a RitualDisplayModel and overrides its
 * render type.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.display.RitualDisplayItem;
import net.mcreator.evilhunter.block.model.RitualDisplayModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class RitualDisplayItemRenderer extends GeoItemRenderer<RitualDisplayItem> {

    public RitualDisplayItemRenderer() {
        super(new RitualDisplayModel());
    }

    @Override
    public RenderType getRenderType(RitualDisplayItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Uses RenderType.m_110473_ on the model's texture, ignoring the texture argument.
        // RitualTileRenderer uses m_110458_, so the item and the block differ only in this
        // factory.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
