// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving { AIR, LIQUID }
}
