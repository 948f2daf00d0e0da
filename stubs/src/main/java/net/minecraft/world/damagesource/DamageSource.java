// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }
    /**
     * Fixed to two types; the game reads the bypasses_invulnerability damage type tag.
     */
    public boolean bypassesInvulnerability() { return type.equals(DamageTypes.OUT_OF_WORLD) || type.equals(DamageTypes.GENERIC_KILL); }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
}
