/*
 * Plays a client-side scripted sequence whose stages arrive through handle from a received packet.
 * Each tick, onClientTick acts on the current stage: it freezes the player, eases a half-turn
 * toward the hunter, aims at the hunter while the drop plays, then releases the player for a short
 * run. The input, scroll and camera handlers check the same shared stage flags through
 * isPlayerFrozen or active to keep the player still. Chase stages are forwarded to RunChaseEffect,
 * and the chase music started during the drop is stopped by CHASE_END or reset.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.RunSequencePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class RunSequenceHandler {

	private static boolean active = false;
	/**
	 * Only meaningful while active is true; onClientTick switches on it directly.
	 */
	private static RunSequencePacket.Stage currentStage = null;
	private static int hunterEntityId = -1;

	// Turn back animation
	private static float targetYaw = 0;
	private static float turnProgress = 0;
	private static float startYaw = 0;
	private static float startPitch = 0;

	// Drop animation
	private static int dropAnimTicks = 0;
	private static final int DROP_ANIM_DURATION = 310; // 15.5 seconds at 20tps
	private static int runTicks = 0;
	private static final int RUN_DISPLAY_TICKS = 100;
	private static boolean soundPlayed = false;
	private static boolean surprisePlayed = false;
	/**
	 * The chase music is kept here so CHASE_END or reset can stop the exact instance started
	 * during DROP_ANIM.
	 */
	private static SimpleSoundInstance chaseMusic = null;

	public static boolean isActive() {
		return active;
	}

	private static void stopChaseMusic() {
		if (chaseMusic != null) {
			Minecraft.m_91087_().m_91106_().m_120399_(chaseMusic);
			chaseMusic = null;
		}
	}

	/**
	 * STOP and TURN_BACK are the only stages that set active. Without an earlier one of those,
	 * DROP_ANIM and RUN change the stage but onClientTick stays idle.
	 */
	public static void handle(RunSequencePacket.Stage stage, int entityId) {
		Minecraft mc = Minecraft.m_91087_();

		switch (stage) {
			case STOP -> {
				active = true;
				currentStage = stage;
				hunterEntityId = entityId;
			}
			case TURN_BACK -> {
				active = true;
				currentStage = stage;
				hunterEntityId = entityId;
				turnProgress = 0;
				surprisePlayed = false;
				if (mc.f_91074_ != null) {
					startYaw = mc.f_91074_.m_146908_();
					startPitch = mc.f_91074_.m_146909_();
					// The target is always exactly half a turn from the start yaw.
					targetYaw = startYaw + 180;
				}
				// Play church trouble sound
				mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.CHURCH_TROUBLE.get(), 1.0f, 1.0f));
			}
			case DROP_ANIM -> {
				currentStage = stage;
				dropAnimTicks = 0;
			}
			case RUN -> {
				currentStage = stage;
				runTicks = 0;
				soundPlayed = false;
				if (mc.f_91074_ != null) {
					// Turning the player half a turn at once makes the run start facing away from
					// where the drop animation aimed.
					mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + 180);
					mc.f_91074_.m_5616_(mc.f_91074_.m_146908_());
				}
			}
			case CLEANUP -> reset();
			// The chase stages leave this handler's own stage state untouched and only drive
			// RunChaseEffect and the music.
			case CHASE_START -> RunChaseEffect.start(entityId);
			case CHASE_END -> {
				RunChaseEffect.stop();
				stopChaseMusic();
			}
		}
	}

	public static void reset() {
		stopChaseMusic();
		active = false;
		currentStage = null;
		hunterEntityId = -1;
		turnProgress = 0;
		dropAnimTicks = 0;
		runTicks = 0;
		soundPlayed = false;
		surprisePlayed = false;
	}

	public static boolean isPlayerFrozen() {
		if (!active)
			return false;
		// RUN is deliberately absent, so once it arrives input, scroll and camera are released
		// even though active stays true for another 100 ticks.
		return currentStage == RunSequencePacket.Stage.STOP || currentStage == RunSequencePacket.Stage.TURN_BACK || currentStage == RunSequencePacket.Stage.DROP_ANIM;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!active)
			return;

		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		if (player == null) {
			reset();
			return;
		}

		switch (currentStage) {
			case STOP -> {
				// Freeze player
				player.m_20256_(Vec3.f_82478_);
				player.f_108618_.f_108567_ = 0;
				player.f_108618_.f_108566_ = 0;
				player.f_108618_.f_108572_ = false;
				player.m_6858_(false);
			}
			case TURN_BACK -> {
				// Freeze and smoothly turn player backward, with a startled reaction
				player.m_20256_(Vec3.f_82478_);
				player.f_108618_.f_108567_ = 0;
				player.f_108618_.f_108566_ = 0;
				player.f_108618_.f_108572_ = false;
				player.m_6858_(false);

				// Smoothstep easing: at turnProgress 0.5, t = 0.25 × 2 = 0.5. The pitch then moves
				// from a start of -30 to -12.5, halfway toward 5.
				turnProgress += 0.02f; // ~50 ticks = 2.5 seconds
				if (turnProgress > 1.0f)
					turnProgress = 1.0f;

				// Smooth ease-in-out
				float t = turnProgress * turnProgress * (3.0f - 2.0f * turnProgress);
				float deltaYaw = Mth.m_14177_(targetYaw - startYaw);
				float currentYaw = startYaw + deltaYaw * t;
				float currentPitch = startPitch + (5 - startPitch) * t; // slight look down

				player.m_146922_(currentYaw);
				player.m_146926_(currentPitch);
				player.m_5616_(currentYaw);

				// Play surprise reaction at ~42% through the turn
				if (!surprisePlayed && turnProgress > 0.42f) {
					surprisePlayed = true;
					mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.CHURCH_SURPRISE.get(), 1.0f, 1.0f));
				}

				// In the last 30% of the turn, start looking at the hunter
				if (turnProgress > 0.7f && hunterEntityId >= 0) {
					Entity target = mc.f_91073_ != null ? mc.f_91073_.m_6815_(hunterEntityId) : null;
					if (target != null && target.m_6084_()) {
						Vec3 playerPos = player.m_146892_();
						Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.7, 0);
						Vec3 diff = targetPos.m_82546_(playerPos);
						double dist = Math.sqrt(diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_);
						// The aim point is 70% of the hunter's height above its position. A hunter
						// 5 blocks away on negative x (dx = -5, dz = 0) gives atan2(5, 0), a lock
						// yaw of 90 degrees. Pitch is negative when the target is higher.
						float lockYaw = (float) Math.toDegrees(Math.atan2(-diff.f_82479_, diff.f_82481_));
						float lockPitch = (float) -Math.toDegrees(Math.atan2(diff.f_82480_, dist));
						// Blend from current turn position to locked position
						float lockT = (turnProgress - 0.7f) / 0.3f;
						lockT = lockT * lockT * (3 - 2 * lockT);
						float toLock = Mth.m_14177_(lockYaw - currentYaw);
						player.m_146922_(currentYaw + toLock * lockT);
						player.m_146926_(currentPitch + (lockPitch - currentPitch) * lockT);
						player.m_5616_(player.m_146908_());
					}
				}
			}
			case DROP_ANIM -> {
				// Play boss_fun2 150 ticks into the drop animation
				if (dropAnimTicks == 150 && !soundPlayed) {
					soundPlayed = true;
					chaseMusic = SimpleSoundInstance.m_119755_(EvilhunterModSounds.BOSS_FUN2.get(), 1.0f, 1.0f);
					mc.m_91106_().m_120367_(chaseMusic);
				} // Freeze in place during drop, with smooth aim toward hunter
				player.m_20256_(Vec3.f_82478_);
				player.f_108618_.f_108567_ = 0;
				player.f_108618_.f_108566_ = 0;
				player.f_108618_.f_108572_ = false;
				player.m_6858_(false);

				if (hunterEntityId >= 0 && mc.f_91073_ != null) {
					Entity target = mc.f_91073_.m_6815_(hunterEntityId);
					if (target != null && target.m_6084_()) {
						Vec3 playerPos = player.m_146892_();
						Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.7, 0);
						Vec3 diff = targetPos.m_82546_(playerPos);
						double dist = Math.sqrt(diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_);
						float lockYaw = (float) Math.toDegrees(Math.atan2(-diff.f_82479_, diff.f_82481_));
						float lockPitch = (float) -Math.toDegrees(Math.atan2(diff.f_82480_, dist));
						// Smooth lerp toward hunter
						float curYaw = player.m_146908_();
						float curPitch = player.m_146909_();
						// Wrapping to the range -180 to 180 makes the turn take the short way. For
						// a lock of 170 and a current yaw of -170, the difference 340 becomes -20.
						float yawDiff = lockYaw - curYaw;
						while (yawDiff > 180)
							yawDiff -= 360;
						while (yawDiff < -180)
							yawDiff += 360;
						// Each tick closes 10% of the remaining gap, so after 10 ticks about 65%
						// of the original offset is gone. The view approaches the hunter but never
						// snaps to it.
						player.m_146922_(curYaw + yawDiff * 0.1f);
						player.m_146926_(curPitch + (lockPitch - curPitch) * 0.1f);
						player.m_5616_(player.m_146908_());
					}
				}
				dropAnimTicks++;
			}
			case RUN -> {
				// Player can move now - run in the direction they turned
				runTicks++;
				// After 100 ticks the sequence switches itself off without a CLEANUP, leaving the
				// chase music playing.
				if (runTicks > RUN_DISPLAY_TICKS) {
					active = false;
					currentStage = null;
				}
			}
		}
	}

	// Block all scroll while the run sequence is freezing the player
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onMouseInput(InputEvent.MouseScrollingEvent event) {
		if (isPlayerFrozen()) {
			event.setCanceled(true);
		}
	}

	// Clear movement and jump input right after it is read from the keys, before it is applied
	@SubscribeEvent
	public static void onMovementInput(MovementInputUpdateEvent event) {
		if (isPlayerFrozen()) {
			event.getInput().f_108567_ = 0;
			event.getInput().f_108566_ = 0;
			event.getInput().f_108572_ = false;
		}
	}

	// Prevent camera override during cinematic
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;

		// With HIGHEST priority this runs before RunChaseEffect's camera handler, so the chase
		// shake is still added on top of the player's rotation.
		if (currentStage == RunSequencePacket.Stage.TURN_BACK || currentStage == RunSequencePacket.Stage.DROP_ANIM || currentStage == RunSequencePacket.Stage.STOP) {
			// Camera follows the client-side player rotation
			event.setYaw(mc.f_91074_.m_146908_());
			event.setPitch(mc.f_91074_.m_146909_());
		}
	}
}
