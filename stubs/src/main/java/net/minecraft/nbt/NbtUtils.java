// Stand-in of the host's API for building and running the mod here.
package net.minecraft.nbt;

import java.util.Locale;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    // {Name: "ns:block", Properties: {name: value, ...}}
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        if (!state.values().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.values().entrySet())
                props.m_128359_(e.getKey().m_61708_(), text(e.getValue()));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState m_247651_(HolderLookup<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return Blocks.f_50016_.m_49966_();
        Block block = blocks.get(ResourceKey.m_135785_(Registries.f_256747_, new ResourceLocation(tag.m_128461_("Name")))).map(h -> h.m_203334_()).orElse(null);
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property p : state.values().keySet()) {
            if (!props.m_128441_(p.m_61708_())) continue;
            String want = props.m_128461_(p.m_61708_());
            // A stored value that matches none is skipped silently here, whereas the game logs a
            // warning.
            for (Object v : p.values())
                if (text((Comparable<?>) v).equals(want)) state = state.m_61124_(p, (Comparable) v);
        }
        return state;
    }

    /**
     * Enum values become their lowercased Java name here, while the game writes
     * Property.getName(value), which for enums is the serialized name.
     */
    private static String text(Comparable<?> v) {
        return v instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(v);
    }
}
