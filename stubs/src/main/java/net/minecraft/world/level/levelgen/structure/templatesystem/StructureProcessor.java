// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/** Changes or drops each block of a template as it is placed. */
public abstract class StructureProcessor {
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pivot, StructureTemplate.StructureBlockInfo raw,
            StructureTemplate.StructureBlockInfo processed, StructurePlaceSettings settings) {
        return processed;
    }

    protected abstract StructureProcessorType<?> m_6953_();
}
