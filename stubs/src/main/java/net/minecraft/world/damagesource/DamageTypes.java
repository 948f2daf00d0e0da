// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    public static final ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    /**
     * Unlike the game's public constants, these keys are visible only inside this package.
     */
    static final ResourceKey<DamageType> GENERIC = key("generic");
    static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    static final ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");
    static final ResourceKey<DamageType> MAGIC = key("magic");
    static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    static final ResourceKey<DamageType> FALL = key("fall");
    static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
    }
}
