package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.DimensionHunterEntity;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.FlyingHeadEntity;
import net.mcreator.evilhunter.entity.WatcherEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.CatchLockPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.RunSequencePacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.network.PacketDistributor;

/**
 * Run Event manager for players on the Void Path.
 * Phases:
 * TRACKING walking and tracking distance, the church is placed ahead.
 * CHURCH_RECEDE the church moves away to its final position.
 * STOP player freeze, Dimension Hunter spawns behind
 * + animation (turn back, drop).
 * RUN terrain beside the corridor is cleared over time,
 * chaser (FinalBossEntity) pursuing, one fence breaks open,
 * entering the church starts the church trap.
 */
@Mod.EventBusSubscriber
public class RunEventManager {

	/**
	 * Fixed id shared by every add and remove of the run speed modifier.
	 */
	private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("d1e3b3a4-5c6d-4e7f-8a9b-0c1d2e3f4a5b");
	// Trigger distance: the church starts receding once the player is this close to its center
	private static final double CHURCH_TRIGGER_DIST = 25;
	// This distance without a church = old fixed-distance trigger (failsafe)
	private static final double TRIGGER_DISTANCE = 80.0;
	// Church appears this many blocks ahead
	private static final int CHURCH_AHEAD = 160;
	// Duration of the phase where player runs (ticks)
	public static final int RUN_TICKS = 960;
	// Initial chaser speed (also the assumed player speed on the first tick)
	private static final double CHASER_FIXED_SPEED = 0.24;
	// Corridor half width
	private static final int CORRIDOR_HALF = 2; // x from -2 to +2
	private static final int FENCE_Y = 6; // fence level
	private static final int CHURCH_FENCE_APPROACH_CAP = 4;
	private static final int CHURCH_RUN_DIST = 320;

	private static final ResourceLocation CHURCH_RL = new ResourceLocation("evilhunter", "church");
	// Ground level on the Void Path
	public static final int SURFACE_Y = 5;
	private static final BlockState AIR = Blocks.f_50016_.m_49966_();

	// Fence state connected north-south along the corridor
	private static final BlockState RESTORED_FENCE = Blocks.f_50132_.m_49966_()
			.m_61124_(BlockStateProperties.f_61368_, true)
			.m_61124_(BlockStateProperties.f_61370_, true)
			.m_61124_(BlockStateProperties.f_61369_, false)
			.m_61124_(BlockStateProperties.f_61371_, false);

	// Skip the path layer: template blocks at surface level in the middle three columns
	// are not placed, so the path stays intact.
	private static final StructureProcessor SKIP_PATH_LAYER = new StructureProcessor() {
		@Override
		public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos pos, BlockPos pivot,
				StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo processedInfo,
				StructurePlaceSettings settings) {
			BlockPos wp = processedInfo.f_74675_();
			if (wp.m_123342_() == SURFACE_Y && Math.abs(wp.m_123341_()) <= 1)
				return null;
			return processedInfo;
		}

		@Override
		protected StructureProcessorType<?> m_6953_() {
			return StructureProcessorType.f_74456_;
		}
	};

	/**
	 * Normal order: TRACKING, CHURCH_RECEDE, STOP, TURN_BACK, DROP_ANIM, RUN, DONE. The failsafe
	 * goes from TRACKING straight to STOP.
	 */
	private enum Phase {TRACKING, CHURCH_RECEDE, STOP, TURN_BACK, DROP_ANIM, RUN, DONE}

	/**
	 * Per-player mutable run state, touched only from server tick handlers.
	 */
	private static class PlayerRunState {
		Phase phase = Phase.TRACKING;
		double totalDistance = 0;
		double lastX, lastY, lastZ;
		boolean initialized = false;
		int phaseTicks = 0;
		int hunterEntityId = -1;
		DimensionHunterEntity hunterEntity = null;
		FinalBossEntity chaserEntity = null;
		int chaserEntityId = -1;
		float runYaw = 0;

		// Gradual darkness: re-applied every 2s
		int darknessTick = 0;
		// Blocks currently animated as rising (FallingBlockEntity -> tick it was lifted)
		final java.util.Map<net.minecraft.world.entity.item.FallingBlockEntity, Integer> risingBlocks = new java.util.HashMap<>();
		// (x,z) columns already cleared/uplifted once, so they are not processed again
		final java.util.Set<Long> clearedColumns = new java.util.HashSet<>();

		// Direction of the run's path (sign of world-z), determined from the player's facing
		float runDirSign = 0;
		// Church
		BlockPos churchPos = null;
		Vec3i churchSize = null;
		BlockPos churchFinalPos = null;
		boolean churchPlaced = false;
		boolean churchTriggered = false; // trigger distance reached, church receding
		int churchRecedeTick = 0;
		int churchCurrentOffset = 0; // how far (blocks) it has retreated from the start position
		boolean churchCrowdSpawned = false;
		int trapInsideTicks = 0; // how long the player is continuously inside the church
		/**
		 * Sentinel meaning "not yet seeded". The roaming check treats anything below -1e8 as
		 * unset.
		 */
		double runFarZ = -1e9; // the farthest forward point reached in this run
		boolean caughtDone = false; // player already caught – must not trigger again
		int fenceBreakTick = 0;
		boolean fenceBroken = false;
		int gapX = 0, gapZ = 0;
		boolean escapedFence = false; // player already went through the hole
		// Speed control: chaser follows the measured player speed,
		// smoothed so its speed changes gradually
		double chPrevX = 0, chPrevZ = 0;
		boolean chInit = false;
		double chSpeed = CHASER_FIXED_SPEED;
		int catchTick = 0; // ticks since being caught
		boolean catchRushing = false; // the flying head rushes toward the player
		int catchHitTick = -1; // the tick the freeze-frame cue was sent
		boolean chaserDismissed = false; // the chaser was removed (church entered or fence escape)
		FlyingHeadEntity flyingHead = null;
		int headHoldTicks = 0;
		Vec3 headStopPos = null; // position the head holds in front of the player
		int contactTicks = 0;
	}

	// --- Server stop / player exit cleanup ---
	private static final Map<UUID, PlayerRunState> states = new HashMap<>();
	private static final java.util.Map<UUID, GlobalPos> returnPoints = new java.util.HashMap<>();

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		states.clear();
		returnPoints.clear();
	}

	@SubscribeEvent
	public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		PlayerRunState st = states.remove(event.getEntity().m_20148_());
		if (st != null) {
			clearRisingBlocks(st);
			if (st.chaserEntity != null && st.chaserEntity.m_6084_()) st.chaserEntity.m_146870_();
			if (st.hunterEntity != null && st.hunterEntity.m_6084_()) st.hunterEntity.m_146870_();
			if (st.flyingHead != null && st.flyingHead.m_6084_()) st.flyingHead.m_146870_();
		}
		returnPoints.remove(event.getEntity().m_20148_());
	}

	@SubscribeEvent
	public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp))
			return;
		if (!event.getDimension().m_135782_().toString().equals("evilhunter:void_path"))
			return;
		// Coming from another evilhunter dimension keeps no return point, so spitOutOfPortal falls
		// back to the overworld spawn.
		if (sp.m_9236_().m_46472_().m_135782_().m_135827_().equals("evilhunter"))
			returnPoints.remove(sp.m_20148_());
		else
			returnPoints.put(sp.m_20148_(), GlobalPos.m_122643_(sp.m_9236_().m_46472_(), sp.m_20183_()));
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer sp))
			return;
		if (sp.m_9236_().f_46443_)
			return;
		UUID uuid = sp.m_20148_();
		String dim = sp.m_9236_().m_46472_().m_135782_().toString();
		boolean inRun = dim.equals("evilhunter:void_path") || dim.equals("evilhunter:negative");

		PlayerRunState state = states.get(uuid);
		if (state == null) {
			// A state is only created inside the two run dimensions.
			if (!inRun) return;
			state = new PlayerRunState();
			states.put(uuid, state);
		} else if (!inRun) {
			// Player left the run dimensions – clean up a running sequence and drop the state
			if (state.phase != Phase.DONE) {
				endRun(sp, state);
				if (state.hunterEntity != null && state.hunterEntity.m_6084_()) state.hunterEntity.m_146870_();
				resetPlayer(sp);
			}
			states.remove(uuid);
			return;
		}
		// DONE states stay in the map, so the run does not restart while the player remains in the
		// dimension.
		if (state.phase == Phase.DONE) return;

		// Roaming protection: if someone retreats 100+ blocks behind their farthest
		// point in this run, end the run and send them to the negative void
		if (state.runDirSign != 0 && state.trapInsideTicks == 0 && !NegativeVoidManager.isActive(uuid)
				&& sp.m_9236_().m_46472_().m_135782_().toString().equals("evilhunter:void_path")) {
			// Position projected onto the run direction, so "forward" grows in both directions.
			// runFarZ starts at the -1e9 sentinel, and the first qualifying tick seeds it with the
			// current position.
			double fwd = sp.m_20189_() * state.runDirSign;
			if (state.runFarZ < -1e8) state.runFarZ = fwd;
			if (fwd > state.runFarZ) state.runFarZ = fwd;
			else if (fwd < state.runFarZ - 100) {
				endRun(sp, state);
				NegativeVoidManager.enter(sp);
				return;
			}
		}

		switch (state.phase) {
			case TRACKING -> tickTracking(sp, state);
			case CHURCH_RECEDE -> tickChurchRecede(sp, state);
			case STOP -> tickStop(sp, state);
			case TURN_BACK -> tickTurnBack(sp, state);
			case DROP_ANIM -> tickDropAnim(sp, state);
			case RUN -> tickRun(sp, state);
		}
	}

	// ===================== Phase 1: TRACKING (tracking) =====================

	private static void tickTracking(ServerPlayer sp, PlayerRunState state) {
		// The first tick only records the position, so no spawn jump is counted as distance.
		if (!state.initialized) {
			state.lastX = sp.m_20185_();
			state.lastY = sp.m_20186_();
			state.lastZ = sp.m_20189_();
			state.initialized = true;
			return;
		}

		double dx = sp.m_20185_() - state.lastX;
		double dz = sp.m_20189_() - state.lastZ;
		double distThisTick = Math.sqrt(dx * dx + dz * dz);

		state.lastX = sp.m_20185_();
		state.lastZ = sp.m_20189_();

		boolean isVoidPath = sp.m_9236_().m_46472_().m_135782_().toString().equals("evilhunter:void_path");
		boolean onPath = sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60713_(Blocks.f_50222_);

		// Moves under 0.1 or over 5 blocks per tick are ignored, along with ticks off the path
		// block or outside void_path.
		if (distThisTick > 0.1 && distThisTick < 5.0 && isVoidPath && onPath) {
			state.totalDistance += distThisTick;

			// Determine the run direction from the player's facing
			if (state.runDirSign == 0 && state.totalDistance > 3) {
				state.runYaw = sp.m_146908_();
				// Cosine of yaw positive means +z. A signum of exactly 0 defaults to +1 below.
				state.runDirSign = (float) Math.signum(Math.cos(Math.toRadians(state.runYaw)));
				if (state.runDirSign == 0) state.runDirSign = 1;
			}

			// Create the church approximately 160 blocks ahead
			if (!state.churchPlaced && state.runDirSign != 0 && state.totalDistance > 10) {
				// Before planting the church, check whether a sealed wall is directly ahead;
				// if so, flip direction so the church is not planted behind it
				if (sealedAhead(sp, state.runDirSign)) { state.runDirSign = -state.runDirSign; state.runFarZ = -1e9; }
				BlockPos cPos = placeChurch(sp.m_284548_(), sp, state);
				// A missing template leaves churchPlaced false, so placement is retried on later
				// qualifying ticks. After 80 blocks the failsafe below takes over.
				if (cPos != null) {
					state.churchPos = cPos;
					state.churchPlaced = true;
				}
			}
		}

		// If a church exists: every 2 seconds top up missing fences,
		// and when close, the church starts receding to its final position
		if (state.churchPlaced && !state.churchTriggered && state.churchPos != null && state.churchSize != null) {
			// Every 40 game ticks. Covers from the player to the far church face, plus 24 blocks
			// each way.
			if (sp.m_284548_().m_46467_() % 40 == 0) {
				BlockPos o = state.churchPos;
				Vec3i s = state.churchSize;
				int pz = (int) sp.m_20189_();
				patchMissingOutdoorFences(sp.m_284548_(),
						Math.min(pz, o.m_123343_()) - 24,
						Math.max(pz, o.m_123343_() + s.m_123343_()) + 24,
						o, s, state.runDirSign);
			}
			double distToChurch = distToChurchCenter(sp, state);
			if (distToChurch < CHURCH_TRIGGER_DIST) {
				triggerChurchRecede(sp, state);
				return;
			}
		}

		// Failsafe: if for some reason a church could not be placed, start the chase as before
		if (!state.churchPlaced && state.totalDistance >= TRIGGER_DISTANCE) {
			if (state.runYaw == 0) state.runYaw = sp.m_146908_();
			enterStop(sp, state);
		}
	}

	private static void triggerChurchRecede(ServerPlayer sp, PlayerRunState state) {
		state.churchTriggered = true;
		state.phase = Phase.CHURCH_RECEDE;
		state.churchRecedeTick = 0;
		state.churchCurrentOffset = 0;
		// Remove any blocks still rising
		clearRisingBlocks(state);

		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RunSequencePacket(RunSequencePacket.Stage.STOP));

		// Freeze the player
		sp.m_20256_(Vec3.f_82478_);
		groundPlayer(sp);

		// Sound cue for the church starting to recede
		sp.m_284548_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
				EvilhunterModSounds.CHURCH_TRIGGER.get(), SoundSource.HOSTILE, 3.0f, 1.0f);

		// Final position: CHURCH_RUN_DIST blocks ahead of the player
		if (state.churchPos != null) {
			// 320 blocks ahead of the player's position at trigger time.
			int fz = (int) (sp.m_20189_() + state.runDirSign * CHURCH_RUN_DIST);
			state.churchFinalPos = new BlockPos(state.churchPos.m_123341_(), state.churchPos.m_123342_(), fz);
		}
	}

	private static void tickChurchRecede(ServerPlayer sp, PlayerRunState state) {
		sp.m_20256_(Vec3.f_82478_); // keep the player still while the church recedes
		state.churchRecedeTick++;
		ServerLevel level = sp.m_284548_();

		if (state.churchPos == null || state.churchSize == null || state.churchFinalPos == null) {
			// Without church data the receding phase just waits 40 ticks, then stops.
			if (state.churchRecedeTick >= 40) enterStop(sp, state);
			return;
		}

		int maxOffset = Math.abs(state.churchFinalPos.m_123343_() - state.churchPos.m_123343_());

		if (state.churchCurrentOffset < maxOffset) {
			// Speed up over time (from slow to fast)
			int step = Math.min(6 + state.churchRecedeTick / 4, 30);
			int newOffset = Math.min(state.churchCurrentOffset + step, maxOffset);
			BlockPos oldOrigin = churchOffsetPos(state, state.churchCurrentOffset);
			BlockPos newOrigin = churchOffsetPos(state, newOffset);

			StructureTemplate tmpl = getChurch(level);
			if (tmpl != null) {
				// Place the church at the new position; the trail left behind is removed below
				tmpl.m_230328_(level, newOrigin, newOrigin, churchSettings(state), level.m_213780_(), 34);
				clearInteriorCorridorFences(level, newOrigin, state.churchSize, state.runDirSign);
			}
			// Runs after the new placement. For step < depth the trailing layers lie outside the
			// new box; for step ≥ depth the whole old box is cleared.
			removeChurchTrail(level, state, oldOrigin, newOffset - state.churchCurrentOffset);
			cleanupChurchItems(level, state);
			// cleanupChurchItems above still used the previous offset, so it swept the old box
			// padded by 2.
			state.churchCurrentOffset = newOffset;
		}

		boolean animDone = state.churchCurrentOffset >= maxOffset;
		// When the animation is done and the wait has passed: fix the fences once more, then stop
		if (animDone && state.churchRecedeTick == maxOffset / 7 + 41 && state.churchFinalPos != null && state.churchSize != null) {
			BlockPos o = state.churchFinalPos;
			Vec3i s = state.churchSize;
			int z0 = o.m_123343_() - 24;
			int z1 = o.m_123343_() + s.m_123343_() + 24;
			clearInteriorCorridorFences(level, o, s, state.runDirSign);
			patchMissingOutdoorFences(level, z0, z1, o, s, state.runDirSign);
		}
		if (animDone && state.churchRecedeTick > maxOffset / 7 + 40)
			enterStop(sp, state);
	}

	private static BlockPos churchOffsetPos(PlayerRunState state, int offset) {
		int dz = (int) (state.runDirSign * offset);
		return state.churchPos.m_7918_(0, 0, dz);
	}

	// Removes the church layers left behind on the trail after a move step
	private static void removeChurchTrail(ServerLevel level, PlayerRunState state, BlockPos oldOrigin, int step) {
		Vec3i size = state.churchSize;
		// Capped at the church depth so a move longer than the church never clears beyond the old
		// box.
		int removeLayers = Math.min(step, size.m_123343_());
		int dzStart, dzEnd; // layers chipped off from the trail at this moment
		// Moving toward +z leaves the low-z layers behind; moving toward -z leaves the high-z
		// layers behind.
		if (state.runDirSign > 0) {
			dzStart = 0;
			dzEnd = removeLayers - 1;
		} else {
			dzStart = size.m_123343_() - removeLayers;
			dzEnd = size.m_123343_() - 1;
		}

		for (int dy = 0; dy < size.m_123342_(); dy++) {
			for (int dx = 0; dx < size.m_123341_(); dx++) {
				for (int dz = dzStart; dz <= dzEnd; dz++) {
					BlockPos bp = oldOrigin.m_7918_(dx, dy, dz);
					if (!level.m_8055_(bp).m_60795_())
						level.m_7731_(bp, AIR, 50);
				}
			}
		}

		// Rebuild the path columns under the removed layers
		for (int dx = 0; dx < size.m_123341_(); dx++) {
			for (int dz = dzStart; dz <= dzEnd; dz++) {
				int wx = oldOrigin.m_123341_() + dx;
				int wz = oldOrigin.m_123343_() + dz;
				rebuildPathColumn(level, wx, wz);
			}
		}
	}

	/**
	 * Whether row z is one of the first CHURCH_FENCE_APPROACH_CAP rows of the church on the approach side;
	 * side fences are still allowed there.
	 */
	private static boolean isChurchApproachCap(int z, BlockPos origin, Vec3i size, float runDirSign) {
		int z0 = origin.m_123343_();
		int z1 = origin.m_123343_() + size.m_123343_() - 1;
		// Example: CAP 4, origin z 100, depth 40. Moving toward +z gives rows 100..103; toward -z
		// gives rows 136..139.
		if (runDirSign > 0) return z >= z0 && z < z0 + CHURCH_FENCE_APPROACH_CAP;
		return z > z1 - CHURCH_FENCE_APPROACH_CAP && z <= z1;
	}

	/** Whether a side fence should be allowed at this position: outside the church – yes, in the church area – only at the approach side. */
	private static boolean allowSideFence(ServerLevel level, int x, int z, BlockPos origin, Vec3i size, float runDirSign) {
		if (origin == null || size == null) return true;
		// Rows outside the church z span always allow fences. x is not checked.
		if (z < origin.m_123343_() || z >= origin.m_123343_() + size.m_123343_()) return true;
		return isChurchApproachCap(z, origin, size, runDirSign);
	}

	// Removes side fences that ended up inside the church area (except at the approach side)
	private static void clearInteriorCorridorFences(ServerLevel level, BlockPos origin, Vec3i size, float runDirSign) {
		for (int z = origin.m_123343_(); z < origin.m_123343_() + size.m_123343_(); z++) {
			for (int x : new int[]{-CORRIDOR_HALF + 1, CORRIDOR_HALF - 1}) {
				if (!allowSideFence(level, x, z, origin, size, runDirSign)) {
					BlockPos fence = new BlockPos(x, FENCE_Y, z);
					if (level.m_8055_(fence).m_60713_(Blocks.f_50132_))
						level.m_7731_(fence, AIR, 2);
				}
			}
		}
	}

	/**
	 * Restores missing side fences (and the grass under them) for every row in [zMin, zMax]
	 * where a side fence is allowed.
	 */
	private static void patchMissingOutdoorFences(ServerLevel level, int zMin, int zMax, BlockPos churchOrigin, Vec3i churchSize, float runDirSign) {
		// Callers may pass the bounds in either order.
		if (zMin > zMax) { int t = zMin; zMin = zMax; zMax = t; }
		for (int z = zMin; z <= zMax; z++) {
			for (int x : new int[]{-CORRIDOR_HALF + 1, CORRIDOR_HALF - 1}) {
				if (!allowSideFence(level, x, z, churchOrigin, churchSize, runDirSign)) continue;
				BlockPos fence = new BlockPos(x, FENCE_Y, z);
				BlockState there = level.m_8055_(fence);
				// Only air or an existing fence is touched. Any other block at fence height is
				// left as is.
				if (there.m_60795_() || there.m_60713_(Blocks.f_50132_)) {
					BlockPos ground = fence.m_7495_();
					BlockState g = level.m_8055_(ground);
					if (!g.m_60713_(Blocks.f_50440_) && !g.m_60713_(Blocks.f_50222_))
						level.m_7731_(ground, Blocks.f_50440_.m_49966_(), 2);
					if (!there.m_60713_(Blocks.f_50132_))
						level.m_7731_(fence, RESTORED_FENCE, 3);
				}
			}
		}
	}

	/** Rebuilds a path column without church awareness (side fences always allowed). */
	private static void rebuildPathColumn(ServerLevel level, int wx, int wz) {
		rebuildPathColumn(level, wx, wz, null, null, 1);
	}

	private static void rebuildPathColumn(ServerLevel level, int wx, int wz, BlockPos churchOrigin, Vec3i churchSize, float runDirSign) {
		level.m_7731_(new BlockPos(wx, 0, wz), Blocks.f_50752_.m_49966_(), 2);
		for (int y = 1; y < SURFACE_Y; y++)
			level.m_7731_(new BlockPos(wx, y, wz), Blocks.f_50652_.m_49966_(), 2);
		level.m_7731_(new BlockPos(wx, SURFACE_Y, wz), wx == 0 ? Blocks.f_50222_.m_49966_() : Blocks.f_50440_.m_49966_(),
				3);
		// With a null origin allowSideFence returns true, so the short overload always restores
		// fences.
		if (Math.abs(wx) == 1 && allowSideFence(level, wx, wz, churchOrigin, churchSize, runDirSign)) {
			BlockPos fencePos = new BlockPos(wx, FENCE_Y, wz);
			if (!level.m_8055_(fencePos).m_60713_(Blocks.f_50132_))
				level.m_7731_(fencePos, RESTORED_FENCE, 3);
		}
	}

	// ===================== Phase 2: STOP (stop) =====================

	private static void enterStop(ServerPlayer sp, PlayerRunState state) {
		state.phase = Phase.STOP;
		state.phaseTicks = 0;
		state.runYaw = sp.m_146908_();

		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RunSequencePacket(RunSequencePacket.Stage.STOP));

		sp.m_20256_(Vec3.f_82478_);
		groundPlayer(sp);
	}

	/**
	 * Immediately steadies the player: resets movement and fall distance,
	 * and teleports them onto the path level at their current x/z.
	 */
	private static void groundPlayer(ServerPlayer sp) {
		sp.m_20256_(Vec3.f_82478_);
		sp.f_19789_ = 0f; // Reset fall distance
		// Standing on the path.
		sp.f_8906_.m_9774_(sp.m_20185_(), SURFACE_Y + 1.0, sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
	}

	private static void tickStop(ServerPlayer sp, PlayerRunState state) {
		sp.m_20256_(Vec3.f_82478_);
		state.phaseTicks++;

		// After ~1.5 seconds, spawn the Dimension Hunter facing the player
		if (state.phaseTicks >= 30) {
			ServerLevel level = sp.m_284548_();
			DimensionHunterEntity hunter = EvilhunterModEntities.DIMENSION_HUNTER.get().m_20615_(level);
			if (hunter != null) {
				// Spawn 8 blocks behind the player
				double sign = (state.runDirSign != 0) ? state.runDirSign : 1;
				double spawnX = sp.m_20185_();
				double spawnZ = sp.m_20189_() - sign * 8;
				float spawnYaw = (sign > 0) ? 0f : 180f;
				hunter.m_7678_(spawnX, SURFACE_Y + 1, spawnZ, spawnYaw, 0f);
				hunter.f_20883_ = spawnYaw; // body
				hunter.f_20885_ = spawnYaw; // head
				level.m_7967_(hunter);
				state.hunterEntityId = hunter.m_19879_();
				state.hunterEntity = hunter;
			}
			state.phase = Phase.TURN_BACK;
			state.phaseTicks = 0;
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
					new RunSequencePacket(RunSequencePacket.Stage.TURN_BACK, state.hunterEntityId));
		}
	}

	// ===================== Phase 3: TURN_BACK (turn around) =====================

	private static void tickTurnBack(ServerPlayer sp, PlayerRunState state) {
		sp.m_20256_(Vec3.f_82478_);
		state.phaseTicks++;

		// The turn-back phase lasts 60 ticks.
		if (state.phaseTicks >= 60) {
			if (state.hunterEntity != null && state.hunterEntity.m_6084_())
				state.hunterEntity.triggerDropAnimation();

			state.phase = Phase.DROP_ANIM;
			state.phaseTicks = 0;

			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
					new RunSequencePacket(RunSequencePacket.Stage.DROP_ANIM, state.hunterEntityId));
		}
	}

	// ===================== Phase 4: DROP_ANIM (run anim) =====================

	private static void tickDropAnim(ServerPlayer sp, PlayerRunState state) {
		sp.m_20256_(Vec3.f_82478_);
		state.phaseTicks++;

		// Wait 310 ticks for the drop animation
		if (state.phaseTicks >= 310) {
			state.phase = Phase.RUN;
			state.phaseTicks = 0;

			AttributeInstance speedAttr = sp.m_21051_(Attributes.f_22279_);
			if (speedAttr != null) {
				speedAttr.m_22120_(SPEED_MODIFIER_UUID);
				speedAttr.m_22118_(new AttributeModifier(SPEED_MODIFIER_UUID, "run_event_speed", 0.6, AttributeModifier.Operation.MULTIPLY_TOTAL));
			}
			// Face the church
			double sign = (state.runDirSign != 0) ? state.runDirSign : 1;
			float faceChurch = (sign > 0) ? 0f : 180f;
			sp.m_146922_(faceChurch);
			sp.m_5616_(faceChurch);
			// Initial push forward
			sp.m_20334_(0.0, 0.1, sign * 1.0);
			sp.f_19864_ = true;

			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
					new RunSequencePacket(RunSequencePacket.Stage.RUN));

			if (state.hunterEntity != null && state.hunterEntity.m_6084_())
				state.hunterEntity.m_146870_();

			// Spawn the Chaser (FinalBossEntity) 6 blocks behind the player
			ServerLevel level = sp.m_284548_();
			FinalBossEntity chaser = EvilhunterModEntities.FINAL_BOSS.get().m_20615_(level);
			if (chaser != null) {
				double spawnX = sp.m_20185_();
				double spawnZ = sp.m_20189_() - sign * 6;
				chaser.m_21557_(true); // no AI, moved manually
				chaser.m_20331_(true); // invulnerable
				chaser.m_21530_();
				// Play the walk animation
				chaser.setAnim("Walk");
				chaser.m_7678_(spawnX, SURFACE_Y + 1, spawnZ, faceChurch, 0f);
				chaser.f_20883_ = faceChurch;
				chaser.f_20885_ = faceChurch;
				level.m_7967_(chaser);
				state.chaserEntity = chaser;
				state.chaserEntityId = chaser.m_19879_();

				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
						new RunSequencePacket(RunSequencePacket.Stage.CHASE_START, state.chaserEntityId));
			}

			// Fence break: 400–599 ticks into the run
			state.fenceBreakTick = 400 + sp.m_284548_().f_46441_.m_188503_(200);
		}
	}

	// ===================== Phase 5: RUN =====================

	private static void tickRun(ServerPlayer sp, PlayerRunState state) {
		state.phaseTicks++;

		// After being caught, everything is frozen, the ejection sequence plays
		if (state.caughtDone) { tickCaught(sp, state); return; }
		// After going through the hole, only the glitch wall is updated
		if (state.escapedFence) { tickFenceEscape(sp, state); return; }

		// Escaping through the hole checked first (otherwise a same-tick catch could trigger first)
		if (state.fenceBroken && state.gapX != 0 && state.gapX * sp.m_20185_() > 1.3) {
			escapeThroughFence(sp, state); return;
		}

		// Move the chaser: speed = (relatively) the player's speed + catch up when far, ease off when close
		if (state.chaserEntity != null && state.chaserEntity.m_6084_()) {
			double dx = sp.m_20185_() - state.chaserEntity.m_20185_();
			double dz = sp.m_20189_() - state.chaserEntity.m_20189_();
			double dist = Math.sqrt(dx * dx + dz * dz);

			// The player's current speed (measured)
			double playerSpeed;
			if (!state.chInit) { playerSpeed = CHASER_FIXED_SPEED; state.chInit = true; }
			else playerSpeed = Math.sqrt((sp.m_20185_() - state.chPrevX) * (sp.m_20185_() - state.chPrevX)
					+ (sp.m_20189_() - state.chPrevZ) * (sp.m_20189_() - state.chPrevZ));
			state.chPrevX = sp.m_20185_(); state.chPrevZ = sp.m_20189_();

			// Track the player's speed with a small natural variation:
			// when far → catch up faster, when near → ease off so not permanently too close
			final double DESIRED_GAP = 3.2;
			// A slow "wave" over time instead of random jitters
			double surge = 0.5 + 0.5 * Math.sin(state.phaseTicks * 0.14);
			// Example: player speed 0.2, surge 1, gap 5.2 gives 0.212 + 0.07 + 0.12 = 0.402.
			// Within 3.2 blocks the target drops to 72%.
			double target = playerSpeed * 1.06 + surge * 0.07;
			if (dist > DESIRED_GAP) target += (dist - DESIRED_GAP) * 0.06; // catch up
			else target *= 0.72;
			target = Math.max(0.05, Math.min(0.95, target));
			// Smoothed approach toward the target speed – no jerky catch-up
			state.chSpeed += (target - state.chSpeed) * 0.35;

			if (dist > 0.5) {
				// Never steps farther than the remaining distance, so the chaser cannot overshoot
				// the player. Below 0.5 blocks it holds still.
				double step = Math.min(state.chSpeed, dist);
				state.chaserEntity.m_6021_(state.chaserEntity.m_20185_() + dx / dist * step, sp.m_20186_(),
						state.chaserEntity.m_20189_() + dz / dist * step);
				// Yaw 0 looks toward +z, the same convention as the spawn yaws of 0/180 for sign
				// +/-1.
				float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
				state.chaserEntity.m_146922_(yaw);
				state.chaserEntity.f_20883_ = yaw;
				state.chaserEntity.f_20885_ = yaw;
			}
			// Caught once the chaser stays within 2.4 blocks for 20 consecutive ticks
			if (!state.caughtDone) {
				// The catch needs 20 consecutive ticks within 2.4 blocks. Any tick farther away
				// resets the count.
				if (dist < 2.4) state.contactTicks++; else state.contactTicks = 0;
				if (state.contactTicks >= 20) { state.caughtDone = true; onCaughtByChaser(sp, state); return; }
			}
		}

		double progress = (double) state.phaseTicks / RUN_TICKS;

		// Player speed drops as the run goes on
		AttributeInstance runSpeed = sp.m_21051_(Attributes.f_22279_);
		if (runSpeed != null) {
			// Removed before adding, so the same UUID is never applied twice.
			runSpeed.m_22120_(SPEED_MODIFIER_UUID);
			// MULTIPLY_TOTAL scales by (1 + amount). Example: progress 0 gives ×1.6, progress 2/3
			// gives ×1.0, progress 1 gives ×0.7. Inside the church it is a flat ×1.5.
			double mult = (state.trapInsideTicks > 0) ? 0.5 : 0.6 - progress * 0.90;
			runSpeed.m_22118_(new AttributeModifier(SPEED_MODIFIER_UUID, "run_event_speed", mult, AttributeModifier.Operation.MULTIPLY_TOTAL));
		}

		// Refresh darkness every 2s so that it never disappears during the run
		state.darknessTick++;
		if (state.darknessTick >= 40) {
			state.darknessTick = 0;
			sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
		}
		// darknessTick first reaches 40 on tick 40, so the first application is done here. An
		// 80-tick duration refreshed every 40 ticks never runs out.
		if (state.phaseTicks == 1)
			sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));

		// Gradually spreading terrain removal beside the corridor
		tickRisingBlocks(sp, state, progress);

		// One designated fence breaks (somewhere not far ahead)
		if (!state.fenceBroken && state.phaseTicks == state.fenceBreakTick) {
			state.fenceBroken = true;
			breakEscapeFence(sp, state);
		}

		// === Church in front ===
		if (state.churchFinalPos != null) {
			Vec3 churchFront = Vec3.m_82512_(state.churchFinalPos);
			double distToChurch = sp.m_20182_().m_82554_(churchFront);

			// Spawn the watcher crowd once, when within 120 blocks
			if (!state.churchCrowdSpawned && state.churchSize != null && distToChurch < 120) {
				spawnChurchCrowd(sp.m_284548_(), state);
				state.churchCrowdSpawned = true;
			}
			// Every second: remove watchers on the approach to the entrance and in the aisle just inside it
			if (state.churchCrowdSpawned && state.churchSize != null && state.phaseTicks % 20 == 0) {
				int sx = state.churchSize.m_123341_(), szz = state.churchSize.m_123343_();
				double cx = state.churchFinalPos.m_123341_() + sx / 2.0;
				double frontZ = (state.runDirSign > 0) ? state.churchFinalPos.m_123343_() : state.churchFinalPos.m_123343_() + szz;
				// Box 20 wide, covering 30 blocks outside the front face. min/max handle either
				// direction.
				AABB approach = new AABB(cx - 10, FENCE_Y - 2, Math.min(frontZ, frontZ - state.runDirSign * 30), cx + 10, FENCE_Y + 4, Math.max(frontZ, frontZ - state.runDirSign * 30));
				for (WatcherEntity w : sp.m_284548_().m_45976_(WatcherEntity.class, approach)) w.m_146870_(); // walkers vanish before the player reaches them
				// Clear the aisle just inside the entrance too
				AABB aisle = new AABB(cx - 2, FENCE_Y - 2, Math.min(frontZ, frontZ + state.runDirSign * 5), cx + 2, FENCE_Y + 4, Math.max(frontZ, frontZ + state.runDirSign * 5));
				for (WatcherEntity w : sp.m_284548_().m_45976_(WatcherEntity.class, aisle)) w.m_146870_();
			}

			// Once the player is inside the church: the chaser disappears and the entrance is sealed;
			// if the player gets out again, they are bounced back in.
			if (state.churchSize != null) {
				int sx = state.churchSize.m_123341_(), sz = state.churchSize.m_123343_();
				double cx = state.churchFinalPos.m_123341_() + sx / 2.0;
				double frontZ = (state.runDirSign > 0) ? state.churchFinalPos.m_123343_() : state.churchFinalPos.m_123343_() + sz;
				double depth = (sp.m_20189_() - frontZ) * state.runDirSign; // how far in the player is
				// Inside means more than 1 block in from each side wall in x, and between 2 and
				// the church depth in blocks past the front face.
				boolean insideZone = Math.abs(sp.m_20185_() - cx) < sx / 2.0 - 1 && depth >= 2 && depth <= sz;

				if (insideZone && !state.chaserDismissed) {
					state.chaserDismissed = true;
					if (state.chaserEntity != null && state.chaserEntity.m_6084_()) state.chaserEntity.m_146870_();
					ChurchTrapManager.sealChurchEntrance(sp, state.churchFinalPos, state.churchSize, state.runDirSign);
					EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CHASE_END));
				}
				// Outside again after the entrance was sealed: bring the player back
				if (state.chaserDismissed && !insideZone && !ChurchTrapManager.isActive(sp.m_20148_())) {
					ChurchTrapManager.bounceBackIfEscaping(sp, state.churchFinalPos, state.churchSize, null);
					// Forced true so trapInsideTicks keeps counting while the bounce brings the
					// player back.
					insideZone = true;
				}

				if (insideZone) state.trapInsideTicks++; else state.trapInsideTicks = 0;

				// Needs 50 consecutive ticks counted as inside.
				if (state.trapInsideTicks >= 50) {
					// Player stayed inside long enough → end the run and start the church trap
					endRun(sp, state);
					Direction fwd = (state.runDirSign > 0) ? Direction.NORTH : Direction.SOUTH;
					// x 0 is the corridor axis.
					BlockPos center = new BlockPos(0, sp.m_20183_().m_123342_(), sp.m_20183_().m_123343_());
					BlockPos houseFront = center.m_5484_(fwd, 30);
					ChurchTrapManager.begin(sp, center, fwd, houseFront, state.churchFinalPos, state.churchSize, state.runDirSign);
					return;
				}
			}
		}

		// Maximum total run duration has expired → also caught
		if (state.phaseTicks >= RUN_TICKS && !state.caughtDone) { state.caughtDone = true; onCaughtByChaser(sp, state); }
	}

	// ---- caught ejection sequence ----
	private static void sendCatch(ServerPlayer sp, GenericClientEventPacket.EventType ev) {
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new GenericClientEventPacket(ev));
	}

	private static void onCaughtByChaser(ServerPlayer sp, PlayerRunState state) {
		state.catchTick = 0;
		state.catchRushing = false;
		state.catchHitTick = -1;
		sp.m_20256_(Vec3.f_82478_);
		sp.f_19864_ = true;
		// End the chase on the client
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CHASE_END));
		// Client freeze cue
		sendCatch(sp, GenericClientEventPacket.EventType.CATCH_FREEZE);
	}

	private static void tickCaught(ServerPlayer sp, PlayerRunState state) {
		// Catch timeline in ticks: 4 turn, 72–252 text, 352 head spawns, hold for 3 ticks, freeze
		// frame, +140 eject. 560 is a hard limit.
		int t = ++state.catchTick;
		sp.m_20256_(Vec3.f_82478_);
		sp.f_19864_ = true;
		AttributeInstance spd = sp.m_21051_(Attributes.f_22279_);
		if (spd != null) spd.m_22120_(SPEED_MODIFIER_UUID);
		if (t % 15 == 0) sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));

		// Tick 4: client turn cue; the chaser is hidden and moved 4 blocks behind the player
		if (t == 4) {
			sendCatch(sp, GenericClientEventPacket.EventType.CATCH_TURN);
			if (state.chaserEntity != null && state.chaserEntity.m_6084_()) {
				state.chaserEntity.m_6842_(true); state.chaserEntity.m_21557_(true);
				double sign = (state.runDirSign != 0) ? state.runDirSign : 1;
				state.chaserEntity.m_6021_(sp.m_20185_(), SURFACE_Y + 1, sp.m_20189_() - sign * 4);
			}
		}

		// Fun text shown from tick 72 to tick 252
		if (t == 72) sendCatch(sp, GenericClientEventPacket.EventType.FUN_TEXT_ON);
		if (t == 252) sendCatch(sp, GenericClientEventPacket.EventType.FUN_TEXT_OFF);

		// Tick 352 (~17.6 seconds): the chaser is removed and the flying head spawns
		if (t == 352) {
			if (state.chaserEntity != null && state.chaserEntity.m_6084_()) state.chaserEntity.m_146870_();
			double sign = (state.runDirSign != 0) ? state.runDirSign : 1;
			FlyingHeadEntity head = EvilhunterModEntities.FLYING_HEAD.get().m_20615_(sp.m_284548_());
			if (head != null) {
				// Spawn it 40 blocks behind, at eye height; it'll hold its position once it gets close
				head.m_7678_(sp.m_20185_(), sp.m_20188_(), sp.m_20189_() - sign * 40, 0f, 0f);
				sp.m_284548_().m_7967_(head);
				state.flyingHead = head;
				state.catchRushing = true;
				// Lock the player's view toward the head
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new CatchLockPacket(head.m_19879_()));
			}
		}

		// Rush → hold its position directly in the player's face, 1 block below forward eye focus
		if (state.catchRushing && state.catchHitTick < 0 && state.flyingHead != null && state.flyingHead.m_6084_()) {
			Vec3 eye = sp.m_146892_();
			Vec3 look = sp.m_20154_();
			Vec3 to = eye.m_82546_(state.flyingHead.m_20182_());
			double d = to.m_82553_();
			// Approach at most 2.4 blocks per tick, never past the stop distance, then hold
			final double STOP = 5.5;
			// Once headStopPos is set the head only holds, even if the player moves away.
			if (state.headStopPos == null && d > STOP) {
				// Step length is at most 2.4 and at most d - STOP, so the head stops exactly at
				// 5.5 blocks.
				Vec3 v = to.m_82541_().m_82490_(Math.min(2.4, d - STOP)); // never step past the stop distance
				state.flyingHead.m_6034_(state.flyingHead.m_20185_() + v.f_82479_,
						state.flyingHead.m_20186_() + v.f_82480_, state.flyingHead.m_20189_() + v.f_82481_);
				float yaw = (float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
				state.flyingHead.m_146922_(yaw); state.flyingHead.f_20883_ = yaw; state.flyingHead.m_5616_(yaw);
			} else {
				// On screen: 1 block below forward eye focus, front-facing
				if (state.headStopPos == null) {
					Vec3 front = eye.m_82549_(look.m_82490_(STOP));
					state.headStopPos = new Vec3(front.f_82479_, front.f_82480_ - 1.0, front.f_82481_);
				}
				state.flyingHead.m_6034_(state.headStopPos.f_82479_, state.headStopPos.f_82480_, state.headStopPos.f_82481_);
				// Yaw aligned with the player yaw + 180, pitch 0
				float yaw = sp.m_146908_() + 180f;
				state.flyingHead.m_146922_(yaw); state.flyingHead.f_20883_ = yaw; state.flyingHead.m_5616_(yaw);
				state.flyingHead.m_146926_(0f);
				state.headHoldTicks++;
				// After holding for 3 ticks, send the freeze-frame cue
				if (state.headHoldTicks >= 3) { state.catchHitTick = t; sendCatch(sp, GenericClientEventPacket.EventType.CATCH_FREEZE_FRAME); }
			}
		}
		// After the hit: glued in front of the camera, front-facing
		if (state.catchHitTick >= 0 && state.flyingHead != null && state.flyingHead.m_6084_() && state.headStopPos != null) {
			state.flyingHead.m_6034_(state.headStopPos.f_82479_, state.headStopPos.f_82480_, state.headStopPos.f_82481_);
		}

		// 140 ticks after the hit, spit the player out
		if (state.catchHitTick >= 0 && t >= state.catchHitTick + 140) {
			if (state.flyingHead != null && state.flyingHead.m_6084_()) state.flyingHead.m_146870_();
			spitOutOfPortal(sp, state);
			return;
		}
		// Ejects even when the head never spawned or never reached its hold, because catchHitTick
		// then stays -1.
		if (t > 560) { // safety
			spitOutOfPortal(sp, state);
		}
	}

	private static void spitOutOfPortal(ServerPlayer sp, PlayerRunState state) {
		if (sp.f_8924_ == null) return;
		UUID id = sp.m_20148_();
		GlobalPos ret = returnPoints.get(id);
		if (state.chaserEntity != null && state.chaserEntity.m_6084_()) state.chaserEntity.m_146870_();

		// Slingshot: fly out in a RANDOM direction (random horizontal angle)
		final double flingA = Math.random() * Math.PI * 2;
		// Offset of 3 blocks in the fling direction. Example: angle 0 gives (3, 0).
		int offX = (int) Math.round(Math.cos(flingA) * 3);
		int offZ = (int) Math.round(Math.sin(flingA) * 3);
		ServerLevel dest;
		BlockPos where;
		// A recorded dimension that no longer resolves also falls back to the overworld spawn.
		if (ret != null && sp.f_8924_.m_129880_(ret.m_122640_()) != null) {
			dest = sp.f_8924_.m_129880_(ret.m_122640_());
			where = ret.m_122646_().m_7918_(offX, 1, offZ);
		} else {
			// Fallback: overworld spawn
			dest = sp.f_8924_.m_129783_();
			where = dest.m_220360_().m_7918_(offX, 1, offZ);
		}
		final BlockPos fWhere = where;
		sp.changeDimension(dest, new ITeleporter() {
			@Override
			public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw, java.util.function.Function<Boolean, Entity> repos) {
				Entity e = repos.apply(false);
				// Centred on the block and 1 above where, so 2 above the recorded position.
				e.m_6021_(fWhere.m_123341_() + 0.5, fWhere.m_123342_() + 1, fWhere.m_123343_() + 0.5);
				return e;
			}
		});
		sp.m_21153_(sp.m_21233_());
		sp.m_21219_();
		// Reset the client sequence and the church state
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CLEANUP));
		// Removes the state and church after the dimension change. resetPlayer looks up void_path
		// itself, so the player's current level does not matter.
		resetPlayer(sp);
		// Two ticks later, fire them in the random direction
		EvilhunterMod.queueServerWork(2, () -> {
			// Queued work runs later, so the player may have died or left.
			if (!sp.m_6084_()) return;
			sp.m_20334_(Math.cos(flingA) * 0.72, 0.42, Math.sin(flingA) * 0.72);
			sp.f_19864_ = true;
			sp.f_19812_ = true;
			// Client drop cue
			sendCatch(sp, GenericClientEventPacket.EventType.CATCH_DROP);
		});
		// After 55 ticks: "Too slow" message
		EvilhunterMod.queueServerWork(55, () -> {
			if (sp.m_6084_()) sp.m_213846_(Component.m_237115_("evilhunter.chase.too_slow"));
		});
	}

	private static void endRun(ServerPlayer sp, PlayerRunState state) {
		// Remove the speed modifier and effects
		AttributeInstance speedAttr = sp.m_21051_(Attributes.f_22279_);
		if (speedAttr != null)
			speedAttr.m_22120_(SPEED_MODIFIER_UUID);

		sp.m_21195_(MobEffects.f_19596_);
		sp.m_21195_(MobEffects.f_216964_);

		clearRisingBlocks(state);

		if (state.chaserEntity != null && state.chaserEntity.m_6084_())
			state.chaserEntity.m_146870_();
		if (state.flyingHead != null && state.flyingHead.m_6084_())
			state.flyingHead.m_146870_();
		state.phase = Phase.DONE;
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RunSequencePacket(RunSequencePacket.Stage.CHASE_END));
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RunSequencePacket(RunSequencePacket.Stage.CLEANUP));
	}

	// ---- Fence breaking ----

	private static void breakEscapeFence(ServerPlayer sp, PlayerRunState state) {
		ServerLevel level = sp.m_284548_();
		int sideX = level.f_46441_.m_188499_() ? 1 : -1;
		// Searches up to four fence rows starting 5 blocks ahead, on a random side. The first
		// fence found breaks.
		int fenceZ = (int) (sp.m_20189_() + state.runDirSign * 5);
		for (int dz = 0; dz <= 3; dz++) {
			BlockPos fencePos = new BlockPos(sideX, FENCE_Y, fenceZ + (int) (state.runDirSign * dz));
			if (level.m_8055_(fencePos).m_60713_(Blocks.f_50132_)) {
				level.m_7731_(fencePos, AIR, 3);
				state.gapX = sideX;
				state.gapZ = fencePos.m_123343_();
				level.m_6263_(null, fencePos.m_123341_(), fencePos.m_123342_(), fencePos.m_123343_(),
						SoundEvents.f_12018_, SoundSource.BLOCKS, 1.0f, 0.8f);
				break;
			}
		}
	}

	/** When the player goes through the hole: the chase ends and the gap becomes a glitch wall. */
	private static void escapeThroughFence(ServerPlayer sp, PlayerRunState state) {
		state.escapedFence = true;
		state.chaserDismissed = true;
		AttributeInstance speedAttr = sp.m_21051_(Attributes.f_22279_);
		if (speedAttr != null) speedAttr.m_22120_(SPEED_MODIFIER_UUID);
		sp.m_21195_(MobEffects.f_216964_);
		clearRisingBlocks(state);
		if (state.chaserEntity != null && state.chaserEntity.m_6084_()) state.chaserEntity.m_146870_();
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CHASE_END));
		ServerLevel level = sp.m_284548_();
		stampGapWall(level, state, 0);
		level.m_6263_(null, state.gapX, SURFACE_Y + 1, state.gapZ, EvilhunterModSounds.GLITCH_06_LONG.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
	}

	/** While the player is within 24 blocks of the gap, keep re-stamping the glitch wall. */
	private static void tickFenceEscape(ServerPlayer sp, PlayerRunState state) {
		// Every other tick, and only within 24 blocks of the gap in z.
		if (state.phaseTicks % 2 != 0) return; // every other tick
		if (Math.abs(sp.m_20189_() - state.gapZ) > 24) return; // stop the cycle once they're far enough away
		stampGapWall(sp.m_284548_(), state, state.phaseTicks);
	}

	/** Blocks cycled through for the glitch wall at the fence gap. */
	private static final BlockState[] GLITCH_WALL = {
			Blocks.f_152550_.m_49966_(),
			Blocks.f_50222_.m_49966_(),
			Blocks.f_50505_.m_49966_(),
			Blocks.f_50723_.m_49966_(),
			Blocks.f_220855_.m_49966_()
	};

	private static void stampGapWall(ServerLevel level, PlayerRunState state, int tick) {
		for (int dz = -2; dz <= 2; dz++) {
			for (int y = FENCE_Y; y <= FENCE_Y + 1; y++) {
				int z = state.gapZ + dz;
				// floorMod keeps the index non-negative for negative dz. Example: tick 0, dz -2, y
				// 6 gives 36 mod 5 = 1.
				int idx = Math.floorMod(tick / 2 + dz * 3 + y * 7, GLITCH_WALL.length);
				level.m_7731_(new BlockPos(state.gapX, y, z), GLITCH_WALL[idx], 2);
			}
		}
	}

	// ===================== Church =====================

	/**
	 * Lowest y of a non-air block in the template's first palette, read via reflection; 0 if unavailable.
	 */
	private static int getStructureLowestBlockY(StructureTemplate tmpl) {
		try {
			@SuppressWarnings("unchecked")
			List<?> pals = ObfuscationReflectionHelper.getPrivateValue(StructureTemplate.class, tmpl, "f_74482_");
			// Uses the first palette only. An empty list, an all-air template or any reflection
			// failure gives 0.
			if (pals == null || pals.isEmpty()) return 0;
			Object palette = pals.get(0);
			java.lang.reflect.Method m = ObfuscationReflectionHelper.findMethod(palette.getClass(), "m_74652_");
			@SuppressWarnings("unchecked")
			List<StructureTemplate.StructureBlockInfo> blocks = (List<StructureTemplate.StructureBlockInfo>) m.invoke(palette);
			int minY = Integer.MAX_VALUE;
			for (StructureTemplate.StructureBlockInfo info : blocks)
				if (!info.f_74676_().m_60795_()) minY = Math.min(minY, info.f_74675_().m_123342_());
			return minY == Integer.MAX_VALUE ? 0 : minY;
		} catch (Exception e) {
			return 0;
		}
	}

	private static StructurePlaceSettings churchSettings(PlayerRunState state) {
		StructurePlaceSettings s = new StructurePlaceSettings().m_74383_(SKIP_PATH_LAYER);
		// The template is only rotated for runs toward -z.
		if (state.runDirSign < 0f && state.churchSize != null) {
			s.m_74379_(Rotation.CLOCKWISE_180);
			// The pivot is the footprint centre, so a 180° turn maps the box onto itself. Example:
			// size x 21 gives pivot 10, and x 0 swaps with x 20. An even size shifts the box by
			// one.
			s.m_74385_(new BlockPos((state.churchSize.m_123341_() - 1) / 2, 0, (state.churchSize.m_123343_() - 1) / 2));
		}
		return s;
	}

	private static StructureTemplate getChurch(ServerLevel level) {
		java.util.Optional<StructureTemplate> opt = level.m_215082_().m_230407_(CHURCH_RL);
		return opt.orElse(null);
	}

	/** Whether the corridor is sealed by a wall block within CHURCH_AHEAD blocks in this direction. */
	private static boolean sealedAhead(ServerPlayer sp, float dirSign) {
		ServerLevel level = sp.m_284548_();
		int z0 = (int) sp.m_20189_();
		for (int step = 1; step <= CHURCH_AHEAD; step++) {
			// Looks at the corridor centre at fence height, up to 160 blocks ahead.
			int z = z0 + (int) (dirSign * step);
			if (level.m_8055_(new BlockPos(0, FENCE_Y, z)).m_60713_(Blocks.f_50752_)) return true;
		}
		return false;
	}

	private static BlockPos placeChurch(ServerLevel level, ServerPlayer sp, PlayerRunState state) {
		StructureTemplate tmpl = getChurch(level);
		if (tmpl == null) return null;
		Vec3i size = tmpl.m_163801_();
		state.churchSize = size;

		int ox = -(size.m_123341_() / 2); // center on the x=0 corridor
		// Lowers or raises the template so its lowest non-air block sits at SURFACE_Y. Example:
		// lowest y 0 gives oy 5.
		int oy = SURFACE_Y - getStructureLowestBlockY(tmpl);
		// Toward -z the depth is subtracted, so the box still ends 160 blocks ahead. Example:
		// player z 0, depth 40 gives rows -200..-161.
		int oz = (int) (sp.m_20189_() + state.runDirSign * CHURCH_AHEAD) - (state.runDirSign > 0 ? 0 : size.m_123343_());

		BlockPos origin = new BlockPos(ox, oy, oz);
		tmpl.m_230328_(level, origin, origin, churchSettings(state), level.m_213780_(), 2);
		clearInteriorCorridorFences(level, origin, size, state.runDirSign);

		// Patch the side fences from the player to beyond the church
		int zNear = Math.min((int) sp.m_20189_(), oz), zFar = Math.max((int) sp.m_20189_(), oz + size.m_123343_());
		// Toward -z the church's near face is oz + depth and the far face is oz.
		if (state.runDirSign < 0f) { zNear = Math.min((int) sp.m_20189_(), oz + size.m_123343_()); zFar = Math.max((int) sp.m_20189_(), oz); }
		patchMissingOutdoorFences(level, zNear - 24, zFar + 24, origin, size, state.runDirSign);
		// Remove items and falling blocks in the church area
		state.churchPos = origin;
		cleanupChurchItems(level, state);
		return origin;
	}

	/**
	 * Removes item entities and falling blocks in and around the church's current box.
	 */
	private static void cleanupChurchItems(ServerLevel level, PlayerRunState state) {
		if (state.churchPos == null || state.churchSize == null) return;
		BlockPos cur = (state.phase == Phase.CHURCH_RECEDE) ? churchOffsetPos(state, state.churchCurrentOffset)
				: (state.churchTriggered && state.churchFinalPos != null) ? state.churchFinalPos : state.churchPos;
		Vec3i sz = state.churchSize;
		AABB box = new AABB(cur.m_123341_() - 2, cur.m_123342_() - 3, cur.m_123343_() - 2,
				cur.m_123341_() + sz.m_123341_() + 2, cur.m_123342_() + sz.m_123342_() + 2, cur.m_123343_() + sz.m_123343_() + 2);
		level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, box).forEach(e -> e.m_146870_());
		level.m_45976_(net.minecraft.world.entity.item.FallingBlockEntity.class, box).forEach(e -> e.m_146870_());
	}

	/**
	 * Fills the church floor with crowd watchers (at most 400), keeping the entrance aisle clear,
	 * and lays waste blocks around each of them.
	 */
	private static void spawnChurchCrowd(ServerLevel level, PlayerRunState state) {
		BlockPos o = state.churchFinalPos;
		Vec3i s = state.churchSize;
		if (o == null || s == null) return;
		// Remove every non-crowd watcher around the church
		AABB clear = new AABB(o.m_123341_() - 6, FENCE_Y - 3, o.m_123343_() - 8,
				o.m_123341_() + s.m_123341_() + 6, FENCE_Y + 7, o.m_123343_() + s.m_123343_() + 8);
		for (WatcherEntity w : level.m_45976_(WatcherEntity.class, clear))
			if (!w.isCrowdWatcher()) w.m_146870_();
		int spawned = 0;
		double doorX = o.m_123341_() + s.m_123341_() / 2.0;
		// Interior floor, excluding the outer ring
		for (int dx = 1; dx < s.m_123341_() - 1 && spawned < 400; dx++) {
			for (int dz = 1; dz < s.m_123343_() - 1 && spawned < 400; dz++) {
				int x = o.m_123341_() + dx, z = o.m_123343_() + dz;
				// Keeps a 5-row aisle clear, within 1.6 blocks of the door centre, on the entrance
				// side.
				boolean nearFront = (state.runDirSign > 0) ? (dz <= 5) : (dz >= s.m_123343_() - 6);
				if (nearFront && Math.abs(x + 0.5 - doorX) <= 1.6) continue; // clear the door – player approaches freely
				BlockPos feet = new BlockPos(x, FENCE_Y, z); // feet at fence level
				// Only where there is headroom and a solid floor
				if (level.m_8055_(feet).m_60795_()
						&& level.m_8055_(feet.m_7494_()).m_60795_()
						&& level.m_8055_(feet.m_7495_()).m_60804_(level, feet.m_7495_())) {
					WatcherEntity w = new WatcherEntity(EvilhunterModEntities.WATCHER.get(), level);
					w.m_7678_(x + 0.5, FENCE_Y, z + 0.5, 0f, 0f);
					w.setCrowdWatcher(true);
					w.m_21530_();
					level.m_7967_(w);
					spawned++;
					// Mark the floor around this spot
					layWaste(level, feet.m_7495_());
				}
			}
		}
	}

	/** Floor block laid around each crowd watcher. */
	private static final net.minecraft.world.level.block.state.BlockState WASTE =
			net.minecraft.world.level.block.Blocks.f_50506_.m_49966_();
	private static void layWaste(ServerLevel level, BlockPos floor) {
		int[][] around = {{0,0},{1,0},{-1,0},{0,1},{0,-1}};
		for (int[] d : around) {
			BlockPos bp = floor.m_7918_(d[0], 0, d[1]);
			// Only solid blocks with air above are replaced, in a plus shape around the floor
			// block.
			if (level.m_8055_(bp).m_60804_(level, bp) && level.m_8055_(bp.m_7494_()).m_60795_())
				level.m_7731_(bp, WASTE, 2);
		}
	}

	/**
	 * Church area in world coords, or null if there's no church.
	 * minX, minZ, maxXEx, maxZEx
	 */
	public static int[] churchBox(ServerPlayer sp) {
		PlayerRunState st = states.get(sp.m_20148_());
		if (st == null || st.churchSize == null || st.churchPos == null) return null;
		// currently where the church building sits: receding, fully retreated (at its final position), or still at its origin (before the retreat)
		BlockPos origin;
		// Receding uses the live offset. After the trigger it uses the final spot, otherwise the
		// original placement.
		if (st.phase == Phase.CHURCH_RECEDE) origin = churchOffsetPos(st, st.churchCurrentOffset);
		else if (st.churchTriggered && st.churchFinalPos != null) origin = st.churchFinalPos;
		else origin = st.churchPos;
		Vec3i s = st.churchSize;
		// Max values are exclusive: origin plus size.
		return new int[]{origin.m_123341_(), origin.m_123343_(), origin.m_123341_() + s.m_123341_(), origin.m_123343_() + s.m_123343_()};
	}

	/**
	 * Whether the player is within the church box, padded by 20 blocks in x and 10 blocks in z.
	 */
	public static boolean isInChurchSafeZone(ServerPlayer sp) {
		int[] box = churchBox(sp);
		if (box == null) return false;
		double x = sp.m_20185_(), z = sp.m_20189_();
		int xPad = 20, zPad = 10;
		return x >= box[0] - xPad && x <= box[2] + xPad && z >= box[1] - zPad && z <= box[3] + zPad;
	}

	private static double distToChurchCenter(ServerPlayer sp, PlayerRunState state) {
		if (state.churchPos == null || state.churchSize == null) return Double.MAX_VALUE;
		// Uses the original placement. It is only called before the church recedes.
		double cx = state.churchPos.m_123341_() + state.churchSize.m_123341_() / 2.0;
		double cz = state.churchPos.m_123343_() + state.churchSize.m_123343_() / 2.0;
		double dx = sp.m_20185_() - cx, dz = sp.m_20189_() - cz;
		return Math.sqrt(dx * dx + dz * dz);
	}

	/**
	 * Clears terrain columns beside the corridor in a band around the player that widens as the run
	 * progresses; a limited number of visible blocks are lifted as falling-block entities.
	 */
	private static void tickRisingBlocks(ServerPlayer sp, PlayerRunState state, double progress) {
		// Only in the void path – not in the negative void
		if (!sp.m_9236_().m_46472_().m_135782_().toString().equals("evilhunter:void_path")) return;
		// The first 30% of the run, 288 ticks, leaves terrain alone.
		if (progress < 0.3) return; // early, calm phase – not yet
		ServerLevel level = sp.m_284548_();

		double ramp = (progress - 0.3) / 0.7; // 0→1
		// Example: progress 0.3 gives radius 3 and 6 lifts per tick. Progress 1.0 gives radius 55
		// and 14 lifts per tick.
		int outer = 3 + (int) (ramp * 52);    // radius grows over time, starting closer to the player
		int visualBudget = 6 + (int) (ramp * 8);  // maximum number of visible blocks (FallingBlockEntity) per tick
		// processed z range around the player
		int pz = sp.m_20183_().m_123343_();
		// The band reaches 12 blocks behind and 40 ahead of the player's z along the run direction.
		int dir = (state.runDirSign < 0) ? -1 : 1;
		int zMin = Math.min(pz - dir * 12, pz + dir * 40), zMax = Math.max(pz - dir * 12, pz + dir * 40);
		int minY = level.m_141937_();

		// Church area (if there is one): columns here are left alone
		boolean hasChurch = state.churchPos != null && state.churchSize != null;
		int cxMin = 0, cxMax = 0, czMin = 0, czMax = 0;
		if (hasChurch) {
			cxMin = state.churchPos.m_123341_(); cxMax = cxMin + state.churchSize.m_123341_();
			czMin = state.churchPos.m_123343_(); czMax = czMin + state.churchSize.m_123343_();
			if (state.churchFinalPos != null) {
				// Covers both the starting and the final church span, so neither area is cleared.
				czMin = Math.min(czMin, state.churchFinalPos.m_123343_());
				czMax = Math.max(czMax, state.churchFinalPos.m_123343_() + state.churchSize.m_123343_());
			}
		}

		for (int wz = zMin; wz <= zMax; wz++) {
			for (int sign = -1; sign <= 1; sign += 2) {
				// Columns with |x| < 3 (path and fences) are never touched; each column is processed once.
				for (int ax = 3; ax <= outer; ax++) {
					int wx = sign * ax;
					long key = colKey(wx, wz);
					if (state.clearedColumns.contains(key)) continue; // already processed earlier
					// Skip the church area (with a 2-block margin)
					if (hasChurch && wx >= cxMin - 2 && wx <= cxMax + 2 && wz >= czMin - 2 && wz <= czMax + 2) continue;
					// Recorded before clearing, so a column is processed at most once per run even
					// though the band moves with the player.
					state.clearedColumns.add(key);
					// Only columns within 7 blocks of the corridor and from 8 behind to 26 ahead
					// in z may spend the lift budget.
					boolean visibleZone = ax <= 7 && (wz - pz) * dir >= -8 && (wz - pz) * dir <= 26;

					// One below the heightmap value, which is the top solid block.
					BlockPos top = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
							new BlockPos(wx, 0, wz)).m_7495_();
					int topY = top.m_123342_();
					BlockState bs = level.m_8055_(top);
					// The top block is lifted if visible and budget allows, otherwise cleared
					if (!bs.m_60795_() && bs.m_60804_(level, top) && visualBudget > 0 && visibleZone) {
						visualBudget--;
						liftBlock(level, top, bs, state);
					} else if (!bs.m_60795_()) {
						// far away / budget exhausted: still cleared – silently, without a FallingBlockEntity
						level.m_7731_(top, AIR, 50);
					}
					// Clear the rest of the column downward, lifting a few visible blocks
					for (int y = topY - 1; y >= minY; y--) {
						BlockPos p = new BlockPos(wx, y, wz);
						BlockState below = level.m_8055_(p);
						if (below.m_60795_()) continue;
						// Below the top block each solid block has a 40% chance to be lifted while
						// budget remains. The rest are set to air.
						if (visibleZone && visualBudget > 0 && level.f_46441_.m_188501_() < 0.4f) {
							visualBudget--;
							liftBlock(level, p, below, state);
						} else {
							level.m_7731_(p, AIR, 50);
						}
					}
				}
			}
		}

		// Every 40 ticks clear items and falling blocks inside the church area
		if (state.phaseTicks % 40 == 0) cleanupChurchItems(level, state);

		// Remove rising blocks that are gone or older than 18 ticks
		state.risingBlocks.entrySet().removeIf(e -> {
			net.minecraft.world.entity.item.FallingBlockEntity fb = e.getKey();
			if (!fb.m_6084_()) return true;
			// Lifted blocks are removed after 18 ticks whether or not they have landed.
			if (state.phaseTicks - e.getValue() >= 18) { fb.m_146870_(); return true; }
			return false;
		});
	}

	/**
	 * Packs x into the low 32 bits and z into the high 32. The masks stop a negative x from
	 * sign-extending over z. Example: x=-1, z=2 gives 0x00000002FFFFFFFF.
	 */
	private static long colKey(int x, int z) { return (x & 0xffffffffL) | ((z & 0xffffffffL) << 32); }

	private static void liftBlock(ServerLevel level, BlockPos pos, BlockState bs, PlayerRunState state) {
		net.minecraft.world.entity.item.FallingBlockEntity fb =
				net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, pos, bs);
		// Jump energy: mostly up, a little sideways
		fb.m_20334_((level.f_46441_.m_188500_() - 0.5) * 0.14, 0.3 + level.f_46441_.m_188500_() * 0.3,
				(level.f_46441_.m_188500_() - 0.5) * 0.14);
		fb.m_20242_(false);
		fb.m_149656_(0.0F, 0);
		state.risingBlocks.put(fb, state.phaseTicks);
	}

	private static void clearRisingBlocks(PlayerRunState state) {
		for (net.minecraft.world.entity.item.FallingBlockEntity fb : state.risingBlocks.keySet())
			if (fb.m_6084_()) fb.m_146870_();
		state.risingBlocks.clear();
	}

	/**
	 * Cancels any run or church trap for this player and removes its entities, effects
	 * and client-side sequence.
	 */
	public static void abortFor(ServerPlayer sp) {
		// The church trap is cleared before the run state, then the client sequence is reset.
		ChurchTrapManager.clearFor(sp);
		PlayerRunState st = states.remove(sp.m_20148_());
		AttributeInstance speed = sp.m_21051_(Attributes.f_22279_);
		if (speed != null) speed.m_22120_(SPEED_MODIFIER_UUID);
		sp.m_21195_(MobEffects.f_19596_);
		sp.m_21195_(MobEffects.f_216964_);
		if (st != null) {
			clearRisingBlocks(st);
			if (st.chaserEntity != null && st.chaserEntity.m_6084_()) st.chaserEntity.m_146870_();
			if (st.hunterEntity != null && st.hunterEntity.m_6084_()) st.hunterEntity.m_146870_();
		}
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CHASE_END));
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RunSequencePacket(RunSequencePacket.Stage.CLEANUP));
	}

	public static void resetPlayer(ServerPlayer sp) {
		PlayerRunState state = states.remove(sp.m_20148_());

		// The state is already removed, even when there is no church to tear down.
		if (state == null || state.churchPos == null || state.churchSize == null) return;

		MinecraftServer server = sp.m_20194_();
		if (server == null) return;
		// Looked up explicitly because the player may already be in another dimension.
		ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
				new ResourceLocation("evilhunter", "void_path")));
		if (level == null) return;
		// Remove the church at its last position and rebuild the path under it
		BlockPos at = (state.churchFinalPos != null) ? state.churchFinalPos : state.churchPos;
		Vec3i size = state.churchSize;

		for (int dy = 0; dy < size.m_123342_(); dy++) {
			for (int dx = 0; dx < size.m_123341_(); dx++) {
				for (int dz = 0; dz < size.m_123343_(); dz++) {
					BlockPos bp = at.m_7918_(dx, dy, dz);
					if (!level.m_8055_(bp).m_60795_())
						level.m_7731_(bp, AIR, 50);
				}
			}
		}
		for (int dx = 0; dx < size.m_123341_(); dx++)
			for (int dz = 0; dz < size.m_123343_(); dz++)
				rebuildPathColumn(level, at.m_123341_() + dx, at.m_123343_() + dz);
	}

	public static void resetAll() {
		// Clears run states only. returnPoints are kept.
		states.clear();
	}
}
