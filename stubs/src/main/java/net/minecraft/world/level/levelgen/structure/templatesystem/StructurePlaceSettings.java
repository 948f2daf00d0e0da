// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();
    private Rotation rotation = Rotation.NONE;
    private BlockPos pivot = BlockPos.f_121853_;

    public StructurePlaceSettings m_74383_(StructureProcessor p) { processors.add(p); return this; }
    /**
     * Only stored; this stub's template placement never rotates, unlike the game's.
     */
    public StructurePlaceSettings m_74379_(Rotation r) { rotation = r; return this; }
    public StructurePlaceSettings m_74385_(BlockPos p) { pivot = p; return this; }

    List<StructureProcessor> processors() { return processors; }
}
