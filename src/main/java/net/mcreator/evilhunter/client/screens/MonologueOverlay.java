package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

// Renders monologue lines as floating 3D text inside the Negative dimension. Each line
// is anchored at a fixed Z ahead of the player, alternating left/right, and stays in the
// world until the lines are cleared (logout-clear prevents lines leaking between sessions).
@Mod.EventBusSubscriber(Dist.CLIENT)
public class MonologueOverlay {

	private static final ResourceKey<Level> NEGATIVE =
			ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "negative"));

	// Fallback Z spacing per line when there is no player
	private static final int LINE_SPACING = 8;

	// Base Y the lines float above
	private static final int FLOOR_Y = 64;

	// Distance ahead of the player (along Z) where a new line is anchored
	private static final double LEAD = 11.0;

	/**
	 * These three lists are parallel and indexed together, so addLine and clear must keep them the
	 * same length.
	 */
	private static final List<String>  LINES = new ArrayList<>();
	private static final List<Long>    TIMES = new ArrayList<>();
	private static final List<Double>  ZS    = new ArrayList<>();   // per-line anchored Z

	public static void addLine(String line) {
		LINES.add(line);
		TIMES.add(System.currentTimeMillis());
		// Anchored LEAD blocks ahead of the player; once placed the line stays fixed in
		// world coords, so the player can walk toward it and past it.
		LocalPlayer p = Minecraft.m_91087_().f_91074_;
		// With no player, Z falls back to line count times spacing. For example, the first line
		// lands at 1 * 8 + 11 = 19.
		ZS.add((p != null ? p.m_20189_() : (double) LINES.size() * LINE_SPACING) + LEAD);
	}

	public static void clear() {
		LINES.clear();
		TIMES.clear();
		ZS.clear();
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		clear();
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
		if (LINES.isEmpty()) return;

		Minecraft mc = Minecraft.m_91087_();
		// Outside the dimension the lines are kept and only drawing is skipped.
		if (mc.f_91073_ == null || !mc.f_91073_.m_46472_().equals(NEGATIVE)) return;

		Camera cam = event.getCamera();
		Vec3 camPos = cam.m_90583_();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		Font font = mc.f_91062_;

		long now = System.currentTimeMillis();
		double playerZ = mc.f_91074_ != null ? mc.f_91074_.m_20189_() : 0;

		for (int i = 0; i < LINES.size(); i++) {
			String line = LINES.get(i);
			float age = (now - TIMES.get(i)) / 1000f;

			// Ease-in animation: starts slightly above its resting height, invisible, and
			// settles over ~1.8s with cubic ease-out. No time-based fade-out.
			float in = Math.min(1f, age / 1.8f);
			// Example: at age 0.9 s, in is 0.5 and ease is 0.875.
			float ease = 1f - (float) Math.pow(1 - in, 3);

			// Alternate sides: even lines on one side, odd lines on the other.
			int side = (i % 2 == 0) ? -1 : 1;
			double lineZ = ZS.get(i);

			// Once playerZ exceeds the line's anchor Z, the line fades out over 3.5 blocks.
			// Walking toward it keeps it at full strength.
			float behind = (playerZ <= lineZ) ? 1f
					: Math.max(0f, 1f - (float) (playerZ - lineZ) / 3.5f);
			float alpha = ease * behind;
			if (alpha <= 0.01f) continue;

			// Subtle bob with per-line phase offset.
			double bob = Math.sin((double) now / 900 + i) * 0.10;
			double slide = (1f - ease) * side * 1.6; // horizontal slide-in

			// wx = world X on either side of x=0, plus slide
			double wx = side * 2.2 + slide;
			// wy = base height + settle offset + bob
			double wy = FLOOR_Y + 2.6 + (1f - ease) * 0.8 + bob;
			// wz = anchored Z (set at spawn, never drifts)
			double wz = lineZ;

			// Scale grows as the line eases in.
			float scale = (0.75f + 0.25f * ease) * 0.045f;

			pose.m_85836_();
			// The offset is taken from the camera position because this pose stack is
			// camera-relative at this stage.
			pose.m_85837_(wx - camPos.f_82479_, wy - camPos.f_82480_, wz - camPos.f_82481_);
			pose.m_252781_(mc.m_91290_().m_253208_());
			// The negative X and Y scale flips the font's glyph space so the text reads upright
			// toward the camera.
			pose.m_85841_(-scale, -scale, scale);
			// Subtle rotation sway
			pose.m_252781_(Axis.f_252403_.m_252977_((float) Math.sin((double) now / 700 + i) * 3.5f));

			Matrix4f mat = pose.m_85850_().m_252922_();
			float cx = -font.m_92895_(line) / 2f;

			// Each character is drawn on its own so it can carry its own wave, reveal and hue.
			for (int j = 0; j < line.length(); j++) {
				String ch = String.valueOf(line.charAt(j));
				// Wave on y for breathing life
				float wave = (float) Math.sin((double) now / 260 + j * 0.55) * 1.9f;
				// Reveal: characters appear sequentially — line types itself out as it eases in
				float reveal = Math.min(1f, Math.max(0f, ease * line.length() - j));
				if (reveal <= 0f) {
					// Hidden characters still advance cx, so the revealed part never shifts
					// sideways.
					cx += font.m_92895_(ch);
					continue;
				}
				// Per-character cycling HSB tint
				float hue = ((now / 13f) + (i * 42f) + (j * 10f)) % 360f / 360f;
				int rgb = java.awt.Color.HSBtoRGB(hue, 0.85f, 1f) & 0x00FFFFFF;
				int color = ((int) (alpha * reveal * 255) << 24) | rgb;
				font.m_271703_(ch, cx, wave, color, false, mat, buffers,
						Font.DisplayMode.SEE_THROUGH, 0, 0xF000F0);
				cx += font.m_92895_(ch);
			}

			pose.m_85849_();
		}

		// The buffers are flushed once, after all lines have been queued.
		buffers.m_109911_();
	}
}
