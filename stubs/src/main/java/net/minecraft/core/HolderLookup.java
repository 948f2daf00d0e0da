// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

// looks values up by key (the level hands one out for blocks)
public interface HolderLookup<T> {
    Optional<Holder<T>> get(ResourceKey<T> key);
}
