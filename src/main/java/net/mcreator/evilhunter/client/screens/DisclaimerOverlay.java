/*
 * Plays a one-off intro on the client. trigger() picks the localized frame textures and starts a
 * 60-tick delay; during it the frames are preloaded one per tick. Then a tick-driven state machine
 * runs FADE_IN → GLITCH_IN → DISPLAY → GLITCH_OUT → FADE_OUT → DONE. onClientTick advances phase,
 * tick, frameTick, currentFrame and the shake offsets, and onRenderGui only reads this shared
 * static state, adding partial ticks for smooth alpha and scale. A looping static sound runs
 * during DISPLAY, and the textures are released once FADE_OUT ends.
 */
package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.client.LocalizedScreens;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Вступительная заставка: короткое затемнение чёрного экрана => анимация старого
 * телевизора (ТВ-дисклеймер) => плавное растворение обратно в мир.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class DisclaimerOverlay {

	private enum Phase {
		FADE_IN,      // плавное появление заставки из чёрного
		GLITCH_IN,    // кадры включения ТВ
		DISPLAY,      // статичная заставка телевизора
		GLITCH_OUT,   // кадры выключения ТВ и растворение
		FADE_OUT,     // чёрный экран тает, открывая мир
		DONE
	}

	/**
	 * Starts as DONE, so the tick and render handlers do nothing until trigger() has run and the
	 * delay has expired.
	 */
	private static Phase phase = Phase.DONE;
	/**
	 * Ticks spent in the current phase; every phase transition resets it to 0.
	 */
	private static int tick = 0;
	/**
	 * Ticks spent on the current frame; it is reset with each frame step, while tick keeps
	 * counting through the whole phase.
	 */
	private static int frameTick = 0;
	private static int currentFrame = 0;

	private static final int FADE_IN_TICKS = 12;
	private static final int TICKS_PER_FRAME_IN = 1;
	private static final int TICKS_PER_FRAME_OUT = 1;
	private static final int GLITCH_IN_FRAMES = 14;
	private static final int GLITCH_OUT_FRAMES = 12;
	private static final int DISPLAY_HOLD_TICKS = 40;   // 2 секунды
	private static final int DISPLAY_AUTO_TICKS = 200;  // 10 секунд, потом само
	private static final int DISSOLVE_TICKS = 36;
	private static final int FADE_OUT_TICKS = 12;

	private static final int TV_SRC_W = 640;
	private static final int TV_SRC_H = 402;

	private static ResourceLocation tvDisclaimer;
	private static ResourceLocation[] tvIn;
	private static ResourceLocation[] tvOut;
	private static final List<ResourceLocation> allFrames = new ArrayList<>();
	private static int preloadIdx = -1;

	private static final Random RNG = new Random();
	private static int shakeX = 0;
	private static int shakeY = 0;
	/**
	 * Dissolve alpha at the moment GLITCH_OUT hands over to FADE_OUT, so the black layer keeps
	 * fading from that value instead of jumping back to opaque.
	 */
	private static float fadeOutFrom = 1f;

	/** Запуск заставки (после задержки START_DELAY). */
	public static void trigger() {
		loadFrameSet();
		pendingDelay = START_DELAY;
		preloadIdx = 0;
	}

	/** Языково-зависимые пути кадров выбираются в момент запуска, не при загрузке класса. */
	private static void loadFrameSet() {
		tvDisclaimer = LocalizedScreens.disclaimerFrame("disclaimer");
		tvIn = new ResourceLocation[GLITCH_IN_FRAMES];
		tvOut = new ResourceLocation[GLITCH_OUT_FRAMES];
		for (int i = 0; i < GLITCH_IN_FRAMES; i++) {
			// Names run from in_01 to in_14 and from out_01 to out_12, so array index i holds the
			// file numbered i + 1.
			tvIn[i] = LocalizedScreens.disclaimerFrame(String.format("in_%02d", i + 1));
		}
		for (int i = 0; i < GLITCH_OUT_FRAMES; i++) {
			tvOut[i] = LocalizedScreens.disclaimerFrame(String.format("out_%02d", i + 1));
		}
		// Clearing first keeps a repeated trigger() from adding the same 27 frames (1 + 14 + 12)
		// to the list twice.
		allFrames.clear();
		allFrames.add(tvDisclaimer);
		Collections.addAll(allFrames, tvIn);
		Collections.addAll(allFrames, tvOut);
	}

	/** Прогрев: по одному кадру за тик загружаем текстуры, пока экран ещё чёрный. */
	private static void preloadStep() {
		// The preload step runs every tick but does work only while trigger() has set an index
		// inside the list. With 27 frames and a 60-tick delay, every frame is requested before the
		// fade-in begins.
		if (preloadIdx < 0 || preloadIdx >= allFrames.size()) {
			preloadIdx = -1;
			return;
		}
		try {
			Minecraft.m_91087_().m_91097_().m_118506_(allFrames.get(preloadIdx));
		} catch (Exception ignored) {
		}
		// The index advances even when loading throws, so one bad frame cannot stall preloading of
		// the rest.
		preloadIdx++;
	}

	/** По завершении — выгружаем все кадры из памяти. */
	private static void releaseFrames() {
		TextureManager tm = Minecraft.m_91087_().m_91097_();
		for (ResourceLocation loc : allFrames) {
			try {
				tm.m_118513_(loc);
			} catch (Exception ignored) {
			}
		}
	}

	// Пауза (в тиках) между вызовом trigger() и запуском заставки.
	private static final int START_DELAY = 60;
	private static int pendingDelay = -1;

	// ── Фоновый шум ТВ во время показа заставки ──
	private static StaticLoop staticLoop = null;

	private static void startNow() {
		phase = Phase.FADE_IN;
		tick = 0;
		frameTick = 0;
		currentFrame = 0;
		shakeX = 0; shakeY = 0;
		Minecraft.m_91087_().m_91106_().m_120367_(
				SimpleSoundInstance.m_119755_(EvilhunterModSounds.GLITCH01_SHORT.get(), 0.70f, 0.95f));
	}

	private static void startStatic() {
		// A new loop is created only when none is held or the held one returns true from m_7801_,
		// so repeated calls don't stack several static sounds.
		if (staticLoop == null || staticLoop.m_7801_()) {
			staticLoop = new StaticLoop();
			Minecraft.m_91087_().m_91106_().m_120367_(staticLoop);
		}
	}

	private static void stopStatic() {
		if (staticLoop != null) {
			staticLoop.fadeOut();
			// The reference is dropped right after fadeOut(); the old instance goes on fading and
			// stopping itself, and a later startStatic() builds a fresh one.
			staticLoop = null;
		}
	}

	/** Зацикленный шум статики: громкость плавно нарастает до target,
	 * после fadeOut() плавно стихает, и звук останавливается. */
	private static class StaticLoop extends AbstractTickableSoundInstance {
		private boolean stopping = false;
		private float target = 0.55f;

		StaticLoop() {
			super(EvilhunterModSounds.DISCLAIMER_STATIC.get(), SoundSource.MASTER, RandomSource.m_216327_());
			this.f_119578_ = true;
			this.f_119579_ = 0;
			this.f_119573_ = 0.01f;   // стартовая громкость почти нулевая, дальше нарастает
			this.f_119582_ = true;
		}

		void fadeOut() {
			this.stopping = true;
		}

		@Override
		public void m_7788_() {
			if (stopping) {
				// Fading down by 0.04 per tick takes about 14 ticks from the 0.55 target before
				// m_119609_ is called.
				f_119573_ = Math.max(0f, f_119573_ - 0.040f);
				if (f_119573_ <= 0f) {
					f_119573_ = 0f;
					m_119609_();
				}
			} else if (f_119573_ < target) {
				// Rising by 0.035 per tick from 0.01 reaches 0.55 in about 16 ticks.
				f_119573_ = Math.min(target, f_119573_ + 0.035f);
			}
		}
	}

	// ── ТАЙМЕР ──
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		// Отсчёт задержки перед запуском заставки.
		if (pendingDelay > 0) {
			pendingDelay--;
			// The countdown and preloadStep sit above the DONE and pause checks, so both go on
			// while the intro is idle or the game is paused.
			if (pendingDelay == 0) { pendingDelay = -1; startNow(); }
		}
		preloadStep();
		if (phase == Phase.DONE) return;
		// While m_91104_ returns true, the phase counters freeze and the animation resumes where
		// it stopped.
		if (Minecraft.m_91087_().m_91104_()) return;

		tick++;
		frameTick++;

		switch (phase) {
			case FADE_IN -> {
				if (tick >= FADE_IN_TICKS) {
					phase = Phase.GLITCH_IN;
					tick = 0; frameTick = 0; currentFrame = 0;
				}
			}

			case GLITCH_IN -> {
				// frameTick was reset on the transition tick, so currentFrame reaches 1 on the
				// next tick. Frames 1 to 13 show tvIn, frame 14 shows the finished disclaimer
				// without shake, and frame 15 moves to DISPLAY.
				if (frameTick >= TICKS_PER_FRAME_IN) { frameTick = 0; currentFrame++; }
				if (currentFrame > GLITCH_IN_FRAMES) {
					phase = Phase.DISPLAY;
					tick = 0; frameTick = 0; currentFrame = 0; shakeY = 0; shakeX = 0;
					startStatic(); // шум телевизора
				} else if (currentFrame >= GLITCH_IN_FRAMES) {
					shakeX = shakeY = 0;
				} else {
					// Shake intensity falls as the TV powers on. At frame 7 it is 1 − 7/14 = 0.5,
					// giving horizontal offsets within ±2.5 pixels.
					sampleShake(1f - currentFrame / (float) GLITCH_IN_FRAMES, 10f, 5f);
				}
			}

			case DISPLAY -> {
				// автозакрытие через 10с (клик закрывает раньше — см. onMouseClick)
				if (tick >= DISPLAY_AUTO_TICKS) dismiss();
			}

			case GLITCH_OUT -> {
				if (frameTick >= TICKS_PER_FRAME_OUT) { frameTick = 0; currentFrame++; }
				// tick and currentFrame both grow by one per tick from 0, so tick is 12 here.
				// dissolve() subtracts FADE_OUT_TICKS (also 12), which makes the dissolve start at
				// exactly 1.
				if (currentFrame >= GLITCH_OUT_FRAMES) {
					shakeX = shakeY = 0;
					float a = dissolve(0f);
					// smooth(1 − p/36) first drops to 0.02 or below at p = 33 (about 0.0196), 33
					// ticks into the dissolve.
					if (a <= 0.02f) {
						phase = Phase.FADE_OUT;
						fadeOutFrom = a;
						tick = 0;
					}
				} else {
					sampleShake(currentFrame / (float) GLITCH_OUT_FRAMES, 12f, 6f);
				}
			}

			case FADE_OUT -> {
				if (tick >= FADE_OUT_TICKS) {
					phase = Phase.DONE;
					// Frames are released only after the final fade, because every phase before it
					// may still draw them.
					releaseFrames();
				}
			}
		}
	}

	private static void sampleShake(float intensity, float maxX, float maxY) {
		// Offsets fall in ±max·intensity/2, and the int cast truncates toward zero. For example, a
		// draw of 0.9 with maxX 12 and intensity 0.5 gives (0.4·6) = 2.
		shakeX = (int) ((RNG.nextFloat() - 0.5f) * maxX * intensity);
		shakeY = (int) ((RNG.nextFloat() - 0.5f) * maxY * intensity);
	}

	private static float smooth(float t) {
		t = Mth.m_14036_(t, 0f, 1f);
		// Smoothstep over a clamped input. 0.25 gives 0.15625, 0.5 gives 0.5, and values outside
		// 0..1 give 0 or 1.
		return t * t * (3f - 2f * t);
	}

	private static float dissolve(float partialTicks) {
		float progress = tick + partialTicks - FADE_OUT_TICKS;
		return smooth(1f - progress / DISSOLVE_TICKS);
	}

	/** Клик мыши закрывает телевизор, когда заставка уже показана DISPLAY_HOLD_TICKS. */
	@SubscribeEvent
	public static void onMouseClick(InputEvent.MouseButton event) {
		if (phase != Phase.DISPLAY || tick < DISPLAY_HOLD_TICKS) return;
		// Action 1 is a button press, so releasing the button or clicking before the 40-tick hold
		// does not close the TV.
		if (event.getAction() == 1) dismiss();
	}

	private static void dismiss() {
		// Without this guard, the automatic close and a click landing on the same tick could both
		// restart GLITCH_OUT and replay the sound.
		if (phase != Phase.DISPLAY) return;
		phase = Phase.GLITCH_OUT;
		tick = 0; frameTick = 0; currentFrame = 0;
		stopStatic();
		Minecraft.m_91087_().m_91106_().m_120367_(
				SimpleSoundInstance.m_119755_(EvilhunterModSounds.GLITCH02_SHORT.get(), 0.75f, 1.05f));
	}

	// ── РЕНДЕРИНГ ──

	private static float fadeIn(float partialTicks) {
		float progress = (tick + partialTicks) / (float) FADE_IN_TICKS;
		return smooth(progress);
	}

	private static float fadeOut(float partialTicks) {
		float progress = (tick + partialTicks) / (float) FADE_OUT_TICKS;
		return 1f - smooth(progress);
	}

	/** Лёгкое приближение кадра в начале показа заставки. */
	private static float displayScale(float partialTicks) {
		if (phase != Phase.DISPLAY) return 1f;
		// Reuses the 12-tick fade length, so the disclaimer grows from 0.94 to full scale during
		// its first 12 ticks of DISPLAY.
		float progress = smooth((tick + partialTicks) / (float) FADE_IN_TICKS);
		return 0.94f + 0.06f * progress;
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		if (phase == Phase.DONE) return;

		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();
		GuiGraphics g = event.getGuiGraphics();
		float pt = event.getPartialTick();

		// The screen turns see-through only after the last shutdown frame. Until then the Pre
		// event is canceled so the usual HUD is not drawn, and an opaque black rectangle covers
		// the world.
		boolean worldVisible = phase == Phase.FADE_OUT
				|| (phase == Phase.GLITCH_OUT && currentFrame >= GLITCH_OUT_FRAMES);
		event.setCanceled(!worldVisible);
		if (!worldVisible) {
			// Пока мир скрыт — под телевизором сплошной чёрный фон.
			g.m_280509_(0, 0, sw, sh, 0xFF000000);
		}

		switch (phase) {
			case FADE_IN -> {
				// Чёрный экран с полосами сверху и снизу, сквозь которые проступает первый кадр.
				float a = fadeIn(pt);
				// Bars start 220 pixels tall at each edge and shrink to 0 as alpha goes from 0 to
				// 1. At a = 0.5 each bar is 110 pixels.
				int letterbox = (int) ((1f - a) * 220);
				g.m_280509_(0, 0, sw, sh, 0xFF000000);
				if (a > 0.15f) {
					blitTV(g, sw, sh, tvIn[0], 0, 0, a * 0.35f, 0.88f + 0.06f * a);
				}
				g.m_280509_(0, 0, sw, letterbox, 0xFF000000);
				g.m_280509_(0, sh - letterbox, sw, sh, 0xFF000000);
			}

			case GLITCH_IN -> {
				int frame = Math.min(currentFrame, GLITCH_IN_FRAMES);
				ResourceLocation tex = (frame >= GLITCH_IN_FRAMES) ? tvDisclaimer : tvIn[frame];
				float t = frame / (float) GLITCH_IN_FRAMES;
				// Изображение проявляется и приближается по мере кадров включения.
				float a = 0.55f + 0.45f * smooth(t);
				float scale = 0.90f + 0.10f * smooth(t);
				blitTV(g, sw, sh, tex, shakeX, shakeY, a, scale);
			}

			case DISPLAY -> {
				blitTV(g, sw, sh, tvDisclaimer, 0, 0, 1f, displayScale(pt));
			}

			case GLITCH_OUT -> {
				// Сначала кадры выключения, затем заставка растворяется вместе с чёрным фоном.
				if (currentFrame >= GLITCH_OUT_FRAMES) {
					float a = dissolve(pt);
					// Shifting the alpha into the top byte gives translucent black, so a = 0.5
					// gives 0x7F000000 and the world shows through.
					g.m_280509_(0, 0, sw, sh, ((int) (a * 255)) << 24);
					blitTV(g, sw, sh, tvDisclaimer, 0, 0, a, 1f + (1f - a) * 0.04f);
				} else {
					float t = currentFrame / (float) GLITCH_OUT_FRAMES;
					blitTV(g, sw, sh, tvOut[currentFrame], shakeX, shakeY,
							1f - t * 0.20f, 1f + t * 0.03f);
				}
			}

			case FADE_OUT -> {
				// Возвращение в игру: чёрный слой тает поверх мира.
				float a = fadeOut(pt) * fadeOutFrom;
				g.m_280509_(0, 0, sw, sh, ((int) (a * 255)) << 24);
			}
		}
	}

	/** Кадр ТВ — в центре экрана, масштабируется под разрешение, со сдвигом для тряски. */
	private static void blitTV(GuiGraphics g, int sw, int sh, ResourceLocation tex, int ox, int oy, float alpha) {
		blitTV(g, sw, sh, tex, ox, oy, alpha, 1f);
	}

	private static void blitTV(GuiGraphics g, int sw, int sh, ResourceLocation tex, int ox, int oy, float alpha, float scaleMul) {
		// Fits the 640×402 source into 88% of the tighter screen dimension. For a 480×270 screen,
		// min(0.66, 0.591) gives 0.591, which draws 378×237 at (51, 16) before shake.
		float scale = Math.min(sw * 0.88f / TV_SRC_W, sh * 0.88f / TV_SRC_H) * scaleMul;
		int dw = (int) (TV_SRC_W * scale);
		int dh = (int) (TV_SRC_H * scale);
		int dx = (sw - dw) / 2 + ox;
		int dy = (sh - dh) / 2 + oy;

		RenderSystem.enableBlend();
		// Colour is alpha-blended, while the alpha channel takes the source value as is.
		RenderSystem.blendFuncSeparate(
				GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
				GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		RenderSystem.setShaderColor(1f, 1f, 1f, Mth.m_14036_(alpha, 0f, 1f));
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(dx, dy, 0);
		g.m_280168_().m_85841_(scale, scale, 1f);
		g.m_280398_(tex, 0, 0, 0, 0f, 0f, TV_SRC_W, TV_SRC_H, TV_SRC_W, TV_SRC_H);
		g.m_280168_().m_85849_();
		// Restoring white and the default blend keeps the alpha tint from leaking into whatever is
		// drawn next.
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.defaultBlendFunc();
	}
}
