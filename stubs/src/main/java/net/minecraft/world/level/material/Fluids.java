// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid("minecraft:empty");
    public static final Fluid f_76193_ = new Fluid("minecraft:water");
    public static final Fluid f_76195_ = new Fluid("minecraft:lava");
}
