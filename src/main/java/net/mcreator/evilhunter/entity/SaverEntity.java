/*
 * Defines a boss-fight figure with no goals, no damage accepted through m_6469_, and a zero
 * f_22279_ attribute value. Two GeckoLib controllers share animationprocedure: while it is "empty"
 * the movement controller loops Idle, and any other name is played once by the procedure
 * controller, which then resets the field to "empty". Unlike the two hunters it has no boss-fight
 * flag, no sound overrides and no custom death handling.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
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

/**
 * The Saver, who rises from the ritual scroll in the boss fight. It has no AI and takes no
 * damage; the fight moves it and plays its "Start", "attack" and "Final" clips.
 */
public class SaverEntity extends Monster implements GeoEntity {
	/**
	 * Synced clip name starting at "undefined"; the controllers read animationprocedure, not this
	 * value.
	 */
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.m_135353_(SaverEntity.class,
			EntityDataSerializers.f_135030_);
	/**
	 * GeckoLib cache made once per entity and returned by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * One-shot clip name for the procedure controller; "empty" means none.
	 */
	public String animationprocedure = "empty";
	/**
	 * The animationprocedure value from the previous procedurePredicate call.
	 */
	String prevAnim = "empty";

	/**
	 * Ignores the packet and builds from the registered SAVER type.
	 */
	public SaverEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.SAVER.get(), world);
	}

	/**
	 * Unlike the hunters it calls m_21557_(true) where they call m_274367_.
	 */
	public SaverEntity(EntityType<SaverEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_21557_(true);
	}

	/**
	 * Only ANIMATION is added here, since this class has no BOSSFIGHT entry.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ANIMATION, "undefined");
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		// No goals: the boss fight drives it.
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	/**
	 * Returns false for every source and amount without calling the parent.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	/**
	 * The placement predicate rejects every input.
	 */
	public static void init() {
		SpawnPlacements.m_21754_(EvilhunterModEntities.SAVER.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> false);
	}

	/**
	 * Sets f_22279_ 0, f_22276_ 100, f_22277_ 16 and f_22278_ 1; f_22284_ and f_22281_ stay at 0
	 * as on the shadow.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0);
		builder = builder.m_22268_(Attributes.f_22276_, 100);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 16);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		return builder;
	}

	public String getSyncedAnimation() {
		return this.f_19804_.m_135370_(ANIMATION);
	}

	public void setAnimation(String animation) {
		this.f_19804_.m_135381_(ANIMATION, animation);
	}

	/**
	 * With no walk clip, Idle loops while animationprocedure is "empty", whether or not the Saver
	 * moves.
	 */
	private PlayState movementPredicate(AnimationState event) {
		if (this.animationprocedure.equals("empty"))
			return event.setAndContinue(RawAnimation.begin().thenLoop("Idle"));
		return PlayState.STOP;
	}

	/**
	 * Example: "attack" is running and animationprocedure changes straight to "Final"; the second
	 * clause passes because "Final" differs from prevAnim, so the controller is reset and "Final"
	 * starts from its first frame without waiting for "attack" to end. When "Final" stops, the
	 * field returns to "empty" and the next call returns STOP.
	 */
	private PlayState procedurePredicate(AnimationState event) {
		if ((!this.animationprocedure.equals("empty") && event.getController().getAnimationState() == AnimationController.State.STOPPED)
				|| (!this.animationprocedure.equals(prevAnim) && !this.animationprocedure.equals("empty"))) {
			if (!this.animationprocedure.equals(prevAnim))
				event.getController().forceAnimationReset();
			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.getController().forceAnimationReset();
			}
		} else if (this.animationprocedure.equals("empty")) {
			prevAnim = "empty";
			return PlayState.STOP;
		}
		prevAnim = this.animationprocedure;
		return PlayState.CONTINUE;
	}

	/**
	 * Both controllers use a transition of 4; movementPredicate yields whenever a procedure clip
	 * is set.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController(this, "movement", 4, this::movementPredicate));
		data.add(new AnimationController(this, "procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
