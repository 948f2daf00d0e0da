// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

/** Where a generator's biomes come from; the stand-in's worlds have one plain biome. */
public class BiomeSource {
    public static final Codec<BiomeSource> f_47888_ = Codec.unit(BiomeSource::new);
}
