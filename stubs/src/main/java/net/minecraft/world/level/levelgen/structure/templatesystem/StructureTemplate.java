// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks of a structure relative to its corner. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i m_163801_() { return size; }

    /** Places the blocks the settings' processors keep at offset + position. */
    public boolean m_230328_(ServerLevel level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (StructureBlockInfo raw : blocks) {
            StructureBlockInfo info = new StructureBlockInfo(offset.m_7918_(raw.f_74675_().m_123341_(), raw.f_74675_().m_123342_(), raw.f_74675_().m_123343_()),
                    raw.f_74676_(), raw.f_74677_());
            for (StructureProcessor p : settings.processors()) {
                if (info == null) break;
                info = p.m_7382_(level, offset, pivot, raw, info, settings);
            }
            if (info != null) level.m_7731_(info.f_74675_(), info.f_74676_(), flags);
        }
        return !blocks.isEmpty();
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
