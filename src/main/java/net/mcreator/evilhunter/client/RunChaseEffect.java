/*
 * Drives a 48-second client-side countdown that grows more disorienting as it runs. A chaos level,
 * the cube of elapsed progress, is derived each tick in onClientTick. The camera, FOV and GUI
 * handlers read that shared static state each frame to scale their shake, FOV wobble, vignette and
 * glitch strips. After a quarter of the run, timed world events fire one at a time: each may load
 * a post shader, lasts a fixed number of ticks, and ends through endEvent before the next cooldown
 * starts. start and stop reset the state and end any running event first.
 */
package net.mcreator.evilhunter.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class RunChaseEffect {

	/**
	 * onClientTick turns tick into seconds by dividing by 20, so progress reaches 1 at tick 960
	 * and then stays clamped there.
	 */
	private static final double DURATION_SECONDS = 48.0;

	private static boolean active = false;
	private static int tick = 0;
	/**
	 * Always the cube of progress: 0.5 gives 0.125 and 0.9 gives 0.729, so the effects stay mild
	 * for most of the run and ramp up sharply near the end.
	 */
	private static float chaos = 0.0f;
	private static float progress = 0.0f;

	private static int eventCooldown = 160;
	private static int eventTick = 0;
	private static int eventType = 0;
	private static boolean eventActive = false;

	/**
	 * Indexed by eventType 0 to 5, this is the tick count an event runs before endEvent. Type 3
	 * lasts 45 ticks and swaps its shader on every second tick, about 22 swaps.
	 */
	private static final int[] EVENT_DURATIONS = {18, 22, 30, 45, 26, 34};

	private static final String[] STROBE_SHADERS = {"wobble", "bits", "blobs2", "phosphor", "creeper", "sobel", "pencil", "ntsc", "invert"};
	private static final Random RNG = new Random();

	public static void start(int entityId) {
		active = true;
		tick = 0;
		chaos = 0.0f;
		progress = 0.0f;
		eventCooldown = 120 + RNG.nextInt(60);
		// Ends an event cut short by a restart first, so its shader does not outlive it.
		if (eventActive) endEvent();
		eventActive = false;
	}

	public static void stop() {
		active = false;
		tick = 0;
		chaos = 0.0f;
		progress = 0.0f;
		if (eventActive) endEvent();
		eventActive = false;
	}

	public static boolean isActive() {
		return active;
	}

	public static float getProgress() {
		return progress;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so all counters advance once per client tick.
		if (!active || event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// If either client field is null, the whole effect is stopped rather than frozen.
		if (mc.f_91074_ == null || mc.f_91073_ == null) {
			stop();
			return;
		}
		// While m_91104_ returns true, the counters hold and the countdown text is not refreshed.
		if (mc.m_91104_())
			return;
		tick++;
		double elapsed = tick / 20.0;
		double remaining = DURATION_SECONDS - elapsed;
		if (remaining < 0)
			remaining = 0;

		float p = (float) Math.min(elapsed / DURATION_SECONDS, 1.0);
		progress = p;
		chaos = p * p * p;

		// Above 10 seconds the rounded-up whole number is shown, so 23.4 reads "24". From 10
		// seconds down it shows two decimals, such as "9.35".
		String num = remaining > 10 ? String.valueOf((int) Math.ceil(remaining)) : String.format("%.2f", remaining);
		mc.f_91074_.m_5661_(Component.m_237110_("event.evilhunter.chase.fun_in", new Object[] {num}), true);

		if (eventActive) {
			eventTick++;
			if (eventType == 3 && eventTick % 2 == 0) {
				try {
					mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/" + STROBE_SHADERS[RNG.nextInt(STROBE_SHADERS.length)] + ".json"));
				} catch (Exception ex) {
				}
			}
			if (eventTick >= EVENT_DURATIONS[eventType]) {
				endEvent();
				eventActive = false;
				// Cooldowns shrink as chaos grows. At chaos 0.125 the base is 229, giving 229 to
				// 278 ticks. At chaos 1 the base is 15, giving 15 to 64 ticks.
				int base = (int) (260.0f - chaos * 245.0f);
				eventCooldown = Math.max(8, base + RNG.nextInt(50));
			}
		} else if (p > 0.25) {
			eventCooldown--;
			if (eventCooldown <= 0)
				fireWorldEvent();
		}
	}

	private static void fireWorldEvent() {
		Minecraft mc = Minecraft.m_91087_();
		eventType = RNG.nextInt(6);
		eventTick = 0;
		eventActive = true;
		// Types 1 and 3 load no shader here. Type 1 draws a black fade in onRenderGui, and type 3
		// strobes its shaders from onClientTick.
		String shader = switch (eventType) {
			case 0 -> "invert";
			case 2 -> "desaturate";
			case 4 -> "flip";
			case 5 -> "ntsc";
			default -> null;
		};
		if (shader != null) {
			try {
				mc.f_91063_.m_109128_(new ResourceLocation("minecraft", "shaders/post/" + shader + ".json"));
			} catch (Exception ex) {
			}
		}
	}

	private static void endEvent() {
		Minecraft mc = Minecraft.m_91087_();
		// Type 1 is skipped because it is the one type that never loads a post shader.
		if (eventType != 1) {
			try {
				mc.f_91063_.m_109086_();
			} catch (Exception ex) {
			}
		}
	}

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		if (!active)
			return;
		// The amplitude runs from 0.10 at chaos 0 to 3.3 at chaos 1. Events 1 and 3 double it, up
		// to 6.6.
		float base = 0.10f + chaos * 3.2f;
		if (eventActive && (eventType == 1 || eventType == 3))
			base *= 2.0f;
		float t = tick * 0.05f;
		// Adding the raw tick into the roll's sine makes roll jitter much faster than the slow yaw
		// and pitch sway.
		event.setRoll(event.getRoll() + (float) (Math.sin(t * 0.31 + tick) * base));
		event.setYaw(event.getYaw() + (float) (Math.sin(t * 0.47) * base * 0.5));
		event.setPitch(event.getPitch() + (float) (Math.sin(t * 0.23) * base * 0.35f));
	}

	@SubscribeEvent
	public static void onComputeFov(ViewportEvent.ComputeFov event) {
		if (!active)
			return;
		double amp = chaos * 20.0;
		double wob = Math.sin(tick * 0.18) * amp;
		// The strobe event adds a faster FOV swing of up to 12 times chaos on top of the base
		// wobble.
		if (eventActive && eventType == 3)
			wob += Math.sin(tick * 0.9) * 12.0 * chaos;
		event.setFOV(event.getFOV() + wob);
	}

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		if (!active)
			return;
		GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();

		if (eventActive && eventType == 1) {
			int dur = EVENT_DURATIONS[1];
			// For the 22-tick type 1, fadeIn is full by tick 6.6 and fadeOut starts at tick 13.2.
			// At eventTick 20 fadeOut is 1 - 6.8/8.8 ≈ 0.23, so alpha is about 58. The colour is
			// black with only the alpha shifted into the top byte.
			float fadeIn = Math.min(eventTick / (dur * 0.3f), 1.0f);
			float fadeOut = Math.max(0, 1.0f - ((eventTick - dur * 0.6f) / (dur * 0.4f)));
			int a = (int) (Math.min(fadeIn, fadeOut) * 255.0f);
			if (a > 0)
				g.m_280509_(0, 0, sw, sh, a << 24);
		}

		// The vignette's edge alpha grows from 40 to 230 as chaos goes from 0 to 1.
		drawVignette(g, sw, sh, 40 + (int) (chaos * 190.0f));
		float scanChance = 0.05f + chaos * 0.7f;

		if (RNG.nextFloat() < scanChance) {
			int ly = RNG.nextInt(sh);
			int a = 45 + RNG.nextInt(90);
			g.m_280509_(0, ly, sw, ly + 1 + RNG.nextInt(3), (a << 24) | 0xFFFFFF);
		}

		if (RNG.nextFloat() < scanChance * 0.5f)
			g.m_280509_(0, RNG.nextInt(sh), sw, RNG.nextInt(sh) + 1, 0x3C000000);

		// The chance of a thick white band is rolled each frame. With chaos 1 it is 0.5, and the
		// band is 4 to 51 pixels tall, with a fainter strip under it starting at a random x in the
		// left half.
		if (RNG.nextFloat() < chaos * 0.5f) {
			int by = RNG.nextInt(sh);
			int bh = 4 + RNG.nextInt(18 + (int) (chaos * 30.0f));
			int a = 70 + RNG.nextInt(110);
			g.m_280509_(0, by, sw, by + bh, (a << 24) | 0xFFFFFF);
			int sx = RNG.nextInt(sw / 2);
			g.m_280509_(sx, by + bh, sw, by + bh + 1 + RNG.nextInt(4), ((a / 2) << 24) | 0xFFFFFF);
		}

		// A full-screen flash of white, red or black; even at chaos 1 the chance is only 7% per
		// frame.
		float flashChance = chaos * 0.07f;
		if (RNG.nextFloat() < flashChance) {
			int a = 60 + RNG.nextInt(120);
			int col = switch (RNG.nextInt(3)) {
			case 0 -> 0xFFFFFF;
			case 1 -> 0xFF0000;
			default -> 0x000000;
			};
			g.m_280509_(0, 0, sw, sh, (a << 24) | col);
		}
	}

	/**
	 * Draws 90 one-pixel rows at the top and bottom and 70 columns at each side. Alpha falls
	 * linearly from a at the edge to 0 inward, so with a = 230, row 45 gets 115.
	 */
	private static void drawVignette(GuiGraphics g, int w, int h, int a) {
		g.m_286007_(() -> {
			for (int i = 0; i < 90; i++) {
				int c = (int) (a * (1.0f - i / 90.0f)) << 24;
				g.m_280509_(0, i, w, i + 1, c);
				g.m_280509_(0, h - i - 1, w, h - i, c);
			}
			for (int i = 0; i < 70; i++) {
				int c = (int) (a * (1.0f - i / 70.0f)) << 24;
				g.m_280509_(i, 0, i + 1, h, c);
				g.m_280509_(w - i - 1, 0, w - i, h, c);
			}
		});
	}
}
