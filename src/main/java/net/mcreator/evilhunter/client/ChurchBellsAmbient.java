/*
 * Keeps one looping bell sound playing while the client is in the void_path dimension, as long as
 * no run, chase or catch effect is active and the bells are not suppressed. Each end-of-tick check
 * starts a new Loop when none is held, and otherwise hands the held loop a fade-out and drops it.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Looping church-bell ambience while in the evilhunter:void_path dimension. Fades out
 * during runs, chases and catches, or once suppressed.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ChurchBellsAmbient {
	/**
	 * Cleared as soon as a fade begins, so a return to the dimension starts a fresh loop while the
	 * old one fades on its own.
	 */
	private static Loop current = null;
	private static boolean suppressed = false;

	/** Silences the bells until the next logout. */
	public static void suppress() {
		suppressed = true;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		suppressed = false;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		boolean walking = mc.f_91074_ != null && mc.f_91073_ != null
				&& mc.f_91073_.m_46472_().m_135782_().toString().equals("evilhunter:void_path")
				&& !RunSequenceHandler.isActive() && !RunChaseEffect.isActive()
				&& !CatchCinematic.isActive() && !suppressed;
		if (walking) {
			if (current == null || current.m_7801_()) {
				current = new Loop();
				mc.m_91106_().m_120367_(current);
			}
		} else if (current != null) {
			current.fadeOut();
			// From here on, only the sound engine holds the fading instance.
			current = null;
		}
	}

	private static class Loop extends AbstractTickableSoundInstance {
		private boolean stopping = false;

		Loop() {
			super(EvilhunterModSounds.CHURCH_BELLS.get(), SoundSource.AMBIENT, RandomSource.m_216327_());
			this.f_119578_ = true;
			this.f_119579_ = 0;
			this.f_119573_ = 0.85F;
			this.f_119582_ = true;
		}

		void fadeOut() {
			this.stopping = true;
		}

		@Override
		public void m_7788_() {
			if (this.stopping) {
				// Starting at 0.85 and dropping 0.05 per sound tick, the volume reaches zero after
				// about 17 ticks.
				this.f_119573_ -= 0.05F;
				if (this.f_119573_ <= 0f) {
					this.f_119573_ = 0f;
					this.m_119609_();
				}
			}
		}
	}
}
