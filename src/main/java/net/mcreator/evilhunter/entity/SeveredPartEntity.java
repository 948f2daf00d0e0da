/*
 * The tick runs the same physics on client and server, while synced data carries the source, part,
 * scale, resting flag and frozen spin that the client needs to render it. setup fills those values
 * after spawning, and setBottomless switches the tick to a direct-move path that ignores blocks.
 * Only the server sets the resting flag; once it syncs, both sides skip physics and just count
 * age. One age counter drives removal in both the flying and resting states.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

// Severed body part flung with simple physics: gravity and drag, bounces on hard landings,
// skids to a stop and then rests with a fixed spin. Removed after MAX_AGE ticks or once it
// falls far below the world.
public class SeveredPartEntity extends Entity implements GeoEntity {

	/**
	 * Values stored in SOURCE through setup.
	 */
	public static final byte FROM_BOSS = 0;
	public static final byte FROM_STALKER = 1;

	private static final EntityDataAccessor<Byte> SOURCE = SynchedEntityData.m_135353_(SeveredPartEntity.class, EntityDataSerializers.f_135027_);
	private static final EntityDataAccessor<Byte> PART = SynchedEntityData.m_135353_(SeveredPartEntity.class, EntityDataSerializers.f_135027_);
	private static final EntityDataAccessor<Boolean> RESTING = SynchedEntityData.m_135353_(SeveredPartEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> REST_SPIN = SynchedEntityData.m_135353_(SeveredPartEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(SeveredPartEntity.class, EntityDataSerializers.f_135029_);

	private static final double GRAVITY = 0.055;
	private static final double DRAG = 0.985;
	private static final double BOUNCE = 0.28;
	private static final double SKID = 0.5;
	/**
	 * Skid speeds below this on either horizontal axis are zeroed, which lets the part reach rest.
	 */
	private static final double STILL = 0.004;
	private static final int MAX_AGE = 12000;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Counts every tick, flying or resting, and is saved as "Age" so removal at MAX_AGE survives
	 * reloads.
	 */
	private int age = 0;

	public SeveredPartEntity(EntityType<SeveredPartEntity> type, Level level) {
		super(type, level);
		this.f_19850_ = false;
		this.f_19794_ = false;
	}

	public SeveredPartEntity(PlayMessages.SpawnEntity packet, Level level) {
		this(EvilhunterModEntities.SEVERED_PART.get(), level);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(SOURCE, FROM_BOSS);
		this.f_19804_.m_135372_(PART, (byte) 0);
		this.f_19804_.m_135372_(RESTING, false);
		this.f_19804_.m_135372_(REST_SPIN, 0f);
		this.f_19804_.m_135372_(SCALE, 1f);
	}

	public byte getSource() { return this.f_19804_.m_135370_(SOURCE); }
	public byte getPart() { return this.f_19804_.m_135370_(PART); }
	public boolean isResting() { return this.f_19804_.m_135370_(RESTING); }
	/**
	 * Flying parts spin with tickCount; resting parts return the tickCount frozen at landing, so
	 * the rendered spin stops where it settled.
	 */
	public float getSpin() { return isResting() ? this.f_19804_.m_135370_(REST_SPIN) : this.f_19797_; }
	public float getPartScale() { return this.f_19804_.m_135370_(SCALE); }

	public void setup(byte source, byte part, float scale) {
		this.f_19804_.m_135381_(SOURCE, source);
		this.f_19804_.m_135381_(PART, part);
		this.f_19804_.m_135381_(SCALE, scale);
	}

	// Skip block collisions so the part falls straight through everything.
	public void setBottomless() {
		// With noClip set, the tick moves by setPos and skips all landing logic, so only the
		// below-world check removes the part.
		this.f_19794_ = true;
	}

	@Override
	public void m_8119_() {
		f_19854_ = m_20185_();
		f_19855_ = m_20186_();
		f_19856_ = m_20189_();
		if (isResting()) {
			// Resting parts only age.
			if (++age > MAX_AGE) m_146870_();
			return;
		}
		// Advances only while flying, so it doubles as the spin angle.
		f_19797_++;
		Vec3 v = m_20184_();
		// Gravity is applied before drag: a vertical speed of 0 becomes (0 - 0.055) * 0.985 =
		// -0.054175.
		v = new Vec3(v.f_82479_ * DRAG, (v.f_82480_ - GRAVITY) * DRAG, v.f_82481_ * DRAG);
		m_20256_(v);
		if (f_19794_) {
			m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
		} else {
			m_6478_(MoverType.SELF, m_20184_());
			if (f_19862_) {
				Vec3 vv = m_20184_();
				// A wall hit keeps 40% of the horizontal speed.
				m_20334_(vv.f_82479_ * 0.4, vv.f_82480_, vv.f_82481_ * 0.4);
			}
			// v is the pre-move velocity, so the downward test still works after the move has
			// cleared vertical speed on impact.
			if (m_20096_() || (f_19863_ && v.f_82480_ < 0)) {
				Vec3 vv = m_20184_();
				// Only falls faster than 0.22 bounce: a fall at -0.5 rebounds at 0.14 upward and
				// keeps 60% of its horizontal speed.
				if (vv.f_82480_ <= 0 && v.f_82480_ < -0.22) {
					// Hard landing: bounce back up with part of the impact speed.
					m_20334_(vv.f_82479_ * 0.6, -v.f_82480_ * BOUNCE, vv.f_82481_ * 0.6);
				} else {
					// Each grounded tick halves horizontal speed: 0.03 goes to 0.015, 0.0075, then
					// 0.00375, which is below STILL and becomes 0.
					double sx = vv.f_82479_ * SKID, sz = vv.f_82481_ * SKID;
					if (Math.abs(sx) < STILL) sx = 0;
					if (Math.abs(sz) < STILL) sz = 0;
					m_20334_(sx, 0, sz);
					// Sliding has stopped: mark it resting so later ticks skip the physics.
					if (sx == 0 && sz == 0 && !m_9236_().f_46443_) {
						f_19804_.m_135381_(REST_SPIN, (float) f_19797_);
						f_19804_.m_135381_(RESTING, true);
						m_20256_(Vec3.f_82478_);
					}
				}
			}
		}
		if (m_9236_().f_46443_) trail();
		// Removed past MAX_AGE or once 24 blocks below the level's minimum build height.
		if (++age > MAX_AGE || m_20186_() < m_9236_().m_141937_() - 24) m_146870_();
	}

	// Client-side blood drops while the part is flying.
	private void trail() {
		// nextFloat is in [0, 1), so about a quarter of ticks emit no drops.
		if (f_19796_.m_188501_() > 0.75f) return;
		Vec3 v = m_20184_();
		// Two drops per tick, spread 0.3 each way horizontally and up to 0.6 upward, drifting
		// partly with the part's velocity.
		for (int i = 0; i < 2; i++)
			m_9236_().m_7106_(EvilhunterModParticles.BLOOD_DROP.get(),
					m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.6, m_20186_() + f_19796_.m_188500_() * 0.6,
					m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.6,
					v.f_82479_ * 0.3 + (f_19796_.m_188500_() - 0.5) * 0.12, v.f_82480_ * 0.2,
					v.f_82481_ * 0.3 + (f_19796_.m_188500_() - 0.5) * 0.12);
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		f_19804_.m_135381_(SOURCE, tag.m_128445_("Source"));
		f_19804_.m_135381_(PART, tag.m_128445_("Part"));
		f_19804_.m_135381_(RESTING, tag.m_128471_("Resting"));
		f_19804_.m_135381_(REST_SPIN, tag.m_128457_("RestSpin"));
		// Missing keys read as 0 or false, except Scale, which falls back to 1.
		f_19804_.m_135381_(SCALE, tag.m_128441_("Scale") ? tag.m_128457_("Scale") : 1f);
		age = tag.m_128451_("Age");
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128344_("Source", getSource());
		tag.m_128344_("Part", getPart());
		tag.m_128379_("Resting", isResting());
		tag.m_128350_("RestSpin", f_19804_.m_135370_(REST_SPIN));
		tag.m_128350_("Scale", getPartScale());
		tag.m_128405_("Age", age);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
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
