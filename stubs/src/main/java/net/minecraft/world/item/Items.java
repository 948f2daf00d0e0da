// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

// The game's own items the mod names; plain items.
public class Items {
    public static final Item f_42000_ = item(), f_42385_ = item(), f_42406_ = item(), f_42410_ = item(),
            f_42415_ = item(), f_42416_ = item(), f_42417_ = item(), f_42516_ = item(), f_42517_ = item(),
            f_42572_ = item(), f_42580_ = item(), f_42614_ = item(), f_42615_ = item(), f_42620_ = item(),
            f_42656_ = item(), f_42676_ = item(), f_42680_ = item(), f_42778_ = item();

    private static Item item() {
        return new Item(new Item.Properties());
    }
}
