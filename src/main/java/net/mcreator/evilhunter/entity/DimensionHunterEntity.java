/*
 * Defines a GeckoLib-animated Mob that plays a single held "Drop" animation once a synced boolean
 * flag is raised. PLAY_DROP gets its default of false in m_8097_. triggerDropAnimation sets it
 * through the entity data, so every copy of the entity sees the change and dropPredicate switches
 * from stopped to playing. The damage hook m_6469_ refuses every hit, m_8099_ adds no goals, and
 * the attribute builder sets f_22279_ to 0.
 */
package net.mcreator.evilhunter.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DimensionHunterEntity extends Mob implements GeoEntity {

	// ---- Synced Data for GeckoLib ----
	public static final EntityDataAccessor<Boolean> PLAY_DROP =
			SynchedEntityData.m_135353_(DimensionHunterEntity.class, EntityDataSerializers.f_135035_);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public DimensionHunterEntity(EntityType<? extends Mob> type, Level world) {
		super(type, world);
		m_21557_(true);
		m_21530_();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// PLAY_DROP needs a default here before any get or set on it. The false default keeps the
		// controller stopped until triggerDropAnimation runs.
		this.f_19804_.m_135372_(PLAY_DROP, false);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		// no goals
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	public void triggerDropAnimation() {
		// The flag is written through the entity data, not a plain field, so the trigger reaches
		// every copy of the entity. No code here ever sets it back to false, so once raised the
		// animation stays.
		this.f_19804_.m_135381_(PLAY_DROP, true);
	}

	public boolean isDropPlaying() {
		return this.f_19804_.m_135370_(PLAY_DROP);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 1000.0)
				.m_22268_(Attributes.f_22279_, 0.0);
	}

	public static void init() {}

	// ---- Animation predicate ----
	private PlayState dropPredicate(AnimationState<DimensionHunterEntity> event) {
		if (this.f_19804_.m_135370_(PLAY_DROP)) {
			// thenPlayAndHold keeps the last frame of "Drop" after it ends instead of looping.
			// setAndContinue keeps the controller running on every later evaluation while the flag
			// stays true.
			return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("Drop"));
		}
		// Play nothing until trigger
		return PlayState.STOP;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A transition length of 0 means the switch from stopped to "Drop" happens with no
		// blending.
		data.add(new AnimationController<>(this, "drop_controller", 0, this::dropPredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
