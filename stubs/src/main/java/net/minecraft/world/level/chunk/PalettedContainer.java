// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.chunk;

/** Values on a 4x4x4 grid (a section's biomes; the stand-in's sections keep none). */
public class PalettedContainer<T> {
    private final Object[] values = new Object[64];

    @SuppressWarnings("unchecked")
    public T m_63087_(int x, int y, int z) { return (T) values[(y << 4) | (z << 2) | x]; }

    public void m_156470_(int x, int y, int z, T value) { values[(y << 4) | (z << 2) | x] = value; }
}
