/*
 * Plays a client-side retch effect on a tick counter: trigger arms it with a random roll
 * direction, each unpaused client tick advances the counter and sprays particles, and the camera,
 * FOV and GUI handlers each scale their offsets by envelope so all of them rise, heave and fade
 * together. It ends by itself after RISE + HEAVE + FALL = 76 ticks, on stop, or on logout.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class RottenVomitEffect {
	// Client-only retch effect: camera sway leaning to a random side, an FOV wobble, a tinted screen
	// overlay and particles sprayed from the mouth. The bloody variant uses blood particles and a red tint.
	private static final int RISE = 8;
	/**
	 * Phase lengths in client ticks; envelope reads them in this order: rise, heave, fall.
	 */
	private static final int HEAVE = 40;
	private static final int FALL = 28;
	private static final RandomSource RNG = RandomSource.m_216327_();
	private static boolean active;
	private static boolean bloody;
	private static int tick;

	private static float lean;

	private RottenVomitEffect() {
	}

	public static void trigger(boolean blood) {
		active = true;
		bloody = blood;
		tick = 0;
		// Fixes the roll direction for the whole retch, +1 or -1.
		lean = RNG.m_188499_() ? 1.0F : -1.0F;
	}

	public static void stop() {
		active = false;
		tick = 0;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
	}

	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// While paused the counter stops, so the effect freezes instead of running on.
		if (mc.m_91104_())
			return;
		tick++;
		if (tick >= RISE + HEAVE + FALL) {
			stop();
			return;
		}
		sprayFromMouth(mc);
	}

	/**
	 * Smooth rise to 1 over RISE, then pulses between 0.5 and 1 during HEAVE, then eases back to 0
	 * over FALL; e.g. t = 4 gives soft(0.5) = 0.5.
	 */
	private static float envelope(float partial) {
		float t = tick + partial;
		if (t < RISE)
			return soft(t / RISE);
		if (t < RISE + HEAVE) {
			float u = (t - RISE) / HEAVE;
			return 0.5F + 0.5F * Math.abs(Mth.m_14031_(u * (float) Math.PI * 2.4F));
		}
		return soft(1.0F - (t - RISE - HEAVE) / FALL);
	}

	/**
	 * Smoothstep after clamping to 0..1, e.g. 0.25 gives 0.0625 * 2.5 = 0.15625.
	 */
	private static float soft(float k) {
		k = Mth.m_14036_(k, 0.0F, 1.0F);
		return k * k * (3.0F - 2.0F * k);
	}

	@SubscribeEvent
	public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
		if (!active)
			return;
		float amount = envelope((float) e.getPartialTick());
		if (amount < 0.01F)
			return;
		float t = tick + (float) e.getPartialTick();
		// Main lean of 2 to 16 degrees toward the chosen side, plus a faster 3.5 degree wobble,
		// all scaled by the envelope.
		e.setRoll(e.getRoll() + lean * (9.0F + 7.0F * Mth.m_14031_(t * 0.19F)) * amount
				+ Mth.m_14031_(t * 0.41F) * 3.5F * amount);
		e.setPitch(e.getPitch() + Mth.m_14031_(t * 0.27F) * 5.5F * amount);
		e.setYaw(e.getYaw() + Mth.m_14031_(t * 0.13F + 1.7F) * 3.0F * amount);
	}

	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov e) {
		if (!active)
			return;
		float amount = envelope((float) e.getPartialTick());
		if (amount < 0.01F)
			return;
		float t = tick + (float) e.getPartialTick();
		e.setFOV(e.getFOV() + Mth.m_14031_(t * 0.22F) * 6.0F * amount);
	}

	@SubscribeEvent
	public static void onGui(RenderGuiEvent.Post e) {
		if (!active)
			return;
		float amount = envelope(e.getPartialTick());
		if (amount < 0.02F)
			return;
		GuiGraphics graphics = e.getGuiGraphics();
		int sw = e.getWindow().m_85445_();
		int sh = e.getWindow().m_85446_();
		int rgb = bloody ? 0x7A1010 : 0x4A6A20;

		// Eight stacked strips from the bottom, each shorter and fainter; at full strength the
		// bloody tint gives alpha 24 for the first strip and 7 for the last.
		for (int i = 0; i < 8; i++) {
			float t = i / 7.0F;
			int h = (int) (sh * (0.08F + 0.32F * amount) * (1.0F - t * 0.55F));
			int alpha = (int) (amount * (bloody ? 24 : 18) * (1.0F - t * 0.7F));
			if (alpha < 2)
				continue;
			graphics.m_280509_(0, sh - h, sw, sh, (alpha << 24) | rgb);
		}
		// Thin edge strips on the top, left and right, up to alpha 45.
		int vignette = (int) (amount * 45);
		graphics.m_280509_(0, 0, sw, 5, (vignette << 24) | rgb);
		graphics.m_280509_(0, 0, 4, sh, (vignette << 24) | rgb);
		graphics.m_280509_(sw - 4, 0, sw, sh, (vignette << 24) | rgb);
	}

	private static void sprayFromMouth(Minecraft mc) {
		LocalPlayer player = mc.f_91074_;
		if (player == null || mc.f_91073_ == null)
			return;
		// Particles start only once the envelope passes 0.35; partial is 0 because this runs per
		// tick.
		float amount = envelope(0.0F);
		if (amount < 0.35F)
			return;
		Vec3 look = player.m_20154_();
		// Emission point 0.18 below the eyes and 0.28 ahead along the look vector.
		Vec3 mouth = player.m_20299_(1.0F).m_82520_(0.0, -0.18, 0.0).m_82549_(look.m_82490_(0.28));
		SimpleParticleType type = bloody ? EvilhunterModParticles.SPIT_BLOOD.get()
				: EvilhunterModParticles.VOMIT_DROP.get();
		int n = bloody ? 12 : 9;
		for (int i = 0; i < n; i++) {
			double spread = 0.06 + RNG.m_188500_() * 0.12;
			double push = bloody ? 0.08 + RNG.m_188500_() * 0.10 : 0.12 + RNG.m_188500_() * 0.16;
			// Forward push along the look vector, random sideways jitter of up to half the spread,
			// and a small downward drift.
			Vec3 vel = look.m_82490_(push).m_82520_((RNG.m_188500_() - 0.5) * spread,
					-0.015 - RNG.m_188500_() * 0.06, (RNG.m_188500_() - 0.5) * spread);
			mc.f_91073_.m_7106_(type, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_,
					vel.f_82479_, vel.f_82480_, vel.f_82481_);
		}
	}
}
