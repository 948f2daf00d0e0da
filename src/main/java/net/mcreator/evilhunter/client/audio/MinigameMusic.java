/*
 * Plays a looping background track for three minigames through LoopingSfx, each under its own
 * string key so that stop(key) can end that loop later. Every start first stops any loop under the
 * same key. It then plays only when the client config is loaded and minigame music is enabled, at
 * the configured volume, pitch 1, on the MUSIC source.
 */
package net.mcreator.evilhunter.client.audio;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.client.LoopingSfx;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Looping minigame background music played through {@link net.mcreator.evilhunter.client.LoopingSfx}.
 * Enabled and scaled by the client config values {@code minigameMusicEnabled} and {@code minigameMusicVolume}.
 */
public final class MinigameMusic {

	public static final String KEY_PLATFORMER = "minigame_platformer";
	public static final String KEY_DEFRAG = "minigame_defrag";
	public static final String KEY_TETRIS = "minigame_tetris";

	private MinigameMusic() {
	}

	public static void startPlatformer() {
		start(KEY_PLATFORMER, EvilhunterModSounds.MINIGAME_PLATFORMER);
	}

	public static void startDefrag() {
		start(KEY_DEFRAG, EvilhunterModSounds.MINIGAME_DEFRAG);
	}

	public static void startTetris() {
		start(KEY_TETRIS, EvilhunterModSounds.MINIGAME_TETRIS);
	}

	public static void stop(String key) {
		LoopingSfx.stop(key);
	}

	private static void start(String key, Supplier<SoundEvent> sound) {
		// Stopping before the config check means a repeated start replaces the loop instead of
		// layering a second one, and a start with music disabled still silences any track left
		// running.
		stop(key);
		if (!EvilhunterModConfig.CLIENT_SPEC.isLoaded() || !EvilhunterModConfig.CLIENT.minigameMusicEnabled.get())
			return;
		float vol = EvilhunterModConfig.CLIENT.minigameMusicVolume.get().floatValue();
		SoundEvent event = sound.get();
		// If the sound supplier yields null, nothing plays and the key stays stopped.
		if (event != null)
			LoopingSfx.start(key, event, vol, 1.0F, true, SoundSource.MUSIC);
	}
}
