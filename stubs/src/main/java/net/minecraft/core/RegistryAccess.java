// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

// the registries a level or server sees, by registry key
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<T>());
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> m_6632_(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key));
    }

    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
