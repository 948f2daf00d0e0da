/*
 * Runs the behaviour that follows completion, gated on the completed flag that over() reads from
 * the overworld's EndingData. A server tick handler runs every tenth end-phase tick. It scans a
 * box around each player in every level and turns any portal or wormhole portal block into air,
 * with a rupture effect and a sound. altarDetonates takes the altar position and a player. Once
 * the world is completed, it removes the altar, plays effects, spawns falling loot through rain
 * and drop, and gives an evil book to a player who holds neither book.
 */
package net.mcreator.evilhunter.procedures.ending;

import java.util.Random;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.procedures.RenderFx;
import net.mcreator.evilhunter.procedures.RitualBookProgress;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.server.ServerLifecycleHooks;

// Behaviour after the mod has been completed: portals near players collapse,
// and the altar detonates into a rain of loot.
@Mod.EventBusSubscriber
public final class Afterward {
  private Afterward() {}

  /**
   * closeNearbyPortals rounds this up to 4 and scans a box, not a sphere, so corner blocks about
   * 5.7 blocks away horizontally are caught too.
   */
  private static final double PORTAL_REACH = 3.5;
  private static final int CHECK_EVERY = 10; // ticks
  // Drop height above the altar, and how wide the items spread.
  private static final int RAIN_HEIGHT = 22;
  private static final double RAIN_SPREAD = 3.5;
  private static final Random RNG = new Random();

  /**
   * Counts every end-phase server tick since the class loaded and is shared by all levels. It is
   * not saved, so after a restart the count begins again from zero.
   */
  private static int ticker = 0;

  // True once the mod has been completed in this world.
  public static boolean over() {
    // This is null when no server is running, and the method then returns false.
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    return server != null && EndingData.isOver(server.m_129783_());
  }

  // ===== Portals near players cave in =======================================
  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    // The counter is incremented before the modulo, so the first scan runs on the tenth end-phase
    // tick and then on every tenth after that.
    if (++ticker % CHECK_EVERY != 0) return;
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    // over() looks up the saved data again on each checked tick.
    if (server == null || !over()) return;
    for (ServerLevel level : server.m_129785_()) {
      for (ServerPlayer p : level.m_6907_()) closeNearbyPortals(level, p);
    }
  }

  private static void closeNearbyPortals(ServerLevel level, ServerPlayer p) {
    BlockPos at = p.m_20183_();
    // Each player's scan runs dx and dz from -4 to 4 and dy from -2 to 3 around the player's block
    // position, which is 9 x 6 x 9 = 486 positions.
    int r = (int) Math.ceil(PORTAL_REACH);
    BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
    for (int dx = -r; dx <= r; dx++)
      for (int dy = -2; dy <= 3; dy++)
        for (int dz = -r; dz <= r; dz++) {
          m.m_122178_(at.m_123341_() + dx, at.m_123342_() + dy, at.m_123343_() + dz);
          BlockState state = level.m_8055_(m);
          if (state.m_60713_(EvilhunterModBlocks.PORTAL.get())
              || state.m_60713_(EvilhunterModBlocks.WORMHOLE_PORTAL.get())) {
            // Remove the portal block with a rupture effect and sound.
            BlockPos pos = m.m_7949_();
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            RenderFx.rupture(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5, 1.6f);
            level.m_5594_(null, pos, ModSfx.glitchMiddle(), SoundSource.BLOCKS,
                1.1f, 0.55f);
          }
        }
  }

  // ===== The altar's final act ==============================================

  // Once the mod is completed, the altar detonates and loot rains down over it.
  // Returns false (and does nothing) before that.
  public static boolean altarDetonates(ServerLevel level, BlockPos pos, ServerPlayer player) {
    // Before completion nothing is touched, not even the altar block, and callers get false.
    if (!over()) return false;

    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    // Effects are centred in the middle of the block in x and z, and one block above its base in
    // y.
    double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 1.0, cz = pos.m_123343_() + 0.5;
    RenderFx.wave(level, cx, cy, cz, 4.5f, 18);
    RenderFx.burst(level, cx, cy, cz, 0.3, 3.8, 16, 0.0, 14, 0x9B0F0F);
    RenderFx.blood(level, cx, cy, cz, 32);
    level.m_5594_(null, pos, EvilhunterModSounds.RITUALFINAL.get(), SoundSource.BLOCKS, 3f, 0.5f);
    level.m_5594_(null, pos, EvilhunterModSounds.HUNTER_IMPACT.get(), SoundSource.HOSTILE, 2f, 0.45f);

    rain(level, pos);

    // Hand over an evil book if the player carries neither book.
    boolean hasBook = false;
    // Every slot the inventory reports is checked, so a book in any slot counts, and the loop
    // stops at the first match.
    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
      ItemStack stack = player.m_150109_().m_8020_(i);
      if (stack.m_150930_(EvilhunterModItems.EVIL_BOOK.get())
          || stack.m_150930_(EvilhunterModItems.RITUAL_BOOK.get())) {
        hasBook = true;
        break;
      }
    }
    // If the inventory is full, Forge's giveItemToPlayer drops whatever is left over near the
    // player.
    if (!hasBook)
      ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EvilhunterModItems.EVIL_BOOK.get()));

    // This runs on every detonation, whether or not a book was given.
    RitualBookProgress.set(level, RitualBookProgress.PORTAL, RitualBookProgress.FX_RED, true);
    return true;
  }

  // Loot that falls from above the altar.
  private static void rain(ServerLevel level, BlockPos pos) {
    // Counts are drawn on each call: 9 to 13 of the first stack, 6 to 9 of the second and 3 to 5
    // of the third, since nextInt(n) returns 0 to n-1.
    drop(level, pos, new ItemStack(EvilhunterModItems.SILVER_INGONT.get()), 9 + RNG.nextInt(5));
    drop(level, pos, new ItemStack(Items.f_42417_), 6 + RNG.nextInt(4));
    drop(level, pos, new ItemStack(Items.f_42415_), 3 + RNG.nextInt(3));
  }

  private static void drop(ServerLevel level, BlockPos pos, ItemStack what, int count) {
    for (int i = 0; i < count; i++) {
      // Offsets reach RAIN_SPREAD on either side of the block centre; for example, a draw of 0.9
      // gives (0.9 - 0.5) x 2 x 3.5 = 2.8 blocks.
      double x = pos.m_123341_() + 0.5 + (RNG.nextDouble() - 0.5) * 2 * RAIN_SPREAD;
      double z = pos.m_123343_() + 0.5 + (RNG.nextDouble() - 0.5) * 2 * RAIN_SPREAD;
      // Items start 22 to 26 blocks above the altar's base, so they land staggered.
      double y = pos.m_123342_() + RAIN_HEIGHT + RNG.nextDouble() * 4.0;
      // Each entity gets its own copy of the template stack.
      ItemEntity e = new ItemEntity(level, x, y, z, what.m_41777_());
      e.m_20334_(0, -0.05, 0);
      e.m_32010_(20); // short pickup delay
      level.m_7967_(e);
    }
  }
}
