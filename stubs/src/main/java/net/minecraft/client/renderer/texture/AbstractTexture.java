// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.texture;

/** A texture known to the texture manager; nothing reaches a GPU here. */
public class AbstractTexture {
}
