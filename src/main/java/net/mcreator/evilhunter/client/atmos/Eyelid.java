package net.mcreator.evilhunter.client.atmos;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.client.LoopingSfx;
import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A sequence of blinks drawn as GUI eyelids. Each closed blink darkens the screen a little more and raises the
 * distortion (VHS intensity, camera roll/pitch/yaw sway, FOV drift). At the reveal blink a ring of
 * {@link Silhouette}s is placed around the player, all facing them; the final blink stays shut for 1.5s and
 * opens onto a clean world with the crowd gone.
 *
 * <p>Blink model: blinks start at ticks {@code AT}. The lids close over {@code CLOSE} ticks, stay shut for
 * {@code SHUT} ticks ({@code FINAL_SHUT} for the last blink), then reopen over {@code OPEN} ticks.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class Eyelid {
	/** Blink start ticks (grace 30, then 130-170 between). */
	private static final int[] AT = {30, 170, 300, 470, 640, 810};
	/** Closing length (ticks). */
	private static final int CLOSE = 3;
	/** Eye-closed hold (ticks) for every blink but the last. */
	private static final int SHUT = 2;
	/** Eased reopen length (ticks). */
	private static final int OPEN = 5;
	/** Eye-closed hold (ticks) for the FINAL blink: 1.5s of blackness. */
	private static final int FINAL_SHUT = 30;

	/** Hard timebox (ticks): must outlast every blink cycle incl. FINAL_SHUT. */
	private static final int LEN = 900;

	/** End blinks: the reveal happens at {@code LAST_BLINK - 1}, the final blink ends the chain. */
	private static final int REVEAL_BLINK = AT.length - 2;
	/**
	 * With six start ticks, REVEAL_BLINK is 4 (tick 640) and LAST_BLINK is 5 (tick 810). The last
	 * cycle ends at 810 + 3 + 30 + 5 = 848, under LEN.
	 */
	private static final int LAST_BLINK = AT.length - 1;
	// Each blink adds darkness (up to DARK_MAX) and distortion.
	private static final float DARK_STEP = 0.11f, DARK_MAX = 0.72f;
	private static final float MAX_ROLL = 14f; // head-roll at full distortion (deg)
	private static final float MAX_FOV = 16f;  // FOV swing at full distortion
	private static final int CROWD_MIN = 14, CROWD_MAX = 24;
	private static final double NEAR = 4.0, FAR = 14.0; // spawn ring radius (blocks from the player)
	private static final float STRETCH_Y = 2.05f, STRETCH_XZ = 0.62f; // silhouette stretch

	private static final RandomSource RNG = RandomSource.m_216327_();

	private static boolean active = false;
	private static int tick = 0;
	private static int blink = 0;      // blinks closed so far
	private static float dark = 0f;
	private static float distort = 0f; // (last closed blink + 1) / LAST_BLINK: head-roll + FOV + VHS power
	private static float phase = 0f;

	/** The crowd: ring positions + facing angles, built at the reveal. */
	private static final List<Vec3> CROWD = new ArrayList<>();
	private static final List<Float> CROWD_YAW = new ArrayList<>();

	private Eyelid() {
	}

	/**
	 * Restarting while running clears the crowd and the darkness, and starts the ambient loop
	 * again under the same key.
	 */
	public static void trigger() {
		active = true;
		tick = 0;
		blink = 0;
		dark = 0f;
		distort = 0f;
		phase = 0f;
		CROWD.clear();
		CROWD_YAW.clear();
		LoopingSfx.start("blink_ambient", EvilhunterModSounds.BLINK_AMBIENT.get(), 0.8f, 1.0f);
	}

	/** One non-positional blink sound per closure. */
	private static void blinkSound() {
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.BLINK.get(), 1.0f, 0.9f));
	}

	public static void stop() {
		active = false;
		tick = 0;
		blink = 0;
		dark = 0f;
		distort = 0f;
		phase = 0f;
		CROWD.clear();
		CROWD_YAW.clear();
		LoopingSfx.stop("blink_ambient");
		VhsPostEffect.off();
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !active)
			return;
		if (Minecraft.m_91087_().m_91104_())
			return;
		tick++;
		phase += 1f;
		// tick rises by exactly one per counted tick, so these equality checks cannot skip a
		// blink. The blink < AT.length guard stops indexing after the last blink.
		if (blink < AT.length && tick == AT[blink])
			blinkSound();
		// State changes only once the lids have just reached fully shut (AT + CLOSE), so darkness,
		// crowd and resets all switch behind black.
		if (blink < AT.length && tick == AT[blink] + CLOSE) {
			int justClosed = blink;
			blink++;
			if (justClosed == LAST_BLINK) {
				// The eye finally OPENS: clean world.
				dark = 0f;
				distort = 0f;
				CROWD.clear();
				CROWD_YAW.clear();
				VhsPostEffect.off();
			} else {
				dark = Math.min(DARK_MAX, dark + DARK_STEP);
				// Blinks 0..4 give distort 0.2, 0.4, 0.6, 0.8 and 1.0, and VHS intensity up to
				// 0.92. Darkness reaches 5 × 0.11 = 0.55, below DARK_MAX.
				distort = (justClosed + 1f) / LAST_BLINK;
				VhsPostEffect.setIntensity(distort * 0.92f);
				if (justClosed >= 2) {// glitch hit from the third blink on, louder as distortion grows
					// At blink 2 (distort 0.6) this gives volume 0.74 and pitch 1.03.
					float vol = 0.35f + distort * 0.65f;
					Minecraft.m_91087_().m_91106_().m_120367_(
							SimpleSoundInstance.m_119755_(ModSfx.glitchShort(), 0.85f + distort * 0.3f, vol));
				}
				if (justClosed == REVEAL_BLINK) {
					gather();
					// A deeper glitch lands together with the crowd reveal.
					Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance
							.m_119755_(ModSfx.glitchMiddle(), 0.7f, 1.0f));
				}
			}
		}
		// Self-clean at end of life: no lid logic can leave a permanent eye/VHS/crowd behind.
		if (tick >= LEN)
			stop();
	}

	/**
	 * Builds the crowd ring: CROWD_MIN..CROWD_MAX spots spread around the player at NEAR..FAR blocks, each
	 * raycast down onto the ground and facing the player. Spots without ground below are skipped and retried.
	 */
	private static void gather() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;
		CROWD.clear();
		CROWD_YAW.clear();
		Vec3 me = mc.f_91074_.m_20182_();
		int want = CROWD_MIN + RNG.m_188503_(CROWD_MAX - CROWD_MIN + 1);
		double step = Math.PI * 2 / want;
		double start = RNG.m_188500_() * Math.PI * 2.0;
		// Tries are capped at want × 5, so the ring can come up short where ground is missing.
		// Retries reuse the same angular slots (attempt % want) with fresh jitter and distance.
		for (int attempt = 0; attempt < want * 5 && CROWD.size() < want; attempt++) {
			int i = attempt % want;
			// Jitter is at most ±0.275 of a slot width, so neighbours never swap order around the
			// ring.
			double a = start + step * i + (RNG.m_188500_() - 0.5) * step * 0.55;
			double d = NEAR + RNG.m_188500_() * (FAR - NEAR);
			if (attempt >= want)
				d = NEAR + RNG.m_188500_() * (FAR - NEAR);
			double x = me.f_82479_ + Math.cos(a) * d, z = me.f_82481_ + Math.sin(a) * d;
			// A vertical ray runs from 8 above to 24 below the player's y. Spots with no collider
			// in that 32-block column are skipped.
			BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(new Vec3(x, me.f_82480_ + 8, z),
					new Vec3(x, me.f_82480_ - 24, z), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
					mc.f_91074_));
			if (hit.m_6662_() != HitResult.Type.BLOCK)
				continue;
			Vec3 at = new Vec3(x, hit.m_82450_().f_82480_, z);
			// This is the angle from the spot toward the player, minus 90. A spot directly west of
			// the player (player toward +X) gets -90.
			float yaw = (float) (Math.toDegrees(Math.atan2(me.f_82481_ - z, me.f_82479_ - x)) - 90.0);
			CROWD.add(at);
			CROWD_YAW.add(yaw);
		}
	}

	/** Lid closure 0 (open) .. 1 (shut) at a fractional tick. */
	private static float lids(float partial) {
		// The windows never overlap: each spans at most 3 + 30 + 5 = 38 ticks and starts lie 130
		// or more apart, so the first match is the only one.
		float t = tick + partial;
		for (int i = 0; i < AT.length; i++) {
			int start = AT[i];
			boolean last = i == AT.length - 1;
			int shut = last ? FINAL_SHUT : SHUT;
			float k = t - start;
			if (k < 0 || k > CLOSE + shut + OPEN)
				continue;
			if (k < CLOSE)
				return (k / CLOSE) * (k / CLOSE); // close: quadratic ease-in
			if (k < CLOSE + shut)
				return 1f;                         // closed hold
			// open: ease-out, the lid slows as it nears open
			float p = (k - CLOSE - shut) / OPEN;
			// Example: halfway through reopening, p = 0.5 gives 1 - 0.75 = 0.25.
			return 1f - p * (2f - p);
		}
		return 0f;
	}

	// The head rolls and the FOV breathes with slow detuned sines, scaled by distort (zero at rest).

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
		// distort stays 0 until the first blink closes at tick 33, and returns to 0 at the final
		// closure.
		if (!active || distort <= 0.001f)
			return;
		float t = phase + (float) e.getPartialTick();
		float roll = Mth.m_14031_(t * 0.0210f) * 1.55f + Mth.m_14031_(t * 0.0073f) * 0.85f;
		// pitch + yaw sway on the same distort envelope as the roll, pitch clamped to the camera's legal range.
		float pitch = Mth.m_14031_(t * 0.0130f) * 0.9f + Mth.m_14031_(t * 0.0051f) * 0.55f;
		float yaw = Mth.m_14031_(t * 0.0090f) * 0.7f;
		// At distort 1 roll peaks at (1.55 + 0.85) × 14 / 2.4 = 14 degrees, pitch at 2.9 and yaw
		// at 2.45.
		e.setRoll(e.getRoll() + roll * distort * (MAX_ROLL / 2.4f));
		e.setPitch(Mth.m_14036_(e.getPitch() + pitch * distort * 2.0f, -90f, 90f));
		e.setYaw(e.getYaw() + yaw * distort * 3.5f);
	}

	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov e) {
		if (!active || distort <= 0.001f)
			return;
		float t = phase + (float) e.getPartialTick();
		float drift = Mth.m_14031_(t * 0.0114f) * 2.6f + Mth.m_14031_(t * 0.0041f) * 1.6f;
		// At distort 1 the FOV swing peaks at 4.2 × 16 / 4.2 = 16.
		e.setFOV(e.getFOV() + drift * distort * (MAX_FOV / 4.2f));
	}

	/**
	 * Draws the crowd after entities; stops at the first silhouette that {@link Silhouette#draw} rejects.
	 */
	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent e) {
		if (!active || CROWD.isEmpty())
			return;
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;
		for (int i = 0; i < CROWD.size(); i++)
			if (!Silhouette.draw(e, CROWD.get(i), CROWD_YAW.get(i), STRETCH_Y, STRETCH_XZ))
				return;
	}

	/** How many silhouettes stand on the reveal ring. */
	public static int crowdSize() {
		return CROWD.size();
	}

	/**
	 * The accumulated darkness overlay, then the eyelids for the current blink (nothing while the eye is open).
	 */
	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post e) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return; // menus must not inherit a fullscreen blackout
		GuiGraphics g = e.getGuiGraphics();
		int w = g.m_280182_(), h = g.m_280206_();
		if (dark > 0.004f) {
			// At the peak darkness of 0.55 this is alpha 140 over black.
			int a = (int) (Mth.m_14036_(dark, 0f, 1f) * 255f);
			g.m_280509_(0, 0, w, h, a << 24);
		}
		float k = lids(mc.m_91296_());
		if (k <= 0.001f)
			return;
		drawEye(g, w, h, k);
	}

	/**
	 * Black lids around an almond-shaped opening that narrows as k goes to 1, with a soft dark rim along the
	 * lid edge. Fully shut fills the screen black.
	 */
	private static void drawEye(GuiGraphics g, int w, int h, float k) {
		float open = 1f - Mth.m_14036_(k, 0f, 1f);
		if (open <= 0.004f) {
			g.m_280509_(0, 0, w, h, 0xFF000000);
			return;
		}
		// The opening sits slightly above mid-screen. At open = 1 the upper half-height of 0.5h
		// reaches past the top, while the lower 0.4h stops at 0.87h.
		float cx = w * 0.5f, cy = h * 0.47f;
		float a = w * (0.38f + 0.2f * open);
		float bUp = h * 0.5f * open, bDn = h * 0.4f * open; // upper / lower half-height of the opening
		// The rim is about 7 px as the lids start closing and grows towards 17 as they shut.
		float soft = 7f + 10f * k;
		for (int y = 0; y < h; y++) {
			float b = y < cy ? bUp : bDn;
			// Rows with |ny| ≥ 1 are solid black. The max() guard avoids dividing by zero as the
			// opening collapses.
			float ny = (y - cy) / Math.max(0.001f, b);
			float ny2 = ny * ny;
			if (ny2 >= 1f) {
				g.m_280509_(0, y, w, y + 1, 0xFF000000);
				continue;
			}
			float half = a * (float) Math.sqrt(1.0 - ny2);
			int x0 = Math.round(cx - half), x1 = Math.round(cx + half);
			if (x0 > 0)
				g.m_280509_(0, y, Math.min(x0, w), y + 1, 0xFF000000);
			if (x1 < w)
				g.m_280509_(Math.max(x1, 0), y, w, y + 1, 0xFF000000);
			// soft rim: fading black columns just inside the opening
			int rim = Math.max(1, Math.round(soft * (0.55f + 0.45f * Math.abs(ny))));
			for (int i = 0; i < rim; i++) {
				float t = 1f - (i + 1) / (rim + 1f);
				// Alpha fades quadratically inward from the lid edge. With rim 7 the first column
				// gets 168, and columns under 8 are dropped.
				int a8 = (int) (t * t * 220f);
				if (a8 < 8)
					break;
				int col = a8 << 24;
				int lx = x0 + i, rx = x1 - 1 - i;
				if (lx >= 0 && lx < w)
					g.m_280509_(lx, y, lx + 1, y + 1, col);
				// The rx != lx check keeps a one-column opening from being darkened twice.
				if (rx >= 0 && rx < w && rx != lx)
					g.m_280509_(rx, y, rx + 1, y + 1, col);
			}
		}
	}

	/** Whether the lids are fully shut at the start of the current tick. */
	public static boolean isShut() {
		// With partial 0, k is whole, so this holds for ticks AT+3 and AT+4 of a normal blink and
		// AT+3 to AT+32 of the final one.
		return active && lids(0f) >= 0.999f;
	}

}
