// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/** A dropped stack: falls, ages out after 6000 ticks and goes to a touching player once its pickup delay is over. */
public class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_((t, l) -> new ItemEntity(l, 0, 0, 0, ItemStack.f_41583_), MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("item");
    private static final int NEVER = 32767;
    private ItemStack stack;
    private int pickupDelay;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        this.stack = stack;
        m_6027_(x, y, z);
        m_146922_(m_217043_().m_188501_() * 360.0F);
    }

    public ItemStack m_32055_() { return stack; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public void m_32060_() { pickupDelay = 10; } // default delay
    public void m_32062_() { pickupDelay = NEVER; } // never picked up
    public void m_32064_() { age = -6000; } // lives twice as long

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != NEVER)
            pickupDelay--;
        Vec3 m = m_20184_();
        if (!m_20068_())
            m = m.m_82520_(0.0, -0.04, 0.0);
        m_20256_(m);
        m_6478_(MoverType.SELF, m);
        double f = m_20096_() ? 0.588 : 0.98;
        m_20256_(new Vec3(m_20184_().f_82479_ * f, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * f));
        if (m_9236_().f_46443_)
            return;
        if (++age >= 6000 || stack.m_41619_()) {
            m_146870_();
            return;
        }
        if (pickupDelay == 0)
            for (Player p : m_9236_().m_6907_())
                if (m_6084_() && p.m_6084_() && !p.m_5833_() && p.m_20191_().m_82400_(1.0).intersects(m_20191_()))
                    m_6123_(p);
    }

    /** A player touches the item: Forge's pickup event, then the player's inventory takes what fits. */
    public void m_6123_(Player player) {
        EntityItemPickupEvent ev = new EntityItemPickupEvent(player, this);
        if (MinecraftForge.EVENT_BUS.post(ev))
            return;
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_())
            m_146870_();
    }
}
