// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public interface StructureProcessorType<P extends StructureProcessor> {
    StructureProcessorType<StructureProcessor> f_74456_ = new StructureProcessorType<>() {};
}
