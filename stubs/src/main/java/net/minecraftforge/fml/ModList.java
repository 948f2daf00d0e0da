// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml;

import java.util.List;

public class ModList {
    private static ModList INSTANCE;
    /** The ids of the mods whose META-INF/mods.toml is on the class path. */
    private final List<String> loaded;

    private ModList(List<String> loaded) {
        this.loaded = List.copyOf(loaded);
    }

    /** Made by the loader from the mods it found, before it constructs them; get() returns it. */
    public static ModList of(List<String> modIds) {
        INSTANCE = new ModList(modIds);
        return INSTANCE;
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
