// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Structure templates by id; the stand-in reads no structure files, so none is found. */
public class StructureTemplateManager {
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) { return Optional.empty(); }
}
