/*
 * Gives the server computer display item its geometry and texture files and names no animation
 * file.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.display.ServerComputerDisplayItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ServerComputerDisplayModel extends GeoModel<ServerComputerDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(ServerComputerDisplayItem animatable) {
        // No animation file is named for this item, only the static geometry and the texture;
        // ServerComputerModel does the same for the block.
        return null;
    }

    @Override
    public ResourceLocation getModelResource(ServerComputerDisplayItem animatable) {
        return new ResourceLocation("evilhunter", "geo/server_computer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ServerComputerDisplayItem animatable) {
        return new ResourceLocation("evilhunter", "textures/block/server_computer.png");
    }
}
