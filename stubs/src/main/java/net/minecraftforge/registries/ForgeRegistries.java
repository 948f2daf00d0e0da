// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();

    // Creation order is the order the host fills them in (sounds, then blocks before what refers to blocks).
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final ForgeRegistry<Block> BLOCKS = make("block");
    public static final ForgeRegistry<Item> ITEMS = make("item");
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final ForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");

    private static synchronized <V> ForgeRegistry<V> make(String name) {
        ForgeRegistry<V> r = new ForgeRegistry<>(name);
        ALL.add(r);
        return r;
    }

    /** The registry for a vanilla registry key (creative tabs, chunk generator codecs, ...), made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> forKey(ResourceKey<?> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> make(k.m_135782_().toString()));
    }

    /** Every registry, in the order RegisterEvents are fired for them. */
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(ALL);
    }
}
