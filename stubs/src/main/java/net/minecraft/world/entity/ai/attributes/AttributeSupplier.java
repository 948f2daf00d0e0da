// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** The attribute base values an entity type starts with. */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public static Builder m_22244_() { return new Builder(); }

    public void forEach(BiConsumer<Attribute, Double> fn) { values.forEach(fn); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }

        public Builder m_22268_(Attribute a, double v) {
            values.put(a, v);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
