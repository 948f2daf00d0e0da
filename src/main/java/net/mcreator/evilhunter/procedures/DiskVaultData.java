/*
 * Keeps per-world state for a one-time vault: whether it was generated, the chest position and a
 * disk-inserted flag, saved under the keys Generated, DiskInserted and X/Y/Z. get fetches the
 * instance stored under KEY, with load as the reader and the no-argument constructor as the
 * factory. generate builds the vault and records the chest, then calls m_77762_, as
 * setDiskInserted does after each change.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

public class DiskVaultData extends SavedData {

	private static final String KEY = "evilhunter_disk_vault";

	private boolean generated = false;
	private BlockPos chestPos = null;
	private boolean diskInserted = false;

	public static DiskVaultData load(CompoundTag nbt) {
		DiskVaultData d = new DiskVaultData();
		d.generated = nbt.m_128471_("Generated");
		d.diskInserted = nbt.m_128471_("DiskInserted");
		// Only X is checked. The writer below stores X, Y and Z together or not at all, so data
		// saved before generation loads with chestPos null.
		if (nbt.m_128441_("X"))
			d.chestPos = new BlockPos(nbt.m_128451_("X"), nbt.m_128451_("Y"), nbt.m_128451_("Z"));
		return d;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag nbt) {
		nbt.m_128379_("Generated", generated);
		nbt.m_128379_("DiskInserted", diskInserted);
		if (chestPos != null) {
			nbt.m_128405_("X", chestPos.m_123341_());
			nbt.m_128405_("Y", chestPos.m_123342_());
			nbt.m_128405_("Z", chestPos.m_123343_());
		}
		return nbt;
	}

	public boolean isDiskInserted() {
		return diskInserted;
	}

	public void setDiskInserted(boolean value) {
		this.diskInserted = value;
		this.m_77762_();
	}

	public static DiskVaultData get(ServerLevel level) {
		return level.m_8895_().m_164861_(DiskVaultData::load, DiskVaultData::new, KEY);
	}

	public boolean isGenerated() {
		return generated;
	}

	public BlockPos getChestPos() {
		return chestPos;
	}

	// Generates the vault once per world at a random surface location. Returns the chest position.
	public static BlockPos generate(ServerLevel level) {
		DiskVaultData data = get(level);
		// Both conditions are needed: a record that is flagged generated but has no position falls
		// through and builds the vault again.
		if (data.generated && data.chestPos != null)
			return data.chestPos;

		// The seed is m_7328_ XOR a fixed constant, so the same value always gives the same angle
		// and distance. dist falls in 350..599. For example, ang = π/2 and dist = 400 put the
		// centre 400 blocks along +z from spawn, with cx unchanged.
		Random rnd = new Random(level.m_7328_() ^ 0xAD31D15CL);
		double ang = rnd.nextDouble() * Math.PI * 2;
		int dist = 350 + rnd.nextInt(250);
		BlockPos spawn = level.m_220360_();
		int cx = spawn.m_123341_() + (int) (Math.cos(ang) * dist);
		int cz = spawn.m_123343_() + (int) (Math.sin(ang) * dist);
		level.m_6325_(cx >> 4, cz >> 4);
		int surf = level.m_6924_(Heightmap.Types.WORLD_SURFACE, cx, cz);
		int cy = surf + 5;
		BlockState silver = EvilhunterModBlocks.SILVER_BLOCK.get().m_49966_();
		for (int dx = -5; dx <= 5; dx++)
			for (int dy = -5; dy <= 5; dy++)
				for (int dz = -5; dz <= 5; dz++) {
					double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
					BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
					// Blocks between 4.4 and 5.4 from the centre become silver, nearer ones are
					// replaced, and cube corners beyond 5.4 are left alone. For example, (5,0,0)
					// gives 5 and (3,3,3) about 5.196, so both are shell, while (4,4,0) gives
					// about 5.66 and is skipped. Since cy = surf + 5, the lowest shell block is at
					// y = surf.
					if (d <= 5.4 && d >= 4.4)
						level.m_7731_(p, silver, 3);
					else if (d < 4.4)
						level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
				}
		// chest near the bottom of the hollow sphere, holding the admin disk
		BlockPos chest = new BlockPos(cx, cy - 4, cz);
		// At offset (0,-4,0) the distance is 4, which is below 4.4, so the chest stands inside the
		// hollow on the shell block at cy - 5.
		level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
		if (level.m_7702_(chest) instanceof ChestBlockEntity be) {
			be.m_6836_(13, new ItemStack(EvilhunterModItems.ADMIN_DISK.get()));
			be.m_6596_();
		}

		data.generated = true;
		data.chestPos = chest;
		data.m_77762_();
		return chest;
	}

}
