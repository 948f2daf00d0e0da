// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.material;

/** The fluid in a block; the stand-in's blocks hold none, so every block gives EMPTY. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.f_76191_);

    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
}
