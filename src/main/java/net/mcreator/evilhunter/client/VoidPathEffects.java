package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "evilhunter")
public class VoidPathEffects {
	private static final ResourceKey<Level> VOID_PATH_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "void_path"));

	/**
	 * Built-in desaturate/grayscale shader. While active it applies to the whole
	 * client output.
	 */
	private static final ResourceLocation MONO_SHADER =
			new ResourceLocation("minecraft", "shaders/post/desaturate.json");
	private static boolean shaderActive = false;

	/**
	 * Apply/remove the grayscale shader when the player enters/leaves the dimension.
	 */
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft mc = Minecraft.m_91087_();
		// Nothing happens until both a player and a level exist.
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;

		boolean inVoidPath = mc.f_91074_.m_9236_().m_46472_().equals(VOID_PATH_DIM);

		if (inVoidPath) {
			// (Re)apply the shader if it isn't active
			if (!shaderActive || mc.f_91063_.m_109149_() == null) {
				try {
					mc.f_91063_.m_109128_(MONO_SHADER);
					// Set only after a load that didn't throw, so a failed load is retried every
					// tick.
					shaderActive = true;
				} catch (Exception ignored) {
				}
			}
		} else if (!inVoidPath && shaderActive) {
			try {
				mc.f_91063_.m_109086_();
			} catch (Exception ignored) {
			}
			// Cleared even if removal throws, so removal is tried only once per exit.
			shaderActive = false;
		}
	}

	/**
	 * Short fog range in the void path.
	 */
	@SubscribeEvent
	public static void onRenderFog(ViewportEvent.RenderFog event) {
		Minecraft mc = Minecraft.m_91087_();

		if (mc.f_91074_ == null) {
			return;
		}
		// Only apply effects if player is in Void Path dimension
		if (!mc.f_91074_.m_9236_().m_46472_().equals(VOID_PATH_DIM)) {
			return;
		}
		// Fog starts 16 blocks out and reaches full at 64.
		event.setNearPlaneDistance(16f);
		event.setFarPlaneDistance(64f);
		// Cancel vanilla fog to use our custom range
		event.setCanceled(true);
	}
}
