/*
 * Runs at the end of each tick for every server player in the level equal to Level.f_46428_ and
 * reacts to the phase reported by PhaseManager. On the first such tick in phase 5 it builds a
 * walled platform at y 200 above that player, moves every player onto it and starts the house
 * ambience. After 40 ticks, the first player who strays out of range triggers exitFakeHouse. That
 * method clears the platform, drops everyone to the ground and places a chest that re-arms the
 * chest sequence in PhaseSavedData. The static flags are shared by all players and are reset
 * outside phase 5 and on server stop.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Fake House ritual — appears during Phase 5.
 */
@Mod.EventBusSubscriber
public class FakeHouseSystem {

	/**
	 * houseCenter is set by buildFakeHouse and read by the range check. houseExited blocks a
	 * second build for the rest of the same phase-5 stretch.
	 */
	public static BlockPos houseCenter = null;
	public static boolean houseBuilt = false;
	private static boolean houseExited = false;
	private static int houseBuildTick = 0;

	/**
	 * This flag value is passed for the large fill and clear loops; the single decorative
	 * placements pass 3 instead.
	 */
	private static final int BULK = 18;

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;
		ServerLevel level = (ServerLevel) player.m_9236_();
		if (level.m_46472_() != Level.f_46428_)
			return;

		int phase = PhaseManager.getCurrentPhase(level);

		if (phase == 5) {
			PhaseManager.PhaseSavedData data = PhaseManager.PhaseSavedData.get(level);
			if (!houseBuilt && !houseExited) {
				// Before the first build, any running chest sequence or pending hahahaTimer is
				// cancelled; exitFakeHouse arms it again with a new chest.
				if (data.chestSequenceActive || data.hahahaTimer > 0) {
					data.chestSequenceActive = false;
					data.hahahaTimer = 0;
					data.chestPos = null;
					data.m_77762_();
				}
			}

			if (!houseBuilt && !houseExited) {
				buildFakeHouse(level, player);
				// Set right after the build, so later ticks from this or any other player take the
				// range-check branch instead of building again.
				houseBuilt = true;
				houseBuildTick = (int) level.m_46467_();
			} else if (houseCenter != null && houseBuilt) {
				if ((int) level.m_46467_() - houseBuildTick < 40)
					return;

				double dist = player.m_20275_(houseCenter.m_123341_() + 0.5, houseCenter.m_123342_() + 0.5,
						houseCenter.m_123343_() + 0.5);
				// 225 is 15 * 15, the square of the platform's 15-block half-width. The vertical
				// window runs from 5 below to 15 above the centre, so with the centre at y 200 a
				// player below 195 or above 215 ends the house.
				if (dist > 225 || player.m_20186_() < houseCenter.m_123342_() - 5 || player.m_20186_() > houseCenter.m_123342_() + 15) {
					exitFakeHouse(level, player);
				}
			}
		} else if (phase < 5 || phase >= 6) {
			// For an int this condition holds whenever phase is not 5, so every other phase clears
			// the flags, and a later return to phase 5 builds anew.
			houseBuilt = false;
			houseExited = false;
			houseCenter = null;
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		houseBuilt = false;
		houseExited = false;
		houseCenter = null;
		houseBuildTick = 0;
	}

	private static void buildFakeHouse(ServerLevel level, ServerPlayer player) {
		player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null));
		level.m_8615_(6000L);
		// The int casts truncate toward zero, so a player at x = -3.7 gives a centre x of -3.
		houseCenter = new BlockPos((int) player.m_20185_(), 200, (int) player.m_20189_());

		for (int x = -15; x <= 15; x++) {
			for (int y = -1; y <= 12; y++) {
				for (int z = -15; z <= 15; z++) {
					BlockPos p = houseCenter.m_7918_(x, y, z);
					// The platform covers a 31 by 31 footprint from y -1 to 12 relative to the
					// centre. It has one block type at y -1 and another at y 0. Above those, walls
					// stand where x or z is ±15, and the interior is cleared.
					if (y == -1) {
						level.m_7731_(p, Blocks.f_50493_.m_49966_(), BULK);
					} else if (y == 0) {
						level.m_7731_(p, Blocks.f_50440_.m_49966_(), BULK);
					} else {
						if (x == -15 || x == 15 || z == -15 || z == 15) {
							level.m_7731_(p, Blocks.f_50545_.m_49966_(), BULK);
						} else {
							level.m_7731_(p, Blocks.f_50016_.m_49966_(), BULK);
						}
					}
				}
			}
		}

		for (int x = -3; x <= 3; x++) {
			for (int y = 1; y <= 4; y++) {
				for (int z = -3; z <= 3; z++) {
					BlockPos p = houseCenter.m_7918_(x, y, z);
					// Builds a 7 by 7 hut with its floor at y 1 and walls along the ±3 edges up to
					// y 4; the two placements after the loop reopen a two-high gap in the z = -3
					// wall.
					if (y == 1) {
						level.m_7731_(p, Blocks.f_50705_.m_49966_(), 3);
					} else if (x == -3 || x == 3 || z == -3 || z == 3) {
						level.m_7731_(p, Blocks.f_50705_.m_49966_(), 3);
					}
				}
			}
		}

		level.m_7731_(houseCenter.m_7918_(0, 2, -3), Blocks.f_50016_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(0, 3, -3), Blocks.f_50016_.m_49966_(), 3);

		level.m_7731_(houseCenter.m_7918_(2, 3, 3), Blocks.f_50185_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(-2, 3, 3), Blocks.f_50185_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(3, 3, 0), Blocks.f_50185_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(-3, 3, 0), Blocks.f_50185_.m_49966_(), 3);

		level.m_7731_(houseCenter.m_7918_(2, 2, -2), Blocks.f_50091_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(1, 2, -2), Blocks.f_50094_.m_49966_(), 3);

		level.m_7731_(houseCenter.m_7918_(-2, 2, 2), Blocks.f_50078_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(-2, 3, 2), Blocks.f_50078_.m_49966_(), 3);

		level.m_7731_(houseCenter.m_7918_(-5, 1, -5), Blocks.f_50112_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(5, 1, 5), Blocks.f_50111_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(-7, 1, 3), Blocks.f_50121_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(7, 1, -3), Blocks.f_50115_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(4, 1, -6), Blocks.f_50117_.m_49966_(), 3);
		level.m_7731_(houseCenter.m_7918_(-4, 1, 6), Blocks.f_50114_.m_49966_(), 3);

		for (int treeX : new int[]{-8, 8}) {
			for (int treeZ : new int[]{-8, 8}) {
				BlockPos treeBase = houseCenter.m_7918_(treeX, 1, treeZ);
				for (int ty = 0; ty < 4; ty++) {
					level.m_7731_(treeBase.m_6630_(ty), Blocks.f_49999_.m_49966_(), 3);
				}
				for (int lx = -2; lx <= 2; lx++) {
					for (int lz = -2; lz <= 2; lz++) {
						for (int ly = 3; ly <= 5; ly++) {
							// The centre column is skipped at leaf heights 3 and 4, and only ly 5
							// places a block there. Other leaves go in only where the m_60795_
							// check on the current state passes.
							if (lx == 0 && lz == 0 && ly < 5)
								continue;
							BlockPos leafPos = treeBase.m_7918_(lx, ly, lz);
							if (level.m_8055_(leafPos).m_60795_()) {
								level.m_7731_(leafPos, Blocks.f_50050_.m_49966_(), 3);
							}
						}
					}
				}
			}
		}

		for (ServerPlayer p : level.m_6907_()) {
			// Every player in the level is moved, not only the one who triggered the build. They
			// land at centre + 2, above the hut floor. The delayed sound is skipped if m_6084_ is
			// false after 40 ticks.
			p.m_6021_(houseCenter.m_123341_() + 0.5, houseCenter.m_123342_() + 2, houseCenter.m_123343_() + 0.5);
			p.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null));
			EvilhunterMod.queueServerWork(40, () -> {
				if (p.m_6084_()) {
					SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("evilhunter", "dryhandsslow"));
					p.m_6330_(sound, SoundSource.RECORDS, 1.0f, 1.0f);
				}
			});
		}

		level.m_5594_(null, houseCenter, SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 0.5f, 1.0f);

		for (ServerPlayer p : level.m_6907_()) {
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), new GenericClientEventPacket(GenericClientEventPacket.EventType.AMBIENT_HOUSE_START));
		}
	}

	private static void exitFakeHouse(ServerLevel level, ServerPlayer triggerPlayer) {
		if (!houseBuilt || houseCenter == null)
			return;

		for (ServerPlayer p : level.m_6907_()) {
			p.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null));
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), new GenericClientEventPacket(GenericClientEventPacket.EventType.AMBIENT_HOUSE_STOP));
		}

		// The clear runs three layers higher than the built walls, up to y 15, over the same 31 by
		// 31 footprint.
		for (int x = -15; x <= 15; x++) {
			for (int y = -1; y <= 15; y++) {
				for (int z = -15; z <= 15; z++) {
					BlockPos p = houseCenter.m_7918_(x, y, z);
					level.m_7731_(p, Blocks.f_50016_.m_49966_(), BULK);
				}
			}
		}

		houseBuilt = false;
		// With houseExited true and houseBuilt false, neither branch of the phase-5 handling acts
		// again until the phase changes or the server stops.
		houseExited = true;

		int groundY = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, houseCenter).m_123342_();
		for (ServerPlayer p : level.m_6907_()) {
			p.m_6021_(houseCenter.m_123341_(), groundY, houseCenter.m_123343_());

			// The 3 by 3 under each player's new block position is filled only where the m_46859_
			// check passes.
			BlockPos playerGround = new BlockPos(p.m_146903_(), groundY - 1, p.m_146907_());
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos checkPos = playerGround.m_7918_(dx, 0, dz);
					if (level.m_46859_(checkPos)) {
						level.m_7731_(checkPos, Blocks.f_50069_.m_49966_(), 3);
					}
				}
			}

			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), new GenericClientEventPacket(GenericClientEventPacket.EventType.YOUR_FAULT_CHEST));
		}

		// The chest column is 10 blocks along +x from the centre, and its y comes from the same
		// heightmap type at that column.
		BlockPos chestBase = new BlockPos(houseCenter.m_123341_() + 10, 0, houseCenter.m_123343_());
		int chestGroundY = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, chestBase).m_123342_();
		BlockPos chestPos = new BlockPos(houseCenter.m_123341_() + 10, chestGroundY, houseCenter.m_123343_());

		level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);

		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				BlockPos groundCheck = chestPos.m_7495_().m_7918_(dx, 0, dz);
				if (level.m_46859_(groundCheck)) {
					level.m_7731_(groundCheck, Blocks.f_50069_.m_49966_(), 3);
				}
			}
		}

		PhaseManager.PhaseSavedData data = PhaseManager.PhaseSavedData.get(level);
		data.chestSequenceActive = true;
		data.chestPos = chestPos;
		data.hahahaTimer = 0;
		data.m_77762_();
	}

}
