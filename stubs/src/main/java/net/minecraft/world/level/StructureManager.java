// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Structures placed in a level; the stand-in's generation places none. */
public class StructureManager {
    public StructureStart m_220494_(BlockPos pos, Structure structure) { return StructureStart.INVALID; }
}
