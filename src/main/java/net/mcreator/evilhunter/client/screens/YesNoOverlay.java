/*
 * Shows a full-screen two-button prompt on the client as a phase machine: trigger() starts
 * FADE_IN, rendering moves it to DISPLAY, a click on either button switches to GLITCH_OUT and
 * sends a YesNoResponsePacket with the choice to the server, and the dissolve ends in DONE. The
 * static fields phase and tick are shared by the tick, input and render handlers. onClientTick
 * advances tick, but most phase changes happen inside the render methods. Hit tests use cursor
 * coordinates relative to the drawn base image, with the same layout that blit uses.
 */
package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.LocalizedScreens;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.YesNoResponsePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class YesNoOverlay {

	/**
	 * DONE is both the idle state and the end state.
	 */
	private enum Phase {FADE_IN, DISPLAY, GLITCH_OUT, DONE}

	/**
	 * Starting at DONE means nothing is drawn and no event is intercepted until trigger() runs.
	 */
	private static Phase phase = Phase.DONE;
	private static int tick = 0;

	// Button normalized rects
	private static final float YES_CX = 0.2130f, NO_CX = 0.6000f, BTN_CY = 0.7400f;
	/**
	 * Button centres and half-sizes as fractions of the drawn base image. For example, Yes covers
	 * relX 0.153–0.273 and relY 0.70–0.78, and No covers relX 0.54–0.66.
	 */
	private static final float BTN_HW = 0.0600f, BTN_HH = 0.0400f;

	private static final int FADE_IN_TICKS = 30;
	private static final int GLITCH_OUT_TICKS = 25;
	private static final int DISSOLVE_TICKS = 20;
	/**
	 * Counted in render frames, not client ticks, because transitionTick is incremented in
	 * renderDisplay.
	 */
	private static final int TRANSITION_TICKS = 12;
	/**
	 * -1 means no hover transition is running; otherwise it counts frames elapsed toward
	 * transitionTarget (1, -1 or 0).
	 */
	private static int transitionTick = -1;
	private static int transitionTarget = 0;

	private static ResourceLocation texBase()  { return LocalizedScreens.screen("textures/screens/yesno.png"); }
	private static ResourceLocation texYes()   { return LocalizedScreens.screen("textures/screens/yes.png"); }
	private static ResourceLocation texNo()    { return LocalizedScreens.screen("textures/screens/no.png"); }

	/**
	 * The base texture size, which also defines the rectangle that click and hover tests use.
	 */
	private static final int IMG_W = 640, IMG_H = 402;
	private static final int HOVER_IMG_W = 1322, HOVER_IMG_H = 831;
	private static final Random RNG = new Random();

	private static boolean choseYes = false;
	private static boolean mouseReleased = false;
	// 0=neutral, 1=Yes hovered, -1=No hovered
	private static int hoverBtn = 0;

	/**
	 * Resets every shared field, so calling this mid-sequence restarts from the fade-in.
	 */
	public static void trigger() {
		phase = Phase.FADE_IN;
		tick = 0;
		choseYes = false;
		mouseReleased = false;
		hoverBtn = 0;
		transitionTick = -1;
		transitionTarget = 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// While m_91104_ returns true, tick is frozen, so fades and the glitch pause.
		if (phase != Phase.DONE && !mc.m_91104_())
			tick++;
		if (phase == Phase.DISPLAY || phase == Phase.FADE_IN) {
			// Runs only when f_91080_ is null, and repeats every tick during these phases.
			if (mc.f_91080_ == null) {
				mc.f_91067_.m_91602_();
				mouseReleased = true;
			}
		} else if ((phase == Phase.DONE || phase == Phase.GLITCH_OUT) && mouseReleased) {
			// m_91601_ runs once per m_91602_ pairing, only after leaving FADE_IN/DISPLAY. If
			// f_91080_ is non-null, it is retried on a later tick.
			if (mc.f_91080_ == null) {
				mc.f_91067_.m_91601_();
				mouseReleased = false;
			}
		}
	}

	@SubscribeEvent
	public static void onMouseClick(InputEvent.MouseButton event) {
		if (phase != Phase.DISPLAY)
			return;
		// Only action 1 counts; other actions are ignored.
		if (event.getAction() != 1)
			return;
		Minecraft mc = Minecraft.m_91087_();
		int sw = mc.m_91268_().m_85445_();
		int sh = mc.m_91268_().m_85446_();
		// Uses the same fit-to-88% layout as blit. For example, with sw 480 and sh 270, scale =
		// min(0.66, 0.591) = 0.591, giving dw 378, dh 237, imgX 51 and imgY 16.
		float scale = Math.min(sw * 0.88f / IMG_W, sh * 0.88f / IMG_H);
		int dw = (int) (IMG_W * scale);
		int dh = (int) (IMG_H * scale);
		int imgX = (sw - dw) / 2;
		int imgY = (sh - dh) / 2;
		// Converts the raw cursor position from m_85443_/m_85444_ units to the m_85445_/m_85446_
		// units used for the layout.
		double mx = mc.f_91067_.m_91589_() * sw / mc.m_91268_().m_85443_();
		double my = mc.f_91067_.m_91594_() * sh / mc.m_91268_().m_85444_();
		float relX = (float) ((mx - imgX) / dw);
		float relY = (float) ((my - imgY) / dh);
		// Yes is tested first. A click outside both rectangles changes nothing, and the phase
		// stays DISPLAY.
		if (hitTest(relX, relY, YES_CX, BTN_CY, BTN_HW, BTN_HH))
			choose(true);
		else if (hitTest(relX, relY, NO_CX, BTN_CY, BTN_HW, BTN_HH))
			choose(false);
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// Only phase is reset. If mouseReleased is still set, onClientTick clears it, since DONE
		// qualifies.
		phase = Phase.DONE;
	}

	private static boolean hitTest(float rx, float ry, float cx, float cy, float hw, float hh) {
		// All four bounds are inclusive.
		return rx >= cx - hw && rx <= cx + hw && ry >= cy - hh && ry <= cy + hh;
	}

	private static void choose(boolean yes) {
		choseYes = yes;
		// Leaving DISPLAY here makes onMouseClick return early afterwards, so each choice sends
		// one packet.
		phase = Phase.GLITCH_OUT;
		tick = 0;
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(),
				new YesNoResponsePacket(yes));
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		if (phase == Phase.DONE)
			return;
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();
		GuiGraphics gui = event.getGuiGraphics();
		// Dissolving starts once tick exceeds 25, that is, from tick 26 of GLITCH_OUT.
		boolean dissolving = phase == Phase.GLITCH_OUT && tick > GLITCH_OUT_TICKS;

		// Black out the screen and hide the normal HUD until the dissolve, when the
		// game shows through.
		event.setCanceled(!dissolving);
		if (!dissolving)
			gui.m_280509_(0, 0, sw, sh, 0xFF000000);

		// Phase changes happen inside these renderers, so the sequence only advances while this
		// event fires.
		switch (phase) {
		case FADE_IN -> renderFadeIn(gui, sw, sh);
		case DISPLAY -> renderDisplay(gui, sw, sh);
		case GLITCH_OUT -> renderGlitchOut(gui, sw, sh);
		default -> {
		}
		}
	}

	private static void renderFadeIn(GuiGraphics gui, int sw, int sh) {
		// Alpha is tick/30; for example, tick 15 gives 0.5.
		float alpha = Math.min(1f, tick / (float) FADE_IN_TICKS);
		blitHover(gui, sw, sh, 0, 0, 0, alpha);
		if (tick >= FADE_IN_TICKS) {
			phase = Phase.DISPLAY;
			tick = 0;
		}
	}

	private static void renderDisplay(GuiGraphics gui, int sw, int sh) {
		Minecraft mc = Minecraft.m_91087_();
		float scale = Math.min(sw * 0.88f / IMG_W, sh * 0.88f / IMG_H);
		int dw = (int) (IMG_W * scale);
		int dh = (int) (IMG_H * scale);
		int imgX = (sw - dw) / 2;
		int imgY = (sh - dh) / 2;
		double mx = mc.f_91067_.m_91589_() * sw / mc.m_91268_().m_85443_();
		double my = mc.f_91067_.m_91594_() * sh / mc.m_91268_().m_85444_();
		float relX = (float) ((mx - imgX) / dw);
		float relY = (float) ((my - imgY) / dh);

		int newHover = hitTest(relX, relY, YES_CX, BTN_CY, BTN_HW, BTN_HH) ? 1
				: hitTest(relX, relY, NO_CX, BTN_CY, BTN_HW, BTN_HH) ? -1 : 0;

		// Compares against the pending target while a transition runs, so the sound and a restart
		// fire only when the hovered button differs from where the image is heading.
		if (newHover != (transitionTick >= 0 ? transitionTarget : hoverBtn)) {
			SoundEvent snd = newHover != 0
					? EvilhunterModSounds.MENU_HOVER.get()
					: EvilhunterModSounds.MENU_UNHOVER.get();
			Minecraft.m_91087_().m_91106_().m_120367_(
					SimpleSoundInstance.m_119755_(snd, 1.0f, 0.9f));
			transitionTarget = newHover;
			transitionTick = 0;
		}

		if (transitionTick >= 0) {
			float progress = transitionTick / (float) TRANSITION_TICKS;
			// The image swaps halfway through: of 12 frames, frames 0–5 show the old hover state
			// and frames 6–11 the new one.
			int displayHover = progress < 0.5f ? hoverBtn : transitionTarget;
			blitHover(gui, sw, sh, displayHover, 0, 0, 1f);
			// Scanline noise that peaks halfway through the transition.
			float intensity = (float) Math.sin(progress * Math.PI);
			drawScanlineNoise(gui, sw, sh, intensity);
			transitionTick++;
			if (transitionTick >= TRANSITION_TICKS) {
				hoverBtn = transitionTarget;
				transitionTick = -1;
			}
		} else {
			blitHover(gui, sw, sh, hoverBtn, 0, 0, 1f);
		}
	}

	private static void drawScanlineNoise(GuiGraphics gui, int sw, int sh, float intensity) {
		// Skips near-zero intensity, such as frame 0 where sin(0) is 0.
		if (intensity <= 0.02f)
			return;
		gui.m_286007_(() -> {
			int y = 0;
			while (y < sh) {
				// Covers the full height with bands 1–6 pixels tall, each with a random gray and
				// an alpha of intensity × (140 to 254).
				int lineH = 1 + RNG.nextInt(6);
				int gray = RNG.nextInt(256);
				int alpha = (int) (intensity * (140 + RNG.nextInt(115)));
				int color = (alpha << 24) | (gray << 16) | (gray << 8) | gray;
				gui.m_280509_(0, y, sw, Math.min(y + lineH, sh), color);
				y += lineH;
			}
		});
	}

	private static void renderGlitchOut(GuiGraphics gui, int sw, int sh) {
		if (tick <= GLITCH_OUT_TICKS) {
			float intensity = tick / (float) GLITCH_OUT_TICKS;
			// Jitter grows with intensity; at tick 25, ox lies within about ±8 and oy within ±4,
			// and alpha falls to 0.8.
			int ox = (int) ((RNG.nextFloat() - 0.5f) * 16 * intensity);
			int oy = (int) ((RNG.nextFloat() - 0.5f) * 8 * intensity);
			blitHover(gui, sw, sh, hoverBtn, ox, oy, 1f - intensity * 0.2f);
			// Flash lines start above intensity 0.4, from tick 11 on, with int(intensity × 6)
			// lines, at most 6.
			if (intensity > 0.4f) {
				int lines = (int) (intensity * 6);
				gui.m_286007_(() -> {
					for (int i = 0; i < lines; i++) {
						int ly = RNG.nextInt(sh);
						int la = (int) (intensity * 160);
						gui.m_280509_(0, ly, sw, ly + RNG.nextInt(3) + 1, (la << 24) | 0xFFFFFF);
					}
				});
			}
		} else {
			int dt = tick - GLITCH_OUT_TICKS;
			// fade = 1 − dt/20; for example, tick 35 gives dt 10 and fade 0.5. At tick 45, phase
			// becomes DONE and nothing is drawn.
			float fade = 1f - dt / (float) DISSOLVE_TICKS;
			if (fade <= 0f) {
				phase = Phase.DONE;
				return;
			}
			int a = (int) (fade * 0xFF);
			// A fading black layer, since onRenderGui has stopped cancelling and filling during
			// the dissolve.
			gui.m_280509_(0, 0, sw, sh, (a << 24) | 0x000000);
			blitHover(gui, sw, sh, hoverBtn, 0, 0, fade);
		}
	}

	private static void blitHover(GuiGraphics gui, int sw, int sh, int hover, int ox, int oy, float alpha) {
		// Hover values 1 and -1 select the larger hover textures; any other value selects the base
		// image.
		if (hover == 1)
			blit(gui, sw, sh, texYes(), HOVER_IMG_W, HOVER_IMG_H, ox, oy, alpha);
		else if (hover == -1)
			blit(gui, sw, sh, texNo(), HOVER_IMG_W, HOVER_IMG_H, ox, oy, alpha);
		else
			blit(gui, sw, sh, texBase(), IMG_W, IMG_H, ox, oy, alpha);
	}

	private static void blit(GuiGraphics gui, int sw, int sh, ResourceLocation tex, int imgW, int imgH, int ox, int oy,
			float alpha) {
		// Fits the image inside 88% of the screen, keeping its aspect ratio, centres it, then
		// shifts it by ox and oy.
		float scale = Math.min(sw * 0.88f / imgW, sh * 0.88f / imgH);
		int dw = (int) (imgW * scale);
		int dh = (int) (imgH * scale);
		int dx = (sw - dw) / 2 + ox;
		int dy = (sh - dh) / 2 + oy;
		RenderSystem.enableBlend();
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE,
				GlStateManager.DestFactor.ZERO);
		// The shader colour's alpha fades the texture.
		RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
		// Translating and scaling lets the texture be drawn at its native imgW × imgH size and
		// then scaled onto the screen.
		gui.m_280168_().m_85836_();
		gui.m_280168_().m_252880_(dx, dy, 0);
		gui.m_280168_().m_85841_(scale, scale, 1f);
		gui.m_280398_(tex, 0, 0, 0, 0.0f, 0.0f, imgW, imgH, imgW, imgH);
		gui.m_280168_().m_85849_();
		// Restores a white shader colour and the default blend so later GUI drawing is not tinted.
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.defaultBlendFunc();
	}
}
