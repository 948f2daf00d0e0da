// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml";
    }

    public Type getType() {
        return type;
    }

    /** Reads (or first writes) <dir>/<modid>-<type>.toml into the spec. */
    public void load(Path dir) {
        spec.load(dir.resolve(fileName));
    }
}
