// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name, List.of(false, true)); }
}
