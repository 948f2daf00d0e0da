package net.mcreator.evilhunter.procedures.ending;

import net.mcreator.evilhunter.entity.SeveredPartEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

// =============================================================================
// Severs body parts off an entity. Each part becomes one SeveredPartEntity
// flung away from the body, with blood effects.
// =============================================================================
public final class Dismember {
  private Dismember() {}

  // index -> the mesh bones that make it up.
  public static final String[][] PARTS = {{"LeftArm"}, {"RightArm"}, {"Legs", "LeftLeg", "RightLeg"},
      {"Body"}, {"Head"}
  };

  // height fraction (of the entity) to cut at, and the side the limb leans toward.
  private static final double[] PART_HEIGHT = {0.72, 0.72, 0.25, 0.55, 0.95};
  /**
   * Degrees added to the body's yaw. ±90 sends the two arms to opposite sides, and the other parts
   * go along the facing direction.
   */
  private static final double[] PART_BEARING = {90.0, -90.0, 0.0, 0.0, 0.0};

  // Estimated world position of a part's stump, from the body's yaw and height.
  // Out-of-range indices are clamped.
  public static double[] stumpEstimate(Entity body, int index) {
    // Clamped to 0..4. For example, -3 becomes 0 and 9 becomes 4.
    int i = Math.max(0, Math.min(PART_HEIGHT.length - 1, index));
    double yaw = Math.toRadians(body.m_146908_() + PART_BEARING[i]);
    // Offset of 35% of the body width. A width of 0.6 gives 0.21.
    double reach = body.m_20205_() * 0.35;
    // Yaw 0 faces +Z, so -sin gives x and cos gives z.
    return new double[]{body.m_20185_() - Math.sin(yaw) * reach,
        body.m_20186_() + body.m_20206_() * PART_HEIGHT[i],
        body.m_20189_() + Math.cos(yaw) * reach};
  }

  // Cuts off one part and flings it outward. Returns null for an invalid index.
  public static SeveredPartEntity take(ServerLevel level, Entity body, int index, byte source,
      float scale, boolean bottomless) {
    // Unlike stumpEstimate, this does not clamp the index.
    if (index < 0 || index >= PARTS.length) return null;

    // The cut point is straight above the feet, with none of the sideways reach used in
    // stumpEstimate.
    double h = body.m_20206_() * PART_HEIGHT[index];
    Vec3 at = body.m_20182_().m_82520_(0, h, 0);
    double yaw = Math.toRadians(body.m_146908_() + PART_BEARING[index]);
    Vec3 out = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)); // where the limb flies

    level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
        ModSfx.gore(), SoundSource.HOSTILE, 1.0f, 0.95f);

    // If create returns null, the sound and blood still play and null is returned.
    SeveredPartEntity part = EvilhunterModEntities.SEVERED_PART.get().m_20615_(level);
    if (part != null) {
      part.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, body.m_146908_(), 0f);
      part.setup(source, (byte) index, scale);
      if (bottomless) part.setBottomless();

      // Outward speed is 0.55-0.90 with ±0.09 sideways jitter. Upward speed is 0.42-0.68.
      double kick = 0.55 + level.f_46441_.m_188500_() * 0.35;
      part.m_20334_(out.f_82479_ * kick + (level.f_46441_.m_188500_() - 0.5) * 0.18,
          0.42 + level.f_46441_.m_188500_() * 0.26,
          out.f_82481_ * kick + (level.f_46441_.m_188500_() - 0.5) * 0.18);
      level.m_7967_(part);
    }

    burst(level, at, out);
    return part;
  }

  private static void burst(ServerLevel level, Vec3 at, Vec3 out) {
    for (int i = 0; i < 70; i++) {
      // Spray of blood droplets along the fling direction.
      level.m_8767_(EvilhunterModParticles.BLOOD_DROP.get(),
          at.f_82479_ + out.f_82479_ * 0.3, at.f_82480_, at.f_82481_ + out.f_82481_ * 0.3,
          0,
          out.f_82479_ * 0.28 + (level.f_46441_.m_188500_() - 0.5) * 0.22,
          0.16 + level.f_46441_.m_188500_() * 0.22,
          out.f_82481_ * 0.28 + (level.f_46441_.m_188500_() - 0.5) * 0.22, 1.0);
    }
  }

  // Stumps drip a little blood. `taken` is how many parts have been removed;
  // each of those stumps drips at its cut height with a 50% chance.
  public static void bleed(ServerLevel level, Entity body, int taken) {
    if (taken <= 0) return;
    // Drips use the heights of the first `taken` entries of PART_HEIGHT. Values above 5 are capped
    // at 5.
    for (int i = 0; i < Math.min(taken, PART_HEIGHT.length); i++) {
      if (level.f_46441_.m_188501_() > 0.5f) continue;
      level.m_8767_(EvilhunterModParticles.BLOOD_DROP.get(),
          body.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * body.m_20205_(),
          body.m_20186_() + body.m_20206_() * PART_HEIGHT[i],
          body.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * body.m_20205_(),
          2, 0.06, 0.0, 0.06, 0.05);
    }
  }

}
