/*
 * Defines a server-driven apparition whose position and facing are set by hand every tick, not by
 * AI goals or physics. Stage lives in synchronized entity data so clients see it too; every 100
 * ticks the server reads it to pick which sound to play at each player's position. Other code
 * supplies a target through setTargetPlayer, after which the tick moves her straight at that
 * player at a fixed speed until she is within 2.5 blocks and latches reachedPlayer. Damage is
 * refused and she cannot be pushed.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Crying Woman -- an invulnerable figure without AI that plays a crying sound for
 * her current stage and, once given a target player, drifts towards them until she is
 * within reach, then stops and faces them.
 */
public class CryingWomanEntity extends Monster implements GeoEntity {

    /**
     * Registered with a default of 1 in the synced-data setup below; the tick only maps 1, 2 and 3
     * to sounds, and setStage does not check its argument.
     */
    public static final EntityDataAccessor<Integer> STAGE = SynchedEntityData.m_135353_(CryingWomanEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Only ever set to true, so after she arrives she stays put even if the player walks away or a
     * new target is set.
     */
    private boolean reachedPlayer = false;
    /**
     * Public and nullable; while it is null, the drift step is skipped and she only plays sounds.
     */
    public Player targetPlayer = null;

    /**
     * Client-side constructor paired with the Forge spawning packet built below; it ignores the
     * packet and delegates with the registered entity type.
     */
    public CryingWomanEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(EvilhunterModEntities.CRYING_WOMAN.get(), world);
    }

    public CryingWomanEntity(EntityType<CryingWomanEntity> type, Level world) {
        // Zero experience reward, AI disabled, persistence required and no collision physics are
        // all set before her first tick.
        super(type, world);
        f_21364_ = 0;
        m_21557_(true);
        m_21530_();
        f_19794_ = true;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STAGE, 1);
    }

    /** Returns the current stage (1, 2, or 3). */
    public int getStage() {
        return this.f_19804_.m_135370_(STAGE);
    }

    /** Sets the stage. */
    public void setStage(int stage) {
        this.f_19804_.m_135381_(STAGE, stage);
    }

    /** Sets the player the crying woman is drifting towards. */
    public void setTargetPlayer(Player player) {
        this.targetPlayer = player;
    }

    /** True once she has come within reach of her target player. */
    public boolean hasReachedPlayer() {
        return reachedPlayer;
    }

    @Override
    protected void m_8099_() {
        // No AI goals -- her movement is driven entirely from tick.
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is what lets the client build her through the PlayMessages
        // constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6094_() {
        // Not pushable, and pushing nearby entities is a no-op, so collisions never shift her off
        // the drift path.
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Invulnerable.
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reapplied every tick, together with no gravity, so the setPos steps below carry her
        // through blocks in a straight line without falling.
        this.f_19794_ = true;
        this.m_20242_(true);

        if (!m_9236_().f_46443_) {
            // Play the crying sound for the current stage to every player every 5 seconds (every 100 ticks)
            if (this.f_19797_ % 100 == 1) {
                int stage = getStage();
                // Any stage other than 1 to 3 leaves the name empty and skips playback; the % 100
                // == 1 test fires on ticks 1, 101, 201 and so on.
                String soundName = "";
                if (stage == 1) {
                    soundName = "evilhunter:event14_stage1";
                } else if (stage == 2) {
                    soundName = "evilhunter:event14_stage2";
                } else if (stage == 3) {
                    soundName = "evilhunter:event14_stage3";
                }
                if (!soundName.isEmpty()) {
                    // A missing registry entry yields null and silently skips the sound.
                    SoundEvent se = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(soundName));
                    if (se != null) {
                        for (ServerPlayer p : ((ServerLevel)this.m_9236_()).m_6907_()) {
                            // Played with no source player at each player's own position, so every
                            // player in this level hears it centred on themselves, however far
                            // away she is.
                            this.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), se, SoundSource.HOSTILE, 1.0F, 1.0F);
                        }
                    }
                }
            }

            // Drift towards the target player
            if (targetPlayer != null && !reachedPlayer) {
                Vec3 target = targetPlayer.m_20182_().m_82520_(0, 0, 0);
                Vec3 current = this.m_20182_();
                Vec3 diff = target.m_82546_(current);
                // Distance from her position to the target's position, compared against the
                // 2.5-block reach below.
                double dist = diff.m_82553_();

                // With 0.8-block steps she cannot jump past this threshold: from 3.0 blocks away
                // one step leaves 2.2, and the next tick latches reachedPlayer.
                if (dist <= 2.5) {
                    // She has reached the player -- stop moving and face them
                    reachedPlayer = true;

                    double dx = targetPlayer.m_20185_() - this.m_20185_();
                    double dz = targetPlayer.m_20189_() - this.m_20189_();
                    double dy = targetPlayer.m_20188_() - this.m_20188_();
                    double xzDist = Math.sqrt(dx * dx + dz * dz);
                    
                    // atan2(-dx, dz) gives Minecraft yaw, where 0 faces +z, so a player due east
                    // (dx 1, dz 0) yields -90. Pitch is negative when the target's eyes are above
                    // hers.
                    float yaw = (float) (Math.toDegrees(Math.atan2(-dx, dz)));
                    float pitch = (float) (-Math.toDegrees(Math.atan2(dy, xzDist)));
                    
                    // Entity, head and body yaw are set together so the model turns as a whole,
                    // and pitch tilts it.
                    this.m_146922_(yaw);
                    this.m_5616_(yaw);
                    this.m_5618_(yaw);
                    this.m_146926_(pitch);
                } else {
                    // Move towards the player at a constant speed
                    double speed = 0.8; // blocks per tick
                    // The normalized direction is scaled to 0.8 and applied as a direct position
                    // set that ignores collisions; at 20 ticks per second that is 16 blocks per
                    // second.
                    Vec3 motion = diff.m_82541_().m_82490_(speed);
                    this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
                    
                    // Face the player
                    double dx = targetPlayer.m_20185_() - this.m_20185_();
                    // Facing is recomputed after the step, so she looks at the player from where
                    // she now stands.
                    double dz = targetPlayer.m_20189_() - this.m_20189_();
                    double dy = targetPlayer.m_20188_() - this.m_20188_();
                    double xzDist = Math.sqrt(dx * dx + dz * dz);
                    
                    float yaw = (float) (Math.toDegrees(Math.atan2(-dx, dz)));
                    float pitch = (float) (-Math.toDegrees(Math.atan2(dy, xzDist)));
                    
                    this.m_146922_(yaw);
                    this.m_5616_(yaw);
                    this.m_5618_(yaw);
                    this.m_146926_(pitch);
                }
            }
        }
    }

    @Override
    protected void m_6153_() {
        // Overrides the inherited death handling without calling super, so removal is driven only
        // by this counter.
        ++this.f_20919_;
        // Disappears after 1 second (20 ticks)
        if (this.f_20919_ == 20) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    public static void init() {
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Built on the base mob attributes with zero speed, armour, attack damage and follow
        // range, 9999 max health and full knockback resistance; her motion comes from setPos in
        // the tick, not from the speed attribute.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0);
        builder = builder.m_22268_(Attributes.f_22276_, 9999);
        builder = builder.m_22268_(Attributes.f_22284_, 0);
        builder = builder.m_22268_(Attributes.f_22281_, 0);
        builder = builder.m_22268_(Attributes.f_22277_, 0);
        builder = builder.m_22268_(Attributes.f_22278_, 1);
        return builder;
    }

    /**
     * Animation predicate -- always plays the idle animation.
     */
    private PlayState idlePredicate(AnimationState<CryingWomanEntity> event) {
        return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // A zero-tick transition, so the idle loop starts without blending.
        data.add(new AnimationController(this, "idle", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
