package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

// Soul projectile that steers toward the nearest player and deals magic damage on contact.
// Ambient souls only drift slowly upward and never hurt anyone.
public class SoulEntity extends Entity {

	private int life = 0;
	/**
	 * A homing soul is removed on the 71st server tick. None of these fields are saved, so a
	 * reloaded soul comes back homing, with damage 3 and a fresh life.
	 */
	private static final int MAX_LIFE = 70;
	private static final double HIT_RANGE = 1.3;
	private static final float DAMAGE = 3.0f;
	private float hurt = DAMAGE;
	private boolean ambient = false;

	public SoulEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.SOUL.get(), world);
	}

	public SoulEntity(EntityType<SoulEntity> type, Level world) {
		super(type, world);
		this.f_19794_ = true;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
	}

	// Place at from and fly toward the given point at a fixed speed.
	public void launch(Vec3 from, Vec3 toward, double speed) {
		m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
		Vec3 dir = toward.m_82546_(from);
		double len = dir.m_82553_();
		// A zero-length direction falls back to +Z at the given speed, so the soul still moves.
		m_20256_(len > 0.0001 ? dir.m_82490_(speed / len) : new Vec3(0, 0, speed));
	}

	// Ambient soul: slow drift, no homing, no damage.
	public void driftAmbient(Vec3 from, Vec3 toward) {
		ambient = true;
		hurt = 0;
		life = -40; // lives 40 ticks longer than a homing soul
		// Speed falls between 0.12 and 0.20 per tick.
		launch(from, toward, 0.12 + Math.random() * 0.08);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Re-applied every tick, the same as in the constructor.
		f_19794_ = true;
		m_20242_(true);
		if (!m_9236_().f_46443_) {
			// Nearest-player lookup with range 40. When it returns null, a homing soul keeps
			// flying straight.
			Player p = m_9236_().m_45930_(this, 40);
			Vec3 v = m_20184_();
			if (!ambient && p != null) {
				// Turn gently toward the player's mid-body while keeping the current speed.
				double speed = v.m_82553_();
				Vec3 want = p.m_20182_().m_82520_(0, 0.9, 0).m_82546_(m_20182_());
				if (want.m_82556_() > 0.0001) {
					// Adds a nudge of 6% of the speed toward the player, then rescales, so the
					// speed never changes. At 0.5 per tick the nudge is 0.03.
					v = v.m_82549_(want.m_82541_().m_82490_(speed * 0.06)).m_82541_().m_82490_(speed);
					m_20256_(v);
				}
				// Measured to a point 0.9 above the player's position, within a radius of 1.3.
				if (m_20182_().m_82554_(p.m_20182_().m_82520_(0, 0.9, 0)) < HIT_RANGE) {
					// hurt is 0 only for ambient souls, which never reach this branch, so a hit
					// here always deals 3.
					p.m_6469_(m_9236_().m_269111_().m_269425_(), hurt);
					// Light knockback along the flight direction.
					p.m_20256_(p.m_20184_().m_82520_(v.f_82479_ * 0.15, 0.1, v.f_82481_ * 0.15));
					m_146870_();
					return;
				}
			} else if (ambient) {
				v = v.m_82520_(0, 0.004, 0).m_82490_(0.98);
				m_20256_(v);
			}
			// The position is set directly, so blocks never stop the soul.
			this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
			if (++life > MAX_LIFE) m_146870_();
		} else {
			// Clients only copy the position into these fields. Steering, hits and removal all run
			// on the server.
			f_19790_ = m_20185_();
			f_19791_ = m_20186_();
			f_19792_ = m_20189_();
		}
	}

	@Override
	public boolean m_142391_() {
		return false;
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
	public boolean m_20068_() {
		return true;
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public static void init() {
	}
}
