// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector goalSelector = f_21345_;
    public final GoalSelector f_21346_ = new GoalSelector();
    public final GoalSelector targetSelector = f_21346_;
    protected int f_21364_; // xpReward
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private boolean noAi, persistent, aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_)
            m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() { }
    protected void m_8024_() { }

    public LookControl m_21563_() { return lookControl; }
    public LookControl getLookControl() { return m_21563_(); }
    public PathNavigation m_21573_() { return navigation; }
    public PathNavigation getNavigation() { return m_21573_(); }
    public Sensing m_21574_() { return sensing; }

    public LivingEntity m_5448_() { return target; }
    public LivingEntity getTarget() { return m_5448_(); }
    public void m_6710_(LivingEntity t) {
        if (t == target)
            return;
        LivingChangeTargetEvent ev = new LivingChangeTargetEvent(this, t);
        if (MinecraftForge.EVENT_BUS.post(ev))
            return;
        target = ev.getNewTarget();
    }
    public void setTarget(LivingEntity t) { m_6710_(t); }

    public void m_21557_(boolean v) { noAi = v; }
    public void m_21530_() { persistent = true; }
    public void setPersistenceRequired() { m_21530_(); }
    public void m_21561_(boolean v) { aggressive = v; }
    /**
     * Fixed false here, so distance never despawns the mob. Minecraft's Mob returns true.
     */
    public boolean m_6785_(double distance) { return false; }
    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) { return true; }

    public boolean m_7327_(Entity victim) {
        // Only the attack-damage attribute is dealt here. Minecraft also adds enchantment damage,
        // knockback and fire aspect.
        return victim.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** Turns the head and body toward the entity at once. */
    public void m_21391_(Entity e, float maxYaw, float maxPitch) {
        double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
        double dy = e.m_20188_() - m_20188_();
        // maxYaw and maxPitch are ignored here and the turn is instant, whereas Minecraft limits
        // each step to them.
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
        m_146922_(yaw);
        m_146926_(pitch);
        m_5616_(yaw);
        m_5618_(yaw);
    }

    @Override
    public void m_8107_() {
        if (noAi)
            return;
        if (!m_9236_().f_46443_ && m_6084_()) {
            f_21346_.tick();
            f_21345_.tick();
            navigation.m_7638_();
            lookControl.m_8128_();
            m_8024_();
        }
        super.m_8107_();
    }
}
