package net.mcreator.evilhunter.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-saved state for the ritual.
 *
 * {@code ritualUsed} flips to true once the Ritual Book ritual has been
 * broken at the altar. After that the Ritual Book is refused and a Blood
 * Sphere is needed instead.
 *
 * {@code bossfightCompleted} records whether the ritual bossfight has been
 * completed. It decides whether a Blood Sphere offering starts the bossfight
 * or the altar fracture.
 */
public class RitualSavedData extends SavedData {

	/**
	 * Storage name for both flags despite its wording. Changing it starts every world with both
	 * flags false.
	 */
	private static final String KEY = "evilhunter_ritual_used";

	private boolean ritualUsed = false;
	private boolean bossfightCompleted = false;

	public RitualSavedData() {}

	/**
	 * Loads both flags from the stored tag. The no-argument constructor serves fresh worlds with
	 * both flags false.
	 */
	public RitualSavedData(CompoundTag tag) {
		this.ritualUsed = tag.m_128471_("ritualUsed");
		this.bossfightCompleted = tag.m_128471_("bossfightCompleted");
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("ritualUsed", ritualUsed);
		tag.m_128379_("bossfightCompleted", bossfightCompleted);
		return tag;
	}

	public boolean isRitualUsed() {
		return ritualUsed;
	}

	public void setRitualUsed(boolean value) {
		this.ritualUsed = value;
		m_77762_();
	}

	public boolean isBossfightCompleted() {
		return bossfightCompleted;
	}

	public void setBossfightCompleted(boolean value) {
		this.bossfightCompleted = value;
		m_77762_();
	}

	/**
	 * Loads the stored data under KEY, or creates it fresh when none exists.
	 */
	public static RitualSavedData get(ServerLevel level) {
		return level.m_8895_().m_164861_(
				RitualSavedData::new,
				RitualSavedData::new,
				KEY
		);
	}
}
