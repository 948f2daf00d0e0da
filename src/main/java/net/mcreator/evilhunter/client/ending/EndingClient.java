package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.mcreator.evilhunter.client.BrokenRealityOverlay;
import net.mcreator.evilhunter.client.FrameGrab;
import net.mcreator.evilhunter.client.LoopingSfx;
import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.client.screens.GameBreakEffect;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.EndingPacket.Stage;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Client-side face of the ending.
 *
 * <p>
 * The server drives {@link #set(Stage, float, int)}; everything here is how that is
 * seen and heard: the theme per stage, the drain post shader ({@code limbo.json}),
 * camera shake, fog, captions and the head drag toward the sun.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class EndingClient {
	private static final ResourceLocation LIMBO_FX = new ResourceLocation("evilhunter",
			"shaders/post/limbo.json");
	private static final RandomSource RNG = RandomSource.m_216327_();

	/* One caption per step of progress, shown in order. */
	private static final String[] HIS_WORDS = { "evilhunter.dialog.hunter.1",
			"evilhunter.dialog.hunter.2", "evilhunter.dialog.hunter.3" };
	/** Spoken once when GLITCH begins. */
	private static final String GLITCH_WORD = "evilhunter.dialog.hunter.glitch";
	private static final String[] SAM_WORDS = { "evilhunter.dialog.sam.1",
			"evilhunter.dialog.sam.2", "evilhunter.dialog.sam.3" };

	private static Stage stage = Stage.NONE;
	/** Server truth, mirrored. */
	private static int parts = 0;
	private static float target = 0f;
	private static float progress = 0f;
	private static float prevProgress = 0f;
	/** The drain actually applied. Eases toward the stage's target every tick. */
	private static float drain = 0f;
	private static float clock = 0f;
	/** How strongly the camera is being thrown around. */
	private static float shake = 0f;
	/** A jolt when a new part starts, then decaying. */
	private static float impact = 0f;
	private static int lastParts = 0;
	/** Which line is up, so a stage only speaks when it has something new to say. */
	private static int spokenLine = -1;

	private static PostChain limbo;
	private static List<?> passes;
	private static int builtW = -1;
	private static int builtH = -1;
	private static boolean shaderDead = false;

	private static SoundInstance nowPlaying;
	private static final String THEME_LOOP = "ending_theme";

	private EndingClient() {
	}

	public static Stage stage() {
		return stage;
	}

	public static float progress() {
		return progress;
	}

	/** Interpolated between the last two ticks. */
	public static float progress(float partialTick) {
		return Mth.m_14179_(partialTick, prevProgress, progress);
	}

	/** Server truth, mirrored exactly. */
	public static int parts() {
		return parts;
	}

	public static boolean active() {
		return stage != Stage.NONE;
	}

	/** Clamped to [0, 1]. */
	public static float impact() {
		return Mth.m_14036_(impact, 0f, 1f);
	}

	public static boolean inBlack() {
		return stage == Stage.BLACK;
	}

	/**
	 * Takes the server's stage, progress and part count. Progress jumps straight to the
	 * new value on a stage change; the effect strengths are eased in
	 * {@link #onClientTick}.
	 */
	public static void set(Stage s, float p, int n) {
		// Progress snaps to the server value only when the stage changes. Within a stage, target
		// is copied into progress on the next tick, so prevProgress still gives a one-tick
		// interpolation.
		Stage was = stage;
		stage = s;
		target = p;
		parts = n;
		if (s != was) {
			progress = p;
			prevProgress = p;
		}

		// Teardown must come first: it stops nowPlaying, so starting part 4 before it would cut it
		// off at once.
		if (s == Stage.NONE && was != Stage.NONE) {
			teardown();
			/*
			 * The ending is over: the last part plays once on its own after the teardown.
			 * Logging out stops it.
			 */
			nowPlaying = SimpleSoundInstance.m_119755_(EvilhunterModSounds.STATIC_PRAYER_PART_4.get(), 1f, 1f);
			Minecraft.m_91087_().m_91106_().m_120367_(nowPlaying);
			return;
		}
		// A repeated stage only refreshes target and parts. Music, captions and the shatter are
		// left running.
		if (s == was)
			return;

		// Cleared so the new stage's first caption is shown even if its index matches the last
		// stage's.
		spokenLine = -1;
		HunterSpeech.clear();
		theme(s);

		/* The shatter runs while BLACK lasts. */
		if (s == Stage.BLACK)
			EndingShatter.trigger();
		else if (was == Stage.BLACK)
			EndingShatter.stop();

		if (s == Stage.GLITCH) {
			/* Two glitch samples at once, at different pitches. */
			SoundManager mgr = Minecraft.m_91087_().m_91106_();
			mgr.m_120367_(SimpleSoundInstance.m_119755_(ModSfx.glitchLong(), 1.35f, 0.55f));
			mgr.m_120367_(SimpleSoundInstance.m_119755_(ModSfx.glitchShort(), 0.9f, 1.4f));
		}
	}

	/**
	 * Picks the music for a stage: a loop for FREE and STALKER, a single play for
	 * LOCKED, silence for the rest. {@link Stage#NONE} is left to {@link #set}.
	 */
	private static void theme(Stage s) {
		SoundManager mgr = Minecraft.m_91087_().m_91106_();

		// At most one one-shot theme and one loop exist at a time. Both are stopped before the
		// next one starts.
		if (nowPlaying != null) {
			mgr.m_120399_(nowPlaying);
			nowPlaying = null;
		}
		LoopingSfx.stop(THEME_LOOP);

		switch (s) {
			case FREE ->
				LoopingSfx.start(THEME_LOOP, EvilhunterModSounds.STATIC_PRAYER_PART_1.get(), 1f, 1f);
			case STALKER ->
				LoopingSfx.start(THEME_LOOP, EvilhunterModSounds.STATIC_PRAYER_PART_3.get(), 1f, 1f);
			case LOCKED -> {
				nowPlaying = SimpleSoundInstance.m_119755_(EvilhunterModSounds.STATIC_PRAYER_PART_2.get(), 1f, 1f);
				mgr.m_120367_(nowPlaying);
			}
			default -> {
			}
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Handled in END only, so everything below runs once per tick.
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// With no player nothing advances: clock, easing and decay all freeze.
		if (mc.f_91074_ == null)
			return;

		clock += 0.05f;
		prevProgress = progress;
		progress = target;

		/* ---- the effect strengths, every tick, so changes always EASE ---- */
		float wantDrain = switch (stage) {
			// Progress 0 gives 0.15, progress 0.5 gives 0.575, progress 1 gives 1.
			case FREE -> 0.15f + progress * 0.85f;
			case LOCKED, SHATTER_SUN, RISE, GLITCH -> 1f;
			default -> 0f;
		};
		// Moves 1.5% of the gap per tick. From 0 toward 1, drain is about 0.26 after 20 ticks.
		drain += (wantDrain - drain) * 0.015f;
		// Snapped to zero at the same threshold onRenderGui uses to skip the shader, so the decay
		// ends instead of creeping forever.
		if (wantDrain == 0f && drain < 0.004f)
			drain = 0f;

		/* A jolt each time a new part starts while stalked, stronger from part 5 on. */
		if (stage == Stage.STALKER && parts != lastParts)
			impact = parts >= 5 ? 1.4f : 0.85f;
		// Updated in every stage, so part changes outside STALKER never cause a late jolt.
		lastParts = parts;
		// The jolt is decayed in the same tick it is set, so 1.4 is applied as about 1.01 and 0.85
		// as about 0.61. A 1.4 jolt reaches zero after about 16 ticks.
		impact *= 0.72f;
		if (impact < 0.01f)
			impact = 0f;

		float wantShake = switch (stage) {
			case RISE -> progress * 0.55f;
			case GLITCH -> 1f;
			default -> 0f;
		};
		// Rises at 8% of the gap per tick but falls at 35%, so shake builds slowly and settles
		// fast.
		shake += (wantShake - shake) * (wantShake > shake ? 0.08f : 0.35f);
		if (shake < 0.002f)
			shake = 0f;

		switch (stage) {
			case FREE, LOCKED -> {
				VhsPostEffect.setIntensity(0f);
			}
			case STALKER -> {
				allOff();
			}
			case SHATTER_SUN -> {
				VhsPostEffect.setIntensity(progress * 0.18f);
			}
			case RISE -> {
				VhsPostEffect.setIntensity(0.18f + progress * 0.30f);

				speak(HIS_WORDS, 0f, 0xF0F0F0);
			}
			case GLITCH -> {
				VhsPostEffect.setIntensity(0.75f + progress * 0.25f);
				if (!BrokenRealityOverlay.isActive())
					BrokenRealityOverlay.trigger();
				// spokenLine 0 marks the glitch line as said. set() resets it to -1, so the line
				// is said once per GLITCH stage.
				if (spokenLine != 0) {
					spokenLine = 0;
					HunterSpeech.say(GLITCH_WORD, 120, 1f, 0xC0C0C0);
				}
				/* Occasional extra glitch sound at a random volume and pitch. */
				if (RNG.m_188503_(55) == 0) {
					Minecraft.m_91087_().m_91106_()
							.m_120367_(SimpleSoundInstance.m_119755_(ModSfx.glitchShort(),
									0.55f + RNG.m_188501_() * 0.45f, 0.45f + RNG.m_188501_() * 1.1f));
				}
			}
			case BREAKING -> {
				// parts 1 gives k 0 and intensity 0.08. parts 3 gives 0.54. parts 5 gives 1. parts
				// 0 switches it off.
				float k = Math.max(0, parts - 1) / 4f;
				VhsPostEffect.setIntensity(parts == 0 ? 0f : Math.min(1f, 0.08f + k * 0.92f));

				/* From part 4 on the game-break tears are engaged as well. */
				if (parts >= 4 && !GameBreakEffect.isActive())
					GameBreakEffect.triggerSilent();
			}
			case AFTERMATH -> {
				allOff();
			}
			case BLACK -> {
				allOff();
				speak(SAM_WORDS, 0f, 0x6E6E6E);
			}
			default -> {
				if (stage != Stage.NONE) allOff();
			}
		}

		/* While locked, the camera is dragged toward the sun. */
		if (lockedOnSun())
			dragHeadToSun(mc);
	}

	private static void allOff() {
		VhsPostEffect.setIntensity(0f);
		GameBreakEffect.release();
		BrokenRealityOverlay.release();
	}

	/** Shows the bank's next line when PROGRESS has reached it, and not before. */
	private static void speak(String[] bank, float glitch, int colour) {
		// With three lines, progress 0.4 picks index 1. Progress 1 gives 3, which is clamped to 2.
		// If progress moves back, an earlier line is shown again.
		int want = Math.min(bank.length - 1, (int) (progress * bank.length));
		if (want == spokenLine)
			return;
		spokenLine = want;
		HunterSpeech.say(bank[want], 70, glitch, colour);
	}

	private static boolean lockedOnSun() {
		return switch (stage) {
			case LOCKED, SHATTER_SUN, RISE, GLITCH -> true;
			default -> false;
		};
	}

	private static void dragHeadToSun(Minecraft mc) {
		/*
		 * During LOCKED the pull ramps up over the first quarter of progress; after
		 * that it is a fixed rate. Yaw is pulled to 0, pitch to -21.
		 */
		float speed = stage == Stage.LOCKED
				? Mth.m_14179_(Mth.m_14036_(progress * 4f, 0f, 1f), 0.035f, 0.25f) : 0.3f;
		float yaw = mc.f_91074_.m_146908_();
		mc.f_91074_.m_146922_(yaw + Mth.m_14177_(0f - yaw) * speed);
		mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + (-21f - mc.f_91074_.m_146909_()) * speed);
	}

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		/* Shake and impact energies, summed. */
		float s = shake * shake + impact * impact;
		if (s <= 0.0005f)
			return;

		/* Random jitter on yaw, pitch and roll, roll the strongest. */
		event.setYaw(event.getYaw() + (RNG.m_188501_() - 0.5f) * 1.7f * s);
		event.setPitch(event.getPitch() + (RNG.m_188501_() - 0.5f) * 1.3f * s);
		event.setRoll(event.getRoll() + (RNG.m_188501_() - 0.5f) * 4.2f * s);
	}

	// ===================================================================== the
	// drain

	/*
	 * Runs the limbo post chain before the GUI, feeding each pass the current drain as
	 * "Amount" and the clock as "Time".
	 */
	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		// shaderDead stays set after a failed build until teardown, so a broken chain is not
		// rebuilt every frame.
		if (drain <= 0.004f || shaderDead)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		RenderTarget main = mc.m_91385_();
		// Rebuilt whenever the main target's size changes.
		if (limbo == null || builtW != main.f_83915_ || builtH != main.f_83916_)
			build(mc, main);
		// build() leaves limbo null on failure.
		if (limbo == null)
			return;

		for (Object pass : passes) {
			EffectInstance effect = ((PostPass) pass).m_110074_();
			effect.m_108960_("Amount").m_5985_(drain);
			effect.m_108960_("Time").m_5985_(clock);
		}

		limbo.m_110023_(event.getPartialTick());

		/* Rebind the main target and turn blending back on for the GUI drawn after. */
		main.m_83947_(false);
		RenderSystem.enableBlend();
	}

	private static void build(Minecraft mc, RenderTarget main) {
		// Closes the previous chain before a new one is made, so a resize does not leak it.
		drop();
		try {
			limbo = new PostChain(mc.m_91097_(), mc.m_91098_(), main, LIMBO_FX);
			limbo.m_110025_(main.f_83915_, main.f_83916_);
			// Read by reflection because the pass list is private to PostChain. Every entry is
			// cast to PostPass below.
			passes = (List<?>) ObfuscationReflectionHelper.getPrivateValue(PostChain.class, limbo, "f_110009_");
			builtW = main.f_83915_;
			builtH = main.f_83916_;
		} catch (Exception e) {
			// Any failure disables the drain until the next teardown.
			drop();
			shaderDead = true;
		}
	}

	private static void drop() {
		if (limbo != null)
			limbo.close();
		limbo = null;
		passes = null;
		// -1 never matches a real size, so the next frame rebuilds.
		builtW = builtH = -1;
	}

	// ===================================================================== the
	// fog

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onFogColor(ViewportEvent.ComputeFogColor event) {
		float g = switch (stage) {
			case FREE -> Mth.m_14179_(progress, 0.58f, 0.14f);
			case STALKER -> 0.008f;
			case LOCKED -> 0.12f;
			case SHATTER_SUN -> 0.08f;
			case RISE -> 0.04f;
			case GLITCH -> 0.03f;
			// -1 means the fog colour is left untouched.
			default -> -1f;
		};
		if (g < 0f)
			return;

		/* Later stages lift the red channel a little above green and blue. */
		float redBias = switch (stage) {
			case LOCKED, SHATTER_SUN -> 1.08f;
			case RISE, GLITCH -> 1.25f;
			default -> 1f;
		};
		/* Mostly replaces the fog colour with (g * redBias, g * 0.85, g * 0.78). */
		event.setRed(Mth.m_14179_(0.92f, event.getRed(), g * redBias));
		event.setGreen(Mth.m_14179_(0.92f, event.getGreen(), g * 0.85f));
		event.setBlue(Mth.m_14179_(0.92f, event.getBlue(), g * 0.78f));
	}

	@SubscribeEvent
	public static void onFogDensity(ViewportEvent.RenderFog event) {
		/* From BREAKING on the vanilla fog is left alone. */
		if (stage == Stage.NONE || stage == Stage.BREAKING
				|| stage == Stage.AFTERMATH || stage == Stage.BLACK
				|| stage == Stage.EPILOGUE)
			return;
		float near = switch (stage) {
			case FREE -> Mth.m_14179_(progress, 40f, 12f);
			case STALKER -> 4f;
			case LOCKED -> 8f;
			case SHATTER_SUN -> 6f;
			case RISE -> 5f;
			case GLITCH -> 3.5f;
			default -> -1f;
		};
		if (near < 0f)
			return;
		// STALKER gives 4 to 32. GLITCH gives 3.5 to 15.75. FREE at progress 0 gives 40 to 180.
		float far = near * (stage == Stage.STALKER ? 8f : 4.5f);
		event.setNearPlaneDistance(near);
		event.setFarPlaneDistance(far);
		// Forge applies changed fog planes only when this event is cancelled.
		event.setCanceled(true);
	}

	// ===================================================================== cleanup

	private static void teardown() {
		drain = 0f;
		shake = 0f;
		parts = 0;
		prevProgress = 0f;
		progress = 0f;
		target = 0f;
        impact = 0;
		lastParts = 0;
		spokenLine = -1;
		shaderDead = false;
		if (nowPlaying != null) {
			Minecraft.m_91087_().m_91106_().m_120399_(nowPlaying);
			nowPlaying = null;
		}
		LoopingSfx.stop(THEME_LOOP);
		drop();
		HunterSpeech.clear();
		EndingSky.forget();
		EndingShatter.stop();
		allOff();
		FrameGrab.release();
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		// Set first so the tick and render handlers treat the ending as over.
		stage = Stage.NONE;
		teardown();
	}
}
