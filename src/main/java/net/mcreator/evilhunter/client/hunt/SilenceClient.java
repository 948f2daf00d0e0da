package net.mcreator.evilhunter.client.hunt;

import net.mcreator.evilhunter.client.LoopingSfx;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.SilenceTimerPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side reactions to {@link SilenceTimerPacket} actions.
 *
 * <ul>
 *   <li>GLITCH — starts the {@link GlitchTimerOverlay} countdown, a riser,
 *       a looping clock tick and a {@link RisingNoiseSound}</li>
 *   <li>SILENCE — stops the countdown and its sounds, stops everything
 *       playing and blocks new sounds until RELEASE</li>
 *   <li>the remaining actions forward to {@link InvisibleStalkerRender} and
 *       {@link CinematicLock}, or reset everything</li>
 * </ul>
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class SilenceClient {
	private SilenceClient() {
	}

	private static boolean silent = false;
	private static RisingNoiseSound noise;

	public static void receive(SilenceTimerPacket.Action action, int value) {
		switch (action) {
			case GLITCH -> glitch(value);
			case SILENCE -> silence();
			// Only lifts the sound block; sounds stopped by SILENCE are not restarted.
			case RELEASE -> silent = false;
			case HIDE_ENTITY -> InvisibleStalkerRender.hide(value);
			// Clears every hidden id, whatever value is sent.
			case REVEAL -> InvisibleStalkerRender.clear();
			case CINEMATIC -> CinematicLock.beginCinematic(value);
			case CINEMATIC_END -> CinematicLock.endCinematic();
			case PANIC -> CinematicLock.panic(value);
			case PANIC_OFF -> CinematicLock.panicOff();
			case ABORT -> reset();
			default -> {
			}
		}
	}

	private static void glitch(int ticks) {
		Minecraft mc = Minecraft.m_91087_();
		GlitchTimerOverlay.start(ticks);
		// one-shot riser
		mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
				EvilhunterModSounds.RISER.get(), 1.0F, 0.9F));
		// looping clock tick for the length of the countdown
		LoopingSfx.start("silence_clock", EvilhunterModSounds.CLOCK_TICKING.get(), 0.55f, 1f);
		// Ends any previous noise so repeated GLITCH actions never stack two of them.
		stopNoise();
		// 50 ms per tick, so the noise peaks as the countdown reaches zero; 200 ticks gives 10000
		// ms.
		noise = new RisingNoiseSound(EvilhunterModSounds.DISCLAIMER_STATIC.get(), ticks * 50, 0.85f);
		mc.m_91106_().m_120367_(noise);
	}

	private static void silence() {
		// Set first so any sound started from here on is blocked.
		silent = true;
		GlitchTimerOverlay.stop();
		LoopingSfx.stop("silence_clock");
		stopNoise();
		// stop every sound that is already playing
		Minecraft.m_91087_().m_91106_().m_120405_();
	}

	/**
	 * Unlike SILENCE, this also unblocks sounds and clears hidden entities and the cinematic lock.
	 */
	public static void reset() {
		silent = false;
		GlitchTimerOverlay.stop();
		InvisibleStalkerRender.clear();
		CinematicLock.reset();
		LoopingSfx.stop("silence_clock");
		stopNoise();
	}

	private static void stopNoise() {
		// The null check lets this run harmlessly when no noise is playing.
		if (noise != null) {
			noise.kill();
			noise = null;
		}
	}

	@SubscribeEvent
	public static void onPlaySound(PlaySoundEvent e) {
		// Blocks every new sound while silent, including this class's own riser and noise.
		if (silent)
			e.setSound(null);
	}
}
