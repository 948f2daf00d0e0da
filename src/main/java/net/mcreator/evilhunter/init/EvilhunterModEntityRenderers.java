/*
 * Tells the client how to draw every type registered in EvilhunterModEntities and four block
 * entity types, and supplies one model layer definition. Both handlers run on the mod event bus
 * and only on the physical client because of Dist.CLIENT, so the client-only renderer classes are
 * not loaded on a dedicated server. Each registration stores a factory; the game calls it later
 * with a context to build the renderer, so the constructors here run after this handler returns
 * rather than inside it.
 */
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
import net.mcreator.evilhunter.block.renderer.PortalRenderer;
import net.mcreator.evilhunter.block.renderer.RitualTileRenderer;
import net.mcreator.evilhunter.block.renderer.ServerComputerRenderer;
import net.mcreator.evilhunter.block.renderer.WormholePortalRenderer;
import net.mcreator.evilhunter.client.renderer.CannibalPigRenderer;
import net.mcreator.evilhunter.client.renderer.ErrorRenderer;
import net.mcreator.evilhunter.client.renderer.FinalBossRenderer;
import net.mcreator.evilhunter.client.renderer.LaserRenderer;
import net.mcreator.evilhunter.client.renderer.MovingPlatformRenderer;
import net.mcreator.evilhunter.client.renderer.SeveredPartRenderer;
import net.mcreator.evilhunter.client.renderer.SphereRenderer;
import net.mcreator.evilhunter.client.renderer.StalkerPartRenderer;
import net.mcreator.evilhunter.client.renderer.TwixStalkerRenderer;
import net.mcreator.evilhunter.client.renderer.VoidChaserRenderer;
import net.mcreator.evilhunter.client.renderer.WatcherRenderer;
import net.mcreator.evilhunter.entity.model.DimensionHunterModel;
import net.mcreator.evilhunter.entity.model.TwixPeekerModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EvilhunterModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// There is one line per entity type, 24 in all. A type added to EvilhunterModEntities
		// needs a line here too, since the game looks up a renderer for each type it draws.
		event.registerEntityRenderer(EvilhunterModEntities.EVIL_HUNTER.get(), EvilHunterRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.EVIL_HUNTER_SHADOW.get(), EvilHunterShadowRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.HUNTER_FOLLOW.get(), HunterFollowRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SAVER.get(), SaverRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.HUNTER.get(), HunterRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.CRYING_WOMAN.get(), CryingWomanRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.FLYING_HEAD.get(), FlyingHeadRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.RITUAL_ITEM.get(), RitualItemRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SOUL.get(), SoulRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SPHERE.get(), SphereRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.STALKER_PART.get(), StalkerPartRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.MOVING_PLATFORM.get(), MovingPlatformRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.LASER.get(), LaserRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.CANNIBAL_PIG.get(), CannibalPigRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.TWIX_STALKER.get(), TwixStalkerRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.WATCHER.get(), WatcherRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.VOID_CHASER.get(), VoidChaserRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.ERROR.get(), ErrorRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.FINAL_BOSS.get(), FinalBossRenderer::new);
		event.registerEntityRenderer(EvilhunterModEntities.SEVERED_PART.get(), SeveredPartRenderer::new);
		// DOPPELGANGER has no renderer class of its own here and is drawn with vanilla's
		// ZombieRenderer.
		event.registerEntityRenderer(EvilhunterModEntities.DOPPELGANGER.get(), ZombieRenderer::new);
		// DIMENSION_HUNTER is drawn by GeckoLib's generic GeoEntityRenderer around a
		// DimensionHunterModel, with no subclass. The factory creates a new model instance each
		// time it runs.
		event.registerEntityRenderer(EvilhunterModEntities.DIMENSION_HUNTER.get(), context -> new GeoEntityRenderer<>(context, new DimensionHunterModel()));
		// The peeker is the stalker's model, drawn at the Stalker renderers' scale.
		event.registerEntityRenderer(EvilhunterModEntities.TWIX_PEEKER.get(), context -> new GeoEntityRenderer<>(context, new TwixPeekerModel()).withScale(0.279f));
		// NoopRenderer draws nothing, so LIFT is invisible on the client while still existing as
		// an entity.
		event.registerEntityRenderer(EvilhunterModEntities.LIFT.get(), NoopRenderer::new);
		// The block entity renderers ignore the context and are built with no arguments. Their
		// handles come from EvilhunterModBlockEntities and must already be registered when this
		// event fires.
		event.registerBlockEntityRenderer(EvilhunterModBlockEntities.PORTAL.get(), context -> new PortalRenderer());
		event.registerBlockEntityRenderer(EvilhunterModBlockEntities.WORMHOLE_PORTAL.get(), context -> new WormholePortalRenderer());
		event.registerBlockEntityRenderer(EvilhunterModBlockEntities.RITUAL.get(), context -> new RitualTileRenderer());
		event.registerBlockEntityRenderer(EvilhunterModBlockEntities.SERVER_COMPUTER_ENTITY.get(), context -> new ServerComputerRenderer());
	}

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Only WatcherRenderer.LAYER gets a definition here. It is built from the vanilla
		// HumanoidModel mesh with the f_171458_ deformation constant and 0f, then passed with 64,
		// 64. Any renderer that bakes a different layer key needs its own registration in this
		// method.
		event.registerLayerDefinition(WatcherRenderer.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0f), 64, 64));
	}
}
