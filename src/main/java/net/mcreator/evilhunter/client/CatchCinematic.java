package net.mcreator.evilhunter.client;

import java.util.Random;

import net.mcreator.evilhunter.client.screens.FrozenFrameEffect;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side catch cinematic:
 *
 *  FREEZE : the player is frozen in place, a scare stinger plays and the screen darkens.
 *  TURN   : over 3s the player's view is eased round by about 180° while the evil laugh loops.
 *  HOLD   : the gaze is pulled toward the locked entity, with small random camera jitters.
 *  DROP   : the player falls with a tilting camera; on landing a heavy thud plays and
 *           the camera snaps through a damped pitch/roll settle before the cinematic ends.
 *
 * A glitch sound storm runs from lockTarget until the drop.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class CatchCinematic {
	/**
	 * Phases advance only through freeze(), turn() and drop(). The exception is TURN, which passes
	 * to HOLD by itself after TURN_TICKS; reset() returns to NONE.
	 */
	private enum Phase {
		NONE, FREEZE, TURN, HOLD, DROP
	}

	private static Phase phase = Phase.NONE;
	private static int ticks = 0;
	private static float dark = 0f;

	private static float startYaw, targetYaw, startPitch;

	// HOLD micro-jitters: short randomly-held offsets added on top of the player's aim
	private static float jYaw = 0f, jPitch = 0f;
	private static int jHold = 0;
	private static final Random JRNG = new Random();

	// entity the HOLD phase pulls the player's gaze toward (-1 = none)
	private static int lockId = -1;

	// glitch storm: random glitch clips fired on a short random cooldown
	private static boolean glitchStorm = false;
	private static int glitchCooldown = 0;

	// looped catch audio runs through LoopingSfx (one instance per clip key)

	private static final int TURN_TICKS = 60; // 3.0s

	// length of the post-impact camera settle
	private static final int DROP_TICKS = 70;
	private enum Drop { FLYING, IMPACT }
	private static Drop drop = Drop.FLYING;
	private static int flyTicks = 0;
	private static boolean wasAirborne = false;

	/** Sets the entity the HOLD phase looks at and starts the glitch storm. */
	public static void lockTarget(int entityId) {
		lockId = entityId;
		startGlitchStorm();
	}

	// Public hook — call this when the player is actually overwhelmed by the entity.
	public static void freeze() {
		// FREEZE only counts ticks and lasts until turn() or drop() is called.
		phase = Phase.FREEZE;
		ticks = 0;
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.SCARE.get(), 0.9F, 0.85F));
	}

	public static void turn() {
		LocalPlayer p = Minecraft.m_91087_().f_91074_;
		if (p == null)
			return;
		phase = Phase.TURN;
		ticks = 0;
		startYaw = p.m_146908_();
		// The target lands 165-195° past the start yaw, so the final facing varies a little each
		// time.
		targetYaw = startYaw + 180f + (float) (Math.random() * 30 - 15);
		startPitch = p.m_146909_();
		// the laugh loops under the turn
		LoopingSfx.start("catch_laugh", EvilhunterModSounds.EVIL_LAUGH.get(), 1.0F, 1.0F, true);
	}

	public static void drop() {
		phase = Phase.DROP;
		drop = Drop.FLYING;
		ticks = 0;
		flyTicks = 0;
		wasAirborne = false;
		FrozenFrameEffect.stop(); // the screenshot steps aside — the player is live again
		stopGlitchStorm(); // the fall runs without the storm
		// the laugh stops and the fall sound starts for the trip down
		LoopingSfx.stop("catch_laugh");
		LoopingSfx.start("catch_fall", EvilhunterModSounds.DRAG.get(), 0.95F, 0.55F);
	}

	public static void reset() {
		phase = Phase.NONE;
		ticks = 0;
		dark = 0f;
		lockId = -1;
		stopGlitchStorm();
		LoopingSfx.stop("catch_fall");
		LoopingSfx.stop("catch_fun");
		LoopingSfx.stop("catch_laugh");
	}

	/** Starts the glitch storm with an opening layer of three clips. */
	private static void startGlitchStorm() {
		glitchStorm = true;
		glitchCooldown = 0;
		SoundManager mgr = Minecraft.m_91087_().m_91106_();
		mgr.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.GLITCH_06_LONG.get(), 1.0F, 0.9F));
		mgr.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.GLITCH01_SHORT.get(), 0.9F, 1.1F));
		mgr.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.SHRIEK_01.get(), 0.85F, 0.85F));
	}

	private static void stopGlitchStorm() {
		glitchStorm = false;
		glitchCooldown = 0;
	}

	private static SoundEvent randomGlitch() {
		return switch (JRNG.nextInt(7)) {
			case 0 -> EvilhunterModSounds.GLITCH01_SHORT.get();
			case 1 -> EvilhunterModSounds.GLITCH02_SHORT.get();
			case 2 -> EvilhunterModSounds.GLITCH03_SHORT.get();
			case 3 -> EvilhunterModSounds.GLITCH_04_MIDDLE.get();
			case 4 -> EvilhunterModSounds.GLITCH_05_MIDDLE.get();
			case 5 -> EvilhunterModSounds.GLITCH_06_LONG.get();
			default -> EvilhunterModSounds.GLITCH_07_LONG.get();
		};
	}

	public static boolean isActive() {
		return phase != Phase.NONE;
	}

	/**
	 * Besides FREEZE, TURN and HOLD, the player stays locked for the first 70 ticks after landing.
	 * During IMPACT ticks 70-85 the player is free while the cinematic is still active.
	 */
	private static boolean frozen() {
		return phase == Phase.FREEZE || phase == Phase.TURN || phase == Phase.HOLD
				|| (phase == Phase.DROP && drop == Drop.IMPACT && ticks < DROP_TICKS);
	}

	private static float targetDark() {
		return switch (phase) {
			case FREEZE -> 0.55f;
			case TURN -> 0.82f;
			case HOLD -> 0.52f;
			default -> 0f; // DROP: the veil fades away
		};
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		reset();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (phase == Phase.NONE || event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer p = mc.f_91074_;
		if (p == null) {
			reset();
			return;
		}
		// Dark closes 6% of the gap each tick. Going from 0 toward 0.82, it reaches about 0.58
		// after 20 ticks (0.82 * (1 - 0.94^20)).
		dark += (targetDark() - dark) * 0.06f;

		// The pre-decrement on the cooldown of 0 set by startGlitchStorm fires the first clip on
		// the very next tick. Pitch is 0.75-1.30 and volume 0.55-1.0.
		if (glitchStorm && --glitchCooldown <= 0) {
			// one random glitch every 3-7 ticks, sometimes a second one layered on top
			glitchCooldown = 3 + JRNG.nextInt(5);
			float pitch = 0.75f + JRNG.nextFloat() * 0.55f;
			float vol = 0.55f + JRNG.nextFloat() * 0.45f;
			Minecraft.m_91087_().m_91106_()
					.m_120367_(SimpleSoundInstance.m_119755_(randomGlitch(), pitch, vol));
			if (JRNG.nextBoolean()) // a stacked quieter pop
				Minecraft.m_91087_().m_91106_()
						.m_120367_(SimpleSoundInstance.m_119755_(randomGlitch(), 0.7f + JRNG.nextFloat() * 0.7f,
								vol * 0.7f));
		}

		// hard input freeze (incl. jump/sneak, so no one can hop out) + sprint stop
		if (frozen()) {
			// Velocity and input are cleared on every frozen tick, not once, so they stay zero for
			// the whole lock.
			p.m_20256_(Vec3.f_82478_);
			p.f_108618_.f_108567_ = 0f;
			p.f_108618_.f_108566_ = 0f;
			p.f_108618_.f_108572_ = false;
			p.f_108618_.f_108568_ = p.f_108618_.f_108569_ = p.f_108618_.f_108570_ = p.f_108618_.f_108571_ = false;
			p.m_6858_(false);
		}

		switch (phase) {
			case FREEZE -> {
				ticks++;
			}
			case TURN -> {
				ticks++;
				// smoothstep-eased turn of yaw toward targetYaw and pitch toward 8°
				float raw = Math.min(1f, ticks / (float) TURN_TICKS);
				float t = raw * raw * (3f - 2f * raw);
				float delta = Mth.m_14177_(targetYaw - startYaw);
				float yaw = startYaw + delta * t;
				// Pitch always ends at 8° whatever the start, leaving the view tilted slightly
				// down.
				float pitch = startPitch + (8f - startPitch) * t;
				p.m_146922_(yaw);
				p.m_5616_(yaw);
				p.m_146926_(pitch);
				if (ticks >= TURN_TICKS) {
					phase = Phase.HOLD;
					ticks = 0;
				}
			}
			case HOLD -> {
				ticks++;
				// gaze magnet: each tick the view moves halfway toward the locked entity
				if (lockId >= 0 && mc.f_91073_ != null) {
					Entity e = mc.f_91073_.m_6815_(lockId);
					if (e != null && e.m_6084_()) {
						net.minecraft.world.phys.Vec3 eye = p.m_146892_();
						// aim 4.2 blocks above the entity's feet
						net.minecraft.world.phys.Vec3 tp = e.m_20182_().m_82520_(0, 4.2, 0);
						net.minecraft.world.phys.Vec3 d = tp.m_82546_(eye);
						double xz = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
						// atan2(-dx, dz) gives yaw 0 for a target along +z and 90 along -x. Pitch
						// is negated because positive pitch looks down.
						float wantYaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
						float wantPitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, xz));
						float cy = p.m_146908_();
						// Halving the gap each tick leaves about 3% after five ticks, so the gaze
						// follows a moving entity with a short lag.
						p.m_146922_(cy + Mth.m_14177_(wantYaw - cy) * 0.5f);
						p.m_146926_(p.m_146909_() + (wantPitch - p.m_146909_()) * 0.5f);
						p.m_5616_(p.m_146908_());
					}
				}
				// micro-jitters applied in onCamera, held for 2-5 ticks each
				if (--jHold <= 0) {
					jHold = 2 + JRNG.nextInt(4);
					// At tick 45 mag is 0.5, giving up to ±1.75° yaw and ±1.25° pitch. From tick
					// 90 the range is up to ±3.5° and ±2.5°.
					float mag = Math.min(1f, ticks / 90f); // 0 → full over 90 ticks
					jYaw = (JRNG.nextFloat() - 0.5f) * 7f * mag;
					jPitch = (JRNG.nextFloat() - 0.5f) * 5f * mag;
				}
			}
			case DROP -> {
				if (drop == Drop.FLYING) {
					flyTicks++;
					// no steering, jumping, sneaking or sprinting during the fall
					p.f_108618_.f_108567_ = 0f;
					p.f_108618_.f_108566_ = 0f;
					p.f_108618_.f_108572_ = false;
					p.m_6858_(false);
					p.f_108618_.f_108568_ = p.f_108618_.f_108569_ = p.f_108618_.f_108570_ = p.f_108618_.f_108571_ = false;
					// landing = on ground after having been airborne, or after 60 ticks at most
					if (!p.m_20096_())
						wasAirborne = true;
					// wasAirborne keeps a drop that starts on the ground from counting as a
					// landing on its first tick. flyTicks > 60 ends the fall on tick 61 even if no
					// landing is seen.
					if ((wasAirborne && p.m_20096_()) || flyTicks > 60) {
						drop = Drop.IMPACT;
						ticks = 0;
						p.m_20256_(Vec3.f_82478_);
						// touchdown: the fall sound cuts and the heavy land thud plays
						LoopingSfx.stop("catch_fall");
						Minecraft.m_91087_().m_91106_()
								.m_120367_(SimpleSoundInstance.m_119755_(
										EvilhunterModSounds.HEAVY_ATTACK_LAND.get(), 1f, 0.75f));
					}
				} else {
					// IMPACT — camera settle, then a short extra window before the end
					ticks++;
					// Reset comes at tick 86: 70 settle ticks with input locked, then 16 more with
					// the camera near rest.
					if (ticks >= DROP_TICKS + 16)
						reset();
				}
			}
			default -> {
			}
		}
	}

	// black veil whose opacity follows dark
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		// Below 0.01 the alpha would be 2 or less, so drawing is skipped.
		if (phase == Phase.NONE || dark <= 0.01f)
			return;
		// the frozen-frame screenshot is the top layer; don't paint black over it
		if (FrozenFrameEffect.isActive())
			return;
		GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();
		// Alpha is dark * 235 over black RGB. At the TURN target of 0.82 that gives 192 (0xC0),
		// and it never exceeds that.
		g.m_280509_(0, 0, sw, sh, (int) (dark * 235f) << 24);
	}

	// pins the camera to the player's rotation while frozen, adds jitter in HOLD and tilt/roll during the drop
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
		Minecraft mc = Minecraft.m_91087_();
		if (phase == Phase.NONE || mc.f_91074_ == null)
			return;

		if (phase == Phase.FREEZE || phase == Phase.TURN) {
			event.setYaw(mc.f_91074_.m_146908_());
			event.setPitch(mc.f_91074_.m_146909_());
		} else if (phase == Phase.HOLD) {
			// the micro-jitters add onto the player's aim
			event.setYaw(mc.f_91074_.m_146908_() + jYaw);
			event.setPitch(mc.f_91074_.m_146909_() + jPitch);
		} else if (phase == Phase.DROP) {
			if (drop == Drop.FLYING) {
				// swaying roll and a forward pitch, eased in over the first 8 ticks
				float tw = Math.min(1f, flyTicks / 8f);
				// Roll sways ±10° with a period of 4π, about 12.6 ticks. Pitch tilts 14° downward
				// once tw reaches 1 at tick 8.
				event.setRoll(event.getRoll() + (float) Math.sin(flyTicks * 0.5) * 10f * tw);
				event.setPitch(event.getPitch() + 14f * tw);
			} else {
				// IMPACT — a hard pitch/roll snap that decays exponentially with a small wobble
				float k = Math.min(1f, ticks / (float) DROP_TICKS);
				float e = (float) Math.exp(-3.4 * k);
				float bounce = (float) Math.cos(k * 10.0) * e;
				float pitchAdd = 80f * e + bounce * 10f;
				float rollAdd = 34f * e + (float) Math.sin(k * 7.0) * e * 8f;
				event.setPitch(event.getPitch() + pitchAdd);
				event.setRoll(event.getRoll() + rollAdd);
			}
		}
	}

	// block mouse scrolling while frozen
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onMouse(InputEvent.MouseScrollingEvent event) {
		if (frozen())
			event.setCanceled(true);
	}

	// clear movement, jump and sneak input right after it is read from the keys, before it is applied
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onMovementInput(MovementInputUpdateEvent event) {
		if (!frozen() && !(phase == Phase.DROP && drop == Drop.FLYING))
			return;
		event.getInput().f_108567_ = 0f;
		event.getInput().f_108566_ = 0f;
		event.getInput().f_108572_ = false;
		event.getInput().f_108573_ = false;
		event.getInput().f_108568_ = event.getInput().f_108569_ = event.getInput().f_108570_ = event.getInput().f_108571_ = false;
	}
}
