/*
 * Defines a GeckoLib monster that ignores damage calls and, on the server, keeps a reference to a
 * nearby player and dissolves in staged particle and sound effects once that player keeps it in
 * view. Each tick refreshes trackedPlayer, runs look detection unless managedExternally or
 * dissolving is set, then hands the entity to FollowerUpdateProcedure on both sides.
 * triggerDissolve is public and guarded by the dissolving flag, so outside callers and the look
 * check share one path to removal. Texture and animation names live in synced entity data, while
 * three GeckoLib controllers choose between an idle loop, an attack swing and a named animation
 * held in animationprocedure.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.procedures.FollowerUpdateProcedure;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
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

public class HunterFollowEntity extends Monster implements GeoEntity {
	/**
	 * Synced values registered against this class; each needs a default in the data-definition
	 * override below before it can be read or set.
	 */
	public static final EntityDataAccessor<Boolean> SHOOT = SynchedEntityData.m_135353_(HunterFollowEntity.class,
			EntityDataSerializers.f_135035_);
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.m_135353_(HunterFollowEntity.class,
			EntityDataSerializers.f_135030_);
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(HunterFollowEntity.class,
			EntityDataSerializers.f_135030_);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private boolean swinging;
	private long lastSwing;
	/**
	 * Name of the animation the procedure controller should play; "empty" means none, and the
	 * procedure controller writes it back to "empty" when a one-shot finishes. It is a plain
	 * field, not synced data.
	 */
	public String animationprocedure = "empty";

	/**
	 * Player this follower watches; refreshed in the tick whenever it is null or no longer alive,
	 * and cleared when dissolving starts.
	 */
	public Player trackedPlayer = null;

	/**
	 * Consecutive ticks the tracked player has been looking; any tick without a look resets it to
	 * 0.
	 */
	private int lookTimer = 0;
	/**
	 * Set once by triggerDissolve and never cleared, so the effects and removal are scheduled at
	 * most once per entity.
	 */
	private boolean dissolving = false;

	/**
	 * When true the built-in look check is skipped and dissolving is left to whoever calls
	 * triggerDissolve.
	 */
	public boolean managedExternally = false;

	private static final int LOOK_CONFIRM_TICKS = 8;

	/**
	 * Half-angle of the view cone in degrees; a point counts as seen when the angle to it is below
	 * this, which matches a dot product above cos 40° ≈ 0.766.
	 */
	private static final double LOOK_ANGLE_THRESHOLD = 40.0;

	/**
	 * Client-side constructor used by the Forge spawn packet; it delegates to the registered
	 * HUNTER_FOLLOW type.
	 */
	public HunterFollowEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.HUNTER_FOLLOW.get(), world);
	}

	public HunterFollowEntity(EntityType<HunterFollowEntity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_21557_(true);
		m_274367_(1.0F);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// TEXTURE starts as "texturekiller" and is only replaced by setTexture or by a saved tag
		// on load.
		this.f_19804_.m_135372_(SHOOT, false);
		this.f_19804_.m_135372_(ANIMATION, "undefined");
		this.f_19804_.m_135372_(TEXTURE, "texturekiller");
	}

	public void setTexture(String texture) {
		this.f_19804_.m_135381_(TEXTURE, texture);
	}

	public String getTexture() {
		return this.f_19804_.m_135370_(TEXTURE);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge spawn packet, so clients construct the entity through the packet constructor
		// above.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Tracking and look detection only run on the server; the client goes straight to the
		// shared update below.
		if (!m_9236_().f_46443_) {

			if (trackedPlayer == null || !trackedPlayer.m_6084_()) {
				// Asks the level for the nearest player within a 64.0 range; it may stay null,
				// which skips the look check this tick.
				trackedPlayer = m_9236_().m_45930_(this, 64.0);
			}

			if (!managedExternally && !dissolving && trackedPlayer != null) {
				tickLookDetection();
			}
		}
		// Runs on both sides every tick, after the server-side checks, so it sees trackedPlayer
		// already refreshed.
		FollowerUpdateProcedure.execute(this);
		this.m_6210_();
	}

	// Dissolves once the player has kept looking at the follower for LOOK_CONFIRM_TICKS ticks in a row
	private void tickLookDetection() {
		// Only server players count; any other Player leaves lookTimer untouched.
		if (!(trackedPlayer instanceof ServerPlayer sp))
			return;
		if (isPlayerLookingAt(sp)) {
			lookTimer++;
			// With LOOK_CONFIRM_TICKS = 8 the player must look on 8 consecutive ticks; looking for
			// 7 and then glancing away once restarts the count from 0.
			if (lookTimer >= LOOK_CONFIRM_TICKS) {
				lookTimer = 0;
				triggerDissolve(sp);
			}
		} else {
			lookTimer = 0;
		}
	}

	// True if the bottom, middle or top of the body lies within the player's view cone
	private boolean isPlayerLookingAt(Player player) {
		Vec3 eyePos = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();

		// Samples three heights on the vertical line through the entity's position: for a 2.0-high
		// box these are 0.2, 1.0 and 1.8 above the feet, so looking at the head or the feet is
		// enough.
		double bbH = this.m_20206_();
		Vec3[] points = new Vec3[] { this.m_20182_().m_82520_(0, bbH * 0.1, 0), this.m_20182_().m_82520_(0, bbH * 0.5, 0),
				this.m_20182_().m_82520_(0, bbH * 0.9, 0) };
		for (Vec3 point : points) {
			Vec3 toTarget = point.m_82546_(eyePos).m_82541_();
			double dot = look.m_82526_(toTarget);
			// The dot product is clamped to [-1, 1] because rounding can push it slightly past 1,
			// where acos returns NaN and the comparison fails. Example: dot 0.8 gives about 36.9°,
			// inside the cone; dot 0.7 gives about 45.6°, outside.
			double angleDeg = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot))));
			if (angleDeg < LOOK_ANGLE_THRESHOLD)
				return true;
		}
		return false;
	}

	public void triggerDissolve(Player viewer) {
		// The flag is set before the level check, so a repeated call, or one made on a client,
		// cannot schedule a second dissolve.
		if (dissolving)
			return;
		dissolving = true;
		trackedPlayer = null;
		if (!(m_9236_() instanceof ServerLevel serverLevel))
			return;

		// Position is captured now so the delayed bursts below stay where dissolving began even if
		// the entity moves.
		double fx = this.m_20185_(), fy = this.m_20186_(), fz = this.m_20189_();

		// Dark blue-black dust colours (RGB in 0..1) with sizes 1.5, 1.2 and 1.8, shared by the
		// immediate and delayed bursts.
		DustParticleOptions inkDark = new DustParticleOptions(new org.joml.Vector3f(0.02f, 0.01f, 0.08f), 1.5f);
		DustParticleOptions inkBlue = new DustParticleOptions(new org.joml.Vector3f(0.05f, 0.02f, 0.18f), 1.2f);
		DustParticleOptions inkBlack = new DustParticleOptions(new org.joml.Vector3f(0.01f, 0.0f, 0.04f), 1.8f);

		serverLevel.m_8767_(ParticleTypes.f_123765_, fx, fy + 1.0, fz, 40, 0.4, 0.8, 0.4, 0.15);
		serverLevel.m_8767_(inkBlack, fx, fy + 1.0, fz, 20, 0.5, 0.9, 0.5, 0.08);
		serverLevel.m_8767_(inkDark, fx, fy + 0.5, fz, 15, 0.6, 0.5, 0.6, 0.06);

		for (int i = 0; i < 16; i++) {
			// Angles step by π/8, so the 16 iterations place bursts evenly around a full circle of
			// radius 0.7 just above the feet.
			double a = i * Math.PI / 8.0;
			serverLevel.m_8767_(ParticleTypes.f_123765_, fx + Math.cos(a) * 0.7, fy + 0.1, fz + Math.sin(a) * 0.7, 3,
					0.05, 0.1, 0.05, 0.08);
		}
		serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12438_, SoundSource.HOSTILE, 1.0f,
				0.7f);
		serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215753_, SoundSource.HOSTILE, 0.8f,
				0.4f);

		// Effects are staged through the work queue at delays 10 and 20, with removal at 30, so
		// the entity is still present while the later bursts play.
		EvilhunterMod.queueServerWork(10, () -> {
			if (m_9236_().f_46443_)
				return;
			serverLevel.m_8767_(ParticleTypes.f_123765_, fx, fy + 0.5, fz, 25, 0.8, 0.4, 0.8, 0.12);
			serverLevel.m_8767_(inkBlue, fx, fy + 1.2, fz, 12, 0.4, 0.6, 0.4, 0.05);
			serverLevel.m_8767_(ParticleTypes.f_123762_, fx, fy + 1.5, fz, 15, 0.3, 0.5, 0.3, 0.04);
			for (int i = 0; i < 20; i++) {
				// A random angle and a distance up to 1.5 scatter 20 small puffs across a disc
				// around the dissolve spot.
				double a = Math.random() * Math.PI * 2;
				double d = Math.random() * 1.5;
				serverLevel.m_8767_(ParticleTypes.f_123765_, fx + Math.cos(a) * d, fy + 0.05, fz + Math.sin(a) * d, 2,
						0.1, 0.02, 0.1, 0.03);
			}
		});

		EvilhunterMod.queueServerWork(20, () -> {
			if (m_9236_().f_46443_)
				return;
			serverLevel.m_8767_(inkDark, fx, fy + 0.3, fz, 10, 0.5, 0.2, 0.5, 0.04);
			serverLevel.m_8767_(ParticleTypes.f_123765_, fx, fy + 0.1, fz, 15, 0.6, 0.1, 0.6, 0.05);
		});

		// Remove the follower once the dissolve effects have played
		HunterFollowEntity self = this;
		// Discards only if still alive, so an entity killed or removed in the meantime is left
		// alone.
		EvilhunterMod.queueServerWork(30, () -> {
			if (self.m_6084_())
				self.m_142687_(Entity.RemovalReason.DISCARDED);
		});
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Reports that no damage was taken, without calling the parent, so damage through this
		// path never hurts the follower.
		return false;
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Saves the synced texture name so it survives a reload.
		compound.m_128359_("Texture", this.getTexture());
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Only overwrites the texture when the key exists, so data without it keeps the default.
		if (compound.m_128441_("Texture")) {
			this.setTexture(compound.m_128461_("Texture"));
		}
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// Scaling by 1 leaves the size from the entity type unchanged.
		return super.m_6972_(pose).m_20388_(1f);
	}

	@Override
	public boolean m_5545_(LevelAccessor level, MobSpawnType spawnType) {
		// Only spawner, spawn egg, mob-summoned and command spawns pass; every other spawn type is
		// rejected.
		return spawnType == MobSpawnType.SPAWNER || spawnType == MobSpawnType.SPAWN_EGG
				|| spawnType == MobSpawnType.MOB_SUMMONED || spawnType == MobSpawnType.COMMAND;
	}

	public static void init() {
		// The placement predicate always returns false, so this type never passes the natural
		// placement check.
		SpawnPlacements.m_21754_(EvilhunterModEntities.HUNTER_FOLLOW.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> false);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0D);
		builder = builder.m_22268_(Attributes.f_22276_, 150);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 0);
		return builder;
	}

	private PlayState movementPredicate(AnimationState event) {
		// Loops Idle only while no procedure animation is requested; otherwise it stops so it does
		// not compete with the procedure controller.
		if (this.animationprocedure.equals("empty")) {
			return event.setAndContinue(RawAnimation.begin().thenLoop("Idle"));
		}
		return PlayState.STOP;
	}

	private PlayState attackingPredicate(AnimationState event) {
		// A positive attack progress opens a swing window stamped with the level time; it closes 7
		// units later, so a swing at 100 clears at 107. Attack restarts only when the controller
		// has stopped, so one swing plays once.
		if (this.m_21324_(event.getPartialTick()) > 0f && !this.swinging) {
			this.swinging = true;
			this.lastSwing = m_9236_().m_46467_();
		}
		if (this.swinging && this.lastSwing + 7L <= m_9236_().m_46467_()) {
			this.swinging = false;
		}
		if (this.swinging && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
			event.getController().forceAnimationReset();
			return event.setAndContinue(RawAnimation.begin().thenPlay("Attack"));
		}
		return PlayState.CONTINUE;
	}

	/**
	 * Last procedure animation name seen, used to detect a change and force a reset so a new
	 * animation starts from its beginning.
	 */
	String prevAnim = "empty";

	private PlayState procedurePredicate(AnimationState event) {
		// Plays animationprocedure when it is set and the controller has stopped, or when it
		// differs from the previous call's name.
		if ((!this.animationprocedure.equals("empty") && event.getController().getAnimationState() == AnimationController.State.STOPPED)
				|| (!this.animationprocedure.equals(prevAnim) && !this.animationprocedure.equals("empty"))) {
			if (!this.animationprocedure.equals(prevAnim))
				event.getController().forceAnimationReset();
			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// If the controller still reports stopped after being given the animation, the
			// one-shot is treated as finished and the request is cleared back to "empty".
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

	@Override
	protected void m_6153_() {
		// Counts calls; at exactly 20 the entity is removed with reason KILLED.
		++this.f_20919_;
		if (this.f_20919_ == 20) {
			this.m_142687_(Entity.RemovalReason.KILLED);
			this.m_21226_();
		}
	}

	/**
	 * Reads the synced ANIMATION string, which is separate from the plain animationprocedure field
	 * the controllers read.
	 */
	public String getSyncedAnimation() {
		return this.f_19804_.m_135370_(ANIMATION);
	}

	public void setAnimation(String animation) {
		this.f_19804_.m_135381_(ANIMATION, animation);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Each controller blends over 4 ticks; movement and procedure switch on whether
		// animationprocedure is "empty", while attacking runs alongside them.
		data.add(new AnimationController(this, "movement", 4, this::movementPredicate));
		data.add(new AnimationController(this, "attacking", 4, this::attackingPredicate));
		data.add(new AnimationController(this, "procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
