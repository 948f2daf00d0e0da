// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item.enchantment;

// The game's own enchantments the mod names.
public class Enchantments {
    public static final Enchantment f_44962_ = new Enchantment(), f_44965_ = new Enchantment(),
            f_44966_ = new Enchantment(), f_44972_ = new Enchantment(), f_44977_ = new Enchantment(),
            f_44978_ = new Enchantment(), f_44981_ = new Enchantment(), f_44982_ = new Enchantment(),
            f_44984_ = new Enchantment(), f_44986_ = new Enchantment(), f_44987_ = new Enchantment();
}
