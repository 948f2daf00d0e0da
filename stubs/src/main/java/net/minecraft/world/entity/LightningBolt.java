// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Strikes on its first tick: living entities within three blocks take lightning damage unless it is visual only. */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean v) { visualOnly = v; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !visualOnly && !m_9236_().f_46443_)
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), e -> e.m_6084_()))
                e.m_6469_(m_269291_().lightningBolt(), 5.0F);
        if (f_19797_ >= 2)
            m_146870_();
    }
}
