// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    public void m_31678_(boolean v) { marker = v; } // marker: no hit box

    @Override
    public void m_8107_() {
        if (!marker)
            super.m_8107_();
    }
}
