package net.mcreator.evilhunter.client;

import java.util.Random;

import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Screen-wide rendering corruption for hallucination events: camera judder,
 * a VHS post burst and a glitch sting. Fully client-side.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class WorldGlitch {
	private WorldGlitch() {}

	private static final Random RNG = new Random();

	/** Default corruption length, ~1.1s. */
	public static final int DEFAULT_TICKS = 22;

	private static int ticks = 0;
	private static int length = 1;

	public static void burst() { burst(DEFAULT_TICKS, false); }
	public static void burst(int forTicks) { burst(forTicks, false); }

	/**
	 * The screamer hit: full ruin held for the whole duration, on top of the
	 * normal burst.
	 */
	public static void screamer() { burst(DEFAULT_TICKS, true); }
	public static void screamer(int forTicks) { burst(forTicks, true); }

	/** Run the corruption for {@code forTicks}; {@code ruin} also holds full ruin. Stings when a burst starts or on ruin. */
	public static void burst(int forTicks, boolean ruin) {
		// Starting means no burst is running now.
		boolean starting = ticks <= 0;

		ticks = Math.max(ticks, forTicks);
		// a fresh burst starts its own decay curve at full strength
		length = starting ? Math.max(1, forTicks) : Math.max(length, forTicks);
		VhsPostEffect.burst(forTicks);
		if (ruin) VhsPostEffect.ruinFor(1f, forTicks); // self-expiring ruin hold

		// Overlapping plain bursts sting once, while a screamer always stings.
		if (starting || ruin) sting(forTicks);
	}

	private static void sting(int forTicks) {
		SoundEvent snd = ModSfx.glitchFor(forTicks);
		// No sound for this length means no sting.
		if (snd == null) return;
		Minecraft.m_91087_().m_91106_().m_120367_(
				SimpleSoundInstance.m_119755_(
						snd, 0.95F + RNG.nextFloat() * 0.1F, 1F));
	}

	public static boolean running() { return ticks > 0; }

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) { ticks = 0; }

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || ticks <= 0) return;
		if (Minecraft.m_91087_().m_91104_()) return;
		ticks--;
	}

	/** Camera judder — strongest the instant the burst lands, settling as it decays. */
	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
		if (ticks <= 0) return;
		// t stays within 0..1 because length is never below ticks. Squaring makes judder fade
		// fast: at t = 0.5, roll is at most ±3.5°.
		float t = ticks / (float) length;
		float amt = t * t;
		e.setRoll(e.getRoll() + jitter(14f * amt));
		e.setYaw(e.getYaw() + jitter(3.5f * amt));
		// Clamped to ±90 so judder can't tip the view past straight up or down.
		e.setPitch(Mth.m_14036_(e.getPitch() + jitter(2.5f * amt), -90f, 90f));
	}

	private static float jitter(float scale) {
		// Uniform in [-scale, scale).
		return (RNG.nextFloat() * 2f - 1f) * scale;
	}
}
