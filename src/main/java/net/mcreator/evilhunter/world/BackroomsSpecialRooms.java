package net.mcreator.evilhunter.world;

import java.util.HashSet;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.chunk.ChunkAccess;

public class BackroomsSpecialRooms {

	public enum RoomType { NONE, SERVER, SILVER, ARCHIVE, WAREHOUSE, STAFF, SHELTER }

	private static final int FLOOR_Y = 5;
	private static final int CEIL_Y = 12;
	// server rooms span several cells per side, and the chamber's
	// own ceiling rises far above the normal backrooms ceiling
	private static final int SERVER_ROOM_CELLS = 5;
	private static final int SERVER_CEIL_Y = 24;

	private static long roomHash(int rx, int rz) {
		return BackroomsChunkGenerator.hash(rx, rz);
	}

	public static boolean isServerAnchor(int rx, int rz) {
		return roomHash(rx, rz) % 600L == 17L;
	}

	/** Anchor of the server room whose cell footprint contains cell (rx,rz), or null. */
	public static int[] serverAnchorOf(int rx, int rz) {
		for (int dx = 0; dx < SERVER_ROOM_CELLS; dx++)
			for (int dz = 0; dz < SERVER_ROOM_CELLS; dz++) {
				int ax = rx - dx, az = rz - dz;
				if (isServerAnchor(ax, az)) return new int[]{ax, az};
			}
		return null;
	}

	/** Anchor [ax,az] of the server chamber whose footprint (including its
	 * enclosing walls) contains column (wx,wz), or null. */
	public static int[] serverRoomOf(int wx, int wz) {
		// floorDiv keeps negative coordinates in the right cell: wx = -1 gives rx = -1, where
		// plain division would give 0.
		int rx = Math.floorDiv(wx, 13);
		int rz = Math.floorDiv(wz, 13);
		// Scans up to SERVER_ROOM_CELLS back, not one less as in serverAnchorOf, because the far
		// wall lies in the next cell. With ax = 0 that wall is at x = 65, and floorDiv gives rx =
		// 5.
		for (int dx = 0; dx <= SERVER_ROOM_CELLS; dx++)
			for (int dz = 0; dz <= SERVER_ROOM_CELLS; dz++) {
				int ax = rx - dx, az = rz - dz;
				if (!isServerAnchor(ax, az)) continue;
				int x0 = ax * 13;
				int x1 = (ax + SERVER_ROOM_CELLS) * 13;
				int z0 = az * 13;
				int z1 = (az + SERVER_ROOM_CELLS) * 13;
				// Both bounds are inclusive, so a chamber owns 66x66 columns, including both wall
				// lines.
				if (wx >= x0 && wx <= x1 && wz >= z0 && wz <= z1) return new int[]{ax, az};
			}
		return null;
	}

	private static boolean isArchiveAnchor(int rx, int rz) {
		// A cell inside a server footprint can never anchor an archive, warehouse, staff room or
		// shelter.
		return serverAnchorOf(rx, rz) == null && roomHash(rx, rz) % 760L == 123L;
	}
	private static boolean isWarehouseAnchor(int rx, int rz) {
		return serverAnchorOf(rx, rz) == null && roomHash(rx, rz) % 700L == 321L;
	}
	private static boolean isStaffAnchor(int rx, int rz) {
		return serverAnchorOf(rx, rz) == null && roomHash(rx, rz) % 640L == 222L;
	}
	private static boolean isShelterAnchor(int rx, int rz) {
		return serverAnchorOf(rx, rz) == null && roomHash(rx, rz) % 900L == 411L;
	}

	private static final class Cover {
		final int ax, az, size;
		final RoomType type;
		Cover(int ax, int az, int size, RoomType type) { this.ax = ax; this.az = az; this.size = size; this.type = type; }
	}

	/** Shelter zones span 2x2 normal cells; a cell in that footprint that isn't
	 * the anchor is covered by the anchor's room (for block generation). */
	private static final int SHELTER_CELLS = 2;

	/** If (wx,wz) is inside a shelter's footprint, return its anchor cell. */
	public static int[] shelterRoomOf(int wx, int wz) {
		int rx = Math.floorDiv(wx, 13);
		int rz = Math.floorDiv(wz, 13);
		for (int a = 0; a <= SHELTER_CELLS; a++)
			for (int b = 0; b <= SHELTER_CELLS; b++) {
				int ax = rx - a, az = rz - b;
				if (!isShelterAnchor(ax, az)) continue;
				int x0 = ax * 13;
				int x1 = (ax + SHELTER_CELLS) * 13;
				int z0 = az * 13;
				int z1 = (az + SHELTER_CELLS) * 13;
				if (wx >= x0 && wx <= x1 && wz >= z0 && wz <= z1) return new int[]{ax, az};
			}
		return null;
	}

	/** The multi-cell room (if any) covering this cell; null = default floor. */
	private static Cover multiCoverOf(int rx, int rz) {
		// archive (largest footprint) is checked first
		for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) {
			int ax = rx - a, az = rz - b;
			if (isArchiveAnchor(ax, az)) return new Cover(ax, az, 3, RoomType.ARCHIVE);
		}
		// Archive matches return before warehouses are checked, so overlapping footprints go to
		// the first type in this order.
		for (int a = 0; a < 2; a++) for (int b = 0; b < 2; b++) {
			int ax = rx - a, az = rz - b;
			if (isWarehouseAnchor(ax, az)) return new Cover(ax, az, 2, RoomType.WAREHOUSE);
		}
		for (int a = 0; a < 2; a++) for (int b = 0; b < 2; b++) {
			int ax = rx - a, az = rz - b;
			if (isStaffAnchor(ax, az)) return new Cover(ax, az, 2, RoomType.STAFF);
		}
		// shelter last
		for (int a = 0; a < 2; a++) for (int b = 0; b < 2; b++) {
			int ax = rx - a, az = rz - b;
			if (isShelterAnchor(ax, az)) return new Cover(ax, az, 2, RoomType.SHELTER);
		}
		return null;
	}

	/** Place special-room blocks in one column; returns true if a special room
	 * (server, shelter, multi-cell or silver) owns it. */
	public static boolean buildColumn(ChunkAccess chunk, int wx, int wz) {
		int rx = Math.floorDiv(wx, 13);
		int rz = Math.floorDiv(wz, 13);
		int[] serverAnchor = serverRoomOf(wx, wz);
		// Priority order is server, shelter, multi-cell, then silver. The first match owns the
		// column and the rest are never tried.
		if (serverAnchor != null) { buildServerColumn(chunk, wx, wz, serverAnchor); return true; }
		int[] shelterAnchor = shelterRoomOf(wx, wz);
		if (shelterAnchor != null) { buildShelterColumn(chunk, wx, wz, shelterAnchor); return true; }
		Cover c = multiCoverOf(rx, rz);
		if (c != null) { buildMultiColumn(chunk, wx, wz, c); return true; }
		long hv = roomHash(rx, rz);
		// This is the same hash test decorate uses, so silver blocks and the silver chest always
		// come from the same cell.
		if (hv % 820L == 53L) { buildSilverColumn(chunk, wx, wz); return true; }
		return false;
	}

	/**
	 * With ax = 0 the inner grid lines are x = 13, 26, 39 and 52, each spanning z from az*13 up to
	 * but not including az*13 + 65.
	 */
	private static boolean isServerInnerWall(int wx, int wz, int ax, int az) {
		// interior grid lines on every cell boundary across the chamber
		int xEnd = ax * 13 + 65;
		int zEnd = az * 13 + 65;
		for (int d = 1; d < SERVER_ROOM_CELLS; d++) {
			int xWall = ax * 13 + d * 13;
			int zWall = az * 13 + d * 13;
			if (wx == xWall && wz >= az * 13 && wz < zEnd) return true;
			if (wz == zWall && wx >= ax * 13 && wx < xEnd) return true;
		}
		return false;
	}

	/** Big dark vault: one shell, tall ceiling, single south-wall entrance.
	 * Interior is filled later by decorateServerRoom. */
	private static void buildServerColumn(ChunkAccess chunk, int wx, int wz, int[] anchor) {
		int ax = anchor[0], az = anchor[1];
		BlockState dark = Blocks.f_50505_.m_49966_();
		chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), Blocks.f_50497_.m_49966_(), false);
		int S = SERVER_ROOM_CELLS * 13;
		int x0 = ax * 13, x1 = ax * 13 + S;
		int z0 = az * 13, z1 = az * 13 + S;
		// enclosing ring: walls from the floor up to the tall ceiling, except a
		// 3-wide entrance in the south wall that stays open up to the normal ceiling
		boolean perimeter = wx == x0 || wx == x1 || wz == z0 || wz == z1;
		if (perimeter) {
			int midX = ax * 13 + S / 2;
			// The entrance is 3 wide at midX-1..midX+1 on the south wall. With S = 65, midX =
			// ax*13 + 32.
			boolean entrance = wz == z1 && Math.abs(wx - midX) <= 1;
			if (entrance) {
				// Over the entrance, only the band from CEIL_Y up to the tall ceiling is walled,
				// leaving y 6..11 open.
				for (int y = CEIL_Y; y < SERVER_CEIL_Y; y++)
					chunk.m_6978_(new BlockPos(wx, y, wz), dark, false);
			} else {
				for (int y = FLOOR_Y + 1; y < SERVER_CEIL_Y; y++)
					chunk.m_6978_(new BlockPos(wx, y, wz), dark, false);
			}
		}
		// tall ceiling: scattered lights, otherwise dark
		boolean light = BackroomsChunkGenerator.hash(wx + 5, wz + 5) % 6L == 0L;
		// Shifting the hash input keeps this light pattern different from patterns using hash(wx,
		// wz) directly.
		chunk.m_6978_(new BlockPos(wx, SERVER_CEIL_Y, wz),
				light ? Blocks.f_50386_.m_49966_() : dark, false);
	}

	/** A single silver-motif cell: silver flecks in the floor and walls. */
	private static void buildSilverColumn(ChunkAccess chunk, int wx, int wz) {
		long tileH = BackroomsChunkGenerator.hash(wx, wz);
		BlockState floor = tileH % 4L == 0L
				? EvilhunterModBlocks.SILVER_BLOCK.get().m_49966_() : Blocks.f_50498_.m_49966_();
		chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), floor, false);
		if (BackroomsChunkGenerator.isWall(wx, wz)) {
			for (int y = FLOOR_Y + 1; y < CEIL_Y; y++) {
				// tileH is fixed for the column, so a silver wall column is one material over its
				// whole height, not mixed per block.
				BlockState mat = tileH % 3L == 0L
						? EvilhunterModBlocks.SILVER_ORE.get().m_49966_() : Blocks.f_50498_.m_49966_();
				chunk.m_6978_(new BlockPos(wx, y, wz), mat, false);
			}
		}
		boolean light = BackroomsChunkGenerator.isLightGrid(wx, wz);
		chunk.m_6978_(new BlockPos(wx, CEIL_Y, wz),
				light ? Blocks.f_50386_.m_49966_() : Blocks.f_50498_.m_49966_(), false);
	}

	/** Shelter: a 26x26 walled room with a south entrance, a low ring around the
	 * centre, and pillars, rocks and dripstone in the area outside that ring. */
	private static void buildShelterColumn(ChunkAccess chunk, int wx, int wz, int[] anchor) {
		int ax = anchor[0], az = anchor[1];
		int S = SHELTER_CELLS * 13;
		int x0 = ax * 13, x1 = ax * 13 + S;
		int z0 = az * 13, z1 = az * 13 + S;
		int midX = x0 + S / 2, midZ = z0 + S / 2;
		BlockState brick = Blocks.f_152589_.m_49966_();
		chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), Blocks.f_50010_.m_49966_(), false);
		// solid shell for 6 blocks above the floor
		boolean perimeter = wx == x0 || wx == x1 || wz == z0 || wz == z1;
		if (perimeter) {
			boolean entrance = wz == z1 && Math.abs(wx - midX) <= 1;
			// The shell covers y 6..11, and the ceiling at FLOOR_Y + 7 is level with CEIL_Y.
			if (!entrance)
				for (int y = FLOOR_Y + 1; y < FLOOR_Y + 1 + 6; y++)
					chunk.m_6978_(new BlockPos(wx, y, wz), brick, false);
		} else {
			// The 3-wide central lane stays clear from the ring's gap to the south entrance.
			boolean centralLane = Math.abs(wx - midX) <= 1;
			int cd = Math.max(Math.abs(wx - midX), Math.abs(wz - midZ));
			long hh = BackroomsChunkGenerator.hash(wx, wz);
			// cd is the Chebyshev distance from the centre, so cd == 3 is a square outline 7
			// blocks across. Inside it (cd < 3) nothing is placed here, leaving room for the
			// furniture.
			if (cd == 3) {
				// 2-high ring around the centre with a 3-wide gap on its south side
				boolean gap = (wz == midZ + 3) && Math.abs(wx - midX) <= 1;
				if (!gap)
					for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 2; y++)
						chunk.m_6978_(new BlockPos(wx, y, wz), Blocks.f_50183_.m_49966_(), false);
			} else if (cd >= 3 && !centralLane) {
				// pillars on a fixed grid, otherwise scattered rocks and stalagmites
				if (lxlzPillar(wx - x0, wz - z0)) {
					for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 2; y++)
						chunk.m_6978_(new BlockPos(wx, y, wz), brick, false);
				} else if (hh % 7L == 0L) {
					chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz), Blocks.f_50033_.m_49966_(), false);
					// The hh % 21 rocks are a subset of the hh % 7 rocks, so a 2-high rock is
					// always a taller 1-high one.
					if (hh % 21L == 0L)
						chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 2, wz), Blocks.f_50033_.m_49966_(), false);
				} else if (hh % 11L == 0L) {
					chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz), dripstone(Direction.UP), false);
				}
				// stalactites hang just below the ceiling
				if (hh % 17L == 0L)
					chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 6, wz), dripstone(Direction.DOWN), false);
			}
		}
		// only about 1 in 4 of the light-grid spots is lit
		boolean light = BackroomsChunkGenerator.isLightGrid(wx, wz)
				&& (BackroomsChunkGenerator.hash(wx + 3, wz + 7) % 4L == 0L);
		chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 7, wz),
				light ? Blocks.f_50386_.m_49966_() : Blocks.f_50044_.m_49966_(), false);
	}

	/** Pillar grid for the shelter, in room-local coordinates. */
	private static boolean lxlzPillar(int lx, int lz) {
		// Local coordinates here are never negative because wx >= x0. For example (2,1) and (4,3)
		// are pillars.
		return (lx % 5 == 2 && lz % 4 == 1) || (lx % 7 == 4 && lz % 6 == 3);
	}

	/** A pointed dripstone tip pointing in the given direction. */
	private static BlockState dripstone(Direction dir) {
		return Blocks.f_152588_.m_49966_()
				.m_61124_(BlockStateProperties.f_155997_, dir)
				.m_61124_(BlockStateProperties.f_155998_, DripstoneThickness.TIP);
	}

	/** Multi-cell room: typed floor and ceiling, walls only where the maze wall
	 * lies on the room's edge, plus per-type furnishing inside. */
	private static void buildMultiColumn(ChunkAccess chunk, int wx, int wz, Cover c) {
		int N = c.size;
		int Ox = c.ax * 13, Oz = c.az * 13;
		int x1 = Ox + N * 13, z1 = Oz + N * 13;
		int lx = wx - Ox, lz = wz - Oz;
		chunk.m_6978_(new BlockPos(wx, FLOOR_Y, wz), floorMat(c.type), false);
		boolean perimeter = wx == Ox || wx == x1 || wz == Oz || wz == z1;
		boolean wallHere = BackroomsChunkGenerator.isWall(wx, wz);
		// Maze walls inside the footprint are not built, so the room reads as one open hall walled
		// only on its edge.
		if (wallHere && perimeter)
			for (int y = FLOOR_Y + 1; y < CEIL_Y; y++)
				chunk.m_6978_(new BlockPos(wx, y, wz), wallMat(c.type), false);
		boolean light = BackroomsChunkGenerator.isLightGrid(wx, wz);
		chunk.m_6978_(new BlockPos(wx, CEIL_Y, wz),
				light ? Blocks.f_50386_.m_49966_() : ceilMat(c.type), false);
		// structural detail per type
		if (perimeter || wallHere) return;
		// Wall and edge columns are skipped, so furnishing never overwrites the room's wall.
		switch (c.type) {
			case ARCHIVE -> archiveStructural(chunk, wx, wz, lx, lz, N);
			case WAREHOUSE -> warehouseStructural(chunk, wx, wz, lx, lz, N);
			case STAFF -> staffStructural(chunk, wx, wz, lx, lz, N);
			default -> {}
		}
	}

	private static BlockState floorMat(RoomType t) {
		return switch (t) {
			case ARCHIVE -> Blocks.f_50470_.m_49966_();
			case WAREHOUSE -> Blocks.f_50497_.m_49966_();
			case STAFF -> Blocks.f_50705_.m_49966_();
			case SHELTER -> Blocks.f_50010_.m_49966_();
			default -> Blocks.f_50498_.m_49966_();
		};
	}
	private static BlockState wallMat(RoomType t) {
		return switch (t) {
			case ARCHIVE -> Blocks.f_50222_.m_49966_();
			case WAREHOUSE -> Blocks.f_50497_.m_49966_();
			case STAFF -> Blocks.f_50498_.m_49966_();
			case SHELTER -> Blocks.f_152589_.m_49966_();
			default -> Blocks.f_50497_.m_49966_();
		};
	}
	private static BlockState ceilMat(RoomType t) {
		return switch (t) {
			case ARCHIVE -> Blocks.f_50470_.m_49966_();
			case WAREHOUSE -> Blocks.f_50497_.m_49966_();
			case STAFF -> Blocks.f_50044_.m_49966_();
			case SHELTER -> Blocks.f_50044_.m_49966_();
			default -> Blocks.f_50497_.m_49966_();
		};
	}

	/** Library: rows of shelves across the hall. */
	private static void archiveStructural(ChunkAccess chunk, int wx, int wz, int lx, int lz, int N) {
		// With W = 39, rows fall on lz = 6, 10, ..., 34 and run lx 3..36, broken only by the
		// aisle.
		int W = N * 13;
		// 3-high shelf rows every 4 blocks, with a cross aisle at lx 18..21
		if (lz >= 3 && lz <= W - 3 && (lz % 4 == 2) && lx >= 3 && lx <= W - 3 && !(lx >= 18 && lx <= 21))
			for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3; y++)
				chunk.m_6978_(new BlockPos(wx, y, wz), Blocks.f_50078_.m_49966_(), false);
	}

	/** Warehouse: field of stacked crate blocks. */
	private static void warehouseStructural(ChunkAccess chunk, int wx, int wz, int lx, int lz, int N) {
		int W = N * 13;
		// With W = 26, crate lots use lx, lz in {3,4,8,9,13,14,18,19,23}. The last lot is one
		// block wide because 24 falls outside the range.
		if (lx < 3 || lx > W - 3 || lz < 3 || lz > W - 3) return;
		// crate clusters (2x2 lots) separated by aisles
		if ((lx % 5 == 3 || lx % 5 == 4) && (lz % 5 == 3 || lz % 5 == 4)) {
			long hh = BackroomsChunkGenerator.hash(wx, wz);
			BlockState crate = hh % 3L == 0L ? Blocks.f_50335_.m_49966_()
					: hh % 3L == 1L ? Blocks.f_50010_.m_49966_() : Blocks.f_50705_.m_49966_();
			// Height is 1 or 2 from hh % 2, and the material comes from hh % 3.
			int hgt = hh % 2L == 0L ? 2 : 1;
			for (int y = FLOOR_Y + 1; y <= FLOOR_Y + hgt; y++)
				chunk.m_6978_(new BlockPos(wx, y, wz), crate, false);
		}
	}

	/** Staff area: per cell a desk with a stair row in front of it, a centre
	 * fixture, a 2-high shelf pair and a corner block. */
	private static void staffStructural(ChunkAccess chunk, int wx, int wz, int lx, int lz, int N) {
		int clx = lx % 13, clz = lz % 13;
		// one desk bay per cell: a 6x5 block desk
		if (clx >= 3 && clx <= 8 && clz >= 3 && clz <= 7)
			chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz), Blocks.f_50344_.m_49966_(), false);
		// The stair row is 5 long (clx 3..7), one shorter than the desk.
		if (clz == 2 && clx >= 3 && clx <= 7)
			chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz),
					Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH), false);
		if (clx == 5 && clz == 5) {
			// Written after the desk, so this replaces the desk block at the centre.
			chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz), Blocks.f_50132_.m_49966_(), false);
			chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 2, wz), Blocks.f_50167_.m_49966_(), false);
		}
		if ((clx == 10 || clx == 11) && clz >= 3 && clz <= 9)
			for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 2; y++)
				chunk.m_6978_(new BlockPos(wx, y, wz), Blocks.f_50078_.m_49966_(), false);
		if (clx == 2 && clz == 2)
			chunk.m_6978_(new BlockPos(wx, FLOOR_Y + 1, wz), Blocks.f_50231_.m_49966_(), false);
	}

	/** Decorate special rooms whose footprint overlaps this chunk, plus notes,
	 * book chests and breadcrumb signs in ordinary cells. */
	public static void decorate(WorldGenLevel level, ChunkPos cp) {
		int cMinX = cp.m_45604_(), cMaxX = cp.m_45608_();
		int cMinZ = cp.m_45605_(), cMaxZ = cp.m_45609_();
		// multi-cell anchors whose footprint overlaps this chunk
		HashSet<Long> seen = new HashSet<>();
		// Three cells of margin cover the largest multi-cell footprint (archive, 3 cells) plus its
		// far wall.
		int rMinX = Math.floorDiv(cMinX, 13) - 3, rMaxX = Math.floorDiv(cMaxX, 13) + 3;
		int rMinZ = Math.floorDiv(cMinZ, 13) - 3, rMaxZ = Math.floorDiv(cMaxZ, 13) + 3;
		for (int rx = rMinX; rx <= rMaxX; rx++) for (int rz = rMinZ; rz <= rMaxZ; rz++) {
			Cover c = multiCoverOf(rx, rz); if (c == null) continue;
			// Packs the anchor and room type into one key, so a room is decorated once per chunk
			// even though each of its cells maps back to the same Cover.
			long key = ((long) c.ax << 34) ^ (c.az & 0x3fffffffL) ^ ((long) c.type.ordinal() << 62);
			if (!seen.add(key)) continue;
			int x0 = c.ax * 13, x1 = (c.ax + c.size) * 13;
			int z0 = c.az * 13, z1 = (c.az + c.size) * 13;
			// The overlap test is inclusive, so a chunk that only touches a room's far wall column
			// still decorates that room.
			if (x1 < cMinX || x0 > cMaxX || z1 < cMinZ || z0 > cMaxZ) continue;
			switch (c.type) {
				case ARCHIVE -> decorateArchive(level, cp, c.ax, c.az);
				case WAREHOUSE -> decorateWarehouse(level, cp, c.ax, c.az);
				case STAFF -> decorateStaff(level, cp, c.ax, c.az);
				case SHELTER -> decorateShelter(level, cp, c.ax, c.az);
				default -> {}
			}
		}
		// server rooms: anchors up to 5 cells back can still reach this chunk
		HashSet<Long> seenSrv = new HashSet<>();
		// Anchors up to SERVER_ROOM_CELLS cells west or north can still reach this chunk with
		// their far wall.
		int srMinX = Math.floorDiv(cMinX, 13) - SERVER_ROOM_CELLS, srMaxX = Math.floorDiv(cMaxX, 13) + 1;
		int srMinZ = Math.floorDiv(cMinZ, 13) - SERVER_ROOM_CELLS, srMaxZ = Math.floorDiv(cMaxZ, 13) + 1;
		for (int rx = srMinX; rx <= srMaxX; rx++) for (int rz = srMinZ; rz <= srMaxZ; rz++) {
			if (!isServerAnchor(rx, rz)) continue;
			int x0 = rx * 13, x1 = (rx + SERVER_ROOM_CELLS) * 13;
			int z0 = rz * 13, z1 = (rz + SERVER_ROOM_CELLS) * 13;
			if (x1 < cMinX || x0 > cMaxX || z1 < cMinZ || z0 > cMaxZ) continue;
			long key = ((long) rx << 32) ^ (rz & 0xffffffffL);
			if (!seenSrv.add(key)) continue;
			decorateServerRoom(level, cp, rx, rz);
		}
		// single-cell special rooms, notes and signs for everything else
		int minRx = Math.floorDiv(cMinX, 13) - 1, maxRx = Math.floorDiv(cMaxX, 13) + 1;
		int minRz = Math.floorDiv(cMinZ, 13) - 1, maxRz = Math.floorDiv(cMaxZ, 13) + 1;
		for (int rx = minRx; rx <= maxRx; rx++) for (int rz = minRz; rz <= maxRz; rz++) {
			int rx0 = rx * 13, rx1 = rx0 + 13;
			int rz0 = rz * 13, rz1 = rz0 + 13;
			// rx1 is the next cell's first column, so each cell counts the shared wall line on
			// both sides.
			if (rx1 < cMinX || rx0 > cMaxX || rz1 < cMinZ || rz0 > cMaxZ) continue;
			if (serverAnchorOf(rx, rz) != null || multiCoverOf(rx, rz) != null) continue;
			long hv = roomHash(rx, rz);
			// The checks are an else-if chain, so a cell gets at most one of these, with silver
			// first and breadcrumbs last.
			if (hv % 820L == 53L) decorateSilver(level, cp, rx, rz, hv);
			else if (hv % 64L == 29L) decorateSamNote(level, cp, rx, rz, hv);
			else if (hv % 96L == 70L) decorateBookChest(level, cp, rx, rz, hv);
			else if (hv % 17L == 5L) decorateBreadcrumb(level, cp, rx, rz, hv);
		}
	}

	/** Server chamber: rows of stacked racks, a lit lane down the middle, and
	 * the main terminal at the north end of the lane. */
	private static void decorateServerRoom(WorldGenLevel level, ChunkPos cp, int ax, int az) {
		int S = SERVER_ROOM_CELLS * 13;
		int midX = ax * 13 + S / 2;
		int z0 = az * 13;   // north wall (entrance is south)
		int z1 = az * 13 + S;
		int termZ = z0 + 2;
		DirectionProperty FACING = BlockStateProperties.f_61374_;
		BlockState path = Blocks.f_152555_.m_49966_();
		BlockState rackState = EvilhunterModBlocks.SERVER_RACK.get().m_49966_().m_61124_(FACING, Direction.SOUTH);
		// sign beside the entrance
		int signX = midX + 3;
		// The sign is two blocks east of the entrance gap, on the inner face of the south wall.
		if (inCp(cp, signX, z1 - 1))
			placeWallSign(level, new BlockPos(signX, FLOOR_Y + 3, z1 - 1), Direction.NORTH,
					"evilhunter.sign.server.1", "evilhunter.sign.server.2");
		// racks every 3rd row, stacked on every other level up to the ceiling
		for (int lz = 1; lz < S; lz++) for (int lx = 1; lx < S; lx++) {
			int wx = ax * 13 + lx, wz = az * 13 + lz;
			// Columns where the maze grid has a wall get no racks or lane.
			if (!inCp(cp, wx, wz) || BackroomsChunkGenerator.isWall(wx, wz)) continue;
			boolean corridor = Math.abs(wx - midX) <= 1;
			// The lz == 1 row is racks even within the lane, while lz == 2 in the lane is the
			// terminal's floor.
			if (lz <= 2) {
				// the north band is solid racks, except the lane in front of the terminal
				if (lz == 2 && corridor) safeSetBlock(level, new BlockPos(wx, FLOOR_Y, wz), path);
				else for (int y = FLOOR_Y + 1; y < SERVER_CEIL_Y; y += 2)
					safeSetBlock(level, new BlockPos(wx, y, wz), rackState);
			} else if (corridor) {
				// service lane: open, with lights set into its edges every 6 blocks
				safeSetBlock(level, new BlockPos(wx, FLOOR_Y, wz), path);
				// Set after the path block, so these edge columns end up lit instead of pathed.
				if (Math.abs(wx - midX) == 1 && lz % 6 == 0)
					safeSetBlock(level, new BlockPos(wx, FLOOR_Y, wz), Blocks.f_50386_.m_49966_());
			} else if (lz % 3 == 0) {
				// Racks sit at y 6, 8, ..., 22, which is 9 levels below the ceiling at 24.
				for (int y = FLOOR_Y + 1; y < SERVER_CEIL_Y; y += 2)
					safeSetBlock(level, new BlockPos(wx, y, wz), rackState);
			}
		}
		// main terminal: framed computer with a light on top, flanked by frame columns
		BlockState frame = Blocks.f_152555_.m_49966_();
		BlockState frameTile = Blocks.f_152593_.m_49966_();
		if (inCp(cp, midX, termZ)) {
			safeSetBlock(level, new BlockPos(midX, FLOOR_Y, termZ), path);
			safeSetBlock(level, new BlockPos(midX, FLOOR_Y + 1, termZ), frame);
			safeSetBlock(level, new BlockPos(midX, FLOOR_Y + 2, termZ),
					EvilhunterModBlocks.SERVER_COMPUTER.get().m_49966_().m_61124_(FACING, Direction.SOUTH));
			safeSetBlock(level, new BlockPos(midX, FLOOR_Y + 3, termZ), frameTile);
			safeSetBlock(level, new BlockPos(midX, FLOOR_Y + 4, termZ), Blocks.f_50386_.m_49966_());
		}
		for (int dx = -1; dx <= 1; dx += 2) {
			int px = midX + dx;
			if (!inCp(cp, px, termZ)) continue;
			for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3; y++) safeSetBlock(level, new BlockPos(px, y, termZ), frame);
			// Overwrites the top of the 3-high frame column just placed.
			safeSetBlock(level, new BlockPos(px, FLOOR_Y + 3, termZ), frameTile);
		}
	}

	/** Shelter: signs on the walls and a supply cache (shares the
	 * cell-based book pool with the loose books). */
	private static void decorateShelter(WorldGenLevel level, ChunkPos cp, int ax, int az) {
		int Ox = ax * 13, Oz = az * 13;
		int W = SHELTER_CELLS * 13;
		int mx = Ox + W / 2, mz = Oz + W / 2;
		wallSign(level, cp, safeXForWall(mx + 3), FLOOR_Y + 3, Oz + W - 1, Direction.NORTH,
				"evilhunter.sign.shelter.1", "evilhunter.sign.shelter.2");
		wallSign(level, cp, safeXForWall(Ox + 4), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.shelter.3", "evilhunter.sign.shelter.4");
		wallSign(level, cp, safeXForWall(mx + 4), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.shelter.5", "evilhunter.sign.shelter.6");
		wallSign(level, cp, Ox + 1, FLOOR_Y + 3, safeZForWall(mz - 4), Direction.EAST,
				"evilhunter.sign.shelter.7", "");
		wallSign(level, cp, Ox + W - 1, FLOOR_Y + 3, safeZForWall(mz + 4), Direction.WEST,
				"evilhunter.sign.shelter.4", "evilhunter.sign.shelter.7");
		// a bed, placed as its foot and head parts
		BedPart FOOT = BedPart.FOOT,
				HEAD = BedPart.HEAD;
		// The bed points east, so its head lies one block east of the foot. Each half is its own
		// state and both must be set. All furniture here stays within cd <= 2, inside the low
		// ring.
		beBlock(level, cp, mx - 2, FLOOR_Y + 1, mz - 2, Blocks.f_50028_.m_49966_()
				.m_61124_(BedBlock.f_54117_, Direction.EAST)
				.m_61124_(BedBlock.f_49440_, FOOT));
		beBlock(level, cp, mx - 1, FLOOR_Y + 1, mz - 2, Blocks.f_50028_.m_49966_()
				.m_61124_(BedBlock.f_54117_, Direction.EAST)
				.m_61124_(BedBlock.f_49440_, HEAD));
		beBlock(level, cp, mx - 2, FLOOR_Y + 1, mz, Blocks.f_50091_.m_49966_());
		beBlock(level, cp, mx - 2, FLOOR_Y + 1, mz + 1, Blocks.f_50094_.m_49966_());
		beBlock(level, cp, mx, FLOOR_Y + 1, mz,
				Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH));
		// supply barrels (the barrel styler assigns loot by type)
		styleBarrel(level, cp, mx + 2, FLOOR_Y + 1, mz - 1, RoomType.STAFF);
		styleBarrel(level, cp, mx + 2, FLOOR_Y + 1, mz, RoomType.WAREHOUSE);
		chestWithBook(level, cp, mx + 2, FLOOR_Y + 1, mz - 2, bookFor(ax, az),
				new ItemStack(Items.f_42406_, 8),
				new ItemStack(Items.f_42000_, 16),
				new ItemStack(Items.f_42416_, 5),
				new ItemStack(EvilhunterModItems.SILVER_NUGGET.get(), 6));
		// A different hash input, so this chest usually, though not always, holds a different
		// book.
		chestWithBook(level, cp, mx + 1, FLOOR_Y + 1, mz + 2, bookFor(ax + 5, az + 2),
				new ItemStack(Items.f_42580_, 6),
				new ItemStack(Items.f_42385_),
				new ItemStack(Items.f_42516_, 4),
				new ItemStack(Items.f_42778_, 2));
		beBlock(level, cp, mx - 2, FLOOR_Y + 1, mz - 1, Blocks.f_50081_.m_49966_());
		beBlock(level, cp, mx + 2, FLOOR_Y + 1, mz + 2, Blocks.f_50081_.m_49966_());
	}

	/** Silver-motif rooms: a chest with the TrueCross, silver materials and the
	 * cell's Sam book, and a wall sign. */
	private static void decorateSilver(WorldGenLevel level, ChunkPos cp, int rx, int rz, long hv) {
		int cx = rx * 13 + 6;
		int cz = rz * 13 + 6;
		if (inCp(cp, cx, cz)) {
			BlockPos chestPos = new BlockPos(cx, FLOOR_Y + 1, cz);
			level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
			if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
				chest.m_6836_(0, new ItemStack(EvilhunterModItems.TRUECROSS.get()));
				chest.m_6836_(1, new ItemStack(EvilhunterModItems.SILVER_INGONT.get(), 3));
				chest.m_6836_(2, new ItemStack(EvilhunterModItems.SILVER_NUGGET.get(), 5));
				// Slot 3 is left empty, and the book is in slot 4.
				chest.m_6836_(4, samBook(bookFor(rx, rz)));
				chest.m_6596_();
			}
		}
		// cz - 5 is rz*13 + 1, the inside face of the cell's north wall.
		wallSign(level, cp, safeXForWall(cx), FLOOR_Y + 3, cz - 5, Direction.SOUTH,
				"evilhunter.sign.silver.1", "evilhunter.sign.silver.2");
	}

	/** Archive hall: signs on the north wall, a barrel row, two lecterns on the
	 * centre aisle and two book chests in the middle. */
	private static void decorateArchive(WorldGenLevel level, ChunkPos cp, int ax, int az) {
		int Ox = ax * 13, Oz = az * 13;
		wallSign(level, cp, safeXForWall(Ox + 8), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.archive.1", "evilhunter.sign.archive.2");
		wallSign(level, cp, safeXForWall(Ox + 30), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.archive.3", "");
		// barrel row near the south edge
		for (int dx = 4; dx <= 34; dx += 3)
			styleBarrel(level, cp, Ox + dx, FLOOR_Y + 1, Oz + 37, RoomType.ARCHIVE);
		// lecterns at both ends of the centre aisle
		beBlock(level, cp, Ox + 19, FLOOR_Y + 1, Oz + 5,
				Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH));
		beBlock(level, cp, Ox + 20, FLOOR_Y + 1, Oz + 33,
				Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.NORTH));
		chestWithBook(level, cp, Ox + 19, FLOOR_Y + 1, Oz + 19, bookFor(ax, az),
				new ItemStack(Items.f_42516_, 5));
		// the second chest gets a book picked from a different offset
		chestWithBook(level, cp, Ox + 20, FLOOR_Y + 1, Oz + 19, bookFor(ax + 3, az + 5));
	}

	/** Warehouse: a sign, a row of supply barrels along the west side, and a
	 * supply chest. */
	private static void decorateWarehouse(WorldGenLevel level, ChunkPos cp, int ax, int az) {
		int Ox = ax * 13, Oz = az * 13;
		wallSign(level, cp, safeXForWall(Ox + 6), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.storage.1", "evilhunter.sign.storage.2");
		for (int dz = 3; dz <= 23; dz += 4)
			styleBarrel(level, cp, Ox + 2, FLOOR_Y + 1, Oz + dz, RoomType.WAREHOUSE);
		chestWithBook(level, cp, Ox + 6, FLOOR_Y + 1, Oz + 2, bookFor(ax, az),
				new ItemStack(EvilhunterModItems.SILVER_NUGGET.get(), 4),
				new ItemStack(Items.f_42000_, 6));
	}

	/** Staff area: a sign, and in each of the four cells a block, a storage
	 * barrel and a supply chest. */
	private static void decorateStaff(WorldGenLevel level, ChunkPos cp, int ax, int az) {
		int Ox = ax * 13, Oz = az * 13;
		wallSign(level, cp, safeXForWall(Ox + 6), FLOOR_Y + 3, Oz + 1, Direction.SOUTH,
				"evilhunter.sign.staff.1", "evilhunter.sign.staff.2");
		// The loop count reuses SHELTER_CELLS, which equals the staff room's 2-cell size.
		for (int cellX = 0; cellX < SHELTER_CELLS; cellX++) for (int cellZ = 0; cellZ < SHELTER_CELLS; cellZ++) {
			int bx = Ox + cellX * 13, bz = Oz + cellZ * 13;
			beBlock(level, cp, bx + 2, FLOOR_Y + 1, bz + 10, Blocks.f_50094_.m_49966_());
			styleBarrel(level, cp, bx + 3, FLOOR_Y + 1, bz + 10, RoomType.STAFF);
			// The chest sits at cell-local (8,9), south of the desk (which ends at clz 7) and west
			// of the shelf pair.
			chestWithBook(level, cp, bx + 8, FLOOR_Y + 1, bz + 9, bookFor(ax + cellX, az + cellZ),
					new ItemStack(Items.f_42516_, 3));
		}
	}

	/** Sam's note as a wall sign on one of the cell's four walls. */
	private static void decorateSamNote(WorldGenLevel level, ChunkPos cp, int rx, int rz, long hv) {
		int cx = rx * 13 + 6;
		int cz = rz * 13 + 6;
		int idx = bookFor(rx, rz);
		// Note keys use the 0-based bookFor index, while book keys in samBook add 1.
		String k1 = "evilhunter.note.sam." + idx + ".a", k2 = "evilhunter.note.sam." + idx + ".b";
		switch ((int) ((hv >> 6) % 4L)) {
			// Offsets 1 and 12 are the inside faces of the cell's north/south or west/east walls,
			// and each sign faces into the cell.
			case 0 -> wallSign(level, cp, safeXForWall(cx), FLOOR_Y + 3, rz * 13 + 1, Direction.SOUTH, k1, k2);
			case 1 -> wallSign(level, cp, safeXForWall(cx), FLOOR_Y + 3, rz * 13 + 12, Direction.NORTH, k1, k2);
			case 2 -> wallSign(level, cp, rx * 13 + 12, FLOOR_Y + 3, safeZForWall(cz), Direction.WEST, k1, k2);
			default -> wallSign(level, cp, rx * 13 + 1, FLOOR_Y + 3, safeZForWall(cz), Direction.EAST, k1, k2);
		}
	}

	/** Books in chests in otherwise-empty rooms. */
	private static void decorateBookChest(WorldGenLevel level, ChunkPos cp, int rx, int rz, long hv) {
		int cx = rx * 13 + 6;
		int cz = rz * 13 + 6;
		if (!inCp(cp, cx + 2, cz + 2)) return;
		BlockPos pos = new BlockPos(cx + 2, FLOOR_Y + 1, cz + 2);
		level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
		if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
			chest.m_6836_(0, samBook(bookFor(rx, rz)));
			chest.m_6836_(2, new ItemStack(Items.f_42516_, 2));
			chest.m_6596_();
		}
	}

	// ---- chamber breadcrumbs ----

	/** Direction of the nearest server room from a cell, scanned over a square
	 * window. [dx, dz] in cells; null when no anchor is in scan range. */
	private static int[] nearestServerDir(int rx, int rz, int radius) {
		int bestDx = 0, bestDz = 0; long best = Long.MAX_VALUE;
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				int ax = rx + dx, az = rz + dz;
				if (!isServerAnchor(ax, az)) continue;
				// target the chamber's centre cell, not the corner anchor
				int ccx = ax + (SERVER_ROOM_CELLS - 1) / 2, ccz = az + (SERVER_ROOM_CELLS - 1) / 2;
				// Example: from cell (0,0), an anchor at (10,4) has centre (12,6). That gives d =
				// 180 and the result [12,6].
				long d = (long) (ccx - rx) * (ccx - rx) + (long) (ccz - rz) * (ccz - rz);
				// d > 0 skips a chamber whose centre cell is this very cell, because there is no
				// direction to point. Ties keep the first one scanned.
				if (d > 0 && d < best) { best = d; bestDx = ccx - rx; bestDz = ccz - rz; }
			}
		return best == Long.MAX_VALUE ? null : new int[]{bestDx, bestDz};
	}

	/** Arrow for a direction relative to the sign's facing (up = ahead etc.). */
	private static String arrowFor(Direction face, int dx, int dz) {
		// The larger axis decides the direction, and |dx| == |dz| goes to east/west. For dx = 3,
		// dz = -5 the target is NORTH.
		Direction target = Math.abs(dx) >= Math.abs(dz) ? (dx >= 0 ? Direction.EAST : Direction.WEST)
				: (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
		// A reader faces the sign, so "ahead" for the reader is the opposite of the sign's facing.
		Direction ahead = face.m_122424_();
		if (target == ahead) return "\u2191";
		if (target == ahead.m_122424_()) return "\u2193";
		if (target == ahead.m_122427_()) return "\u2192";
		return "\u2190";
	}

	/** Wall signs with an arrow pointing toward the nearest server room. */
	private static void decorateBreadcrumb(WorldGenLevel level, ChunkPos cp, int rx, int rz, long hv) {
		// The window is 49x49 cells, which means 2401 anchor hash tests for every breadcrumb cell.
		int[] dir = nearestServerDir(rx, rz, 24); if (dir == null) return;
		int cx = rx * 13 + 6;
		int cz = rz * 13 + 6;
		// one of the cell's four walls
		BlockPos pos; Direction face;
		// Uses hv >> 5 so the wall choice is independent of the low bits used to pick this cell's
		// room kind.
		switch ((int) ((hv >> 5) % 4L)) {
			case 0 -> { pos = new BlockPos(safeXForWall(cx), FLOOR_Y + 3, rz * 13 + 1); face = Direction.SOUTH; }
			case 1 -> { pos = new BlockPos(safeXForWall(cx), FLOOR_Y + 3, rz * 13 + 12); face = Direction.NORTH; }
			case 2 -> { pos = new BlockPos(rx * 13 + 12, FLOOR_Y + 3, safeZForWall(cz)); face = Direction.WEST; }
			default -> { pos = new BlockPos(rx * 13 + 1, FLOOR_Y + 3, safeZForWall(cz)); face = Direction.EAST; }
		}
		if (!inCp(cp, pos.m_123341_(), pos.m_123343_())) return;
		String arrow = arrowFor(face, dir[0], dir[1]);
		Component line1 = Component.m_237115_("evilhunter.sign.toserver.1");
		Component line2 = Component.m_237113_(arrow + " ")
				.m_7220_(Component.m_237115_("evilhunter.sign.toserver.2"));
		placeWallSign(level, pos, face, line1, line2);
	}

	// ---- helpers ----

	/** Page counts per Sam book. Keys: evilhunter.book.sam.{n}.p{page}. */
	private static final int[] SAM_BOOK_PAGES = {2, 3, 2, 2, 2, 2, 2, 2, 1};
	/**
	 * Book n (1-based) has SAM_BOOK_PAGES[n-1] pages. Adding a book means adding its page count
	 * here along with its lang keys.
	 */
	private static final int SAM_BOOK_COUNT = SAM_BOOK_PAGES.length;
	/** Deterministic per-cell choice of a Sam book. */
	private static int bookFor(int ax, int az) {
		return (int) (BackroomsChunkGenerator.hash(ax * 7 + 13, az * 7 + 91) % SAM_BOOK_COUNT);
	}

	/** Build a "Sam's note" written book, as placed in chests. */
	private static ItemStack samBook(int idx) {
		// Wraps any index into 0..SAM_BOOK_COUNT-1, negative ones included: -2 becomes 7.
		idx = Math.floorMod(idx, SAM_BOOK_COUNT);
		ItemStack book = new ItemStack(Items.f_42615_);
		CompoundTag tag = book.m_41784_();
		tag.m_128359_("title", "note " + (idx + 1));
		tag.m_128359_("author", "S. Milton");
		ListTag pages = new ListTag();
		for (int p = 1; p <= SAM_BOOK_PAGES[idx]; p++) {
			Component body = Component.m_237115_("evilhunter.book.sam." + (idx + 1) + ".p" + p);
			// Only the first page carries the numbered header, followed by a blank line before the
			// body.
			Component page = p == 1 ? Component.m_237110_("evilhunter.book.sam.header", String.valueOf(idx + 1))
					.m_130946_("\n\n").m_7220_(body) : body;
			// Each page is stored as a serialized Component string in the written-book tag.
			pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(page)));
		}
		tag.m_128365_("pages", pages);
		tag.m_128405_("generation", 2); // copy of a copy
		return book;
	}

	private static boolean inCp(ChunkPos cp, int x, int z) {
		// Inclusive on both ends, so writes stay within the chunk being decorated.
		return x >= cp.m_45604_() && x <= cp.m_45608_() && z >= cp.m_45605_() && z <= cp.m_45609_();
	}

	private static void beBlock(WorldGenLevel level, ChunkPos cp, int x, int y, int z, BlockState state) {
		if (!inCp(cp, x, z)) return;
		// A failed placement leaves the spot as it was, with no error reported.
		try { level.m_7731_(new BlockPos(x, y, z), state, 3); } catch (Exception ignored) {}
	}

	/** Barrel filled with loot chosen by room type. */
	private static void styleBarrel(WorldGenLevel level, ChunkPos cp, int x, int y, int z, RoomType type) {
		if (!inCp(cp, x, z)) return;
		BlockPos p = new BlockPos(x, y, z);
		try {
			level.m_7731_(p, Blocks.f_50618_.m_49966_(), 3);
			if (level.m_7702_(p) instanceof BarrelBlockEntity be) {
				// Null and empty (m_41619_) stacks are skipped, so loot fills consecutive slots
				// from 0.
				int slot = 0;
				for (ItemStack s : barrelLoot(type, BackroomsChunkGenerator.hash(x, z)))
					if (s != null && !s.m_41619_()) be.m_6836_(slot++, s);
				be.m_6596_();
			}
		} catch (Exception ignored) {}
	}

	private static ItemStack[] barrelLoot(RoomType type, long hh) {
		// h2 gives a second count from other bits. ARCHIVE with hh = 14: r = 2, paper-slot count 4
		// + 2 = 6, h2 = 1, second count 2.
		int r = (int) (hh % 3L); long h2 = hh >> 3;
		return switch (type) {
			case ARCHIVE -> new ItemStack[]{
					new ItemStack(Items.f_42516_, 4 + (int) (hh % 6L)),
					new ItemStack(Items.f_42517_, 1 + (int) (h2 % 3L)),
					r == 0 ? new ItemStack(Items.f_42676_)
							: new ItemStack(Items.f_42614_),
					r == 1 ? new ItemStack(Items.f_42656_) : ItemStack.f_41583_};
			case WAREHOUSE -> new ItemStack[]{
					new ItemStack(EvilhunterModItems.SILVER_NUGGET.get(), 2 + (int) (hh % 6L)),
					r == 0 ? new ItemStack(Items.f_42416_, 1 + (int) (h2 % 4L))
							: new ItemStack(Items.f_42406_, 1 + (int) (h2 % 4L)),
					new ItemStack(Items.f_42000_, 3 + (int) (hh % 8L)),
					r == 2 ? new ItemStack(EvilhunterModItems.SILVER_INGONT.get()) : ItemStack.f_41583_};
			case STAFF -> new ItemStack[]{
					new ItemStack(Items.f_42406_, 1 + (int) (hh % 4L)),
					r == 0 ? new ItemStack(Items.f_42572_, 2 + (int) (h2 % 4L))
							: new ItemStack(Items.f_42410_, 1 + (int) (h2 % 3L)),
					r == 1 ? new ItemStack(Items.f_42516_, 2) : new ItemStack(Items.f_42620_, 1 + (int) (hh % 3L))};
			default -> new ItemStack[0];
		};
	}

	private static void chestWithBook(WorldGenLevel level, ChunkPos cp, int x, int y, int z, int bookIdx,
									  ItemStack... extra) {
		if (!inCp(cp, x, z)) return;
		BlockPos p = new BlockPos(x, y, z);
		try {
			level.m_7731_(p, Blocks.f_50087_.m_49966_(), 3);
			if (level.m_7702_(p) instanceof ChestBlockEntity chest) {
				chest.m_6836_(0, samBook(bookIdx));
				// The book goes in slot 0 and extras start at slot 2, so slot 1 stays empty.
				int slot = 2;
				for (ItemStack s : extra) chest.m_6836_(slot++, s);
				chest.m_6596_();
			}
		} catch (Exception ignored) {}
	}

	private static void wallSign(WorldGenLevel level, ChunkPos cp, int x, int y, int z, Direction facing, String k1, String k2) {
		if (!inCp(cp, x, z)) return;
		placeWallSign(level, new BlockPos(x, y, z), facing, k1, k2);
	}

	/** Place a wall sign with translatable keys (empty key → blank line). */
	private static void placeWallSign(WorldGenLevel level, BlockPos pos, Direction facing, String k1, String k2) {
		// An empty key gives an empty line rather than a translation lookup.
		placeWallSign(level, pos, facing, Component.m_237115_(k1),
				k2.isEmpty() ? Component.m_237119_() : Component.m_237115_(k2));
	}

	/** Place a wall sign with pre-built Components (for breadcrumbs with
	 * computed arrows). */
	private static void placeWallSign(WorldGenLevel level, BlockPos pos, Direction facing,
			Component l1, Component l2) {
		try {
			level.m_7731_(pos, Blocks.f_50158_.m_49966_()
					.m_61124_(WallSignBlock.f_58064_, facing), 3);
			if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
				sign.m_277073_(st -> st.m_276913_(0, l1).m_276913_(1, l2), true);
				sign.m_6596_();
			}
		} catch (Exception ignored) {}
	}

	/** Move a sign coordinate forward when it falls in the first three blocks
	 * of its 11-block span. */
	private static int safeXForWall(int cx) {
		// Residues 0..2 move up to 3: cx = 45 (45 % 11 = 1) becomes 47, and cx = -20 (floorMod 2)
		// becomes -19.
		int mod = Math.floorMod(cx, 11);
		return mod >= 3 ? cx : cx + (3 - mod);
	}
	private static int safeZForWall(int cz) {
		int mod = Math.floorMod(cz, 11);
		return mod >= 3 ? cz : cz + (3 - mod);
	}

	/** setBlock that ignores any exception. */
	private static void safeSetBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
		try { level.m_7731_(pos, state, 3); } catch (Exception ignored) {}
	}
}
