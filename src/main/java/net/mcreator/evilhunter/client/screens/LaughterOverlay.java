package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Evil Hunter's laughter — a mocking swarm of translated laugh lines drifting across the screen.
 *
 * {@link #start(int)} spawns copies of the laugh that radiate outward from the centre of the
 * screen, growing in number and size as the run progresses, and fade out. Client-only.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class LaughterOverlay {

	/**
	 * While 90 are alive, further spawns that tick are dropped.
	 */
	private static final int MAX_LIVE = 90;   // hard cap on simultaneous laughs
	/**
	 * 55 ticks is 2.75 s at 20 ticks per second.
	 */
	private static final int LIFE = 55;       // ticks a laugh stays on screen
	/**
	 * This is the fraction of LIFE spent fading in, about 10 ticks.
	 */
	private static final float FADE_IN = 0.18f;

	private static final Random RNG = new Random();
	private static int ticks = 0;             // ticks of spawning left (drives intensity)
	private static int total = 0;

	private static final List<Laugh> LIVE = new ArrayList<>();

	private static final class Laugh {
		float x, y, dx, dy, scale, spin;
		int age;
		String text;
	}

	private LaughterOverlay() {
	}

	/** Begin the laughter for roughly {@code lengthTicks}. Re-start if called again while active. */
	public static void start(int lengthTicks) {
		// Restarting drops any laughs still on screen.
		LIVE.clear();
		// A zero or negative length starts nothing.
		total = Math.max(0, lengthTicks);
		ticks = total;
	}

	public static void stop() {
		ticks = 0;
		LIVE.clear();
	}

	public static boolean isActive() {
		// This stays true after spawning ends, until the last laugh has aged out.
		return ticks > 0 || !LIVE.isEmpty();
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		if (Minecraft.getInstance().isPaused())
			return;
		if (!isActive())
			return;

		// age + retire live laughs
		for (int i = LIVE.size() - 1; i >= 0; i--)
			if (++LIVE.get(i).age >= LIFE)
				LIVE.remove(i);

		if (ticks <= 0)
			return;
		ticks--;

		// Intensity ramps with the progress (0 -> 1), so it builds to a crescendo.
		float through = total <= 0 ? 1f : 1f - (ticks / (float) total);
		// through is 1/total on the first tick and 1 on the last, so the rate climbs from 0.08 to
		// 3.28 laughs per tick.
		float perTick = 0.08f + through * through * 3.2f;
		// The fraction becomes the chance of one extra laugh. For example, 3.28 gives 3 laughs
		// plus a 28% chance of a fourth.
		int spawn = (int) perTick + (RNG.nextFloat() < (perTick % 1f) ? 1 : 0);
		for (int i = 0; i < spawn && LIVE.size() < MAX_LIVE; i++)
			born(through);
	}

	private static void born(float through) {
		Minecraft mc = Minecraft.getInstance();
		int w = mc.getWindow().getGuiScaledWidth();
		int h = mc.getWindow().getGuiScaledHeight();
		Laugh l = new Laugh();
		// Spawn around the centre (spreading further out as it escalates). Velocity points
		// outward from the centre so they fan to the edges and off-screen.
		float spread = 0.10f + through * 0.55f;
		// spread grows from 0.10 to 0.65, so late laughs can start up to 15% off-screen.
		l.x = w * (0.5f + (RNG.nextFloat() - 0.5f) * 2f * spread);
		l.y = h * (0.5f + (RNG.nextFloat() - 0.5f) * 2f * spread);
		// A laugh at the exact centre gets angle 0 and drifts right.
		double away = Math.atan2(l.y - h / 2f, l.x - w / 2f);
		float speed = 0.25f + RNG.nextFloat() * 0.8f;   // gentle drift (px/tick)
		l.dx = (float) Math.cos(away) * speed;
		l.dy = (float) Math.sin(away) * speed;
		// Scale ranges over 0.8–2.2 at the start and widens to 0.8–4.0 at the end.
		l.scale = 0.8f + RNG.nextFloat() * (1.4f + through * 1.8f);   // grows as it escalates
		l.spin = (RNG.nextFloat() - 0.5f) * 26f;                      // skewed jitter
		// The text is resolved once, at spawn. One in four laughs uses the long line.
		l.text = Component
				.translatable(RNG.nextInt(4) == 0 ? "evilhunter.laughter.long" : "evilhunter.laughter.short")
				.getString();
		LIVE.add(l);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderGui(RenderGuiEvent.Post e) {
		if (LIVE.isEmpty())
			return;
		Minecraft mc = Minecraft.getInstance();
		GuiGraphics gui = e.getGuiGraphics();
		float partial = e.getPartialTick();

		RenderSystem.enableBlend();
		for (Laugh l : LIVE) {
			float age = l.age + partial;
			float life = Mth.clamp(age / LIFE, 0f, 1f);
			// fade in fast, then ease out over the rest
			float alpha = (life < FADE_IN) ? (life / FADE_IN) : (1f - (life - FADE_IN) / (1f - FADE_IN));
			// alpha reaches 1 at life 0.18, then falls linearly to 0 at life 1.
			if (alpha <= 0.01f)
				continue;

			// Drift at the end of life is at most 55 × 1.05 ≈ 58 pixels.
			float x = l.x + l.dx * age;
			float y = l.y + l.dy * age;
			float scale = l.scale * (1f + life * 0.35f);   // subtle growth as it drifts

			gui.pose().pushPose();
			// Spin and growth pivot on the laugh's own point. The text is centred there using
			// unscaled font width.
			gui.pose().translate(x, y, 0);
			gui.pose().mulPose(Axis.ZP.rotationDegrees(l.spin));
			gui.pose().scale(scale, scale, 1f);
			int width = mc.font.width(l.text);
			// dark offset drop + bright blood-red core
			int shadow = ((int) (alpha * 220) << 24);
			int red = ((int) (alpha * 255) << 24) | 0xC00000;
			if ((shadow >>> 24) >= 4)
				gui.drawString(mc.font, l.text, -width / 2 + 2, 2, shadow, false);
			if ((red >>> 24) >= 4)
				gui.drawString(mc.font, l.text, -width / 2, 0, red, false);
			gui.pose().popPose();
		}
		RenderSystem.disableBlend();
	}
}
