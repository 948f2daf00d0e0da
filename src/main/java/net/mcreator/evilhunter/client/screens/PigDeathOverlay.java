package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// "Pig death" sequence — three escalating blood layers appear over the screen, then
// fade into pure black, then a sequence of phrases plays. No instantaneous off —
// each phrase fades out before the next fades in.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class PigDeathOverlay {

	// Three escalating blood layers fill the screen across FILL_TICKS. Then we go pure
	// black for BLACK_TICKS. Then phrases appear at a fixed cadence sequentially with
	// no overlap.
	public static final int FILL_TICKS    = 140;
	/**
	 * Timeline in ticks: blood 0..140, black 141..190, silence until 290, then 18 phrases of 60
	 * ticks each, ending at tick 1370. After that the HUD stays cancelled on a black screen until
	 * stop().
	 */
	public static final int BLACK_TICKS   = 50;
	public static final int VOICE_DELAY   = 100;                              // silent beat between black-end and first phrase
	public static final int PER_PHRASE     = 60;                              // ticks each phrase owns the screen
	public static final String[] PHRASES = {
			"evilhunter.pig.1", "evilhunter.pig.2", "evilhunter.pig.3",
			"evilhunter.pig.4", "evilhunter.pig.5", "evilhunter.pig.6",
			"evilhunter.pig.7", "evilhunter.pig.8", "evilhunter.pig.9",
			"evilhunter.pig.10", "evilhunter.pig.11", "evilhunter.pig.12",
			"evilhunter.pig.13", "evilhunter.pig.14", "evilhunter.pig.15",
			"evilhunter.pig.16", "evilhunter.pig.17", "evilhunter.pig.18",
	};
	private static final ResourceLocation BLOOD1 = new ResourceLocation("evilhunter", "textures/screens/pigdeath/blood1.png");
	private static final ResourceLocation BLOOD2 = new ResourceLocation("evilhunter", "textures/screens/pigdeath/blood2.png");
	private static final ResourceLocation BLOOD3 = new ResourceLocation("evilhunter", "textures/screens/pigdeath/blood3.png");

	private static final java.util.Random RNG = new java.util.Random();

	/**
	 * The whole texture is stretched over the screen, and the shader colour is reset afterward so
	 * later drawing is not faded.
	 */
	private static void blitBlood(net.minecraft.client.gui.GuiGraphics g, net.minecraft.resources.ResourceLocation tex,
			int sw, int sh, float alpha) {
		com.mojang.blaze3d.systems.RenderSystem.enableBlend();
		com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
		com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
		g.m_280398_(tex, 0, 0, 0, 0.0F, 0.0F, sw, sh, sw, sh);
		com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		com.mojang.blaze3d.systems.RenderSystem.disableBlend();
	}

	private static boolean active = false;
	private static int tick = 0;

	public static void start() {
		active = true;
		tick = 0;
	}

	public static void stop() {
		active = false;
		tick = 0;
	}

	@SubscribeEvent
	public static void onLogout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
		stop();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (!active) return;
		// The counter advances only while active, once per tick at the END phase.
		if (event.phase == TickEvent.Phase.END) tick++;
	}

	// Head-twist during FILL and BLACK — escalating roll with a small roll shake and pitch tilt.
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
		if (!active) return;
		// Past the black phase the camera offsets stop at once. Example: at tick 70, ease is 0.25,
		// giving roll +8 plus a shake of up to 0.375, and pitch +4.5.
		if (tick > FILL_TICKS + BLACK_TICKS) return;
		float p = Math.min(1f, tick / (float) FILL_TICKS);
		float ease = p * p;
		event.setRoll(event.getRoll() + ease * 32f + (float) Math.sin(tick * 0.7) * ease * 1.5f);
		event.setPitch(event.getPitch() + ease * 18f);
	}

	@SubscribeEvent
	public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
		if (!active) return;
		// Pre and Post split on the same boundary: up to tick 190, Post draws the blood, and after
		// that Pre draws the voice phase.
		if (tick <= FILL_TICKS + BLACK_TICKS) return;
		// Cancel the HUD entirely during the voice phase
		event.setCanceled(true);
		drawVoicePhase(event.getGuiGraphics(), event.getWindow().m_85445_(), event.getWindow().m_85446_());
	}

	private static void drawVoicePhase(net.minecraft.client.gui.GuiGraphics g, int sw, int sh) {
		Font font = Minecraft.m_91087_().f_91062_;
		// Pure black backdrop
		g.m_280509_(0, 0, sw, sh, 0xFF000000);

		// Voice phase: linear schedule, no overlap between phrases.
		int t2 = tick - FILL_TICKS - BLACK_TICKS - VOICE_DELAY;
		int idx = t2 / PER_PHRASE;
		int sub  = t2 % PER_PHRASE;
		// For negative t2, Java division truncates toward zero, so idx can be 0. The t2 < 0 check
		// is what keeps the silent beat empty.
		if (t2 < 0 || idx >= PHRASES.length) return;

		// Sub-frame envelope (for the CURRENT phrase only — i.e. the one we're rendering):
		//   0..12    fade in     (linear)
		//   12..48   hold full
		//   48..60   fade out    (linear)
		// Linear (no easeOut/easeIn) so adjacent phrases visually NEVER overlap — each one
		// is fully gone before the next one starts to appear. No instantaneous off; both
		// edges still fade.
		float alpha;
		// Example: sub 6 and sub 54 both give alpha 0.5, which is a = 127.
		if (sub < 12)      alpha = sub / 12f;
		else if (sub < 48) alpha = 1f;
		else               alpha = 1f - ((sub - 48) / 12f);

		int a = (int) (alpha * 255);
		// Near-transparent text is skipped, so each phrase edge ends a few ticks early.
		if (a <= 4) return;

		String line = Component.m_237115_(PHRASES[idx]).getString();

		// Big centered text — translate to screen center, scale up, draw.
		float scale = 1.6f;
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(sw / 2f, sh / 2f, 0);
		g.m_280168_().m_85841_(scale, scale, 1f);
		int w = font.m_92895_(line);
		g.m_280056_(font, line, -w / 2, -font.f_92710_ / 2, a << 24 | 0xE8E8E8, false);

		g.m_280168_().m_85849_();
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (!active) return;
		if (tick > FILL_TICKS + BLACK_TICKS) return;

		net.minecraft.client.gui.GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();

		// 3-stage escalation over FILL_TICKS:
		//   t < 0.30 → blood1 fading in
		//   t 0.30..0.63 → + blood2
		//   t 0.63..1.0 → + blood3
		if (tick <= FILL_TICKS) {
			// Example: at tick 70, p is 0.5, so a1 is 1, a2 is about 0.61 and a3 is 0.
			float p = tick / (float) FILL_TICKS;
			float a1 = Math.min(1f, p / 0.30f);
			float a2 = Math.min(1f, Math.max(0f, (p - 0.30f) / 0.33f));
			float a3 = Math.min(1f, Math.max(0f, (p - 0.63f) / 0.37f));
			if (a1 > 0.01f) blitBlood(g, BLOOD1, sw, sh, a1);
			if (a2 > 0.01f) blitBlood(g, BLOOD2, sw, sh, a2);
			if (a3 > 0.01f) blitBlood(g, BLOOD3, sw, sh, a3);
		} else {
			// Black phase — fully opaque blood3 + black overlay climb to 100%
			float p = (tick - FILL_TICKS) / (float) BLACK_TICKS;
			blitBlood(g, BLOOD3, sw, sh, 1f);
			int alpha = (int) (p * 255);
			g.m_280509_(0, 0, sw, sh, alpha << 24);
		}
	}
}
