/*
 * Lays out a single straight walkway along the z axis: a one-block floor at y=64 where |x| ≤ 1,
 * walls three blocks high at |x| = 2, and air everywhere else. The layout depends only on x, so
 * only chunks whose columns include x from -2 to 2 receive any blocks, and every other chunk stays
 * empty. The block-writing pass, the height query and the column query each re-derive the same |x|
 * rules. A change to width, height or FLOOR_Y has to be made in all three.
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
 * Generador plano de Void Nivel Negativo.
 *
 * Layout:
 * - plataforma principal horizontal de 3 bloques de ancho (x = -1..1)
 * - a cada lado (|x| = 2), una pared de 3 bloques de alto
 * - todo lo demás es vacío absoluto (AIR) sin terreno natural.
 */
public class NegativeVoidChunkGenerator extends ChunkGenerator {

	/**
	 * Stores only the biome source under "biome_source", read through the inherited f_62137_.
	 * Decoding rebuilds the generator through its constructor.
	 */
	public static final Codec<NegativeVoidChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_))
			.apply(instance, instance.stable((Function<BiomeSource, NegativeVoidChunkGenerator>) NegativeVoidChunkGenerator::new)));

	/**
	 * Platform row and base of the walls. The walls fill 64, 65 and 66, and m_214096_ returns 65
	 * on the walkway and 67 on the walls.
	 */
	private static final int FLOOR_Y = 64;

	/**
	 * FLOOR and WALL hold the same block state; changing one alters only the platform or only the
	 * walls.
	 */
	private static final BlockState FLOOR = Blocks.f_50375_.m_49966_();
	private static final BlockState WALL = Blocks.f_50375_.m_49966_();

	public NegativeVoidChunkGenerator(BiomeSource biomeSource) {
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

				// Plataforma principal de 3 bloques de ancho (x = -1..1).
				int absX = Math.abs(wx);
				// Example: wx = -2 gives absX = 2 and a wall column, and wx = 1 gives the floor.
				// wx = 3 passes both branches and the column is left untouched, with nothing
				// written below the platform either.
				if (absX <= 1) {
					chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), FLOOR, false);
				} else if (absX == 2) {
					// Pared a dos bloques de la línea central, a altura 64..66.
					for (int y = FLOOR_Y; y <= FLOOR_Y + 2; y++) {
						chunk.m_6978_(new BlockPos(wx, y, wz), WALL, false);
					}
				}
			}
		}
	}

	@Override
	public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender,
			RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
		// Hands back the chunk unchanged in an already completed future; the layout comes only
		// from m_214194_.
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
		// Returns the first free height above the platform or wall; empty columns report the bottom of the level.
		int absX = Math.abs(x);
		if (absX <= 1) {
			return FLOOR_Y + 1;
		}
		if (absX == 2) {
			return FLOOR_Y + 3;
		}
		return level.m_141937_();
	}

	@Override
	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		int minY = level.m_141937_();
		int h = level.m_141928_();
		BlockState[] states = new BlockState[h];

		// Each y from the level's minimum is tested against the same |x| rules as m_214194_. For x
		// = 0, the floor sits at array index 64 - minY and every other index is air.
		for (int i = 0; i < h; i++) {
			int y = minY + i;
			// The platform row and the walls at |x| = 2 (heights 64..66) are reported.
			if (Math.abs(x) <= 1 && y == FLOOR_Y) {
				states[i] = FLOOR;
			} else if (Math.abs(x) == 2 && y >= FLOOR_Y && y <= FLOOR_Y + 2) {
				states[i] = WALL;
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
