package net.mcreator.evilhunter.client;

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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/**
 * Full-scene VHS post effect with two beats:
 *
 *   CORRUPT  — burst/intensity-driven tape corruption.
 *   RUIN     — block destruction, tick-stepped and optionally self-expiring.
 *
 * The post chain is loaded manually and run before the GUI. Nothing runs while
 * both beats are off.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class VhsPostEffect {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final ResourceLocation FX = new ResourceLocation("evilhunter", "shaders/post/vhs.json");

	private static PostChain chain;
	private static List<PostPass> passes;
	private static boolean failed = false;
	private static int lastW = -1, lastH = -1;

	// ---- corrupt-beat intensity ----
	private static float intensity = 0f;
	private static float target = 0f;

	/** 0 = clean tape, 1 = ruined. */
	public static void setIntensity(float t) { target = Math.max(0f, Math.min(1f, t)); }
	public static void on() { target = 1f; }
	public static void off() { target = 0f; }

	private static int burst = 0;

	// ---- RUIN (block destruction) intensity, TICK-STEPPED ----
	// The committed value moves one step per client tick towards the target,
	// and the rendered value is interpolated between the last two committed
	// steps by partial tick.
	private static int ruinTicks = 0;
	private static int prevRuinTicks = 0;
	private static float ruinTarget = 0f;
	private static final int RUIN_RISE = 8;
	/**
	 * HOLD countdown: set by ruinFor(), ticks down to 0, at which point
	 * ruinTarget drops to 0, so the ruin state expires on its own.
	 * -1 = no timed hold (event-driven only).
	 */
	private static int ruinHold = -1;

	/** 0 = clean, 1 = full block destruction. Stepped once per client tick. */
	public static void setRuin(float t) {
		ruinTarget = Math.max(0f, Math.min(1f, t));
		ruinHold = -1; // event-driven: an explicit setRuin() clears any hold
	}
	/**
	 * Turn ruin on at {@code t} for roughly {@code ticks}, after which it self-clears
	 * even if no setRuin(0) arrives. Re-issuing restarts the hold.
	 */
	public static void ruinFor(float t, int ticks) {
		ruinTarget = Math.max(0f, Math.min(1f, t));
		// A zero or negative duration still holds for one tick, so it never turns into -1 (no
		// hold) or sits at 0.
		ruinHold = Math.max(1, ticks);
	}
	public static void clearRuin() { ruinTarget = 0f; ruinHold = -1; }

	/** Smoothed ruin amount at this frame's partial tick, 0..1. */
	private static float ruin(float partialTick) {
		// Committed steps run 0..RUIN_RISE, so dividing gives 0..1. For example, with prev 3, now
		// 4 and partial tick 0.5, the result is 3.5 / 8 ≈ 0.44.
		return Mth.m_14179_(partialTick, prevRuinTicks, ruinTicks) / (float) RUIN_RISE;
	}

	/** Corrupt-beat burst for the given tick count. */
	public static void burst(int ticks) {
		// A shorter burst never cuts a longer running one short. Intensity jumps straight to 1,
		// skipping the per-frame easing.
		burst = Math.max(burst, ticks);
		intensity = 1f;
		target = 1f;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END) return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.m_91104_()) return; // freeze while paused
		// The countdown pauses with the game. The corrupt target drops only on the tick the count
		// reaches zero.
		if (burst > 0 && --burst == 0) target = 0f;

		// ruin hold countdown: when it runs out, drop the target so the timed
		// ruin state expires on its own (see ruinHold doc).
		if (ruinHold > 0 && --ruinHold == 0) { ruinTarget = 0f; ruinHold = -1; }

		// ruin target → integer committed steps, 1 step per tick.
		prevRuinTicks = ruinTicks;
		// The target is rounded to whole steps, so 0.3 becomes round(2.4) = 2. Going from clean to
		// full ruin takes 8 ticks.
		int want = Math.round(ruinTarget * RUIN_RISE);
		if (ruinTicks < want) ruinTicks++;
		else if (ruinTicks > want) ruinTicks--;
	}

	/**
	 * Compile the VHS chain as soon as the player logs in, so a broken chain is
	 * reported (and disabled) before an effect ever fires.
	 */
	@SubscribeEvent
	public static void onLogin(ClientPlayerNetworkEvent.LoggingIn e) {
		failed = false; // give a reconnect a fresh chance
		Minecraft mc = Minecraft.m_91087_();
		if (mc.m_91385_() == null) return; // window not up yet — lazy path will compile
		reload(mc, mc.m_91385_());
		if (!failed) LOGGER.info("[evilhunter] VHS post effect compiled and ready");
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		if (chain != null) { chain.close(); chain = null; }
		// Resetting lastW/lastH forces a fresh chain on the next use.
		target = 0f; intensity = 0f; prevRuinTicks = 0; ruinTicks = 0; ruinTarget = 0f; ruinHold = -1; lastW = lastH = -1;
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		// This is per-frame easing by 8% of the remaining gap, so its speed follows frame rate.
		// From 1 towards 0, ten frames leave about 0.43.
		intensity += (target - intensity) * 0.08f;
		float ruinNow = ruin(event.getPartialTick());
		// Either beat keeps the chain running.
		float strength = Math.max(intensity, ruinNow);
		// Stays off until the faded value is under 0.01 and neither beat wants more. After a load
		// failure, nothing renders until the next login resets failed.
		if (failed || (strength < 0.01f && target <= 0f && ruinTarget <= 0f)) return;

		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return; // no world = no VHS

		RenderTarget main = mc.m_91385_();
		// Rebuild after logout closed the chain, or when the main target's size no longer matches
		// lastW/lastH.
		if (chain == null || main.f_83915_ != lastW || main.f_83916_ != lastH) {
			reload(mc, main);
			if (failed) return;
		}

		// Wraps every 100 s, so the shader's Time jumps back to 0 at that point.
		float time = (System.currentTimeMillis() % 100000L) / 1000f;
		// Every pass gets the same three uniforms each frame.
		if (passes != null) for (PostPass pass : passes) {
			pass.m_110074_().m_108960_("Time").m_5985_(time);
			pass.m_110074_().m_108960_("Intensity").m_5985_(strength);
			pass.m_110074_().m_108960_("Ruin").m_5985_(ruinNow);
		}

		chain.m_110023_(mc.m_91296_());
		// Rebind the main target after the chain so the GUI that follows draws onto it.
		main.m_83947_(false);

		// restore default blending for the GUI pass that follows this event
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
	}

	/**
	 * Any exception leaves the chain null and sets failed, which disables the effect until the
	 * next login.
	 */
	private static void reload(Minecraft mc, RenderTarget main) {
		try {
			// The old chain is closed before a new one replaces it, including on resize.
			if (chain != null) chain.close();
			chain = new PostChain(mc.m_91097_(), mc.m_91098_(), main, FX);
			chain.m_110025_(main.f_83915_, main.f_83916_);
			passes = ObfuscationReflectionHelper
					.getPrivateValue(PostChain.class, chain, "f_110009_");
			lastW = main.f_83915_;
			lastH = main.f_83916_;
		} catch (Exception ex) {
			failed = true;
			chain = null;
			LOGGER.error("[evilhunter] VHS post effect failed to load — disabling", ex);
		}
	}
}
