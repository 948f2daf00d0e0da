// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One named part of the HUD. */
public class NamedGuiOverlay {
    private final ResourceLocation id;

    public NamedGuiOverlay(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }
}
