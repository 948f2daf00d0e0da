/*
 * Draws the server computer block entity through GeckoLib with a ServerComputerModel and swaps in
 * its own render type.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.entity.ServerComputerBlockEntity;
import net.mcreator.evilhunter.block.model.ServerComputerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ServerComputerRenderer extends GeoBlockRenderer<ServerComputerBlockEntity> {

    public ServerComputerRenderer() {
        super(new ServerComputerModel());
    }

    @Override
    public RenderType getRenderType(ServerComputerBlockEntity animatable,
                                    ResourceLocation texture,
                                    MultiBufferSource bufferSource,
                                    float partialTick) {
        // Builds the type with RenderType.m_110473_ from the model's texture location, ignoring
        // the texture argument. ServerComputerDisplayItemRenderer keeps its default type instead.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
