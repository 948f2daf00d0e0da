// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** The mods loaded in the example host. */
    private final Set<String> loaded = Set.of("minecraft", "forge", "geckolib", "evilhunter");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
