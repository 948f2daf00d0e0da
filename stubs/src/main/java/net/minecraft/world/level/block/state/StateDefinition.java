// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.state.properties.Property;

/** All states of one block; the first is the one with every property at its first value. */
public class StateDefinition<O, S> {
    private final List<S> states;

    public StateDefinition(List<S> states) { this.states = List.copyOf(states); }

    public S m_61090_() { return states.get(0); }

    public static class Builder<O, S> {
        final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> m_61104_(Property<?>... ps) {
            for (Property<?> p : ps) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public List<Property<?>> properties() { return properties; }
    }
}
