// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// named values of one kind; the host fills it
public class Registry<T> implements Iterable<T>, HolderLookup<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public void register(ResourceLocation name, T value) { values.put(name, value); }

    public Optional<Holder<T>> m_203636_(ResourceKey<T> key) {
        T v = values.get(key.m_135782_());
        return v == null ? Optional.empty() : Optional.of(Holder.m_205709_(v));
    }

    public Holder<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in registry: " + key));
    }

    @Override
    public Optional<Holder<T>> get(ResourceKey<T> key) { return m_203636_(key); }

    @Override
    public Iterator<T> iterator() { return values.values().iterator(); }
}
