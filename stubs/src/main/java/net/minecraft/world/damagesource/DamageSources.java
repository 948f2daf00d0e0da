// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The damage sources of a level (Level.m_269111_()). */
public class DamageSources {
    /**
     * Registries are ignored here, and sources are built fresh on each call, while the game reuses
     * ones looked up from the registry.
     */
    public DamageSources(RegistryAccess registries) {
    }

    private DamageSource of(net.minecraft.resources.ResourceKey<DamageType> k) { return new DamageSource(k, null, null); }

    public DamageSource m_269425_() { return of(DamageTypes.GENERIC); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269341_() { return of(DamageTypes.OUT_OF_WORLD); }
    public DamageSource m_269264_() { return of(DamageTypes.MAGIC); }
    public DamageSource m_269515_() { return of(DamageTypes.GENERIC_KILL); }
    public DamageSource onFire() { return of(DamageTypes.ON_FIRE); }
    public DamageSource fall() { return of(DamageTypes.FALL); }
    public DamageSource playerAttack(Player p) { return new DamageSource(DamageTypes.PLAYER_ATTACK, p, p); }
    public DamageSource lightningBolt() { return of(DamageTypes.f_268450_); }
}
