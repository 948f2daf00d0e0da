// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Damage and speed arguments are ignored, so there are no attribute modifiers.
 */
public class SwordItem extends Item {
    private final Tier tier;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties);
        this.tier = tier;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> {});
        return true;
    }

    @Override
    public int m_6473_() {
        return tier.m_6601_();
    }
}
