package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Plays the 3 boss battle themes by HP thirds, each as a loop that swells in
 * from a low volume.
 *
 * <p>When the third changes, the old loop is FADED OUT and the new one
 * swells in; a per-tick watchdog keeps the current loop alive in case it ever dies.</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BossThemeMusic {
	// Current (fading in) and previous (fading out) looping instances.
	private static Loop current = null;
	/**
	 * At most two loops exist: current and one fading. A second fade hard-stops the older one.
	 */
	private static Loop fading = null;
	// Which third is active; -1 = none (nothing plays).
	private static int currentThird = -1;
	/**
	 * Ticks the watchdog waits after play() before checking, so a loop just started is not
	 * restarted.
	 */
	private static int restartCooldown = 0;

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		hardStop(current);
		current = null;
		hardStop(fading);
		fading = null;
		// Resets so isPlaying() is false and the watchdog stays idle.
		currentThird = -1;
	}

	/** @return whether the boss BGM is currently playing. */
	public static boolean isPlaying() {
		return currentThird >= 0;
	}

	private static SoundEvent themeFor(int third) {
		return switch (third) {
			case 0 -> EvilhunterModSounds.BOSS_THEME1.get();
			case 1 -> EvilhunterModSounds.BOSS_THEME2.get();
			// Any third of 2 or more uses the third theme.
			default -> EvilhunterModSounds.BOSS_THEME3.get();
		};
	}

	/** Switch to the theme for HP {@code third}; -1 stops everything.
	 *  Crossing a third FADES the old loop out and swells the new one in. */
	public static void setThird(int third) {
		// The same third with a loop that has stopped falls through and starts a fresh loop.
		if (third == currentThird && current != null && !current.m_7801_())
			return;
		currentThird = third;
		if (current != null) {
			// Fade the old loop out, hard-stopping any loop that is still fading.
			hardStop(fading);
			fading = current;
			fading.fadeOut();
			current = null;
		}
		if (third < 0)
			return;

		play(third);
	}

	private static void play(int third) {
		current = new Loop(themeFor(third));
		Minecraft.m_91087_().m_91106_().m_120367_(current);
		restartCooldown = 40;
	}

	private static void hardStop(Loop loop) {
		if (loop != null)
			Minecraft.m_91087_().m_91106_().m_120399_(loop);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		// Clean up the fully-faded loop once the engine reports it stopped.
		if (fading != null && fading.m_7801_())
			fading = null;

		if (currentThird < 0)
			return;
		if (restartCooldown > 0) {
			restartCooldown--;
			return;
		}
		// Restarts when there is no current loop, it has stopped, or the sound manager does not
		// report it.
		if (current != null && !current.m_7801_()
				&& Minecraft.m_91087_().m_91106_().m_120403_(current))
			return;
		// The loop went silent ⇒ bring it back.
		EvilhunterMod.LOGGER.warn("[boss music] theme {} is not playing — restarting it", currentThird);
		play(currentThird);
	}

	/** Looping instance with a soft volume in/out so theme changes swell, not pop. */
	private static class Loop extends AbstractTickableSoundInstance {
		private boolean stopping = false;

		Loop(SoundEvent event) {
			super(event, SoundSource.MASTER, RandomSource.m_216327_());
			this.f_119578_ = true;
			this.f_119579_ = 0;
			// Starts quiet and rises 0.035 per tick: from 0.15 it reaches 1.0 after 25 ticks.
			this.f_119573_ = 0.15F;
			this.f_119582_ = true;
			this.f_119580_ = SoundInstance.Attenuation.NONE;
		}

		void fadeOut() {
			this.stopping = true;
		}

		@Override
		public void m_7788_() {
			if (this.stopping) {
				// From full volume, the fade reaches zero in 23 ticks, then the loop stops itself.
				this.f_119573_ -= 0.045F;
				if (this.f_119573_ <= 0.0F) {
					this.f_119573_ = 0.0F;
					this.m_119609_();
				}
			} else if (this.f_119573_ < 1.0F) {
				this.f_119573_ = Math.min(1.0F, this.f_119573_ + 0.035F);
			}
		}
	}
}
