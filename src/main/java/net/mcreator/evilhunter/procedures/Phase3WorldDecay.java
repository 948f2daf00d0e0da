/*
 * Decays the terrain around each server player while the phase is exactly 3 and TrueEnding is not
 * running, in the dimension keyed by Level.f_46428_. Each player tick samples 300 random offsets
 * and swaps the block at each one through a fixed first-match chain. Every tenth tick, a coarse
 * grid sweep also clears plant blocks. Both passes touch only positions that pass m_46749_, and
 * all players share one static RNG.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Phase 3 の世界変化システム。
// プレイヤー周辺 30 ブロック範囲で毎ティック 300 か所をランダムに選び、
// 葉→空気、草ブロック→土、その他タグ・種類に応じたブロックを別のブロックへ置き換える。
// 同時に範囲内の草/花/作物ブロックも定期的に除去する。
@Mod.EventBusSubscriber
public class Phase3WorldDecay {

	private static final Random RNG = new Random();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// While the ending runs, no decay happens at all.
		if (TrueEnding.isRunning()) return;
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;

		Level level = player.m_9236_();
		if (level.f_46443_ || level.m_46472_() != Level.f_46428_)
			return;
		// Because this test is != 3, decay stops once the phase moves past 3, unlike the creature
		// wipe, which uses >= 3.
		if (PhaseManager.getCurrentPhase((ServerLevel) level) != 3)
			return;

		int radius = 30;

		for (int i = 0; i < 300; i++) {
			// nextInt(60) - 30 yields offsets from -30 to 29 on each axis, so the sampled cube is
			// 60 blocks wide.
			int dx = RNG.nextInt(radius * 2) - radius;
			int dy = RNG.nextInt(radius * 2) - radius;
			int dz = RNG.nextInt(radius * 2) - radius;

			BlockPos targetPos = player.m_20183_().m_7918_(dx, dy, dz);
			// Samples that fail m_46749_ are skipped and not retried, so a tick may change fewer
			// than 300 blocks.
			if (!level.m_46749_(targetPos))
				continue;

			BlockState state = level.m_8055_(targetPos);
			// The first match wins: leaves become Blocks.f_50016_, grass blocks become
			// Blocks.f_50493_, anything in tag BlockTags.f_13106_ becomes Blocks.f_50705_, and
			// Blocks.f_50069_ becomes Blocks.f_50652_. All other states are kept.
			if (state.m_60734_() instanceof LeavesBlock) {
				level.m_7731_(targetPos, Blocks.f_50016_.m_49966_(), 3);
			} else if (state.m_60734_() instanceof GrassBlock) {
				level.m_7731_(targetPos, Blocks.f_50493_.m_49966_(), 3);
			} else if (state.m_204336_(BlockTags.f_13106_)) {
				level.m_7731_(targetPos, Blocks.f_50705_.m_49966_(), 3);
			} else if (state.m_60734_() == Blocks.f_50069_) {
				level.m_7731_(targetPos, Blocks.f_50652_.m_49966_(), 3);
			}
		}

		// 植生消滅: 草/花/作物ブロックを10ティックに1度まとめて除去
		if (player.f_19797_ % 10 == 0) {
			BlockPos centerPos = player.m_20183_();
			// x and z step by 2 across -30..30 (31 values each) and y covers -10..10 (21 values).
			// One sweep therefore checks 31 x 31 x 21 = 20181 positions, and odd x or z offsets
			// from the player are never visited.
			for (int x = -30; x <= 30; x += 2) {
				for (int y = -10; y <= 10; y++) {
					for (int z = -30; z <= 30; z += 2) {
						BlockPos pos = centerPos.m_7918_(x, y, z);
						if (!level.m_46749_(pos))
							continue;
						BlockState state = level.m_8055_(pos);
						if (state.m_60734_() instanceof TallGrassBlock
								|| state.m_60734_() instanceof FlowerBlock
								|| state.m_60734_() instanceof DoublePlantBlock
								|| state.m_60734_() instanceof CropBlock) {
							level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
						}
					}
				}
			}
		}
	}
}
