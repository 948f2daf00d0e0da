package net.mcreator.evilhunter.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

// Evil Hunter — the Twix Peeker: a goal-less, unhurtable watcher that turns to face
// the nearest player within range. After lingering for its look, it darkens a player
// who saw it and then vanishes; if nobody saw it, it vanishes shortly after.
public class TwixPeekerEntity extends Monster implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private static final RawAnimation LOOK = RawAnimation.begin().thenPlayAndHold("look");

	// ticks the peeker lingers before acting
	private static final int LOOK_DURATION = 103;
	// length of the darkness effect, in ticks
	private static final int DARK_SECONDS = 60;
	private int lifeTicks = 0;
	// tick at which to despawn; -1 = not scheduled
	private int despawnAt = -1;
	// whether a nearby player ever passed the "can be seen" test (looking at it +
	// line of sight)
	private boolean seen = false;

	public TwixPeekerEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world);
		this.f_21364_ = 0;
		this.m_21530_();
		this.m_21557_(false);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * No goals are registered, so all behaviour comes from m_8024_ below.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double dist) {
		return false;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.0D).m_22268_(Attributes.f_22276_, 50.0D)
				.m_22268_(Attributes.f_22277_, 32.0D);
	}

	// faces the nearest player within 32 blocks and remembers whether it was seen;
	// once LOOK_DURATION has passed it schedules its own despawn
	@Override
	protected void m_8024_() {
		super.m_8024_();
		lifeTicks++;
		Player p = m_9236_().m_45930_(this, 32.0D);
		if (p != null) {
			facePlayer(p);
			// The seen flag is sticky: once set, it stays true even if the player looks away
			// before LOOK_DURATION.
			if (!seen && canBeSeenBy(p))
				seen = true;
		}
		// Guarded by despawnAt < 0, so scheduling and the darkness happen at most once. If seen,
		// the effect lands at tick 103 and the despawn at 163; if unseen, it despawns at 113.
		if (despawnAt < 0 && lifeTicks >= LOOK_DURATION) {
			// The darkened player is whoever is nearest at that tick, not necessarily the one who
			// saw it. If no player is within 32 blocks then, it takes the 10-tick path even when
			// seen.
			if (seen && p instanceof ServerPlayer sp) {
				// darken the current nearest player, then despawn when the effect ends
				sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, DARK_SECONDS, 0, false, false));
				// The despawn is scheduled the same 60 ticks ahead as the effect length, so both
				// end together.
				despawnAt = lifeTicks + DARK_SECONDS;
			} else {
				despawnAt = lifeTicks + 10;
			}
		}
		if (despawnAt >= 0 && lifeTicks >= despawnAt)
			m_146870_();
	}

	// snap to face the player each tick
	private void facePlayer(Player p) {
		double dx = p.m_20185_() - m_20185_();
		double dz = p.m_20189_() - m_20189_();
		// Example: a player at dx 0, dz 5 gives yaw 0°, and one at dx 5, dz 0 gives atan2(-5, 0) =
		// -90°.
		float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		m_146922_(yaw);
		f_20883_ = yaw;
		f_20885_ = yaw;
	}

	/** true when the player has line of sight to the peeker and is looking
	 *  roughly toward its upper body */
	private boolean canBeSeenBy(Player p) {
		if (!p.m_142582_(this))
			return false;
		// aim at a point 70% up the peeker's height, not its feet
		Vec3 look = p.m_20252_(1.0F);
		// Both vectors have unit length, so the dot product below is the cosine of the angle
		// between them. For a peeker 2 blocks tall, the aim point is 1.4 blocks above its feet.
		Vec3 to = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.7D, 0.0D)
				.m_82546_(p.m_146892_()).m_82541_();
		return look.m_82526_(to) > 0.5D; // within ~60° of the view direction
	}

	private PlayState predicate(AnimationState<TwixPeekerEntity> event) {
		return event.setAndContinue(LOOK);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A 4-tick transition blends into the look animation, which then holds its last frame
		// instead of looping.
		data.add(new AnimationController<>(this, "look", 4, this::predicate));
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
