// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; each factory is kept in the host's map and given a sprite set when the host makes the provider. */
public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, Function<SpriteSet, ? extends ParticleProvider<?>>> providers;

    public RegisterParticleProvidersEvent(Map<ParticleType<?>, Function<SpriteSet, ? extends ParticleProvider<?>>> providers) {
        this.providers = providers;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
        providers.put(type, registration);
    }
}
