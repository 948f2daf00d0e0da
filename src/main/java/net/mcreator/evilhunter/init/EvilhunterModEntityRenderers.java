package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.client.renderer.CryingWomanRenderer;
import net.mcreator.evilhunter.client.renderer.EvilHunterRenderer;
import net.mcreator.evilhunter.client.renderer.EvilHunterShadowRenderer;
import net.mcreator.evilhunter.client.renderer.FlyingHeadRenderer;
import net.mcreator.evilhunter.client.renderer.HunterFollowRenderer;
import net.mcreator.evilhunter.client.renderer.HunterRenderer;
import net.mcreator.evilhunter.client.renderer.RitualItemRenderer;
import net.mcreator.evilhunter.client.renderer.SaverRenderer;
import net.mcreator.evilhunter.client.renderer.SoulRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * This is a client-only subscriber on the mod bus, so the renderer classes are never loaded on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EvilhunterModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(EvilhunterModEntities.EVIL_HUNTER.get(), EvilHunterRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.EVIL_HUNTER_SHADOW.get(), EvilHunterShadowRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.HUNTER_FOLLOW.get(), HunterFollowRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SAVER.get(), SaverRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.HUNTER.get(), HunterRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.CRYING_WOMAN.get(), CryingWomanRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.FLYING_HEAD.get(), FlyingHeadRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.RITUAL_ITEM.get(), RitualItemRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SOUL.get(), SoulRenderer::new);
	}
}
