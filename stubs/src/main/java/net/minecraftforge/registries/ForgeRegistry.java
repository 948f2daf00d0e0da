// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Objects by id, in registration order. */
public class ForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Used by DeferredRegister, and by stand-ins adding the game's own objects. */
    public void register(ResourceLocation id, V value) {
        if (byId.containsKey(id))
            throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        byId.put(id, value);
    }

    /** null when nothing is registered under the id. */
    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : byId.entrySet())
            if (e.getValue() == value)
                return e.getKey();
        return null;
    }

    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }
}
