package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.block.GeckoBlockEntitySync;
import net.mcreator.evilhunter.block.PortalBlock;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Opens a portal at the ritual altar nearest to a player. {@link #open} finds the altar and
 * queues an opening; each server tick then advances it: the altar block shatters, the stone
 * frame is placed block by block from the bottom up, a sound announces the finished frame,
 * and finally the portal block is placed in the mouth.
 */
@Mod.EventBusSubscriber
public final class PortalOpening {
	/**
	 * Horizontal search radius in blocks; the vertical range is fixed at ±8, so one search checks
	 * 41 × 17 × 41 = 28,577 positions.
	 */
	private static final int SEARCH = 20;
	/** Tick on which the altar block shatters, before anything else is built. */
	private static final int SHATTER_AT = 0;
	/** The frame starts rising a beat after the shatter. */
	private static final int FRAME_AT = 12;
	/** Ticks between two frame blocks. */
	private static final int FRAME_EVERY = 3;
	/** Ticks between two portal blocks. */
	private static final int FILL_EVERY = 4;

	/**
	 * Openings still being built. Each server tick advances every entry, and an entry leaves the
	 * list when step returns true.
	 */
	private static final List<Opening> ACTIVE = new ArrayList<>();

	/**
	 * Build state of one portal. base starts as the altar and is then replaced by the block below
	 * it. framePlaced and mouthPlaced index into frame and mouth.
	 */
	private static final class Opening {
		ServerLevel level;
		BlockPos base;
		Direction facing;
		Direction across;
		int tick;
		final List<BlockPos> frame = new ArrayList<>();
		final List<BlockPos> mouth = new ArrayList<>();
		int framePlaced;
		int mouthPlaced;
		boolean announced;
	}

	private PortalOpening() {
	}

	/** Finds the altar nearest to {@code player} and begins building the portal there. */
	public static boolean open(ServerPlayer player) {
		// Only server levels can hold an opening. Anything else returns false without searching.
		if (!(player.m_9236_() instanceof ServerLevel level))
			return false;
		BlockPos altar = findAltar(level, player.m_20183_());
		if (altar == null)
			return false;

		Opening o = new Opening();
		o.level = level;
		o.base = altar;
		// The horizontal offset from the altar's block centre (the 0.5) to the player picks the
		// facing. The y term is zero, so the result is always horizontal.
		o.facing = Direction.m_122366_(player.m_20185_() - altar.m_123341_() - 0.5, 0,
				player.m_20189_() - altar.m_123343_() - 0.5);
		// The width axis of the frame. w steps along it, h steps up.
		o.across = o.facing.m_122427_();

		// A 3 wide × 4 tall shell below and around the altar.
		BlockPos foot = altar.m_7495_();
		// 3 × 4 = 12 cells. The two centre cells at h=1 and h=2 are held back, which leaves 10
		// frame blocks and 1 mouth block.
		for (int w = -1; w <= 1; w++)
			for (int h = 0; h <= 3; h++) {
				BlockPos at = foot.m_5484_(o.across, w).m_6630_(h);
				if (w == 0 && h >= 1 && h <= 2) {
					if (h == 1) // the centre column is the mouth; h=2 is cleared when the mouth is placed
						o.mouth.add(at);
					continue; // the centre column is not part of the frame
				}
				o.frame.add(at);
			}
		// Bottom-up order: each layer finishes before the next one starts.
		o.base = foot;
		// List.sort is stable, so each layer keeps its w order. Resulting order: h0 w-1,0,1; h1
		// w-1,1; h2 w-1,1; h3 w-1,0,1.
		o.frame.sort((a, b) -> Integer.compare(a.m_123342_(), b.m_123342_()));
		o.mouth.sort((a, b) -> Integer.compare(a.m_123342_(), b.m_123342_()));
		ACTIVE.add(o);
		return true;
	}

	/**
	 * Nearest altar by squared distance. Positions in unloaded chunks are skipped. On a tie the
	 * first one scanned wins, because the comparison is strict.
	 */
	private static BlockPos findAltar(ServerLevel level, BlockPos near) {
		BlockPos best = null;
		double bestDist = Double.MAX_VALUE;
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		for (int dx = -SEARCH; dx <= SEARCH; dx++)
			for (int dy = -8; dy <= 8; dy++)
				for (int dz = -SEARCH; dz <= SEARCH; dz++) {
					m.m_122178_(near.m_123341_() + dx, near.m_123342_() + dy, near.m_123343_() + dz);
					if (!level.m_46749_(m))
						continue;
					if (!level.m_8055_(m).m_60713_(EvilhunterModBlocks.RITUAL.get()))
						continue;
					double d = m.m_123331_(near);
					if (d < bestDist) {
						bestDist = d;
						// m is reused as a cursor, so the match is kept through m_7949_ and not as
						// m itself.
						best = m.m_7949_();
					}
				}
		return best;
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty())
			return;
		// Openings whose step returns true are dropped.
		ACTIVE.removeIf(PortalOpening::step);
	}

	private static boolean step(Opening o) {
		// While the base chunk is unloaded the opening pauses, and tick does not advance.
		if (!o.level.m_46749_(o.base))
			return false;
		o.level.m_46865_(o.base); // keep the chunk loaded
		// t is the value before the increment, so the first step runs with t = 0.
		int t = o.tick++;

		// The altar block shatters into particles with a sound.
		if (t == SHATTER_AT) {
			BlockPos altar = o.base.m_7494_();
			BlockState was = o.level.m_8055_(altar);
			// Flag 3 updates neighbours and sends the change to clients.
			o.level.m_7731_(altar, Blocks.f_50016_.m_49966_(), 3);
			// The particles use the altar's state captured before it was replaced with air.
			o.level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, was),
					altar.m_123341_() + 0.5, altar.m_123342_() + 0.5, altar.m_123343_() + 0.5,
					60, 0.5, 0.6, 0.5, 0.12);
			o.level.m_5594_(null, altar, EvilhunterModSounds.RITUALFINAL.get(), SoundSource.BLOCKS, 2.0F, 0.6F);
			return false;
		}
		if (t < FRAME_AT)
			return false;

		// Frame: the stone of the shell rising block by block.
		if (o.framePlaced < o.frame.size()) {
			// With 10 frame blocks, placement falls on t = 12, 15, … 39. A block that place()
			// skips still uses its slot.
			if ((t - FRAME_AT) % FRAME_EVERY != 0)
				return false;
			BlockPos at = o.frame.get(o.framePlaced++);
			// The bottom and top rows take one block type and the two middle rows take the other.
			boolean course = at.m_123342_() == o.base.m_123342_()
					|| at.m_123342_() == o.base.m_123342_() + 3;
			place(o, at, course ? Blocks.f_50737_.m_49966_() : Blocks.f_50735_.m_49966_());
			return false;
		}

		// The frame is sealed — only now does the way open.
		if (!o.announced) {
			o.announced = true;
			o.level.m_5594_(null, o.base, EvilhunterModSounds.CHURCH_PORTAL.get(), SoundSource.HOSTILE, 2.5F, 1.0F);
		}

		// Mouth: the portal block itself, with the block above it cleared first.
		if (o.mouthPlaced < o.mouth.size()) {
			// This is counted from FRAME_AT, not from the announcement. At t = 40, 28 % 4 == 0, so
			// the mouth goes in on the same tick as the announcement.
			if ((t - FRAME_AT) % FILL_EVERY != 0)
				return false;
			BlockPos at = o.mouth.get(o.mouthPlaced++);
			BlockPos head = at.m_7494_(); // the block above the mouth
			BlockState above = o.level.m_8055_(head);
			// The head is cleared under the same rule as place(): not air, no block entity, and
			// not unbreakable (destroy speed below 0).
			if (!above.m_60795_() && !above.m_155947_() && above.m_60800_(o.level, head) >= 0)
				o.level.m_7731_(head, Blocks.f_50016_.m_49966_(), 3);
			o.level.m_7731_(at,
					EvilhunterModBlocks.PORTAL.get().m_49966_().m_61124_(PortalBlock.FACING, o.facing), 3);
			// Sync the new portal's block entity to clients.
			BlockEntity portalBe = o.level.m_7702_(at);
			if (portalBe != null)
				GeckoBlockEntitySync.sync(portalBe);
			return false;
		}
		// Everything is placed, so the opening is removed. With 10 frame blocks this happens at t
		// = 41.
		return true;
	}

	/**
	 * Sets one frame block with a sound and particles.
	 */
	private static void place(Opening o, BlockPos at, BlockState block) {
		BlockState was = o.level.m_8055_(at);
		if (was.m_155947_() || was.m_60800_(o.level, at) < 0)
			return; // blocks with block entities and unbreakable blocks are left alone
		o.level.m_7731_(at, block, 3);
		o.level.m_5594_(null, at, block.m_60827_().m_56777_(), SoundSource.BLOCKS, 1.0F,
				0.55F + o.framePlaced * 0.012F);
		o.level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, block),
				at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, 8, 0.3, 0.3, 0.3, 0.02);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Drops pending openings so no ServerLevel outlives the server that owns it.
		ACTIVE.clear();
	}
}
