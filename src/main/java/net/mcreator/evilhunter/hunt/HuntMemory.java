package net.mcreator.evilhunter.hunt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-wide hunt memory stored with the overworld: the phase that fired last, so the random roll can
 * avoid repeating it.
 */
public class HuntMemory extends SavedData {
	private static final String KEY = "evilhunter_hunts";

	/** Index into HuntPhase.values(), -1 = no hunt rolled yet. */
	private int last = -1;

	public static HuntMemory get(ServerLevel level) {
		// Always stored with the overworld, whatever level is passed, so the memory is world-wide.
		return level.m_7654_().m_129783_().m_8895_()
				.m_164861_(HuntMemory::load, HuntMemory::new, KEY);
	}

	public static HuntMemory load(CompoundTag tag) {
		HuntMemory memory = new HuntMemory();
		// Holds a HuntPhase ordinal, so reordering HuntPhase changes what saved worlds recall.
		memory.last = tag.m_128451_("Last");
		return memory;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128405_("Last", last);
		return tag;
	}

	public HuntPhase last() {
		HuntPhase[] all = HuntPhase.values();
		return last >= 0 && last < all.length ? all[last] : null;
	}

	public void setLast(HuntPhase phase) {
		last = phase.ordinal();
		// Marks the data dirty so the new value is saved.
		m_77762_();
	}
}
