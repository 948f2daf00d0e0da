// Stand-in of the host's API for building and running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_13036_ = tag("trapdoors");
    public static final TagKey<Block> f_13038_ = tag("beds");
    public static final TagKey<Block> f_13039_ = tag("impermeable");
    public static final TagKey<Block> f_13106_ = tag("logs");

    private static TagKey<Block> tag(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
