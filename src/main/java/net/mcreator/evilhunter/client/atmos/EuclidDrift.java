package net.mcreator.evilhunter.client.atmos;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/**
 * A screen warp from the post chain at assets/evilhunter/shaders/post/euclid.json, together with a slow camera
 * roll and FOV drift. The effect rises, holds, then eases gently back to normal and stops.
 *
 * Advanced each client tick from {@link #onClientTick}; started with {@link #trigger}.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class EuclidDrift {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final ResourceLocation FX = new ResourceLocation("evilhunter", "shaders/post/euclid.json");

	// The warp rises, holds, then eases off.
	private static final int RISE = 160;   // ramp up (8s)
	private static final int HOLD = 260;   // full strength (13s)
	/**
	 * RISE + HOLD + FALL = 620 ticks, 31 s at 20 ticks a second. onClientTick stops the effect at
	 * that sum, where the fall has brought the envelope back to 0.
	 */
	private static final int FALL = 200;   // ease back toward vanilla (10s) - not a snap

	private static final float MAX_ROLL = 2.4f; // camera roll (deg)
	private static final float MAX_FOV = 4.2f;

	private static boolean active = false;
	private static int tick = 0;
	private static float phase = 0f;// sway accumulator (only advances when not paused)

	// The live warp: a PostChain + its pass list, reloaded on viewport resize.
	private static PostChain chain;
	private static List<PostPass> passes;
	/**
	 * Nothing in this class clears this flag, not even logout. After one load error the warp stays
	 * off, while roll and FOV drift still run.
	 */
	private static boolean failed = false; // a lost/broken shader degrades to the camera drift instead of
										   // throwing every frame
	private static int lastW = -1, lastH = -1;

	private EuclidDrift() {
	}

	/**
	 * Calling this while already running restarts the envelope from zero rather than extending it.
	 */
	public static void trigger() {
		active = true;
		tick = 0;
		phase = 0f;
	}

	public static void stop() {
		active = false;
		tick = 0;
		phase = 0f;
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
		if (chain != null) {
			chain.close();
			chain = null;
		}
		passes = null;
		// -1 never matches a real size, so the next drawn frame rebuilds the chain.
		lastH = lastW = -1;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !active)
			return;
		// Returning before tick and phase advance freezes the envelope and the sway together.
		if (Minecraft.m_91087_().m_91104_())
			return;
		phase += 1f;
		if (++tick >= RISE + HOLD + FALL)
			stop(); // also drops the warp entirely once the envelope is back to 0
	}

	/**
	 * The warp's intensity 0..1 at a fractional tick: rise, full, fall gently. Used for the camera drift
	 * envelope too, so roll/FOV settle together with the warp.
	 */
	private static float amount(float partial) {
		if (!active)
			return 0f;
		float t = tick + partial;
		if (t < RISE)
			return smooth(t / RISE);
		if (t < RISE + HOLD)
			return 1f;
		// 100 ticks into the fall, smooth(0.5) = 0.5. Since smooth(k) = 3k² - 2k³, k = 0.25 gives
		// 0.156.
		return smooth(1f - (t - RISE - HOLD) / FALL);
	}

	private static float smooth(float k) {
		k = Mth.m_14036_(k, 0f, 1f);
		return k * k * (3f - 2f * k);
	}

	// camera drift: two detuned slow sines on roll and on FOV.

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
		float a = amount((float) e.getPartialTick());
		if (a <= 0.001f)
			return;
		float t = phase + (float) e.getPartialTick();
		// At a = 1 the roll peaks at 1.55 + 0.85 = 2.4 degrees, the MAX_ROLL figure.
		float roll = (Mth.m_14031_(t * 0.0210f) * 1.55f + Mth.m_14031_(t * 0.0073f) * 0.85f) * a * 1f;
		e.setRoll(e.getRoll() + roll);
	}

	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov e) {
		float a = amount((float) e.getPartialTick());
		if (a <= 0.001f)
			return;
		float t = phase + (float) e.getPartialTick();
		// At a = 1 the FOV shift peaks at 2.6 + 1.6 = 4.2, the MAX_FOV figure.
		float drift = (Mth.m_14031_(t * 0.0114f) * 2.6f + Mth.m_14031_(t * 0.0041f) * 1.6f) * a * 1f;
		e.setFOV(e.getFOV() + drift);
	}

	/**
	 * The warp itself, once per frame. The chain overwrites the frame, so it runs at HIGH priority before the
	 * HUD draws on top.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRenderGui(RenderGuiEvent.Pre e) {
		float a = amount(Minecraft.m_91087_().m_91296_());
		// This cut is 0.004, above the 0.001 the camera handlers use, so the warp drops out
		// slightly before roll and FOV do.
		if (failed || a <= 0.004f)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		RenderTarget main = mc.m_91385_();
		// The chain is built on first use and rebuilt whenever the main target changes size.
		if (chain == null || main.f_83915_ != lastW || main.f_83916_ != lastH)
			reload(mc, main);
		if (failed)
			return;

		// Seconds of unpaused runtime, so phase 200 gives Time = 10.
		float time = phase / 20f;
		if (passes != null) {
			for (PostPass pass : passes) {
				pass.m_110074_().m_108960_("Time").m_5985_(time);
				pass.m_110074_().m_108960_("Amount").m_5985_(a);
			}
		}

		chain.m_110023_(mc.m_91296_());
		main.m_83947_(false);
		RenderSystem.enableBlend();// the HUD after us needs blending
		RenderSystem.defaultBlendFunc();
	}

	private static void reload(Minecraft mc, RenderTarget main) {
		try {
			if (chain != null)
				chain.close();
			chain = new PostChain(mc.m_91097_(), mc.m_91098_(), main, FX);
			chain.m_110025_(main.f_83915_, main.f_83916_);
			// This reads a private field by name. A failed lookup throws, lands in the catch below
			// and disables the warp.
			passes = ObfuscationReflectionHelper.getPrivateValue(PostChain.class, chain, "f_110009_");
			lastW = main.f_83915_;
			lastH = main.f_83916_;
		} catch (Exception ex) {
			failed = true;
			// Once failed is set, onRenderGui returns before using chain or trying reload again.
			chain = null;
			LOGGER.error("[evilhunter] euclid post effect failed to load - disabling the warp pass", ex);
		}
	}
}
