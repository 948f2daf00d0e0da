package net.mcreator.evilhunter.procedures.boss;

import java.util.Random;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Static helpers that build and break the boss arena. The fixed heights (RACK_TOP_Y, walls to 23,
 * ceiling at 24) are absolute world Y values, not offsets from floorY.
 */
public final class BossArena {
  public static final int ARENA_R = 16;
  public static final int RACK_TOP_Y = 22;
  public static final int SERVER_H = 2;
  /**
   * Racks are stacked every SERVER_H blocks. For example, 2 servers on floorY 10 sit at y 11 and y
   * 13.
   */
  public static final int WALL_SERVERS = 2;
  public static final int PLAT_R = 24;

  /**
   * Unseeded, and used only for effects. The layout uses its own seeded Random, so drawing from
   * this one never shifts the layout.
   */
  private static final Random RNG = new Random();

  private BossArena() {}

  /**
   * x0..x1 and z0..z1 are inclusive wall lines. collapseShell treats them as the perimeter, and
   * breakLayer works strictly between them.
   */
  public record Bounds(int midX, int midZ, int x0, int x1, int z0, int z1) {}

  // One column of servers standing on (x,z) from floorY+1.
  public static void rackColumn(ServerLevel level, int x, int z, int servers, BlockState rack,
      int floorY) {
    for (int i = 0; i < servers; i++)
      level.m_7731_(new BlockPos(x, floorY + 1 + i * SERVER_H, z), rack, 18);
  }

  // Clears the racks inside the arena circle and lays out a new ring and clusters.
  @SuppressWarnings("deprecation")
  public static void clearArenaCircle(ServerLevel level, Bounds b, int floorY) {
    Block rackBlock = EvilhunterModBlocks.SERVER_RACK.get();
    BlockState rack = rackBlock.m_49966_();
    // Seeding from the centre gives the same layout every time for the same arena centre. 31L
    // makes the product long, so it cannot overflow. For example, midX 100 and midZ -50 give seed
    // 3050.
    Random rnd = new Random(b.midX() * 31L + b.midZ());
    // Break and occasionally drop every existing rack from the floor to the
    // top inside the circle, so the old rack layout is gone before any
    // new walls are placed.
    for (int x = b.midX() - ARENA_R - 4; x <= b.midX() + ARENA_R + 4; x++) {
      for (int z = b.midZ() - ARENA_R - 4; z <= b.midZ() + ARENA_R + 4; z++) {
        int dx = x - b.midX(), dz = z - b.midZ();
        if (dx * dx + dz * dz > (ARENA_R + 4) * (ARENA_R + 4)) continue;
        for (int y = floorY + 1; y <= RACK_TOP_Y; y++) {
          BlockPos bp = new BlockPos(x, y, z);
          // Only rack blocks are removed. Any other block in the circle stays.
          if (!level.m_8055_(bp).m_60713_(rackBlock)) continue;
          level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 18);
          if (RNG.nextFloat() < 0.03f) {
            FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, bp, rack);
            fb.f_31943_ = false;
            // This flings outward from the centre at speed 1.1. At the centre cell dx = dz = 0, so
            // the block goes straight up.
            fb.m_20256_(new Vec3(dx, 0.3, dz).m_82541_().m_82490_(1.1));
            fb.f_19812_ = true;
          }
        }
      }
    }
    // New layout: a ring of rack columns along the arena edge, plus scattered
    // clusters inside the circle.
    int steps = (int) (100);
    for (int i = 0; i < steps; i++) {
      double ang = Math.PI * 2 * i / steps;
      int x = (int) Math.round(b.midX() + Math.cos(ang) * ARENA_R);
      int z = (int) Math.round(b.midZ() + Math.sin(ang) * ARENA_R);
      // Every rnd draw moves the rest of the seeded sequence along. Adding, removing or reordering
      // draws changes the whole layout.
      if (rnd.nextFloat() < 0.22f) continue; // occasional gap in the ring
      rackColumn(level, x, z, WALL_SERVERS, rack, floorY);
      // With 55% chance, a second column one block further out thickens the ring.
      if (rnd.nextFloat() < 0.55f) {
        int x2 = (int) Math.round(b.midX() + Math.cos(ang) * (ARENA_R + 1));
        int z2 = (int) Math.round(b.midZ() + Math.sin(ang) * (ARENA_R + 1));
        rackColumn(level, x2, z2, WALL_SERVERS, rack, floorY);
      }
    }
    // There are 11 clusters, 6 to 14 blocks from the centre, so they stay inside the ring at 16.
    // Each is 1x1 or 2x2, growing toward +x and +z, and 1 or 2 servers tall.
    for (int n = 0; n < 11; n++) {
      double ang = rnd.nextDouble() * Math.PI * 2;
      double dist = 6 + rnd.nextDouble() * 8;
      int cx = (int) Math.round(b.midX() + Math.cos(ang) * dist);
      int cz = (int) Math.round(b.midZ() + Math.sin(ang) * dist);
      int w = 1 + rnd.nextInt(2);
      int tall = 1 + rnd.nextInt(2);
      for (int dx = 0; dx < w; dx++)
        for (int dz = 0; dz < w; dz++)
          rackColumn(level, cx + dx, cz + dz, tall, rack, floorY);
    }
    level.m_5594_(null, new BlockPos(b.midX(), floorY + 3, b.midZ()), ModSfx.explosion(),
        SoundSource.BLOCKS, 2f, 0.45f);
  }

  // Shatters one layer of racks inside the bounds.
  @SuppressWarnings("deprecation")
  public static void breakLayer(ServerLevel level, Bounds b, int y, boolean uneven) {
    Block rack = EvilhunterModBlocks.SERVER_RACK.get();
    // Interior only. The wall lines x0, x1, z0 and z1 are never touched.
    for (int x = b.x0 + 1; x < b.x1; x++)
      for (int z = b.z0 + 1; z < b.z1; z++) {
        BlockPos p = new BlockPos(x, y, z);
        BlockState bs = level.m_8055_(p);
        if (!bs.m_60713_(rack)) continue;
        // Uneven floor: sometimes a cell survives.
        if (uneven && RNG.nextFloat() < 0.35f) continue;
        if (RNG.nextFloat() < 0.45f)
          level.m_46796_(2001, p, Block.m_49956_(bs));
        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 18);
      }
    level.m_5594_(null, new BlockPos(b.midX(), y, b.midZ()), SoundEvents.f_12198_, SoundSource.BLOCKS, 2f, 0.5f);
  }

  // Breaks the room's walls and ceiling; some blocks are flung outward.
  @SuppressWarnings("deprecation")
  public static void collapseShell(ServerLevel level, Bounds b, int floorY) {
    for (int x = b.x0; x <= b.x1; x++)
      for (int z = b.z0; z <= b.z1; z++) {
        boolean perimeter = x == b.x0 || x == b.x1 || z == b.z0 || z == b.z1;
        // Perimeter columns are cleared from floorY+1 up to 24. Interior cells are only cleared on
        // the ceiling layer at y 24.
        for (int y = floorY + 1; y <= 24; y++) {
          boolean ceiling = y == 24;
          if (!perimeter && !ceiling) continue;
          BlockPos bp = new BlockPos(x, y, z);
          BlockState bs = level.m_8055_(bp);
          // Air is skipped, so no falling entity is ever made from air.
          if (bs.m_60795_()) continue;
          level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 18);
          if (RNG.nextFloat() < 0.045f) {
            FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, bp, bs);
            fb.f_31943_ = false;
            Vec3 out = new Vec3(x - b.midX(), 0.35, z - b.midZ()).m_82541_().m_82490_(0.9);
            fb.m_20256_(out);
            fb.f_19812_ = true;
          }
        }
      }
  }

  // The floor outside the platform radius falls away, some of it as falling
  // blocks. Only the central circle remains standing.
  @SuppressWarnings("deprecation")
  public static void dropOuterFloor(ServerLevel level, Bounds b, int floorY) {
    for (int x = b.x0; x <= b.x1; x++)
      for (int z = b.z0; z <= b.z1; z++) {
        // Only cells farther than PLAT_R (squared distance above 576) are dropped. A bounds square
        // with half-width 16 or less lies wholly inside and drops nothing.
        if ((x - b.midX()) * (x - b.midX())
            + (z - b.midZ()) * (z - b.midZ()) <= PLAT_R * PLAT_R) continue;
        BlockPos bp = new BlockPos(x, floorY, z);
        BlockState bs = level.m_8055_(bp);
        if (bs.m_60795_()) continue;
        level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 18);
        if (RNG.nextFloat() < 0.05f) {
          FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, bp, bs);
          fb.f_31943_ = false;
        }
      }
    // Everything above the outer rim is cleared as well.
    for (int y = floorY + 1; y <= RACK_TOP_Y; y++)
      for (int x = b.x0; x <= b.x1; x++)
        for (int z = b.z0; z <= b.z1; z++)
          if ((x - b.midX()) * (x - b.midX())
              + (z - b.midZ()) * (z - b.midZ()) > PLAT_R * PLAT_R) {
            BlockPos bp = new BlockPos(x, y, z);
            if (!level.m_8055_(bp).m_60795_())
              level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 18);
          }
  }

  // Clears the wreckage and rebuilds the arena shell.
  public static void rebuildShell(ServerLevel level, Bounds b, int floorY, int baseFloorY) {
    // Wipe the broken arena floor layer across the whole platform, then stamp
    // the full box back.
    for (int x = b.midX() - PLAT_R; x <= b.midX() + PLAT_R; x++)
      for (int z = b.midZ() - PLAT_R; z <= b.midZ() + PLAT_R; z++)
        level.m_7731_(new BlockPos(x, floorY, z), Blocks.f_50016_.m_49966_(), 18);
    // The floor and ceiling use the same block.
    BlockState floor = Blocks.f_50497_.m_49966_();
    BlockState wall = Blocks.f_50505_.m_49966_();
    BlockState ceil = Blocks.f_50497_.m_49966_();
    BlockState lamp = Blocks.f_50386_.m_49966_();
    for (int x = b.x0; x <= b.x1; x++)
      for (int z = b.z0; z <= b.z1; z++) {
        // The old floor is cleared at floorY across the whole platform square, but the new floor
        // is laid at baseFloorY and only within the bounds.
        level.m_7731_(new BlockPos(x, baseFloorY, z), floor, 18);
        boolean perimeter = x == b.x0 || x == b.x1 || z == b.z0 || z == b.z1;
        if (perimeter)
          for (int y = baseFloorY + 1; y <= 23; y++)
            level.m_7731_(new BlockPos(x, y, z), wall, 18);
        // Ceiling speckled with lights (every 6th cell in two axes).
        boolean lit = Math.floorMod(x + 5, 6) == 0 && Math.floorMod(z + 5, 6) == 0;
        level.m_7731_(new BlockPos(x, 24, z), lit ? lamp : ceil, 18);
      }
  }

  // Opens a 3-wide doorway in the arena's z1 wall.
  public static void unseal(ServerLevel level, Bounds b, int floorY) {
    // Opens midX-1..midX+1 from floorY+1 up to absolute y 11. If floorY is 10 or more, no blocks
    // are opened. Unlike the flag 18 used elsewhere here, flag 3 also updates neighbours.
    for (int x = b.midX() - 1; x <= b.midX() + 1; x++)
      for (int y = floorY + 1; y < 12; y++)
        level.m_7731_(new BlockPos(x, y, b.z1()), Blocks.f_50016_.m_49966_(), 3);
  }
}
