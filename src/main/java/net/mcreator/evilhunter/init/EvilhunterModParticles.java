/*
 * Registers four simple particle types for falling or spat fluid drops. On the client only, it
 * binds each type to a FluidDropParticle variant that builds the particle from its sprite set. The
 * types must already be registered when the provider event fires, since the nested subscriber
 * reads them with get().
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.client.particle.FluidDropParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EvilhunterModParticles {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "evilhunter");
	/**
	 * The true argument, given to all four types alike, sets the type's limiter override. With it,
	 * these particles are spawned without the client's particle-setting and distance checks.
	 */
	public static final RegistryObject<SimpleParticleType> BLOOD_DROP = REGISTRY.register("blood_drop", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> TEAR_DROP = REGISTRY.register("tear_drop", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> VOMIT_DROP = REGISTRY.register("vomit_drop", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> SPIT_BLOOD = REGISTRY.register("spit_blood", () -> new SimpleParticleType(true));

	/**
	 * Subscribes on the mod bus for the client only, so the client particle classes are never
	 * loaded on a dedicated server.
	 */
	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class Providers {
		@SubscribeEvent
		public static void register(RegisterParticleProvidersEvent event) {
			// registerSpriteSet takes a factory that receives the sprite set loaded for this type
			// and returns the provider that creates each particle.
			event.registerSpriteSet(BLOOD_DROP.get(), FluidDropParticle.Blood::new);
			event.registerSpriteSet(TEAR_DROP.get(), FluidDropParticle.Tear::new);
			event.registerSpriteSet(VOMIT_DROP.get(), FluidDropParticle.Vomit::new);
			event.registerSpriteSet(SPIT_BLOOD.get(), FluidDropParticle.SpitBlood::new);
		}
	}
}
