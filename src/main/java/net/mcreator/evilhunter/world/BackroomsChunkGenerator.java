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
import net.minecraft.world.level.WorldGenLevel;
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
 * Generador de los Backrooms. Todo procedural:
 * - Suelo a {@link #FLOOR_Y}; techo a {@link #CEIL_Y}.
 * - Paredes, columnas y fluorescentes por cuadrícula, con hash determinista.
 * - Columnas especiales y decoración delegadas a {@link BackroomsSpecialRooms}.
 */
public class BackroomsChunkGenerator extends ChunkGenerator {

	/**
	 * Only the biome source is serialised. The layout is computed purely from world coordinates,
	 * so no other state needs saving.
	 */
	public static final Codec<BackroomsChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_))
			.apply(instance, instance.stable((Function<BiomeSource, BackroomsChunkGenerator>) BackroomsChunkGenerator::new)));

	/** Altura del suelo por encima de bedrock (y=0). */
	public static final int FLOOR_Y = 5;
	/** Altura del techo por encima de bedrock. */
	public static final int CEIL_Y = 12;

	private static final BlockState FLOOR = Blocks.f_50498_.m_49966_();
	private static final BlockState STRUCT = Blocks.f_50497_.m_49966_();
	private static final BlockState PILLAR = Blocks.f_50387_.m_49966_();
	private static final BlockState BEDROCK = Blocks.f_50752_.m_49966_();
	private static final BlockState AIR = Blocks.f_50016_.m_49966_();

	// Materiales de muro; cada sala elige uno según su hash.
	private static final BlockState[] WALL_SHADES = {
			Blocks.f_50498_.m_49966_(),
			Blocks.f_50497_.m_49966_(),
			Blocks.f_50470_.m_49966_(),
	};

	public BackroomsChunkGenerator(BiomeSource biomeSource) {
		super(biomeSource);
	}

	@Override
	protected Codec<? extends ChunkGenerator> m_6909_() {
		return CODEC;
	}

	/** Hash determinista por (x, z) — mismo mapa siempre que vuelvas al chunk. */
	public static long hash(int x, int z) {
		// An int multiplied by a long literal is widened to long first, so the multiply cannot
		// overflow as int.
		long h = x * 341873128712L + z * 132897987541L;
		h ^= (h >>> 31);
		h *= 0x9E3779B97F4A7C15L;
		h ^= (h >>> 29);
		// Clears the sign bit so every % on the result is non-negative. The WALL_SHADES index and
		// the percentage thresholds rely on this.
		return h & 0x7FFFFFFFFFFFFFFFL;
	}

	/** Columnas estructurales independientes de las subdivisiones de pared. */
	public static boolean isPillar(int wx, int wz) {
		// floorMod keeps the grid continuous across negative coordinates; for example, -8 maps to
		// 0 and -3 maps to 5.
		return Math.floorMod(wx, 8) == 0 && Math.floorMod(wz, 8) == 0;
	}

	/** Paredes con huecos, creando habitaciones y pasillos. */
	public static boolean isWall(int wx, int wz) {
		// Walls run every 13 blocks, with a 3-block doorway wherever the other coordinate mod 11
		// is 0..2. With wx = 26, wz = 14 gives a wall and wz = 12 gives a gap.
		boolean wallX = Math.floorMod(wx, 13) == 0 && Math.floorMod(wz, 11) >= 3;
		boolean wallZ = Math.floorMod(wz, 13) == 0 && Math.floorMod(wx, 11) >= 3;
		return wallX || wallZ;
	}

	public static boolean isLightGrid(int wx, int wz) {
		// Period 9 does not align with the pillar period 8; the two grids coincide only every 72
		// blocks.
		return Math.floorMod(wx, 9) == 0 && Math.floorMod(wz, 9) == 0;
	}

	/** Región clara: fluorescentes agrupados por regiones de 20x20. */
	public static boolean isLitRegion(int wx, int wz) {
		int rx = Math.floorDiv(wx, 20);
		int rz = Math.floorDiv(wz, 20);
		// Each 20x20 region shares one hash, so lights are on or off in whole patches; about 62%
		// of regions are lit.
		return (hash(rx, rz) % 100) < 62;
	}

	/** ~1 de cada 9 fluorescentes está rota. */
	public static boolean isBrokenLight(int wx, int wz) {
		return hash(wx, wz) % 9 == 0;
	}

	/** Flickers puntuales usan hash distinto para no coincidir con los apagados. */
	public static boolean isFlicker(int wx, int wz) {
		// The coordinates are offset so this pattern does not track the broken-light pattern.
		return hash(wx + 7, wz - 13) % 5 == 0;
	}

	@Override
	public void m_214194_(WorldGenRegion region, StructureManager manager, RandomState random, ChunkAccess chunk) {
		ChunkPos cp = chunk.m_7697_();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int wx = cp.m_45604_() + lx;
				int wz = cp.m_45605_() + lz;

				chunk.m_6978_(new BlockPos(wx, 0, wz), BEDROCK, false);
				// Relleno sólido desde bedrock hasta FLOOR.
				for (int y = 1; y < FLOOR_Y; y++) {
					chunk.m_6978_(new BlockPos(wx, y, wz), STRUCT, false);
				}

				// Columnas de salas especiales — su decoración queda en m_213609_.
				if (BackroomsSpecialRooms.buildColumn(chunk, wx, wz)) {
					continue;
				}

				// Suelo a FLOOR_Y
				chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), FLOOR, false);

				// Muros de sectores: habitaciones y pasillos
				long roomH = hash(Math.floorDiv(wx, 13), Math.floorDiv(wz, 13));
				BlockState wallMat = WALL_SHADES[(int)(roomH % WALL_SHADES.length)];
				// About one cell in five has no pillars.
				boolean pillarsOn = (roomH % 5) != 0;
				// Walls take precedence over pillars on the same column.
				if (isWall(wx, wz)) {
					for (int y = FLOOR_Y + 1; y < CEIL_Y; y++) {
						chunk.m_6978_(new BlockPos(wx, y, wz), wallMat, false);
					}
				} else if (pillarsOn && isPillar(wx, wz)) {
					for (int y = FLOOR_Y + 1; y < CEIL_Y; y++) {
						chunk.m_6978_(new BlockPos(wx, y, wz), PILLAR, false);
					}
				}

				// Fluorescente: sólo en celdas de grid + región brillante + no rotas.
				// STRUCT en el resto del techo.
				boolean light = isLightGrid(wx, wz) && isLitRegion(wx, wz) && !isBrokenLight(wx, wz);
				chunk.m_6978_(new BlockPos(wx, CEIL_Y, wz),
						light ? Blocks.f_50386_.m_49966_() : STRUCT, false);
			}
		}
	}

	/**
	 * Decoración de las salas especiales del chunk.
	 */
	@Override
	public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager manager) {
		// Runs per chunk after the column pass, on the level rather than on the chunk.
		BackroomsSpecialRooms.decorate(level, chunk.m_7697_());
	}

	@Override
	public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender,
			RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
		// The chunk is returned unchanged; every block comes from m_214194_.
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
		// Justo encima del techo.
		return CEIL_Y + 1;
	}

	@Override
	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		// This column holds only the base layers and a plain ceiling. Walls, pillars, lights and
		// special rooms are not included.
		int minY = level.m_141937_();
		int h = level.m_141928_();
		BlockState[] states = new BlockState[h];

		for (int i = 0; i < h; i++) {
			int y = minY + i;
			// Layers are matched on absolute y, so any part of the range below 0 is air.
			if (y == 0) {
				states[i] = BEDROCK;
			} else if (y > 0 && y < FLOOR_Y) {
				states[i] = STRUCT;
			} else if (y == FLOOR_Y) {
				states[i] = FLOOR;
			} else if (y == CEIL_Y) {
				states[i] = STRUCT;
			} else {
				states[i] = AIR;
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
