// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen;

/** Noise state of a generator; the mod's generators use none. */
public final class RandomState {
}
