// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.particle;

/** How a particle sheet is drawn. */
public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
