/*
 * Turns terrain around each server player into flesh blocks while the phase is 4 or at least 6 and
 * TrueEnding is not running, in the dimension keyed by Level.f_46428_. Each player tick samples
 * random offsets in a cube about 60 blocks wide. For each sample it asks FleshMemory.mayTake
 * whether the state may be replaced, stores the old state with FleshMemory.record, then places one
 * of three flesh blocks chosen at random. A replaced block may also grow a short pillar upward.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// 肉化の世界変化システム (フェーズ 4 と 6 以降で動作)。
// プレイヤー周辺 30 ブロックの地形を肉ブロック（FLESH_SKIN / FLESH_TEETH / FLESH_TRIP のランダム）へ
// 変化させる。毎ティックのスキャン数はフェーズ 4 で 500 件、6 以降で 3000 件。
// 置き換え可否の判定と元ブロックの記録は FleshMemory が行う。
// 1/50 の確率で、上が空気なら肉の柱を 1-5 ブロック伸ばす。
@Mod.EventBusSubscriber
public class Phase5WorldDecay {

	private static final Random RNG = new Random();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (TrueEnding.isRunning()) return;
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;

		Level level = player.m_9236_();
		if (level.f_46443_ || level.m_46472_() != Level.f_46428_)
			return;

		int phase = PhaseManager.getCurrentPhase((ServerLevel) level);
		// Example: phase 4 passes, phase 5 returns here, and phases 6, 7 and above pass.
		if (phase != 4 && phase < 6)
			return;

		// フェーズ 6 以降はスキャン数を増やす
		int blocksPerTick = phase >= 6 ? 3000 : 500;
		int radius = 30;

		for (int i = 0; i < blocksPerTick; i++) {
			int dx = RNG.nextInt(radius * 2) - radius;
			// As in the other decay, each offset runs from -30 to 29.
			int dy = RNG.nextInt(radius * 2) - radius;
			int dz = RNG.nextInt(radius * 2) - radius;

			BlockPos targetPos = player.m_20183_().m_7918_(dx, dy, dz);
			// Samples that fail m_46749_ are dropped and not retried.
			if (!level.m_46749_(targetPos))
				continue;

			BlockState state = level.m_8055_(targetPos);

			// FleshMemory が置き換えを許可するブロックのみ対象
			if (!FleshMemory.mayTake((ServerLevel) level, targetPos, state))
				continue;

			Block fleshBlock;
			// Each of the three flesh blocks has a one-in-three chance.
			switch (RNG.nextInt(3)) {
				case 0 -> fleshBlock = EvilhunterModBlocks.FLESH_SKIN.get();
				case 1 -> fleshBlock = EvilhunterModBlocks.FLESH_TEETH.get();
				default -> fleshBlock = EvilhunterModBlocks.FLESH_TRIP.get();
			}
			// 元のブロックを記録してから肉ブロックに置き換える
			FleshMemory.record((ServerLevel) level, targetPos, state);
			// The record call runs before this write, so it captures the original state; reversing
			// the order would store the flesh block instead.
			level.m_7731_(targetPos, fleshBlock.m_49966_(), 3);

			// 1/50 の確率で、上が空気なら柱を 1-5 ブロック伸ばす
			if (RNG.nextInt(50) == 0 && level.m_46859_(targetPos.m_7494_())) {
				// height ranges from 1 to 5.
				int height = 1 + RNG.nextInt(5);
				for (int h = 1; h <= height; h++) {
					BlockPos pillarPos = targetPos.m_6630_(h);
					// The pillar stops at the first cell that fails m_46859_ or reaches the
					// m_151558_ bound, so it can end up shorter than height.
					if (!level.m_46859_(pillarPos) || pillarPos.m_123342_() >= level.m_151558_())
						break;
					Block pillarBlock;
					switch (RNG.nextInt(3)) {
						case 0 -> pillarBlock = EvilhunterModBlocks.FLESH_SKIN.get();
						case 1 -> pillarBlock = EvilhunterModBlocks.FLESH_TEETH.get();
						default -> pillarBlock = EvilhunterModBlocks.FLESH_TRIP.get();
					}
					FleshMemory.record((ServerLevel) level, pillarPos, level.m_8055_(pillarPos));
					level.m_7731_(pillarPos, pillarBlock.m_49966_(), 3);
				}
			}
		}
	}
}
