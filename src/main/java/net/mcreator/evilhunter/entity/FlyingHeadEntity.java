/*
 * Defines a GeckoLib Monster that loops an "idle" animation, adds no goals, refuses every hit
 * through m_6469_ and removes itself after MAX_LIFE counted ticks. The constructor sets f_19794_
 * and calls m_20242_(true). m_8119_ repeats both after every super tick, so nothing in the
 * superclass tick can leave them changed. m_6094_ returns false and m_6138_ does nothing.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FlyingHeadEntity extends Monster implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/* Auto-remove after this many ticks */
	private static final int MAX_LIFE = 240;
	/**
	 * Counted only where f_46443_ is false. Because of the pre-increment check, removal happens
	 * when life reaches 241, about 12 seconds at 20 ticks per second.
	 */
	private int life = 0;

	public FlyingHeadEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.FLYING_HEAD.get(), world);
	}

	public FlyingHeadEntity(EntityType<FlyingHeadEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_21557_(true);
		f_19794_ = true;
		m_20242_(true);
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	protected void m_8099_() {}

	@Override
	protected void m_8097_() {
		// Adds no synced data of its own and only calls through to the superclass.
		super.m_8097_();
	}

	/* ---------- CLIENT SPAWN PACKET ---------- */
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/* ---------- BASIC IMMUNITY ---------- */
	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	protected void m_6138_() {}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	/* ---------- FROZEN IN PLACE ---------- */
	@Override
	public void m_8119_() {
		super.m_8119_();
		// Both settings are re-applied after super.m_8119_, so they hold at the end of every tick
		// whatever the superclass did.
		f_19794_ = true;
		m_20242_(true);

		// The f_46443_ check limits counting and removal to levels where that flag is false. Other
		// copies never count.
		if (!m_9236_().f_46443_ && ++life > MAX_LIFE) {
			m_146870_();
		}
	}

	public static void init() {
		// no spawn placement
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22279_, 0.0)
				.m_22268_(Attributes.f_22276_, 9999.0)
				.m_22268_(Attributes.f_22284_, 0.0)
				.m_22268_(Attributes.f_22281_, 0.0)
				.m_22268_(Attributes.f_22277_, 0.0)
				.m_22268_(Attributes.f_22278_, 1.0);
	}

	/* ---------- IDLE ANIMATION ---------- */
	private PlayState idle(AnimationState<FlyingHeadEntity> e) {
		// A new RawAnimation is built on every evaluation, unlike the cached ones in
		// FinalBossEntity, and thenLoop repeats "idle" without end.
		return e.setAndContinue(RawAnimation.begin().thenLoop("idle"));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A transition length of 0 means the loop starts with no blending.
		data.add(new AnimationController<>(this, "idle", 0, this::idle));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
