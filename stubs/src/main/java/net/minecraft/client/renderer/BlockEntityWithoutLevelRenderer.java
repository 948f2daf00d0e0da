// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

/** Draws items with a custom model; drawing is a no-op here. */
public class BlockEntityWithoutLevelRenderer {
}
