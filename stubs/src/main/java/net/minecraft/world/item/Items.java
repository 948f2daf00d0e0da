// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

// The game's own items the mod names; plain items. The water bucket and the written book are registered under minecraft:.
public class Items {
    public static final Item f_42000_ = item(), f_42385_ = item(), f_42406_ = item(), f_42410_ = item(),
            f_42415_ = item(), f_42416_ = item(), f_42417_ = item(), f_42516_ = item(), f_42517_ = item(),
            f_42572_ = item(), f_42580_ = item(), f_42614_ = item(), f_42620_ = item(),
            f_42656_ = item(), f_42676_ = item(), f_42680_ = item(), f_42778_ = item();
    public static final Item f_42447_ = reg("water_bucket", new BucketItem(Fluids.f_76193_, new Item.Properties().m_41487_(1)));
    public static final Item f_42615_ = reg("written_book", item());

    private static Item item() {
        return new Item(new Item.Properties());
    }

    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
