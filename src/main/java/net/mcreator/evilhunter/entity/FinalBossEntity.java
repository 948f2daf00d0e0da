/*
 * Defines a GeckoLib Monster whose animation is chosen by name from outside. setAnim writes a name
 * into the synced ANIM string. On each evaluation, predicate reads it, resets the controller when
 * the name differs from the last one seen, and plays the RawAnimation that anim builds or reuses.
 * VULNERABLE is a second synced flag, touched here only by its getter and setter. The m_20242_
 * override pins that setting to true, and rideSnap lets callers make position updates jump instead
 * of interpolate.
 */
package net.mcreator.evilhunter.entity;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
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

public class FinalBossEntity extends Monster implements GeoEntity {

	// Logic Flags
	public boolean rideSnap = false;

	@Override
	public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean isPositionRelative) {
		// With rideSnap set, jump straight to the target instead of interpolating
		if (rideSnap) {
			this.m_6034_(x, y, z);
			this.m_19915_(yaw, pitch);
			return;
		}
		// When rideSnap is false, all arguments, including steps, go to the superclass unchanged.
		super.m_6453_(x, y, z, yaw, pitch, steps, isPositionRelative);
	}

	// --- SYNCED DATA ---
	public static final EntityDataAccessor<Boolean> VULNERABLE =
			SynchedEntityData.m_135353_(FinalBossEntity.class, EntityDataSerializers.f_135035_);
	/**
	 * Holds an animation name. Any value other than the five keys handled in anim is treated as a
	 * clip to play once and hold.
	 */
	public static final EntityDataAccessor<String> ANIM =
			SynchedEntityData.m_135353_(FinalBossEntity.class, EntityDataSerializers.f_135030_);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * A per-instance record of the last name the predicate acted on, used only to detect changes.
	 */
	private String prevAnim = "";

	/**
	 * Shared by all instances and filled on first use, with one RawAnimation per distinct name
	 * ever requested. Entries are never removed.
	 */
	private static final Map<String, RawAnimation> CACHE = new HashMap<>();
	private static RawAnimation anim(String name) {
		return CACHE.computeIfAbsent(name, k -> switch (k) {
			// "Up" plays once and then loops "Up Idle", and "No" plays once and then loops "Idle".
			case "Up"      -> RawAnimation.begin().thenPlay("Up").thenLoop("Up Idle");
			case "Walk"    -> RawAnimation.begin().thenLoop("Walk");
			case "Idle"    -> RawAnimation.begin().thenLoop("Idle");
			case "Up Idle" -> RawAnimation.begin().thenLoop("Up Idle");
			case "No"      -> RawAnimation.begin().thenPlay("No").thenLoop("Idle");
			// Any other name, for example setAnim("Slam"), becomes a single play of the clip
			// "Slam" that holds its last frame.
			default        -> RawAnimation.begin().thenPlayAndHold(k);
		});
	}

	public FinalBossEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.FINAL_BOSS.get(), world);
	}

	public FinalBossEntity(EntityType<FinalBossEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_21557_(true);
		m_20242_(true);
		m_21530_();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// ANIM starts as "Idle" so the predicate has a name from the first evaluation, and
		// VULNERABLE starts false.
		this.f_19804_.m_135372_(ANIM, "Idle");
		this.f_19804_.m_135372_(VULNERABLE, false);
	}

	public void setAnim(String name) { this.f_19804_.m_135381_(ANIM, name); }
	public boolean isVulnerable() { return this.f_19804_.m_135370_(VULNERABLE); }
	public void setVulnerable(boolean v) { this.f_19804_.m_135381_(VULNERABLE, v); }
	public String getAnim() { return this.f_19804_.m_135370_(ANIM); }

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	public boolean m_6785_(double distance) { return false; }

	/**
	 * The argument is discarded and the superclass always receives true, so this setting cannot be
	 * turned off through this method.
	 */
	@Override
	public void m_20242_(boolean ignored) { super.m_20242_(true); }

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 300.0)
				.m_22268_(Attributes.f_22279_, 0.0)
				.m_22268_(Attributes.f_22278_, 1.0)
				.m_22268_(Attributes.f_22281_, 6.0)
				.m_22268_(Attributes.f_22277_, 64.0);
	}

	private PlayState predicate(AnimationState<FinalBossEntity> event) {
		String currentAnim = getAnim();
		// Only a change of name forces a reset. Repeated evaluations with the same name let the
		// running chain continue.
		if (!currentAnim.equals(prevAnim)) {
			prevAnim = currentAnim;
			event.getController().forceAnimationReset();
		}
		return event.setAndContinue(anim(currentAnim));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A transition length of 3 blends between chains over three ticks, unlike the 0 used by
		// the other entities here.
		data.add(new AnimationController<>(this, "main", 3, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

	@Override
	public boolean m_142391_() { return false; }

	/**
	 * Returns false whenever m_20147_ is true, and otherwise defers to the superclass.
	 */
	@Override
	public boolean m_6097_() { return !this.m_20147_() && super.m_6097_(); }

	/**
	 * Returns true whenever m_20147_ is true, whatever the attacker, and otherwise defers to the
	 * superclass.
	 */
	@Override
	public boolean m_7313_(Entity attacker) { return this.m_20147_() || super.m_7313_(attacker); }

	@Override
	protected void m_7355_(BlockPos pos, BlockState state) {
		this.m_5496_(ModSfx.bossStep(), 1.1f, 0.85f);
	}
}
