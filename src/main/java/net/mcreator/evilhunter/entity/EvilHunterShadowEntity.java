/*
 * Defines a watching mob with a float goal and a look-around goal, no attack, and a GeckoLib model
 * driven by two animation controllers. Its boss-fight flag lives in the persistent tag
 * "bossfight_shadow" on the server and reaches clients through the BOSSFIGHT synced value, which
 * each m_8119_ call copies one way or the other. Animation choice rests on the animationprocedure
 * field: while it is "empty" the movement controller loops Walk or Idle, and any other value is
 * played once by the procedure controller, which then sets the field back to "empty".
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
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
 * The hunter's shadow: an apparition that stands and watches. The events that spawn it move,
 * fade and remove it; in the ritual boss fight it is marked as a boss-fight shadow.
 */
public class EvilHunterShadowEntity extends Monster implements GeoEntity {
	/**
	 * Synced clip name, starting as "undefined"; only getSyncedAnimation and setAnimation touch it
	 * here, and the controllers read animationprocedure instead.
	 */
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.m_135353_(EvilHunterShadowEntity.class,
			EntityDataSerializers.f_135030_);
	/**
	 * Synced copy of the "bossfight_shadow" tag; the server rewrites it from the tag on every
	 * m_8119_ call, so writing only this value on the server lasts until the next call.
	 */
	public static final EntityDataAccessor<Boolean> BOSSFIGHT = SynchedEntityData.m_135353_(EvilHunterShadowEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * One GeckoLib cache per entity, made at construction and returned by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Name of a one-shot clip for the procedure controller; "empty" means none, and
	 * procedurePredicate sets it back to "empty" once the clip has stopped.
	 */
	public String animationprocedure = "empty";
	/**
	 * The animationprocedure value seen on the previous procedurePredicate call, used to tell a
	 * newly requested clip from one already playing.
	 */
	String prevAnim = "empty";

	/**
	 * The packet's contents are not read; the entity is built from the registered
	 * EVIL_HUNTER_SHADOW type just as the other constructor would build it.
	 */
	public EvilHunterShadowEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.EVIL_HUNTER_SHADOW.get(), world);
	}

	public EvilHunterShadowEntity(EntityType<EvilHunterShadowEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_274367_(1.0F);
	}

	/**
	 * After the parent's entries, gives both synced entries their starting values: "undefined" for
	 * ANIMATION and false for BOSSFIGHT.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ANIMATION, "undefined");
		this.f_19804_.m_135372_(BOSSFIGHT, false);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * Priority 0 puts the float goal ahead of the look-around goal at 1; no target or attack goal
	 * is added.
	 */
	@Override
	protected void m_8099_() {
		super.m_8099_();
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(1, new RandomLookAroundGoal(this));
	}

	/**
	 * Writes the persistent "bossfight_shadow" tag that the boss fight and its join guard read.
	 * The flag is also synced, so the client copy carries the same tag for GlitchOverlay.
	 */
	public void setBossfightShadow(boolean value) {
		// The tag is written first and the synced value second, matching what the next server-side
		// m_8119_ call would copy anyway.
		this.getPersistentData().m_128379_("bossfight_shadow", value);
		this.f_19804_.m_135381_(BOSSFIGHT, value);
	}

	/**
	 * Reads the persistent tag, not the synced value; on a client copy it reflects the server only
	 * after m_8119_ has mirrored BOSSFIGHT into the tag.
	 */
	public boolean isBossfightShadow() {
		return this.getPersistentData().m_128471_("bossfight_shadow");
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Client copies have no persistent data of their own; mirror the synced flag into it.
		if (m_9236_().f_46443_)
			this.getPersistentData().m_128379_("bossfight_shadow", this.f_19804_.m_135370_(BOSSFIGHT));
		else
			this.f_19804_.m_135381_(BOSSFIGHT, this.isBossfightShadow());
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	/**
	 * The same registry sound for every damage source; the lookup runs on each call.
	 */
	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	/**
	 * The placement predicate answers false for every type, level, reason, position and random
	 * value, so no spot ever passes this check.
	 */
	public static void init() {
		SpawnPlacements.m_21754_(EvilhunterModEntities.EVIL_HUNTER_SHADOW.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> false);
	}

	/**
	 * Starts from Mob's base builder, overrides five attribute values and returns the builder
	 * unbuilt; its f_22276_ value of 40 is the same attribute HunterEntity sets to 150 and
	 * SaverEntity to 100.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 40);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 32);
		return builder;
	}

	public String getSyncedAnimation() {
		return this.f_19804_.m_135370_(ANIMATION);
	}

	/**
	 * Writes only ANIMATION; animationprocedure is left unchanged, so the controllers do not react
	 * to this call directly.
	 */
	public void setAnimation(String animation) {
		this.f_19804_.m_135381_(ANIMATION, animation);
	}

	/**
	 * Loops Walk while GeckoLib reports movement and Idle otherwise, but only while no procedure
	 * clip is set; returning STOP otherwise leaves the model to the procedure controller.
	 */
	private PlayState movementPredicate(AnimationState event) {
		if (this.animationprocedure.equals("empty")) {
			if (event.isMoving())
				return event.setAndContinue(RawAnimation.begin().thenLoop("Walk"));
			return event.setAndContinue(RawAnimation.begin().thenLoop("Idle"));
		}
		return PlayState.STOP;
	}

	/**
	 * Example: animationprocedure becomes clip A while prevAnim is "empty"; the second clause
	 * passes, the controller is reset and told to play A once, and prevAnim becomes A. Later calls
	 * while A runs fall through to CONTINUE. When the controller reports STOPPED the first clause
	 * passes, A is set again, found stopped, animationprocedure returns to "empty" and prevAnim
	 * follows; the next call returns STOP.
	 */
	private PlayState procedurePredicate(AnimationState event) {
		if ((!this.animationprocedure.equals("empty") && event.getController().getAnimationState() == AnimationController.State.STOPPED)
				|| (!this.animationprocedure.equals(prevAnim) && !this.animationprocedure.equals("empty"))) {
			// Resetting only on a change lets a clip already running keep its place instead of
			// restarting on every call.
			if (!this.animationprocedure.equals(prevAnim))
				event.getController().forceAnimationReset();
			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// A stopped state right after setting the clip means the one-shot has finished, so the
			// request is cleared.
			if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.getController().forceAnimationReset();
			}
		} else if (this.animationprocedure.equals("empty")) {
			prevAnim = "empty";
			return PlayState.STOP;
		}
		// Recorded after any clearing above, so a finished clip leaves prevAnim as "empty".
		prevAnim = this.animationprocedure;
		return PlayState.CONTINUE;
	}

	/**
	 * Does not call the parent: it counts f_20919_ up by one per call, and on the 20th call
	 * removes the entity with reason KILLED and runs m_21226_ once; later counts trigger nothing
	 * more.
	 */
	@Override
	protected void m_6153_() {
		++this.f_20919_;
		if (this.f_20919_ == 20) {
			this.m_142687_(Entity.RemovalReason.KILLED);
			this.m_21226_();
		}
	}

	/**
	 * Both controllers use a transition of 4 and run together; for any given animationprocedure
	 * value only one of them returns CONTINUE, since movementPredicate stops on a set clip and
	 * procedurePredicate stops on "empty".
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
