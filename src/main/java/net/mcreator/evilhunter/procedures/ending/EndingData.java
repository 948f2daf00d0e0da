package net.mcreator.evilhunter.procedures.ending;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

// =============================================================================
// Save state for the true ending. Stored in the overworld's SavedData so it
// survives restarts and is shared across players and dimensions.
// =============================================================================
public class EndingData extends SavedData {

  public boolean trueEndingTriggered = false;
  public boolean limboEntered = false;
  public boolean modCompleted = false;
  public String pausedStage = "";

  public static EndingData get(ServerLevel level) {
    // The data is always read from the overworld, whatever level is passed. Renaming the key drops
    // existing saved state.
    return level.m_7654_().m_129783_().m_8895_()
        .m_164861_(EndingData::load, EndingData::new, "evilhunter_true_ending");
  }

  /**
   * Missing keys read as false and "", so a save without this data loads as not started.
   */
  public static EndingData load(CompoundTag tag) {
    EndingData d = new EndingData();
    d.trueEndingTriggered = tag.m_128471_("Triggered");
    d.limboEntered = tag.m_128471_("Limbo");
    d.modCompleted = tag.m_128471_("Completed");
    d.pausedStage = tag.m_128461_("PausedStage");
    return d;
  }

  @Override
  public CompoundTag m_7176_(CompoundTag tag) {
    tag.m_128379_("Triggered", trueEndingTriggered);
    tag.m_128379_("Limbo", limboEntered);
    tag.m_128379_("Completed", modCompleted);
    tag.m_128359_("PausedStage", pausedStage);
    return tag;
  }

  // True once the mod has been completed in this world.
  public static boolean isOver(ServerLevel level) {
    // With no server it returns false, so nothing counts as over.
    return level.m_7654_() != null && EndingData.get(level).modCompleted;
  }
}
