/*
 * Stops hostile mobs from spawning in the evilhunter limbo and hollow dimensions. The placement
 * check denies by entity type before a mob is placed. The finalize hook cancels MONSTER-category
 * entities that still reach finalization.
 */
package net.mcreator.evilhunter.procedures.ending;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// =============================================================================
// Denies monster spawns in the evilhunter limbo and hollow dimensions, both at
// placement check and at finalize.
// =============================================================================
@Mod.EventBusSubscriber
public final class LimboSpawnBan {
  private LimboSpawnBan() {}

  /**
   * Matches on the dimension key alone: namespace evilhunter with a path of exactly limbo or
   * hollow. Every other dimension is left alone.
   */
  private static boolean sealed(Level level) {
    ResourceLocation id = level.m_46472_().m_135782_();
    if (!"evilhunter".equals(id.m_135827_())) return false;
    String p = id.m_135815_();
    return "limbo".equals(p) || "hollow".equals(p);
  }

  @SubscribeEvent
  public static void onFinalize(MobSpawnEvent.FinalizeSpawn event) {
    // Accessors that are not a Level pass through unchanged.
    if (!(event.getLevel() instanceof Level level) || !sealed(level)) return;
    // Only the MONSTER category is blocked; other categories spawn as usual.
    if (event.getEntity().m_6095_().m_20674_() == MobCategory.MONSTER)
      event.setSpawnCancelled(true);
  }

  @SubscribeEvent
  public static void onCheck(MobSpawnEvent.SpawnPlacementCheck event) {
    if (!(event.getLevel() instanceof Level level) || !sealed(level)) return;
    if (event.getEntityType().m_20674_() == MobCategory.MONSTER)
      event.setResult(Event.Result.DENY);
  }
}
