// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Fills new chunks; a ServerLevel runs the steps in the order noise, surface, carvers, decoration, mobs. */
public abstract class ChunkGenerator {
    public final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) { this.f_62137_ = biomeSource; }

    protected abstract Codec<? extends ChunkGenerator> m_6909_();

    public abstract CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk);

    public abstract void m_214194_(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk);

    public abstract void m_213679_(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes, StructureManager structures, ChunkAccess chunk,
            GenerationStep.Carving step);

    /**
     * Empty in this stub, so nothing is added once the chunk's blocks are filled; in the game this
     * step places the biomes' features and the structure pieces that cross the chunk.
     */
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
    }

    public abstract void m_6929_(WorldGenRegion region);

    public abstract int m_6337_();

    public abstract int m_142062_();

    public abstract int m_6331_();

    public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);

    public abstract NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random);

    public abstract void m_213600_(List<String> info, RandomState random, BlockPos pos);

    /** Nearest structure of the set; the stand-in's generation places no structures. */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        return null;
    }
}
