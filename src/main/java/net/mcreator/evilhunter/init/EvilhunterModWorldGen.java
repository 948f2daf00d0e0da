/*
 * Makes four chunk generator types known to the game by id, such as evilhunter:void_path. A
 * dimension's generator settings can then name them, and each generator's own codec reads and
 * writes those settings.
 */
package net.mcreator.evilhunter.init;

import com.mojang.serialization.Codec;

import net.mcreator.evilhunter.world.BackroomsChunkGenerator;
import net.mcreator.evilhunter.world.DarkForestChunkGenerator;
import net.mcreator.evilhunter.world.NegativeVoidChunkGenerator;
import net.mcreator.evilhunter.world.VoidPathChunkGenerator;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 *  Registers the codecs of the custom chunk generators (Void Path, Backrooms, etc.).
 */
public class EvilhunterModWorldGen {

    /**
     * Holds the chunk generator codecs under the evilhunter namespace. Its entries exist only
     * after registration has run, and dimension data that names these ids needs them by the time
     * it is loaded.
     */
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.f_256783_, "evilhunter");

    /**
     * The supplier returns the generator class's own static CODEC, so the registered codec and the
     * one the class uses are the same instance.
     */
    public static final RegistryObject<Codec<? extends ChunkGenerator>> VOID_PATH =
            CHUNK_GENERATORS.register("void_path", () -> VoidPathChunkGenerator.CODEC);

    public static final RegistryObject<Codec<? extends ChunkGenerator>> BACKROOMS =
            CHUNK_GENERATORS.register("backrooms", () -> BackroomsChunkGenerator.CODEC);

    public static final RegistryObject<Codec<? extends ChunkGenerator>> DARK_FOREST =
            CHUNK_GENERATORS.register("dark_forest", () -> DarkForestChunkGenerator.CODEC);

    public static final RegistryObject<Codec<? extends ChunkGenerator>> NEGATIVE =
            CHUNK_GENERATORS.register("negative", () -> NegativeVoidChunkGenerator.CODEC);
}
