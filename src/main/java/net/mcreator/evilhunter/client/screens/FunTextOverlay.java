package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Vigil is slipping; reality corrupts. A visceral stack drawn over the game:
 * burn-in ghost strokes, per-band tearing and glitch jitter, chromatic
 * fringing, datamosh block displacement, a rolling VHS tracking bar,
 * grain/scanlines, and an ever-heavier red seal pressing in at the edges.
 * Each episode FILLS over ~5 s and lifts when it ends.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class FunTextOverlay {
	private static String line1() {
		return Component.m_237115_("evilhunter.chase.fun_line1").getString();
	}

	private static String line2() {
		return Component.m_237115_("evilhunter.chase.fun_line2").getString();
	}

	private static final long FILL_MS = 5_000;
	// Hold-rates (Hz) for the time-stepped noise.
	private static final int HZ_BAND = 12;    // band tearing
	private static final int HZ_CHROMA = 9;
	private static final int HZ_BLOCK = 7;    // datamosh blocks
	private static final int HZ_SHAKE = 15;

	private static boolean active = false;
	private static long startMs = 0;

	public static void start() {
		active = true;
		// Calling start again restarts the fill from zero.
		startMs = System.currentTimeMillis();
	}

	public static void stop() {
		active = false;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		// Stops the episode so it doesn't carry into the next session.
		stop();
	}

	// ---- hash noise (deterministic from integers; position-stable, time-jumpy) ----

	private static float hash(long seed) {
		seed = (seed ^ 0x9E3779B97F4A7C15L) * 0xBF58476D1CE4E5B9L;
		seed = (seed ^ (seed >>> 27)) * 0x94D049BB133111EBL;
		seed ^= seed >>> 31;
		// Keeps the low 24 bits, so the result is in [-1, 1); the top value is just under 1.
		return (seed & 0xFFFFFFL) / 8388608f - 1f;// [-1,1]
	}

	private static float hold(long ms, int channel, int hz) {
		// Integer division makes the value constant for one step of 1000/hz ms; at 12 Hz that is
		// 83 ms. hz above 1000 would divide by zero. The channel mixes in so different effects
		// don't share a value.
		return hash((ms / (1000 / hz)) * 6364136223846793005L + channel * 1442695040888963407L);
	}

	private static float hold01(long ms, int channel, int hz) {
		return (hold(ms, channel, hz) + 1f) * 0.5f;
	}

	// ---- rendering ----

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		Font font = mc.f_91062_;
		long ms = System.currentTimeMillis();
		// Fill fraction from 0 to 1; 2500 ms in gives 0.5, and it stays at 1 afterwards.
		float k = Math.min(1f, (ms - startMs) / (float) FILL_MS);

		GuiGraphics g = event.getGuiGraphics();
		int sw = event.getWindow().m_85445_();
		int sh = event.getWindow().m_85446_();
		int cx = sw / 2, cy = sh / 2;

		RenderSystem.enableBlend();

		// 0) EARLY SUBLIMINAL FLICKER: during most of the fill, some frames
		//    hard-cut to only the dark wash and grain.
		quad(g, 0, 0, sw, sh, argb(40, 0, 0, (int) (k * 50)), argb(12, 0, 0, (int) (k * 130)));
		// Each 90 ms step hard-cuts with chance k*0.16, e.g. 8% at half fill. The blend func is
		// reset before returning, because later GUI drawing expects it.
		if (k > 0.15f && k < 0.97f && hold01(ms, 991, 11) < k * 0.16f) {
			normal();
			grain(g, sw, sh, ms, k);
			RenderSystem.defaultBlendFunc();
			return;
		}

		// Scale grows from 4.5 to 6.0, so lineH grows from 40 to 54.
		float scale = 4.5f + k * 1.5f;
		int lineH = (int) (9 * scale);

		// Global shake (corruption feels unstable, never static).
		float jx = hold(ms, 17, HZ_SHAKE) * (2f + k * 11f);
		float jy = hold(ms, 23, HZ_SHAKE) * (1f + k * 5f);

		// Occasional violent vertical roll of the whole text block, wrapped with a second copy.
		float roll = 0f;
		if (hold01(ms, 41, 5) < k * 0.30f)
			roll = hold(ms, 43, 5) * sh * 0.55f;
		int copies = roll != 0 ? 2 : 1;
		for (int copy = 0; copy < copies; copy++) {
			// The second copy sits one screen height away, opposite the roll, so text leaving one
			// edge reappears at the other.
			float oy = roll + (copy == 0 ? 0 : (roll > 0 ? -sh : sh));
			drawLine(g, font, line1(), cx + jx, cy - lineH / 2f + jy - 2 + oy, scale, k, ms, 0);
			// A seed base of 500 keeps line2's band seeds (at most 532 with 32 bands) clear of
			// line1's, so the two lines tear independently.
			drawLine(g, font, line2(), cx + jx, cy + lineH / 2f + jy + 2 + oy, scale, k, ms, 500);
		}

		// 6) DATAMOSH BLOCKS: rectangular patches re-drawn with the words and
		//    wildly displaced — digital, simulated corruption.
		datamosh(g, font, cx, cy, lineH, scale, k, ms, jx, jy);

		// 7) VHS TRACKING SWEEP: a bright band rolling down the screen that
		//    momentarily brightens text under it ("the corruption passes").
		sweep(g, sw, sh, ms, k);

		// 8) GRAIN: dirt clusters that flare and die each frame,
		//    plus scanlines ramping up with the fill.
		grain(g, sw, sh, ms, k);

		// 9) DEEPENING VIGNETTE: heavier with the fill.
		vignette(g, sw, sh, k);

		// Leave default blending and a white shader colour for whatever draws after this.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShaderColor(1, 1, 1, 1);
	}

	private static void drawLine(GuiGraphics g, Font font, String text, float cx, float cy, float scale, float k,
			long ms, int seedBase) {
		int textW = (int) (font.m_92895_(text) * scale);
		int textH = (int) (9 * scale);
		float left = cx - textW / 2f;
		float top = cy - textH / 2f;

		// 2) BURN-IN GHOST STROKES: stamped repeatedly and growing with the
		//    fill — the image is EATING the text.
		additive();
		for (int i = 1; i <= 3; i++) {
			float s = scale * (1 + i * 0.055f);
			float w = font.m_92895_(text) * s;
			// Fainter for each wider ghost; at full fill the alphas are 76, 38 and 25.
			int a = (int) ((0.08f + k * 0.22f) * 255 / i);
			stamp(g, font, text, cx - w / 2f, cy - (9 * s) / 2f, s, argb(180, 10, 8, a));
		}

		// 3) BAND TEARING + 4) CHROMATIC FRINGE + separate 5) TWIN divergence.
		int bands = 14 + (int) (k * 18);
		float bandH = Math.max(1f, (float) textH / bands);
		// Runs one band past textH; the clamp lets descenders and drips show up to 4 px below.
		for (int b = 0; b <= bands; b++) {
			float by0 = top + b * bandH;
			float by1 = Math.min(top + textH + 4, by0 + bandH);
			if (by0 >= by1)
				continue;
			int seed = seedBase + b;
			// Each band SHEARS sideways and DRIPS vertically at its own phase.
			float slip = (Mth.m_14031_((float) (ms / 320.0) + b * 0.9f) * 3.5f + hold(ms, seed, HZ_BAND) * 12f) * k;
			float drip = Math.max(0, hold(ms, seed + 77, HZ_BAND)) * k * 6f;
			float chroma = (0.6f + Math.abs(hold(ms, seed + 3001, HZ_CHROMA)) * 5f) * k;

			// Clip to this band's rows across the full width, so each stamp only shows inside the
			// band. It is released at the end of the loop.
			g.m_280588_(0, (int) by0, g.m_280182_(), (int) Math.ceil(by1));
			additive();
			// Chromatic fringe: dim red shadow one way, bright red shadow the other.
			stamp(g, font, text, left + slip - chroma, top + drip * 0.3f, scale, argb(90, 0, 0, 200));
			// Twin divergence: the second (disownable) voice offset vertically.
			stamp(g, font, text, left + slip + chroma * 0.5f, top + drip, scale, argb(220, 20, 12, 255));
			stamp(g, font, text, left + slip, top, scale, argb(255, 40, 30, 255));
			g.m_280618_();
		}
		normal();
	}

	@SuppressWarnings("deprecation")
	private static void datamosh(GuiGraphics g, Font font, int cx, int cy, int lineH, float scale, float k, long ms,
			float jx, float jy) {
		// No blocks below k=1/6; six at full fill.
		int blocks = (int) (k * 6);
		for (int i = 0; i < blocks; i++) {
			// A spacing of 131 keeps each block's channels (s+1..s+7) apart from the next block's.
			int s = i * 131;
			float bw = 40 + hold01(ms, s + 1, HZ_BLOCK) * 120;
			float bh = 2 + hold01(ms, s + 2, HZ_BLOCK) * 8;
			float bx = cx - 190 + hold01(ms, s + 3, HZ_BLOCK) * 380;
			float by = cy - 46 + hold01(ms, s + 4, HZ_BLOCK) * 92;
			float dx = hold(ms, s + 5, HZ_BLOCK) * 40;
			float dy = hold(ms, s + 6, HZ_BLOCK) * 22;
			g.m_280588_((int) bx, (int) by, (int) (bx + bw), (int) (by + bh));
			additive();
			String t = (i % 2 == 0) ? line1() : line2();
			float w = font.m_92895_(t) * scale;
			int tint = argb(200 + (int) (hold01(ms, s + 7, HZ_BLOCK) * 55), 18, 10, 200);
			stamp(g, font, t, cx + jx - w / 2f + dx, cy + jy - lineH / 2f + dy + (i % 2 == 0 ? -lineH / 2f : lineH / 2f),
					scale, tint);
			g.m_280618_();
		}
		normal();
	}

	private static void sweep(GuiGraphics g, int sw, int sh, long ms, float k) {
		// One pass every 3200 ms, from 70 px above the top to 70 px below the bottom. For example,
		// with sh=240, halfway through the pass y = 0.5*380-70 = 120.
		float y = ((ms % 3200) / (float) 3200) * (sh + 140) - 70;
		float h = 36 + k * 48;
		additive();
		// Center brightest; fading edges (vertical disc approximated by two quads).
		int a = (int) (k * 70);
		quad(g, 0, y, sw, y + h / 2, argb(140, 8, 4, 0), argb(160, 10, 6, a));
		quad(g, 0, y + h / 2, sw, y + h, argb(160, 10, 6, a), argb(60, 0, 0, 0));
		normal();
	}

	private static void grain(GuiGraphics g, int sw, int sh, long ms, float k) {
		int clusters = (int) (5 + k * 20);
		for (int c = 0; c < clusters; c++) {
			// A spacing of 977 keeps the channel offsets, up to s+130, from overlapping the next
			// cluster.
			int s = c * 977;
			float ox = hold01(ms, s, 18) * sw;
			float oy = hold01(ms, s + 1, 18) * sh;
			int n = 3 + (int) (hold01(ms, s + 2, 18) * 8);
			for (int i = 0; i < n; i++) {
				float x = ox + hold(ms, s + 10 + i, 18) * 26;
				float y = oy + hold(ms, s + 40 + i, 18) * 9;
				float w = 1 + hold01(ms, s + 70 + i, 18) * 4;
				boolean hot = hold01(ms, s + 90 + i, 18) > 0.55f;
				int a = (int) (80 + hold01(ms, s + 120 + i, 18) * 110);
				int col = hot ? argb(160, 12, 8, a) : argb(0, 0, 0, a);
				quad(g, x, y, x + w, y + 1.4f, col, col);
			}
		}
		// Scanlines: subtle at first, heavier at full fill.
		for (int y = 0; y < sh; y += 3) {
			int col = argb(20, 0, 0, (int) (20 + k * 40));
			quad(g, 0, y, sw, y + 1, col, col);
		}
	}

	private static void vignette(GuiGraphics g, int sw, int sh, float k) {
		int edge = (int) (70 + k * 160);
		// At least 28 px; sh=240 gives 48.
		int band = Math.max(28, sh / 5);
		quad(g, 0, 0, sw, band, argb(50, 0, 0, edge), argb(20, 0, 0, 0));
		quad(g, 0, sh - band, sw, sh, argb(20, 0, 0, 0), argb(50, 0, 0, edge));
	}

	private static void stamp(GuiGraphics g, Font font, String text, float x, float y, float scale, int colour) {
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(x, y, 0);
		g.m_280168_().m_85841_(scale, scale, 1f);
		g.m_280056_(font, text, 0, 0, colour, false);
		g.m_280168_().m_85849_();
		g.m_280262_(); // text buffers draw on GuiGraphics' own source: flush to keep draw order
	}

	// ---- primitives: per-vertex-coloured quads via the position-colour shader ----

	// Top colour, bottom colour (vertical gradient; pass the same twice for solid).
	private static void quad(GuiGraphics g, float x0, float y0, float x1, float y1, int top, int bottom) {
		Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
		RenderSystem.setShader(GameRenderer::m_172811_);
		BufferBuilder bb = Tesselator.m_85913_().m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		// Vertices go bottom-left, bottom-right, top-right, top-left; y0 gets the top colour.
		// Every quad is flushed as its own draw.
		vertex(bb, mat, x0, y1, bottom);
		vertex(bb, mat, x1, y1, bottom);
		vertex(bb, mat, x1, y0, top);
		vertex(bb, mat, x0, y0, top);
		Tesselator.m_85913_().m_85914_();
	}

	private static void vertex(BufferBuilder bb, Matrix4f mat, float x, float y, int c) {
		bb.m_252986_(mat, x, y, 0f).m_6122_((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, (c >>> 24) & 0xFF).m_5752_();
	}

	@SuppressWarnings("deprecation")
	private static void additive() {
		RenderSystem.enableBlend();
		// Source scaled by its alpha is added to the destination, so layers only brighten; a black
		// stamp here adds nothing.
		RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
	}

	private static void normal() {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
	}

	/**
	 * Parameters are r, g, b, a but the alpha is packed into the top byte, so callers pass alpha
	 * last. Each channel is clamped to 0..255, so negative or overshooting values are safe here.
	 */
	private static int argb(int r, int g, int b, int a) {
		return (Mth.m_14045_(a, 0, 255) << 24) | (Mth.m_14045_(r, 0, 255) << 16) | (Mth.m_14045_(g, 0, 255) << 8)
				| Mth.m_14045_(b, 0, 255);
	}
}
