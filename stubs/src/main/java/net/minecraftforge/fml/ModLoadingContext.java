// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The id of the mod whose @Mod class the loader is constructing (null between mods), as Forge's active container. */
    public void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }

    /** The config takes the id of the mod being loaded. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeNamespace));
    }

    /** The configs the mod registered; the host loads them (ModConfig.load). */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
