// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

/**
 * Concrete here, with empty hooks for synced data and saving, where the game's entity class is
 * abstract and each entity must write those hooks.
 */
public class Entity {
    private static int nextId = 1;

    /**
     * Three of the game's five reasons; the two chunk-unloading reasons are absent.
     */
    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    @FunctionalInterface
    public interface MoveFunction { void m_20372_(Entity entity, double x, double y, double z); }

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private boolean onGround;
    private RemovalReason removalReason;
    private final CompoundTag persistentData = new CompoundTag();
    private EntityDimensions dimensions;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean noGravity, invulnerable, invisible, silent, glowing, sprinting, shiftKeyDown, swimming;
    private int fireTicks;
    private float maxUpStep = 0.6F;

    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_; // positions of the last tick for drawing
    public float f_19859_, f_19860_; // yRotO, xRotO
    public float f_19787_, f_19867_; // walk distance now and the tick before
    public float f_19789_; // fall distance
    public boolean f_19794_; // noPhysics
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_; // tickCount
    public int tickCount; // Mojang name callers read; follows f_19797_ each tick
    public boolean f_19803_ = true; // firstTick
    public final SynchedEntityData f_19804_;
    public boolean f_19812_; // hasImpulse
    public boolean hasImpulse; // Mojang name callers write
    public boolean f_19850_; // blocksBuilding
    public boolean f_19862_, f_19863_; // horizontal / vertical collision
    public boolean f_19864_; // hurtMarked

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20398_(0.6F, 1.8F) : type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    // ---- identity and level
    public EntityType<?> m_6095_() { return type; }
    public EntityType<?> getType() { return m_6095_(); }
    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID id) { this.uuid = id; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void m_284535_(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public RandomSource m_217043_() { return f_19796_; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Component m_7755_() { return Component.m_237115_(type == null ? "entity" : type.m_20675_()); }
    public Component getName() { return m_7755_(); }
    public String m_6302_() { return m_7755_().getString(); }
    public void m_213846_(Component message) { }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public CommandSourceStack m_20203_() {
        // single-player with cheats: the player is an operator (level 4); other entities have level 0
        int permission = this instanceof net.minecraft.world.entity.player.Player ? 4 : 0;
        return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel sl ? sl : null, permission, m_6302_());
    }

    // ---- position and rotation
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    public BlockPos blockPosition() { return m_20183_(); }
    public int m_146903_() { return Mth.m_14107_(x); }
    public int m_146907_() { return Mth.m_14107_(z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        m_19915_(yRot, xRot);
    }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { m_7678_(x, y, z, yRot, xRot); }

    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
    }
    public void m_20219_(Vec3 p) { m_6027_(p.f_82479_, p.f_82480_, p.f_82481_); }

    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
    public void teleportTo(double x, double y, double z) { m_6021_(x, y, z); }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    public void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getYRot() { return m_146908_(); }
    public float getXRot() { return m_146909_(); }
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    public void setYRot(float v) { m_146922_(v); }
    public void setXRot(float v) { m_146926_(v); }
    public void m_5616_(float v) { }
    public void m_5618_(float v) { }
    public void setYHeadRot(float v) { m_5616_(v); }
    public void setYBodyRot(float v) { m_5618_(v); }

    /** Turns to face the point, from the eyes or the feet. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double dx = target.f_82479_ - x, dz = target.f_82481_ - z;
        double dy = target.f_82480_ - (anchor == EntityAnchorArgument.Anchor.EYES ? m_20188_() : y);
        m_146926_(Mth.m_14177_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI)));
        m_146922_(Mth.m_14177_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F));
        // The game also copies the new angles into f_19859_ and f_19860_ here, so the turn is not
        // blended; this stub leaves them.
        m_5616_(m_146908_());
    }

    /**
     * partialTick is ignored; the game blends last tick's and this tick's rotation by it.
     */
    public Vec3 m_20252_(float partialTick) { return m_20171_(m_146909_(), m_146908_()); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    protected final Vec3 m_20171_(float xRot, float yRot) {
        float p = xRot * ((float) Math.PI / 180F), q = -yRot * ((float) Math.PI / 180F);
        float cq = Mth.m_14089_(q), sq = Mth.m_14031_(q), cp = Mth.m_14089_(p), sp = Mth.m_14031_(p);
        return new Vec3(sq * cp, -sp, cq * cp);
    }

    // ---- size and eyes
    public EntityDimensions m_6972_(Pose pose) { return type == null ? dimensions : type.m_20680_(); }
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public float getBbHeight() { return m_20206_(); }
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 getEyePosition() { return m_146892_(); }
    /**
     * Also ignores partialTick, where the game blends from last tick's position.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public AABB getBoundingBox() { return m_20191_(); }

    // ---- distances
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public float distanceTo(Entity e) { return m_20270_(e); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }

    // ---- motion
    public Vec3 m_20184_() { return motion; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void setDeltaMovement(Vec3 v) { m_20256_(v); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public boolean onGround() { return m_20096_(); }
    public void m_6853_(boolean v) { onGround = v; }
    public void m_274367_(float step) { maxUpStep = step; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public void m_183634_() { f_19789_ = 0.0F; }

    /** Plain move: straight by the delta, a step up a low block; feet stop on the top of a block below. */
    public void m_6478_(MoverType type, Vec3 d) {
        // The game sweeps the whole bounding box against block collision shapes; this stub tests
        // single points at the new spot, so partial blocks and the sides of the box are not seen.
        if (f_19794_ || level == null) {
            m_6034_(x + d.f_82479_, y + d.f_82480_, z + d.f_82481_);
            return;
        }
        double nx = x + d.f_82479_, nz = z + d.f_82481_, ny = y + d.f_82480_;
        f_19862_ = false;
        if (solidAt(nx, y + 0.01, nz) && !solidAt(nx, y + maxUpStep + 0.01, nz)) {
            ny = Math.max(ny, Math.floor(y + 0.01) + 1.0);
        } else if (solidAt(nx, y + 0.01, nz)) {
            nx = x;
            nz = z;
            f_19862_ = true;
        }
        boolean landed = false;
        if (d.f_82480_ <= 0)
            for (int by = Mth.m_14107_(y - 1.0E-4); by >= Mth.m_14107_(ny - 1.0E-4); by--)
                if (solidAt(nx, by + 0.5, nz)) {
                    ny = by + 1.0;
                    landed = true;
                    break;
                }
        f_19863_ = landed;
        if (!landed && d.f_82480_ < 0)
            f_19789_ -= (float) d.f_82480_;
        m_6034_(nx, ny, nz);
        boolean was = onGround;
        onGround = landed;
        if (landed) {
            if (!was && f_19789_ > 0)
                m_142535_(f_19789_, 1.0F, null);
            f_19789_ = 0.0F;
            if (motion.f_82480_ < 0)
                motion = new Vec3(motion.f_82479_, 0.0, motion.f_82481_);
        }
        f_19787_ += (float) Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_) * 0.6F;
    }

    private boolean solidAt(double px, double py, double pz) {
        BlockState s = level.m_8055_(new BlockPos(Mth.m_14107_(px), Mth.m_14107_(py), Mth.m_14107_(pz)));
        return s != null && s.m_280296_();
    }

    /** Landing after a fall; living entities take damage here. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- state flags
    public boolean m_6084_() { return removalReason == null; }
    public boolean isAlive() { return m_6084_(); }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    public void m_142687_(RemovalReason reason) {
        // Unlike the game, a second call does nothing, and any reason ends the entity's own ride,
        // which the game keeps on a dimension change; the log line exists only here.
        if (removalReason != null)
            return;
        removalReason = reason;
        m_20153_();
        m_8127_();
        host.Out.line("[entity] removed " + m_6302_() + " #" + id + " (" + reason + ")");
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** unsetRemoved: the entity counts as present again (the stand-in's respawn reuses the player). */
    public void m_146912_() { removalReason = null; }
    public void discard() { m_146870_(); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    public void m_20225_(boolean v) { silent = v; }
    public void setSilent(boolean v) { m_20225_(v); }
    public void m_146915_(boolean v) { glowing = v; }
    public boolean m_20142_() { return sprinting; }
    public boolean isSprinting() { return m_20142_(); }
    public void m_6858_(boolean v) { sprinting = v; }
    public void m_20260_(boolean v) { shiftKeyDown = v; } // the host crouches the player
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean isCrouching() { return m_6047_(); }
    public void m_20282_(boolean v) { swimming = v; }
    /**
     * No fire protection here; the game shortens the ticks for a living entity by its armour's
     * enchantment.
     */
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public boolean m_5825_() { return type != null && type.fireImmune; }

    /**
     * The game measures fluid height across the bounding box; this tests only the block at the
     * feet, by whether its name contains lava or water.
     */
    private boolean inFluid(boolean lava) {
        if (level == null)
            return false;
        BlockState s = level.m_8055_(m_20183_());
        if (s == null)
            return false;
        String id = String.valueOf(s.m_60734_());
        return lava ? id.contains("lava") : id.contains("water");
    }
    public boolean m_20069_() { return inFluid(false); }
    public boolean isInWater() { return m_20069_(); }
    public boolean m_20077_() { return inFluid(true); }
    public boolean isInLava() { return m_20077_(); }
    public boolean m_20072_() { return m_20069_(); }

    // ---- riding
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return new ArrayList<>(passengers); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_7998_(Entity v, boolean force) {
        // The game also refuses a vehicle whose chain of vehicles leads back to this entity.
        if (v == this || vehicle == v)
            return false;
        if (!force && !v.m_7310_(this))
            return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, v, level, true)))
            return false;
        if (vehicle != null)
            m_8127_();
        vehicle = v;
        v.passengers.add(this);
        v.m_7332_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null)
            return;
        Entity v = vehicle;
        MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, v, level, false));
        vehicle = null;
        v.passengers.remove(this);
        if (this instanceof LivingEntity le) {
            Vec3 off = v.m_7688_(le);
            if (off != null)
                m_6021_(off.f_82479_, off.f_82480_, off.f_82481_);
        }
    }
    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers))
            p.m_8127_();
    }

    public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    protected void m_19956_(Entity passenger, MoveFunction fn) {
        // The game also adds the rider's own riding offset to the height.
        if (m_20363_(passenger))
            fn.m_20372_(passenger, x, y + m_6048_(), z);
    }
    public double m_6048_() { return m_20206_() * 0.75; }
    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, y + m_20206_(), z); }

    // ---- hooks overridden by entities
    public boolean m_6087_() { return false; } // isPickable
    public boolean m_6094_() { return false; } // isPushable
    public boolean m_5829_() { return false; } // canBeCollidedWith
    public boolean m_6097_() { return true; } // isAttackable
    public boolean m_7313_(Entity attacker) { return false; } // skipAttackInteraction
    public boolean m_142391_() { return true; } // shouldBeSaved
    public boolean m_6051_() { return false; } // a yes/no hook the moving platform answers; nothing here reads it
    protected void m_7324_(Entity other) { }
    public void m_7350_(EntityDataAccessor<?> key) { }
    protected void m_7355_(BlockPos pos, BlockState state) { }
    protected void m_5841_() { } // a hook the stalker part empties; nothing here calls it

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // ---- saving
    protected void m_7380_(CompoundTag tag) { }
    protected void m_7378_(CompoundTag tag) { }

    // ---- ticking
    public void m_8119_() { m_6075_(); }

    public void m_6075_() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19867_ = f_19787_;
        if (fireTicks > 0 && m_20069_())
            fireTicks = 0;
        if (fireTicks > 0) {
            // The game takes four ticks a tick off fire-immune entities and skips this damage in
            // lava; here every burning entity loses one per tick.
            if (fireTicks % 20 == 0 && !m_5825_() && !level.f_46443_)
                m_6469_(m_269291_().onFire(), 1.0F);
            fireTicks--;
        }
        if (level != null && y < level.m_141937_() - 64 && !level.f_46443_) {
            // below the world: living entities take void damage, others go
            if (this instanceof LivingEntity)
                m_6469_(m_269291_().m_269341_(), 4.0F);
            else
                m_146870_();
        }
        if (vehicle != null && vehicle.m_213877_())
            m_8127_();
        if (vehicle != null) // a passenger goes where its vehicle puts it
            vehicle.m_7332_(this);
        f_19803_ = false;
        tickCount = ++f_19797_;
    }
}
