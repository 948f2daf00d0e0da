package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.Random;

import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Client-only full-screen break sequence. All state is static, so only one run exists at a time,
 * and a new trigger restarts it from tick 0.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class GameBreakEffect {

	private static boolean active = false;
	// When true, the camera and GUI corruption still run, but no stings play.
	private static boolean silent = false;
	private static int tick = 0;
	private static float roll, pitch, yaw;
	/**
	 * -1 means no GPU texture is allocated. snapW/snapH hold the size its storage was last
	 * allocated at.
	 */
	private static int snapTex = -1;
	private static int snapW = -1, snapH = -1;
	/**
	 * Cleared on every trigger, so each run captures a fresh frame.
	 */
	private static boolean haveFrame = false;

	// Timeline (ticks): datamosh+dent -> meltdown fall -> black + recovery
	private static final int TEAR_END = 50;
	/**
	 * Phases by tick: 0–49 datamosh and tumble, 50–94 meltdown, 95–144 fade to black. At 20 ticks
	 * per second the run lasts about 7.25 s.
	 */
	private static final int MELT_END = 95;
	private static final int RECOVER_END = 145;

	/** Stop the effect and release the captured GPU snapshot. */
	public static void release() {
		// Only release() frees the texture. A normal finish in onRenderGui keeps it for the next
		// run.
		active = false;
		haveFrame = false;
		if (snapTex != -1) {
			GlStateManager._deleteTexture(snapTex);
			snapTex = -1;
			snapW = -1;
			snapH = -1;
		}
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		release();
	}

	private static final Random RNG = new Random();

	public static void trigger() {
		active = true;
		silent = false;
		tick = 0;
		yaw = pitch = roll = 0;
		haveFrame = false;
		// The load-breaking sting, played once.
		playSfx(ModSfx.glitchLong(), 1.5f, 0.4f);
	}

	/**
	 * Silent trigger: the same corrupt 3D camera and glitched-out GUI (screen tears, datamosh,
	 * meltdown) as {@link #trigger()}, but with no sound effects.
	 */
	public static void triggerSilent() {
		active = true;
		silent = true;
		tick = 0;
		yaw = pitch = roll = 0;
		haveFrame = false;
	}

	public static boolean isActive() {
		return active;
	}

	// Advances the timeline and plays the timed stings while active — kept separate from
	// onCameraAngles so the camera + GUI animate every frame.
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// The timeline only moves on unpaused END ticks, so pausing freezes the effect in place.
		if (!active || event.phase != TickEvent.Phase.END)
			return;
		if (Minecraft.getInstance().isPaused())
			return;
		tick++;
		// This sits after tick++ so a silent run keeps the same timeline, only without sounds.
		if (silent)
			return;
		// Sting placement along the screen sequence:
		if (tick == 12) { // breaking sound as the world starts cracking
			playSound("evilhunter:scare", 1.0f, 0.7f);
		}
		if (tick == 30) { // during the tear
			playSfx(ModSfx.glitchShort(), 0.9f, 1.9f);
		}
		// This sting lands exactly on the switch to the meltdown.
		if (tick == TEAR_END) { // as the meltdown takes over
			playSfx(ModSfx.glitchShort(), 0.7f, 0.3f);
		}
		if (tick == 70) { // faint, subtle decay cue mid-melt
			playSfx(ModSfx.glitchShort(), 0.5f, 1.2f);
		}
	}

	// Every-frame 3D: violent camera tumble + long skewed shudder, fading out through the break.
	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		if (!active)
			return;
		if (tick < TEAR_END) {
			// in falls from 1 at tick 0 to 0.02 at tick 49. For example, at tick 25 in = 0.5, so
			// roll = 87.5 ± 12.5 degrees.
			float in = 1f - tick / (float) TEAR_END;
			// 3D corruption: big skewed camera shudders that fade as the world settles into damage.
			roll = tick * 7.0f * in + (float) Math.sin(tick * 2.3) * 25f * in;
			pitch = (float) Math.sin(tick * 0.8) * 45f * in;
			// Only this random term changes between frames within one tick.
			yaw = (float) Math.sin(tick * 0.6) * 35f * in + (RNG.nextFloat() - 0.5f) * 18f * in;
		} else if (tick < MELT_END) {
			// soft aftershocks that settle as the meltdown falls
			float in = 1f - (tick - TEAR_END) / (float) (MELT_END - TEAR_END);
			roll = (float) Math.sin(tick * 0.4) * 14f * in;
			pitch = (float) Math.sin(tick * 0.3) * 9f * in;
			yaw = (float) Math.sin(tick * 0.5) * 7f * in;
		} else {
			// This decay is per frame, so it depends on frame rate. After 20 frames about 4% of
			// the angle is left.
			roll *= 0.85f;
			pitch *= 0.85f;
			yaw *= 0.85f;
		}
		// The offsets are added to the vanilla angles, so the player's own view stays underneath.
		event.setRoll(event.getRoll() + roll);
		event.setPitch(event.getPitch() + pitch);
		event.setYaw(event.getYaw() + yaw);
	}

	// GUI: datamosh the captured frame, then melt the ACTUAL display down to black, recover.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		if (!active)
			return;
		Minecraft mc = Minecraft.getInstance();
		int sw = event.getWindow().getGuiScaledWidth();
		int sh = event.getWindow().getGuiScaledHeight();
		GuiGraphics g = event.getGuiGraphics();

		// The run ends on the first GUI render at or past RECOVER_END, not in the tick handler.
		// The snapshot texture stays allocated.
		if (tick >= RECOVER_END) {
			active = false;
			yaw = pitch = roll = 0;
			haveFrame = false;
			VhsPostEffect.off();
			return;
		}

		// The frame is captured on the first GUI render of a run, before the HUD is drawn. If that
		// fails and snapTex stays -1, it is retried next frame.
		if (!haveFrame) {
			snapshot(mc);
			haveFrame = snapTex != -1;
		}
		if (!haveFrame)
			return; // no frame yet — draw the normal UI
		// Cancelling Pre hides the vanilla HUD for the rest of the run.
		event.setCanceled(true);

		if (tick < TEAR_END) { // 1) DATAMOSH the captured frame
			// in runs from 1.0 down to about 0.46. The 0.45 floor keeps the tear strong to the end
			// of the phase.
			float in = 0.45f + 0.55f * (1f - tick / (float) TEAR_END);
			g.fill(0, 0, sw, sh, 0xFF000000);
			datamosh(g, sw, sh, in);
			scanlines(g, sw, sh, in);
		} else if (tick < MELT_END) { // 2) MELTDOWN FALL: the world slides DOWN off-screen
			float in = (tick - TEAR_END) / (float) (MELT_END - TEAR_END); // 0 -> 1
			meltDown(g, sw, sh, in);
		} else { // 3) BLACK: the remaining wreckage fades into black
			g.fill(0, 0, sw, sh, 0xFF000000);
			// fade falls from 1 at tick 95 to 0.02 at tick 144. Math.max keeps the divisor at
			// least 1.
			float fade = 1f - (tick - MELT_END) / (float) Math.max(1, RECOVER_END - MELT_END);
			// From tick 143 only plain black is drawn.
			if (fade > 0.05f) {
				meltDown(g, sw, sh, 0.85f + 0.15f * (1f - fade));
				int a = (int) ((1f - fade) * 220f);
				g.fill(0, 0, sw, sh, a << 24);
			}
		}
	}

	// === Screen snapshot: copy the live frame to a GPU texture (no frame stall) ======
	private static void snapshot(Minecraft mc) {
		try {
			RenderTarget main = mc.getMainRenderTarget();
			int w = main.width, h = main.height;
			// Binding the main target makes it the source framebuffer for the copy below.
			main.bindWrite(false);
			if (snapTex == -1)
				snapTex = GlStateManager._genTexture();
			GlStateManager._bindTexture(snapTex);
			// Storage is only reallocated when the window size changes. The null buffer leaves it
			// empty until the copy fills it.
			if (snapW != w || snapH != h) {
				GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, w, h, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE,
						(ByteBuffer) null);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
				snapW = w;
				snapH = h;
			}
			// This is a GPU-side copy of the whole frame, with no readback to the CPU.
			GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
			main.bindWrite(false);
		} catch (Exception ignored) {
		}
	}

	// === DATAMOSH: horizontal slices of the captured frame ==========
	private static void datamosh(GuiGraphics g, int sw, int sh, float intensity) {
		if (snapTex == -1)
			return;
		Matrix4f mat = g.pose().last().pose();
		// Blend is off so strips fully overwrite the black fill. The default blend is restored
		// afterwards for later GUI drawing.
		RenderSystem.disableBlend();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderTexture(0, snapTex);
		RenderSystem.setShaderColor(1, 1, 1, 1);
		int bandH = 4 + RNG.nextInt(8);
		for (int y = 0; y < sh; y += bandH) {
			int y1 = Math.min(y + bandH, sh);
			// The shift is at most 95·intensity GUI pixels, and the uncovered edge shows black.
			int dx = (int) (Math.sin(tick * 0.5 + y * 0.09) * 55 * intensity + (RNG.nextFloat() - 0.5f) * 80 * intensity);
			float vy = (RNG.nextFloat() - 0.5f) * 12 * intensity; // vertical mis-offset -> rolling datamosh
			fbBand(mat, sw, sh, dx, y, y1, vy);
		}
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShaderColor(1, 1, 1, 1);
	}

	// === MELTDOWN FALL: the captured world slides DOWN off the bottom ===
	private static void meltDown(GuiGraphics g, int sw, int sh, float prog) {
		if (snapTex == -1)
			return;
		g.fill(0, 0, sw, sh, 0xFF000000); // black void the world melts into
		Matrix4f mat = g.pose().last().pose();
		RenderSystem.disableBlend();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderTexture(0, snapTex);
		RenderSystem.setShaderColor(1, 1, 1, 1);
		// ease = prog², so at prog 0.5 it is 0.25: the fall starts slow and speeds up.
		float ease = prog * prog; // accelerates downward
		int bandH = 3 + (int) (ease * 10);
		for (int y = 0; y < sh; y += bandH) {
			int y1 = Math.min(y + bandH, sh);
			// deeper slices fall farther -> stacked, melting wreckage
			float along = y / (float) sh;
			// fall ranges from 0.35·ease at the top row to 1.75·ease at the bottom. For example,
			// at ease 0.25 the top band drops 0.048·sh and the bottom band about 0.24·sh.
			float fall = ease * (0.35f + along * 1.4f);
			float dx = (float) Math.sin(tick * 0.35 + y * 0.07) * 28 * ease + (RNG.nextFloat() - 0.5f) * 18 * ease;
			float drawY0 = y + fall * sh * 0.55f;
			float drawY1 = y1 + fall * sh * 0.55f;
			if (drawY0 > sh)
				continue; // already fallen below the screen
			// sample a lower source strip the deeper the fall, so it reads as stretching/dripping
			float samplePull = fall * sh * 0.85f;
			// The sampled source row works out to y − 0.30·fall·sh.
			fbBand(mat, sw, sh, (int) dx, drawY0, Math.min(drawY1, sh + 2), -samplePull);
		}
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShaderColor(1, 1, 1, 1);
	}

	/** Draw one horizontal strip of the snapshot. vyoff shifts which source rows are sampled:
	 *  positive samples lower rows, negative higher rows. */
	private static void fbBand(Matrix4f mat, int sw, int sh, int dx, float y0, float y1, float vyoff) {
		// GL texture rows start at the bottom, hence 1 − y/sh. u always spans 0–1 across sw, so
		// GUI scale does not matter.
		float vt = 1f - (y0 + vyoff) / sh;
		float vb = 1f - (y1 + vyoff) / sh;
		BufferBuilder bb = Tesselator.getInstance().getBuilder();
		// Each band is its own draw call.
		bb.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
		bb.vertex(mat, dx, y1, 0).uv(0f, vb).endVertex();
		bb.vertex(mat, dx + sw, y1, 0).uv(1f, vb).endVertex();
		bb.vertex(mat, dx + sw, y0, 0).uv(1f, vt).endVertex();
		bb.vertex(mat, dx, y0, 0).uv(0f, vt).endVertex();
		Tesselator.getInstance().end();
	}

	/**
	 * Intensity is at most 1, so the alphas stay at or under 180 and 150. nextInt needs sh > 0.
	 */
	private static void scanlines(GuiGraphics g, int sw, int sh, float intensity) {
		if (RNG.nextFloat() < 0.55f * intensity) {
			int ly = RNG.nextInt(sh);
			int la = (int) (intensity * 180);
			g.fill(0, ly, sw, ly + RNG.nextInt(3) + 1, (la << 24) | 0xFFFFFF);
		}
		if (RNG.nextFloat() < 0.35f * intensity) {
			int ly = RNG.nextInt(sh);
			int la = (int) (intensity * 150);
			g.fill(0, ly, sw, ly + RNG.nextInt(2) + 1, la << 24);
		}
	}

	private static void playSfx(SoundEvent snd, float vol, float pitch) {
		Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(snd, vol, pitch));
	}

	private static void playSound(String id, float vol, float pitch) {
		try {
			Minecraft mc = Minecraft.getInstance();
			// An unregistered id gives null and no sound. A malformed id throws, and the exception
			// is swallowed.
			SoundEvent snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(id));
			if (snd != null)
				mc.getSoundManager().play(SimpleSoundInstance.forUI(snd, vol, pitch));
		} catch (Exception ignored) {
		}
	}
}
