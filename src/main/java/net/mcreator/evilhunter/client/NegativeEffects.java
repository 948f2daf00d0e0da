/*
 * Applies client-side effects while the current level has the evilhunter "negative" key and undoes
 * them on leaving. A client tick handler runs once per tick at the END phase and drives a shader
 * resource and a looping ambient sound. Static state shared across ticks holds this: shaderOn
 * records that the effect was applied, tick counts ticks since then, and ambient holds the sound
 * instance. A separate camera-angle handler sets the yaw to 0 in the same level.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Inside negative dimension:
 * 1. lock the camera yaw (body and head) to 0 every tick
 * 2. invert the screen (color shader)
 * 3. play the evil ambient loop continuously
 * Outside: undone.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class NegativeEffects {

	private static final ResourceKey<Level> NEGATIVE = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "negative"));
	private static final ResourceLocation INVERT = new ResourceLocation("minecraft", "shaders/post/invert.json");

	/**
	 * Also gates cleanup: the else-branch runs only while this is true, so leaving the level
	 * resets state once rather than on every tick.
	 */
	private static boolean shaderOn = false;
	private static int tick = 0;
	private static AmbientLoop ambient = null;

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		boolean inNeg = mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(NEGATIVE);

		if (inNeg) {
			// lock body and head yaw
			if (mc.f_91074_ != null) {
				mc.f_91074_.m_146922_(0f);
				mc.f_91074_.m_5616_(0f);
			}
			// invert shader, reapplied every 40 ticks
			if (!shaderOn || (++tick % 40 == 0)) {
				try {
					mc.f_91063_.m_109128_(INVERT);
				} catch (Exception ignored) {
				}
				// Set even when the call above threw, so a failed apply is retried only at the
				// next multiple of 40.
				shaderOn = true;
			}
			// ambient loop
			if (ambient == null || ambient.m_7801_()) {
				ambient = new AmbientLoop();
				mc.m_91106_().m_120367_(ambient);
			}
		} else if (shaderOn) {
			try {
				mc.f_91063_.m_109086_();
			} catch (Exception ignored) {
			}
			shaderOn = false;
			tick = 0;
			if (ambient != null) {
				mc.m_91106_().m_120399_(ambient);
				ambient = null;
			}
		}
	}

	private static class AmbientLoop extends AbstractTickableSoundInstance {
		AmbientLoop() {
			super(EvilhunterModSounds.YOU_DO_NOT_BELONG.get(), SoundSource.AMBIENT, RandomSource.m_216327_());
			this.f_119578_ = true;
			this.f_119579_ = 0;
			this.f_119573_ = 0.7f;
			this.f_119582_ = true;
		}

		@Override
		public void m_7788_() {
		}
	}

	/**
	 * HIGHEST priority makes this run before lower-priority subscribers, which still receive the
	 * event and can change the yaw again.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(NEGATIVE)) {
			event.setYaw(0f);
			// pitch is left free so the player can look up/down
		}
	}
}
