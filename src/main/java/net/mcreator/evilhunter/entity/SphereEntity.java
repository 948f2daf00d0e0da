/*
 * Models a stationary orb mob whose synced entity data holds a shield flag and an orb hit-point
 * count. Both are defined with the defaults shielded and MAX_ORB_HP, and they change only through
 * the public setters. Because the getters read the same synced entries, values written on the
 * server are what clients read. A GeckoLib controller keeps one idle animation looping, and
 * several overrides return fixed values so the orb turns away every hurt call.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

// Evil Hunter — the SPHERE: a stationary orb with no AI or gravity that cannot be
// hurt, pushed or despawned. It syncs a shield flag and its own orb hp, which are
// set from outside.
public class SphereEntity extends Mob implements GeoEntity {
	/**
	 * Starting orb hp written into ORB_HP when entity data is defined; setOrbHp floors values at 0
	 * but does not cap them here, so setOrbHp(55) stores 55.
	 */
	public static final int MAX_ORB_HP = 40;
	/**
	 * Built once and shared by every instance; the controller's predicate hands it back on every
	 * animation update.
	 */
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

	// shield up vs down
	private static final EntityDataAccessor<Boolean> SHIELDED = SynchedEntityData.m_135353_(SphereEntity.class,
			EntityDataSerializers.f_135035_);
	// remaining orb hp, never below 0
	private static final EntityDataAccessor<Integer> ORB_HP = SynchedEntityData.m_135353_(SphereEntity.class,
			EntityDataSerializers.f_135028_);

	/**
	 * Holds this instance's GeckoLib animation state and is handed back unchanged by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Ignores the packet contents and builds the entity from the registered SPHERE type, so both
	 * constructors end in the same setup.
	 */
	public SphereEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.SPHERE.get(), world);
	}

	public SphereEntity(EntityType<SphereEntity> type, Level world) {
		super(type, world);
		this.m_21557_(true);
		this.m_20242_(true);
		this.m_20331_(true);
		this.m_20225_(true);
		this.m_21530_();
	}

	/**
	 * Calls super first so the inherited entries are still defined, then adds the two entries that
	 * the getters and setters below rely on.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(SHIELDED, true);
		this.f_19804_.m_135372_(ORB_HP, MAX_ORB_HP);
	}

	public boolean isShielded() {
		return this.f_19804_.m_135370_(SHIELDED);
	}

	public void setShielded(boolean v) {
		this.f_19804_.m_135381_(SHIELDED, v);
	}

	public int getOrbHp() {
		return this.f_19804_.m_135370_(ORB_HP);
	}

	/**
	 * Floors negatives, so setOrbHp(-5) stores 0 and getOrbHp can then never return less than 0.
	 */
	public void setOrbHp(int v) {
		this.f_19804_.m_135381_(ORB_HP, Math.max(0, v));
	}

	// ignores all damage
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	protected void m_7324_(Entity entity) {
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	/**
	 * Uses Forge's spawn packet, which pairs with the PlayMessages.SpawnEntity constructor above
	 * on the client side.
	 */
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	/**
	 * Starts from the base Mob attribute set and overrides three values; the entity type needs
	 * this builder to register its attributes.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10).m_22268_(Attributes.f_22279_, 0.0D)
				.m_22268_(Attributes.f_22278_, 1.0D);
	}

	// loops the idle animation
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Controller "main" has zero transition ticks, and its predicate sets IDLE and continues
		// on every update, so the loop restarts whenever it ends.
		data.add(new AnimationController<>(this, "main", 0, event -> event.setAndContinue(IDLE)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
