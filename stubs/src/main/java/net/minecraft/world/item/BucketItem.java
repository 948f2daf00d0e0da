// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid fluid;

    public BucketItem(Fluid fluid, Item.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public Fluid getFluid() {
        return fluid;
    }
}
