package net.mcreator.evilhunter.client.hunt;

import net.mcreator.evilhunter.client.VhsPostEffect;

/**
 * Client-side state + reset hub for the hunt effects: one place to switch
 * every overlay, sound, cinematic lock and the {@link VhsPostEffect} shader
 * back off.
 */
public final class HuntFx {
	private HuntFx() {
	}

	/** 1.0 = normal. */
	public static float fovMultiplier = 1f;

	/**
	 * Resets the FOV multiplier and then every effect layer.
	 */
	public static void resetAll() {
		fovMultiplier = 1f;
		// hardReset leaves fovMultiplier alone, so only this method restores it to normal.
		HuntFx.hardReset();
	}

	/**
	 * Clears every hunt effect layer, the cinematic lock and the VHS shader.
	 */
	public static void hardReset() {
		FoundYouOverlay.clear();
		SilenceClient.reset();
		FogClient.reset();
		FogDarkTint.clear();
		GiantClient.reset();
		GiantAtmosphere.reset();
		InvisibleStalkerRender.clear();

		CinematicLock.reset();
		VhsPostEffect.off();
	}
}
