// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core.particles;

// a particle type without parameters is its own options
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
}
