// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;

    public Fluid(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
