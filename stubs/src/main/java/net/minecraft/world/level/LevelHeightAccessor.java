// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();

    int m_141928_();
}
