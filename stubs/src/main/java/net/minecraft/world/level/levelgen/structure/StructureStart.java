// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart INVALID = new StructureStart();

    public boolean m_73603_() { return this != INVALID; }
}
