/*
 * Builds a flat world of fixed layers: each column gets one block at y=0, a second block type from
 * y=1 to 4, a third at SURFACE_Y (5), and air above. The block-writing pass m_214194_ and the
 * column query m_214184_ each encode this layering separately, and m_214096_ reports the first air
 * level above it. All three must change together when SURFACE_Y or the block choices move. The
 * biome source is only held and serialised, and the remaining overrides either do nothing or
 * return fixed numbers.
 */
package net.mcreator.evilhunter.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Generador plano del Dark Forest:
 * - bedrock en y=0, relleno hasta {@link #SURFACE_Y} y capa de superficie en {@link #SURFACE_Y}
 * - todo lo demás es aire.
 */
public class DarkForestChunkGenerator extends ChunkGenerator {

	/**
	 * The only serialised field is the biome source, under "biome_source", read through the
	 * inherited f_62137_. Decoding goes through the constructor, since the class keeps no other
	 * state.
	 */
	public static final Codec<DarkForestChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_))
			.apply(instance, instance.stable((Function<BiomeSource, DarkForestChunkGenerator>) DarkForestChunkGenerator::new)));

	/**
	 * Top layer height: y=1 up to 4 is the fill block, so raising this thickens the fill and also
	 * moves the value m_214096_ reports.
	 */
	private static final int SURFACE_Y = 5;

	public DarkForestChunkGenerator(BiomeSource biomeSource) {
		super(biomeSource);
	}

	@Override
	protected Codec<? extends ChunkGenerator> m_6909_() {
		return CODEC;
	}

	@Override
	public void m_214194_(WorldGenRegion region, StructureManager manager, RandomState random, ChunkAccess chunk) {
		ChunkPos cp = chunk.m_7697_();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int wx = cp.m_45604_() + lx;
				int wz = cp.m_45605_() + lz;

				chunk.m_6978_(new BlockPos(wx, 0, wz), Blocks.f_50752_.m_49966_(), false);
				for (int y = 1; y < SURFACE_Y; y++) {
					chunk.m_6978_(new BlockPos(wx, y, wz), Blocks.f_50493_.m_49966_(), false);
				}
				chunk.m_6978_(new BlockPos(wx, SURFACE_Y, wz), Blocks.f_50599_.m_49966_(), false);
			}
		}
	}

	@Override
	public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender,
			RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
		// Returns the chunk unchanged in an already completed future; all blocks are written in
		// m_214194_.
		return CompletableFuture.completedFuture(chunk);
	}

	@Override
	public int m_6337_() {
		return -63;
	}

	@Override
	public int m_142062_() {
		return 0;
	}

	@Override
	public int m_6331_() {
		return 256;
	}

	@Override
	public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		// Same value for every column and heightmap type: 6, the first air block above the surface
		// layer.
		return SURFACE_Y + 1;
	}

	@Override
	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		int minY = level.m_141937_();
		int h = level.m_141928_();
		BlockState[] states = new BlockState[h];

		// Walks every y from the level's minimum. Negative y falls to the final air branch, which
		// matches m_214194_ writing nothing below 0.
		for (int i = 0; i < h; i++) {
			int y = minY + i;
			if (y == 0) {
				states[i] = Blocks.f_50752_.m_49966_();
			} else if (y > 0 && y < SURFACE_Y) {
				states[i] = Blocks.f_50493_.m_49966_();
			} else if (y == SURFACE_Y) {
				states[i] = Blocks.f_50599_.m_49966_();
			} else {
				states[i] = Blocks.f_50016_.m_49966_();
			}
		}
		return new NoiseColumn(minY, states);
	}

	@Override
	public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
	}

	@Override
	public void m_213679_(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager,
			StructureManager manager, ChunkAccess chunk, GenerationStep.Carving step) {
	}

	@Override
	public void m_6929_(WorldGenRegion region) {
	}
}
