// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block that falls and is placed again where it lands. */
public class FallingBlockEntity extends Entity {
    private static final EntityType<FallingBlockEntity> TYPE = EntityType.Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC)
            .m_20699_(0.98F, 0.98F).m_20712_("falling_block");
    private BlockState state;
    public int f_31942_; // time
    public boolean f_31943_ = true; // dropItem

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Takes the block out of the level at pos and lets it fall from there. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(TYPE, level);
        e.state = state;
        e.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }

    public void m_149656_(float damagePerDistance, int max) { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_31942_++;
        Vec3 m = m_20184_();
        if (!m_20068_())
            m = m.m_82520_(0.0, -0.04, 0.0);
        m_20256_(m);
        m_6478_(MoverType.SELF, m);
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_9236_().f_46443_ || m_213877_())
            return;
        if (m_20096_()) {
            BlockPos at = m_20183_();
            if (state != null && m_9236_().m_8055_(at).m_247087_())
                m_9236_().m_7731_(at, state, 3);
            else if (state != null && f_31943_) // no room: it drops as an item
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), new ItemStack(state.m_60734_())));
            m_146870_();
        } else if (f_31942_ > 600) {
            m_146870_();
        }
    }
}
