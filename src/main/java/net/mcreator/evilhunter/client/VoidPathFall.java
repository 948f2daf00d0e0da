package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cutscene helper for the void_path fall: locks player movement while falling,
 * loops the fall sound and plays a landing sound when unlocked.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class VoidPathFall {
	private VoidPathFall() {}

	private static boolean locked = false;

	public static boolean isLocked() { return locked; }

	public static void lock() {
		locked = true;
		// looping drag sound while the player falls
		LoopingSfx.start("void_fall", EvilhunterModSounds.DRAG.get(), 0.9F, 0.5F);
	}

	public static void unlock() {
		// A second unlock does nothing, so the landing sound plays at most once per lock.
		if (!locked) return;
		locked = false;
		LoopingSfx.stop("void_fall");
		Minecraft.m_91087_().m_91106_().m_120367_(
				SimpleSoundInstance.m_119755_(
						EvilhunterModSounds.HEAVY_ATTACK_LAND.get(), 0.7F, 0.9F));
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		// Logout ends the lock quietly, with no landing sound.
		locked = false;
		LoopingSfx.stop("void_fall");
	}

	@SubscribeEvent
	public static void onMovementInput(MovementInputUpdateEvent e) {
		// Input is left untouched unless locked.
		if (!locked) return;
		Input in = e.getInput();
		// Zero out every form of movement input so WASD/jump/sneak have no effect
		// during the drop. Mouse-look is unaffected.
		in.f_108566_ = 0F;
		in.f_108567_ = 0F;
		in.f_108568_ = false;
		in.f_108569_ = false;
		in.f_108570_ = false;
		in.f_108571_ = false;
		in.f_108572_ = false;
		in.f_108573_ = false;
	}
}
