// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int invulnerableTime;
    private float lastHurt;

    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    public boolean f_20911_; // swinging
    public int f_20913_; // swingTime
    public int f_20916_, f_20917_; // hurtTime, hurtDuration
    public int f_20919_; // deathTime

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier sup = DefaultAttributes.m_22297_(type);
        if (sup == null)
            sup = m_21183_().m_22265_();
        sup.forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        this.health = m_21233_();
    }

    /** Attributes every living entity has. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // ---- attributes and health
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public AttributeInstance getAttribute(Attribute a) { return m_21051_(a); }
    public double m_21133_(Attribute a) {
        AttributeInstance i = attributes.get(a);
        return i == null ? a.m_22082_() : i.m_22135_();
    }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Mth.m_14036_(h, 0.0F, m_21233_()); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- effects
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectInstance old = effects.get(inst.m_19544_());
        if (old == null || inst.m_19564_() > old.m_19564_() || inst.m_19557_() > old.m_19557_())
            effects.put(inst.m_19544_(), inst);
        // Always true here, even when the older effect is kept. Minecraft returns false when the
        // effect was neither added nor updated.
        return true;
    }
    public boolean addEffect(MobEffectInstance inst) { return m_7292_(inst); }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public boolean removeEffect(MobEffect e) { return m_21195_(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    // ---- hands and equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    /**
     * Both break-event methods do nothing here. In Minecraft they send the item-break event to
     * clients watching the entity.
     */
    public void m_21166_(EquipmentSlot slot) { }
    public void m_21190_(InteractionHand hand) { }
    public void m_6674_(InteractionHand hand) {
        f_20911_ = true;
        f_20913_ = 0;
    }
    public float m_21324_(float partialTick) { return f_20911_ ? Math.min(1.0F, (f_20913_ + partialTick) / 6.0F) : 0.0F; }

    // ---- looks
    @Override
    public void m_5616_(float v) { f_20885_ = v; }
    @Override
    public void m_5618_(float v) { f_20883_ = v; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_() || m_20280_(other) > 128.0 * 128.0)
            return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Fixed false here, whereas Minecraft reports sleeping from the stored sleeping position.
     */
    public boolean m_5803_() { return false; }

    /**
     * No sound plays here, and both sound getters give null, whereas Minecraft returns the generic
     * hurt and death sounds.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { }
    public SoundEvent m_7975_(DamageSource source) { return null; }
    public SoundEvent m_5592_() { return null; }

    // ---- damage and death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() && !source.bypassesInvulnerability() || m_213877_() || health <= 0.0F || m_9236_().f_46443_)
            return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
            return false;
        // after a hit, ten ticks in which only the part of a harder hit above the last one counts
        float full = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt)
                return false;
            amount -= lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = full;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt))
            return false;
        amount = hurt.getAmount();
        if (amount <= 0)
            return false;
        // Minecraft reduces the amount for armor, resistance and absorption and applies knockback
        // before lowering health. This stub subtracts the event's amount directly.
        f_20916_ = f_20917_ = 10;
        f_19864_ = true;
        m_21153_(health - amount);
        if (health <= 0.0F)
            m_6667_(source);
        return true;
    }

    /** Host: back from death, at full health (the stand-in's respawn keeps the player object). */
    public void revive() {
        m_146912_();
        dead = false;
        f_20919_ = 0;
        health = m_21233_();
    }

    public void m_6667_(DamageSource source) {
        if (dead || m_213877_())
            return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)))
            return;
        // Only marks the entity dead. Minecraft also drops loot and experience, credits the killer
        // and broadcasts the death.
        dead = true;
    }

    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_213877_())
            m_142687_(RemovalReason.KILLED);
    }

    protected void m_21226_() { }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent ev = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(ev))
            return false;
        int dmg = (int) Math.ceil((ev.getDistance() - 3.0F) * ev.getDamageMultiplier());
        if (dmg <= 0)
            return false;
        m_6469_(m_269291_().fall(), dmg);
        return true;
    }

    // ---- ticking
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)))
            return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0)
            f_20916_--;
        if (invulnerableTime > 0)
            invulnerableTime--;
        if (health > m_21233_()) // a lowered max health caps the health
            health = m_21233_();
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20911_ = false;
            f_20913_ = 0;
        }
        if (!m_9236_().f_46443_)
            tickEffects();
        if (health <= 0.0F && !m_213877_())
            m_6153_();
        m_8107_();
    }

    private void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(effects.values()))
            if (!inst.countDown())
                effects.remove(inst.m_19544_());
    }

    /** One step of self movement: gravity, the plain move and friction. */
    public void m_8107_() {
        if (health <= 0.0F || m_20202_() != null)
            return;
        m_6138_();
        Vec3 m = m_20184_();
        if (!m_20068_())
            m = m.m_82520_(0.0, -0.08, 0.0);
        m_20256_(m);
        m_6478_(MoverType.SELF, m);
        // Friction is fixed at 0.546 on the ground and 0.91 in the air, whereas Minecraft takes it
        // from the block underfoot.
        double f = m_20096_() ? 0.546 : 0.91;
        m_20256_(new Vec3(m_20184_().f_82479_ * f, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * f));
    }

    protected void m_6138_() { }
}
