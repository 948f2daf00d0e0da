/*
 * Gives the server computer block entity its geometry and texture files and names no animation
 * file.
 */
package net.mcreator.evilhunter.block.model;

import net.mcreator.evilhunter.block.entity.ServerComputerBlockEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ServerComputerModel extends GeoModel<ServerComputerBlockEntity> {

    @Override
    public ResourceLocation getAnimationResource(ServerComputerBlockEntity animatable) {
        // No animation file is named for the block, matching ServerComputerDisplayModel, so both
        // only carry static geometry and texture.
        return null;
    }

    @Override
    public ResourceLocation getModelResource(ServerComputerBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "geo/server_computer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ServerComputerBlockEntity animatable) {
        return new ResourceLocation("evilhunter", "textures/block/server_computer.png");
    }
}
