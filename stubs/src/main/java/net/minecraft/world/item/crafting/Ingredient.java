// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private final ItemStack[] stacks;

    private Ingredient(ItemStack[] stacks) {
        this.stacks = stacks;
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }

    public static Ingredient m_151265_() {
        return new Ingredient(new ItemStack[0]);
    }
}
