// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.lighting;

/** A level's light; the stand-in works light out from the blocks when asked (Level.m_45517_). */
public class LevelLightEngine {
}
