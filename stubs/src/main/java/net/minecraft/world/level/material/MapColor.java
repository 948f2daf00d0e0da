// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283875_ = new MapColor();
}
