/*
 * Models a detached head or arm part that stays wherever other code puts it. Each tick reapplies
 * its no-gravity setting, zeroes its motion and only advances the tick counter. Its whole pose
 * lives in synced entity data: part kind, pitch, yaw trim, three offset floats, facing, a
 * retraction amount and a one-way retracting flag. Server-side setters therefore reach clients,
 * which read through the getters. setPart resets pitch and yaw trim, so it has to come before
 * setPitch or setYawTrim. An optional target UUID limits which player isFor accepts, and only the
 * part kind goes into saved NBT.
 */
package net.mcreator.evilhunter.entity;

import java.util.Optional;
import java.util.UUID;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A detached model part (head or arm) that is positioned from outside. It has no
 * physics, gravity or motion of its own and syncs its pose state (pitch, yaw
 * trim, offset, facing, retraction) to clients. It can optionally be bound to a
 * single target player.
 */
public class StalkerPartEntity extends Entity implements GeoEntity {
	/**
	 * Byte codes for PART; isArm treats any value other than PART_ARM, including unknown bytes, as
	 * not an arm.
	 */
	public static final byte PART_HEAD = 0;
	public static final byte PART_ARM = 1;

	/**
	 * Empty means the part is bound to nobody, and isFor then accepts every UUID.
	 */
	private static final EntityDataAccessor<Optional<UUID>> TARGET = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135041_);
	private static final EntityDataAccessor<Byte> PART = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135027_);
	// 0 = not retracted, 1 = fully retracted
	private static final EntityDataAccessor<Float> RETRACT = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	// arm aim pitch, synced as state
	private static final EntityDataAccessor<Float> PITCH = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	// pitch an arm part starts with
	public static final float ARM_DEFAULT_PITCH = 180.0f;
	/**
	 * Added to the pose by whoever reads getYawTrim; setPart puts it back to 0.
	 */
	private static final EntityDataAccessor<Float> YAW_TRIM = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	/**
	 * The three offset floats are written together by setOffset and read separately through offX,
	 * offY and offZ.
	 */
	private static final EntityDataAccessor<Float> OFF_X = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> OFF_Y = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> OFF_Z = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	// world yaw the part faces
	private static final EntityDataAccessor<Float> FACING = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135029_);
	// set once retraction has begun and never cleared
	private static final EntityDataAccessor<Boolean> RETRACTING = SynchedEntityData
			.m_135353_(StalkerPartEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * Per-instance GeckoLib cache; no controllers are registered, so it holds no running
	 * animation.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Ignores the packet contents and builds the entity from the registered STALKER_PART type.
	 */
	public StalkerPartEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.STALKER_PART.get(), world);
	}

	public StalkerPartEntity(EntityType<StalkerPartEntity> type, Level world) {
		super(type, world);
		// This field and the no-gravity flag are set here and set again at the start of every
		// tick.
		this.f_19794_ = true;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		// Defaults describe an unbound, unretracted head with zero pitch, trim, offset and facing.
		this.f_19804_.m_135372_(TARGET, Optional.empty());
		this.f_19804_.m_135372_(PART, PART_HEAD);
		this.f_19804_.m_135372_(RETRACT, 0.0f);
		this.f_19804_.m_135372_(PITCH, 0.0f);
		this.f_19804_.m_135372_(YAW_TRIM, 0.0f);
		this.f_19804_.m_135372_(OFF_X, 0.0f);
		this.f_19804_.m_135372_(OFF_Y, 0.0f);
		this.f_19804_.m_135372_(OFF_Z, 0.0f);
		this.f_19804_.m_135372_(FACING, 0.0f);
		this.f_19804_.m_135372_(RETRACTING, false);
	}

	/**
	 * Passing null clears the binding, because Optional.ofNullable turns null into empty.
	 */
	public void setTarget(UUID who) {
		this.f_19804_.m_135381_(TARGET, Optional.ofNullable(who));
	}

	/**
	 * When unbound, every UUID passes, null included; when bound to A, only A passes, and
	 * isFor(null) is false because equals(null) is false.
	 */
	public boolean isFor(UUID who) {
		Optional<UUID> t = this.f_19804_.m_135370_(TARGET);
		return t.isEmpty() || t.get().equals(who);
	}

	/**
	 * setPart(PART_ARM) sets pitch to 180 and trim to 0, and setPart(PART_HEAD) sets pitch to 0,
	 * so any earlier setPitch or setYawTrim is overwritten.
	 */
	public void setPart(byte part) {
		this.f_19804_.m_135381_(PART, part);
		this.f_19804_.m_135381_(PITCH, part == PART_ARM ? ARM_DEFAULT_PITCH : 0.0f);
		this.f_19804_.m_135381_(YAW_TRIM, 0.0f);
	}

	public void setPitch(float degrees) {
		this.f_19804_.m_135381_(PITCH, degrees);
	}

	public void setYawTrim(float degrees) {
		this.f_19804_.m_135381_(YAW_TRIM, degrees);
	}

	public float getYawTrim() {
		return this.f_19804_.m_135370_(YAW_TRIM);
	}

	/** stores the facing and also applies it to the entity's body and head yaw */
	public void setFacing(float yaw) {
		// FACING is not saved to NBT, so a reloaded part reports 0 from getFacing until this
		// method is called again.
		this.f_19804_.m_135381_(FACING, yaw);
		this.m_146922_(yaw);
		this.f_19859_ = yaw;
		this.m_5616_(yaw);
	}

	public float getFacing() {
		return this.f_19804_.m_135370_(FACING);
	}

	public void setOffset(float x, float y, float z) {
		this.f_19804_.m_135381_(OFF_X, x);
		this.f_19804_.m_135381_(OFF_Y, y);
		this.f_19804_.m_135381_(OFF_Z, z);
	}

	public float offX() {
		return this.f_19804_.m_135370_(OFF_X);
	}

	public float offY() {
		return this.f_19804_.m_135370_(OFF_Y);
	}

	public float offZ() {
		return this.f_19804_.m_135370_(OFF_Z);
	}

	public float getPitch() {
		return this.f_19804_.m_135370_(PITCH);
	}

	public byte getPart() {
		return this.f_19804_.m_135370_(PART);
	}

	public boolean isArm() {
		return getPart() == PART_ARM;
	}

	/** clamped to 0..1; marks the part as retracting once above 0 */
	public void setRetract(float t) {
		float v = Math.max(0.0f, Math.min(1.0f, t));
		this.f_19804_.m_135381_(RETRACT, v);
		if (v > 0.0f && !isRetracting())
			this.f_19804_.m_135381_(RETRACTING, true);
	}

	public boolean isRetracting() {
		return this.f_19804_.m_135370_(RETRACTING);
	}

	public float getRetract() {
		return this.f_19804_.m_135370_(RETRACT);
	}

	// stays fixed: no physics, gravity or motion; only the tick counter advances
	@Override
	public void m_8119_() {
		f_19794_ = true;
		m_20242_(true);
		// Velocity set from anywhere else is thrown away each tick, so position changes only come
		// from direct placement.
		m_20256_(Vec3.f_82478_);
		f_19803_ = false;
		f_19797_++;
	}

	@Override
	public boolean m_20068_() {
		return true;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	public static void init() {
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	protected void m_5841_() {
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		setPart(tag.m_128445_("Part"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Only the part kind is written, which matches the single value the load method reads
		// back.
		tag.m_128344_("Part", getPart());
	}

	// no animation controllers
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
