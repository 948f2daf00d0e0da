package net.mcreator.evilhunter.client.hunt;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.event.GeoRenderEvent;

/**
 * Client-side hiding of entities by id. Only the rendering is skipped; the
 * entities themselves stay in the world.
 * <ul>
 *   <li>GeckoLib entities are hidden by cancelling
 *       {@link GeoRenderEvent.Entity.Pre}.</li>
 *   <li>Other living entities are hidden by cancelling
 *       {@link RenderLivingEvent.Pre}.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class InvisibleStalkerRender {
	private InvisibleStalkerRender() {
	}

	/**
	 * A concurrent set, so render-event reads and hide/reveal/clear writes need no extra locking.
	 * Adding an id twice has no effect.
	 */
	private static final Set<Integer> HIDDEN = ConcurrentHashMap.newKeySet();

	public static void hide(int id) {
		HIDDEN.add(id);
	}

	public static void reveal(int id) {
		HIDDEN.remove(id);
	}

	public static void clear() {
		HIDDEN.clear();
	}

	@SubscribeEvent
	public static void onGeoRender(GeoRenderEvent.Entity.Pre e) {
		// The isEmpty check skips the lookup when nothing is hidden. Cancelling only skips drawing
		// this frame.
		if (!HIDDEN.isEmpty() && HIDDEN.contains(e.getEntity().m_19879_()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> e) {
		if (!HIDDEN.isEmpty() && HIDDEN.contains(e.getEntity().m_19879_()))
			e.setCanceled(true);
	}
}
