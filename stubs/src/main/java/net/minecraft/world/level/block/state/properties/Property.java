// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block-state property with its possible values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String m_61708_() { return name; }

    public List<T> values() { return values; }

    @Override
    public String toString() { return name; }
}
