/*
 * Plays a full-screen animation of 38 textures over 1.5 seconds of wall-clock time and fires a
 * scare sound once, on the first drawn frame. Calling triggerScream arms the shared static state.
 * Each HUD pre-render then plays the sound, picks a frame from the elapsed time and draws it
 * stretched over the whole screen. Playback clears itself once the time runs out, or stopScream
 * ends it early.
 */
package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class MeatScreamerOverlay {
	private static boolean active = false;
	/**
	 * Wall-clock milliseconds from triggerScream. Frame choice comes from this, so playback speed
	 * does not depend on frame rate.
	 */
	private static long startTime = 0;
	private static boolean soundPlayed = false;
	private static final int MIN_FRAME = 0;
	private static final int MAX_FRAME = 37;
	private static final long DURATION_MS = 1500;

	/**
	 * Calling this again during playback restarts it from frame 0 and re-arms the sound.
	 */
	public static void triggerScream() {
		active = true;
		startTime = System.currentTimeMillis();
		soundPlayed = false;

	}

	public static void stopScream() {
		active = false;
	}

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		if (!active) return;

		Minecraft mc = Minecraft.m_91087_();
		Player entity = mc.f_91074_;
		// Without a player the time check below is skipped. The clock keeps running, and active
		// stays true until a frame with a player is drawn.
		if (entity == null) return;

		int w = event.getWindow().m_85445_();
		int h = event.getWindow().m_85446_();

		if (!soundPlayed) {
			// Set before the attempt, so a missing sound or a failed lookup is tried only once per
			// trigger, not every frame.
			soundPlayed = true;
			try {
				SoundEvent sndEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:scare"));
				if (sndEvent != null) mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sndEvent, 1.0F, 1.0F));

			} catch (Exception e) {
			}
		}

		long elapsed = System.currentTimeMillis() - startTime;
		// Uses a strict greater-than, so at exactly 1500 ms one more frame is still drawn.
		if (elapsed > DURATION_MS) {
			active = false;
			return;
		}

		int totalFrames = 38;

		// For example, elapsed 750 gives 750 * 38 / 1500 = 19. Elapsed 1500 gives 38, which the
		// clamp below lowers to 37.
		int currentFrame = MIN_FRAME + (int) (elapsed * totalFrames / DURATION_MS);
		if (currentFrame > MAX_FRAME) currentFrame = MAX_FRAME;

		ResourceLocation frameLoc = new ResourceLocation("evilhunter", "textures/screens/crush/crush_" + currentFrame + ".png");

		// Depth writes and depth testing are turned off so the overlay covers everything. The
		// settings are restored after the blit.
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.enableBlend();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		event.getGuiGraphics().m_280163_(frameLoc, 0, 0, (float) 0, (float) 0, w, h, w, h);
		RenderSystem.depthMask(true);
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();
		RenderSystem.disableBlend();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
	}
}
