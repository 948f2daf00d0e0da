/*
 * Builds a fixed flat terrain in which every column depends only on its world x, through the one
 * function stateAt. The column writer and the noise-column query both read stateAt, so placed
 * blocks and reported columns agree, while the height override has to be kept in step with it by
 * hand. The noise fill, carving and other hooks do nothing, so chunks hold only what the column
 * writer places.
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Flat world of the void path: bedrock at y = 0, fill on 1..4 and grass at SURFACE_Y, with the
 * path block along x = 0 fenced on both sides (x = ±1) by fences joined north to south. These
 * are the same columns RunEventManager rebuilds when it restores the path.
 */
public class VoidPathChunkGenerator extends ChunkGenerator {

	/**
	 * The biome source is the generator's only setting, so a saved world rebuilds it from that
	 * field alone.
	 */
	public static final Codec<VoidPathChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_))
			.apply(instance, instance.stable((Function<BiomeSource, VoidPathChunkGenerator>) VoidPathChunkGenerator::new)));

	/** Same as RunEventManager.SURFACE_Y: the run stands the player at SURFACE_Y + 1. */
	private static final int SURFACE_Y = 5;

	/**
	 * Built once and shared by every fence column, with both connection properties already set to
	 * true.
	 */
	private static final BlockState FENCE = Blocks.f_50132_.m_49966_()
			.m_61124_(BlockStateProperties.f_61368_, true)
			.m_61124_(BlockStateProperties.f_61370_, true);

	public VoidPathChunkGenerator(BiomeSource biomeSource) {
		super(biomeSource);
	}

	@Override
	protected Codec<? extends ChunkGenerator> m_6909_() {
		return CODEC;
	}

	/** The block of column x at height y, air above the fences. */
	private static BlockState stateAt(int x, int y) {
		// Example: stateAt(0, 5) gives the path block, stateAt(1, 6) a fence and stateAt(2, 6)
		// air; any y below 0 also falls through to air.
		if (y == 0)
			return Blocks.f_50752_.m_49966_();
		if (y > 0 && y < SURFACE_Y)
			return Blocks.f_50652_.m_49966_();
		if (y == SURFACE_Y)
			return x == 0 ? Blocks.f_50222_.m_49966_() : Blocks.f_50440_.m_49966_();
		if (y == SURFACE_Y + 1 && Math.abs(x) == 1)
			return FENCE;
		return Blocks.f_50016_.m_49966_();
	}

	@Override
	public void m_214194_(WorldGenRegion region, StructureManager manager, RandomState random, ChunkAccess chunk) {
		ChunkPos cp = chunk.m_7697_();
		// Local offsets become world coordinates from the chunk's minimum block x and z; for the
		// chunk just west of the origin, wx runs from -16 to -1, so wx = -1 is a fence column.
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int wx = cp.m_45604_() + lx;
				int wz = cp.m_45605_() + lz;
				// Must match stateAt: fence columns need their y = 6 written, the others stop at
				// the surface.
				int top = Math.abs(wx) == 1 ? SURFACE_Y + 1 : SURFACE_Y;
				for (int y = 0; y <= top; y++)
					chunk.m_6978_(new BlockPos(wx, y, wz), stateAt(wx, y), false);
			}
		}
	}

	@Override
	public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender,
			RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
		// The chunk comes back unchanged; its blocks come only from the column writer.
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

	/**
	 * For x = 0 this gives 6, for x = ±1 it gives 7.
	 */
	@Override
	public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		// One above the highest block of the column: the fence columns stand one block taller.
		return (Math.abs(x) == 1 ? SURFACE_Y + 1 : SURFACE_Y) + 1;
	}

	@Override
	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		// Index i holds height minY + i, so in a level starting at -64, states[64] is the y = 0
		// layer.
		int minY = level.m_141937_();
		int h = level.m_141928_();
		BlockState[] states = new BlockState[h];
		for (int i = 0; i < h; i++)
			states[i] = stateAt(x, minY + i);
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
