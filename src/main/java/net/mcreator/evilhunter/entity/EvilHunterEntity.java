/*
 * Defines the Evil Hunter mob: its goals, attributes, sounds, spawn rules and GeckoLib animations.
 * Two synced fields carry a requested animation name and the giant flag from the server to
 * clients. Three controllers run side by side on each animation pass. Movement loops Walk or Idle,
 * attacking plays Attack on a swing, and procedure plays the clip named in animationprocedure,
 * while movement stops until that clip ends. init blocks natural spawning, and death removes the
 * body after 20 ticks.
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
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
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
 * The Evil Hunter. Attacks players within its follow range and, through HunterTrackingGoal,
 * keeps up with the nearest player further away. The hunts strip its goals and drive it
 * themselves; GiantState marks it as the giant. EvilHunterRenderer draws the giant that GiantClient
 * names at GiantClient.SCALE.
 */
public class EvilHunterEntity extends Monster implements GeoEntity {
	/**
	 * The animation name requested by server code through setAnimation and read back with
	 * getSyncedAnimation; it starts as "undefined", not "empty".
	 */
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.m_135353_(EvilHunterEntity.class,
			EntityDataSerializers.f_135030_);
	/**
	 * Synced giant flag, false at spawn and set through setGiant.
	 */
	public static final EntityDataAccessor<Boolean> GIANT = SynchedEntityData.m_135353_(EvilHunterEntity.class,
			EntityDataSerializers.f_135035_);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private boolean swinging;
	/**
	 * Game time at which the current swing began, compared against the level's game time by
	 * attackingPredicate.
	 */
	private long lastSwing;
	/**
	 * "empty" means no procedure animation is requested. EntityAnimationFactory copies the synced
	 * request here, and procedurePredicate clears it once the clip has finished.
	 */
	public String animationprocedure = "empty";
	/**
	 * The procedure clip seen on the previous pass, so a changed request can be told apart from
	 * one that is still playing.
	 */
	String prevAnim = "empty";

	/**
	 * Used when a spawn packet arrives; it always builds the EVIL_HUNTER type.
	 */
	public EvilHunterEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.EVIL_HUNTER.get(), world);
	}

	public EvilHunterEntity(EntityType<EvilHunterEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_274367_(1.0F);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ANIMATION, "undefined");
		this.f_19804_.m_135372_(GIANT, false);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Melee takes over within follow range; beyond it the tracking goal keeps the hunter close.
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		// The true flag keeps the chase going after sight of the target is lost; 1.2 scales the
		// speed while closing in.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, true));
		this.f_21345_.m_25352_(2, new HunterTrackingGoal(this));
		this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
		// Targets any player without requiring line of sight or a reachable path.
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, false, false));
	}

	/** Marks this hunter as the giant of GiantState. */
	public void setGiant(boolean giant) {
		this.f_19804_.m_135381_(GIANT, giant);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:evil_hunter_death"));
	}

	/**
	 * The placement predicate returns false for every position and spawn reason.
	 */
	public static void init() {
		// Only spawn eggs, commands and the mod's own procedures bring it into the world.
		SpawnPlacements.m_21754_(EvilhunterModEntities.EVIL_HUNTER.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> false);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 200);
		builder = builder.m_22268_(Attributes.f_22284_, 4);
		builder = builder.m_22268_(Attributes.f_22281_, 8);
		builder = builder.m_22268_(Attributes.f_22277_, 64);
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
	 * Yields entirely to the procedure controller while a named clip is requested.
	 */
	private PlayState movementPredicate(AnimationState event) {
		if (this.animationprocedure.equals("empty")) {
			if (event.isMoving())
				return event.setAndContinue(RawAnimation.begin().thenLoop("Walk"));
			return event.setAndContinue(RawAnimation.begin().thenLoop("Idle"));
		}
		return PlayState.STOP;
	}

	private PlayState attackingPredicate(AnimationState event) {
		// A swing starts the attack clip once; the state clears 7 game ticks after it began.
		if (this.m_21324_(event.getPartialTick()) > 0f && !this.swinging) {
			this.swinging = true;
			this.lastSwing = m_9236_().m_46467_();
		}
		// Example: a lastSwing of 100 keeps swinging true through game time 106 and clears it at
		// 107.
		if (this.swinging && this.lastSwing + 7L <= m_9236_().m_46467_()) {
			this.swinging = false;
		}
		// A clip that is already running is left alone; only a stopped controller is reset and
		// restarted.
		if (this.swinging && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
			event.getController().forceAnimationReset();
			return event.setAndContinue(RawAnimation.begin().thenPlay("Attack"));
		}
		return PlayState.CONTINUE;
	}

	/**
	 * A new request such as "Roar" differs from prevAnim, so the controller is reset and handed
	 * the clip. While the request stays unchanged, this branch runs again only when the controller
	 * reports STOPPED. A STOPPED state right after the clip is handed over clears the request to
	 * "empty".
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
			// With no request, prevAnim is reset so the same name can be requested later and still
			// count as new.
			prevAnim = "empty";
			return PlayState.STOP;
		}
		prevAnim = this.animationprocedure;
		return PlayState.CONTINUE;
	}

	@Override
	protected void m_6153_() {
		++this.f_20919_;
		// Only the pass that reaches exactly 20 removes the entity, one second at 20 ticks per
		// second.
		if (this.f_20919_ == 20) {
			this.m_142687_(Entity.RemovalReason.KILLED);
			this.m_21226_();
		}
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Each controller blends into a new clip over 4 ticks.
		data.add(new AnimationController(this, "movement", 4, this::movementPredicate));
		data.add(new AnimationController(this, "attacking", 4, this::attackingPredicate));
		data.add(new AnimationController(this, "procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
