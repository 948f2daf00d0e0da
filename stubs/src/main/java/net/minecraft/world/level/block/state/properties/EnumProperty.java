// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, List<T> values) { super(name, values); }
}
