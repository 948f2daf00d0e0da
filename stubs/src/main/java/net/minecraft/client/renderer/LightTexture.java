// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

public class LightTexture {
}
