/*
 * Draws the server computer display item with ServerComputerDisplayModel and keeps
 * GeoItemRenderer's default render type.
 */
package net.mcreator.evilhunter.block.renderer;

import net.mcreator.evilhunter.block.display.ServerComputerDisplayItem;
import net.mcreator.evilhunter.block.model.ServerComputerDisplayModel;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ServerComputerDisplayItemRenderer extends GeoItemRenderer<ServerComputerDisplayItem> {

    public ServerComputerDisplayItemRenderer() {
        super(new ServerComputerDisplayModel());
    }
}
