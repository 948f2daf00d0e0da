package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Plays the looping room ambience while the player is inside the Backrooms
// and standing in a Server Room. Fades out when the player leaves the room
// or when the boss theme is playing.
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class ServerRoomAmbient {

	/**
	 * Dimension key compared against the current level each tick.
	 */
	private static final ResourceKey<Level> BACKROOMS = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "backrooms"));

	private static Loop current = null;

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();

		// Never start (or keep) the ambient while the boss theme plays.
		boolean bossMusic = BossThemeMusic.isPlaying();
		// Room lookup uses only the player's block X and Z.
		boolean inRoom = !bossMusic && mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(BACKROOMS)
				&& BackroomsSpecialRooms.serverRoomOf(mc.f_91074_.m_146903_(), mc.f_91074_.m_146907_()) != null;

		if (inRoom) {
			// Starts a fresh instance when none exists or when current.m_7801_() returns true.
			if (current == null || current.m_7801_()) {
				current = new Loop();
				mc.m_91106_().m_120367_(current);
			}
		} else if (current != null) {
			current.fadeOut();
			// The reference is dropped at once, so re-entering during the fade starts a new loop
			// while the old one fades out.
			current = null;
		}
	}

	private static class Loop extends AbstractTickableSoundInstance {

		private boolean stopping = false;

		Loop() {
			super(EvilhunterModSounds.SERVER_AMBIENT.get(), SoundSource.AMBIENT, RandomSource.m_216327_());
			this.f_119578_ = true;
			this.f_119579_ = 0; // seamless loop
			this.f_119573_ = 0.7f;
			this.f_119582_ = true; // positioned relative to the listener
		}

		void fadeOut() {
			this.stopping = true;
		}

		@Override
		public void m_7788_() {
			if (this.stopping) {
				// From 0.7 at 0.04 per tick, silence comes after 18 ticks, just under a second.
				this.f_119573_ -= 0.04f;
				if (this.f_119573_ <= 0f) {
					this.f_119573_ = 0f;
					this.m_119609_();
				}
			}
		}
	}
}
