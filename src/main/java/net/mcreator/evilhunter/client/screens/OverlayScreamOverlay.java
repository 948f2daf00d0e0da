/*
 * Plays the screamer on the client. triggerScream records a start time, and the GUI pre-render
 * handler plays the scare sound once and picks a frame from the elapsed wall-clock time. It draws
 * that frame over the window and switches itself off after DURATION_MS. All the state is static,
 * so only one screamer runs at a time.
 */
package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Full-screen screamer played when a hunt's horror ends or the server asks for it: the frames
 * scream_0..scream_23 stretched over the whole screen for 1.2 s, with the scare sound.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class OverlayScreamOverlay {
	private static boolean active = false;
	/**
	 * Wall-clock milliseconds, so a run lasts 1.2 s whatever the frame rate or tick rate.
	 */
	private static long startTime = 0;
	private static boolean soundPlayed = false;
	private static final int FRAMES = 24;
	/**
	 * 24 frames over 1200 ms gives 50 ms per frame.
	 */
	private static final long DURATION_MS = 1200;

	/** Starts the screamer; a call while it runs starts it over. */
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
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// With no player nothing is drawn or played, yet the clock keeps running, so a run may
		// expire unseen.
		if (mc.f_91074_ == null)
			return;

		// The sound starts with the first drawn frame and is not retried if it fails.
		if (!soundPlayed) {
			soundPlayed = true;
			SoundEvent scare = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:scare"));
			if (scare != null)
				mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(scare, 1.0F, 1.0F));
		}

		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > DURATION_MS) {
			active = false;
			return;
		}
		// At 610 ms the frame is 610 * 24 / 1200 = 12, giving scream_12.png; at exactly 1200 ms
		// the formula gives 24, which the min clamps to 23.
		int frame = Math.min(FRAMES - 1, (int) (elapsed * FRAMES / DURATION_MS));
		ResourceLocation frameLoc = new ResourceLocation("evilhunter", "textures/screens/scream/scream_" + frame + ".png");

		int w = event.getWindow().m_85445_();
		int h = event.getWindow().m_85446_();
		// Depth is off so the frame covers everything already drawn, and blending is on so
		// transparent pixels of the PNG show the game behind.
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.enableBlend();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
				GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		event.getGuiGraphics().m_280163_(frameLoc, 0, 0, 0f, 0f, w, h, w, h);
		// Restores the default state so later GUI layers draw as usual.
		RenderSystem.depthMask(true);
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();
		RenderSystem.disableBlend();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
	}
}
