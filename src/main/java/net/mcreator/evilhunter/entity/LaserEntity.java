/*
 * Spawns a short-lived beam entity that plays a held Attack animation and, on the server, damages
 * players standing in a vertical column above it during a fixed firing window. The server tick
 * reads the entity's age: at FIRE_START it plays a sound, from FIRE_START to FIRE_END it deals
 * damage every 5 ticks, and after LIFETIME it removes itself. Damage calls against the beam are
 * refused.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LaserEntity extends Mob implements GeoEntity {
	/**
	 * Played once and held on its last frame, so the beam pose stays until removal.
	 */
	private static final RawAnimation ATTACK = RawAnimation.begin().thenPlayAndHold("Attack");
	/**
	 * Ages in ticks, compared with the entity's tick count: fire from 43 to 80 inclusive and
	 * remove once age exceeds 84.
	 */
	private static final int FIRE_START = 43;
	private static final int FIRE_END = 80;
	private static final int LIFETIME = 84;
	/**
	 * The column reaches from 1 block below the entity's y to 7 above it, with a horizontal radius
	 * of 0.95.
	 */
	private static final double BEAM_HEIGHT = 7.0;

	private static final double BEAM_RADIUS = 0.95;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public LaserEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.LASER.get(), world);
	}

	public LaserEntity(EntityType<LaserEntity> type, Level world) {
		super(type, world);
		m_21557_(true);

		m_20242_(true);

		m_20331_(true);

		m_20225_(true);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_9236_().f_46443_)
			return;

		int age = this.f_19797_;

		if (age == FIRE_START && m_9236_() instanceof ServerLevel sl)
			sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 1.2f, 1.7f);

		// While firing, damage players inside the beam column every 5 ticks
		if (age >= FIRE_START && age <= FIRE_END && age % 5 == 0) {
			// Hits land at ages 45, 50, ..., 80 because 43 is not a multiple of 5, giving 8 hits
			// of 5.0 for a player who stays inside.
			for (Player p : m_9236_().m_6907_()) {
				if (!p.m_6084_() || p.m_5833_())
					continue;
				double dx = p.m_20185_() - this.m_20185_();
				double dz = p.m_20189_() - this.m_20189_();
				// Squared horizontal distance avoids a square root: a player 0.9 blocks off gives
				// 0.81 < 0.9025 and is hit, one at 1.0 is not. Both vertical bounds are exclusive.
				boolean inColumn = dx * dx + dz * dz < BEAM_RADIUS * BEAM_RADIUS
						&& p.m_20186_() > this.m_20186_() - 1.0 && p.m_20186_() < this.m_20186_() + BEAM_HEIGHT;
				if (inColumn)
					p.m_6469_(m_9236_().m_269111_().m_269425_(), 5.0f);
			}
		}
		// Removal happens on the first tick where age reaches 85, a few ticks after the last
		// damage tick at 80.
		if (age > LIFETIME)
			m_146870_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Refuses all damage, so the beam cannot be destroyed through this path.
		return false;
	}

	@Override
	protected void m_7324_(Entity entity) {
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
	@Override public MobType m_6336_() { return MobType.f_21640_; }

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 10.0)
				.m_22268_(Attributes.f_22279_, 0.0);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// A transition length of 0 starts the held Attack without blending.
		data.add(new AnimationController(this, "main", 0, event -> event.setAndContinue(ATTACK)));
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
