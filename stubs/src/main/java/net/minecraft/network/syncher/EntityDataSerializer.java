// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.syncher;

// names the value type of a synced entity field
public interface EntityDataSerializer<T> {
}
