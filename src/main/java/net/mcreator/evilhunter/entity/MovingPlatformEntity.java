package net.mcreator.evilhunter.entity;

import java.util.List;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

// Square collidable platform (2 * half + 1 wide) without gravity. It does not move itself;
// server-side it carries non-player entities resting on its top face by its vertical motion.
public class MovingPlatformEntity extends Entity {

	/**
	 * Half-width in blocks, synced so both sides compute the same box. The default of 3 gives a
	 * 7-block square.
	 */
	private static final EntityDataAccessor<Integer> HALF = SynchedEntityData.m_135353_(MovingPlatformEntity.class,
			EntityDataSerializers.f_135028_);

	public MovingPlatformEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.MOVING_PLATFORM.get(), world);
	}

	public MovingPlatformEntity(EntityType<MovingPlatformEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19850_ = false;
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(HALF, 3);
	}

	public int getHalf() {
		return this.f_19804_.m_135370_(HALF);
	}

	public void setHalf(int half) {
		this.f_19804_.m_135381_(HALF, half);
		// Resizes at once here. Clients resize when the synced value arrives, in m_7350_ below.
		this.m_6210_();
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		int half = this.getHalf();
		// Width is half * 2 + 1 and height is 1, so half 3 gives 7 x 1. No clamp is applied to the
		// stored value.
		return EntityDimensions.m_20398_(half * 2 + 1, 1);
	}

	@Override
	public void m_7350_(EntityDataAccessor<?> key) {
		if (HALF.equals(key)) {
			this.m_6210_();
		}
		super.m_7350_(key);
	}

	@Override
	public void m_8119_() {
		// Runs before the client return, so both sides copy the current position into these fields
		// every tick.
		f_19854_ = m_20185_();
		f_19855_ = m_20186_();
		f_19856_ = m_20189_();
		if (m_9236_().f_46443_)
			return;
		// Carry resting entities by the platform's current vertical motion.
		Vec3 m = this.m_20184_();
		// This class never sets its own motion, so vertical motion must be given to it for
		// carrying to happen. Horizontal motion is never passed on to riders.
		if (m.f_82480_ != 0)
			carry(m.f_82480_);
	}

	// How far above the top face entities still count as resting on it.
	private static final double GRIP = 0.35;

	// Moves every non-player entity standing on the top face by dy, resets its fall distance
	// and marks it as on ground. Other platforms, lifts, the final boss and riding entities are skipped.
	private void carry(double dy) {
		AABB box = this.m_20191_();
		// The probe covers the footprint from 0.02 below the top face to GRIP above it, plus dy
		// when rising. With the top at 64 and dy 0.1, it spans y 63.98 to 64.45.
		AABB probe = new AABB(box.f_82288_, box.f_82292_ - 0.02, box.f_82290_, box.f_82291_,
				box.f_82292_ + GRIP + Math.max(0, dy), box.f_82293_);
		List<Entity> riders = this.m_9236_().m_6249_(this, probe,
				e -> !(e instanceof Player) && !(e instanceof MovingPlatformEntity) && !(e instanceof FinalBossEntity)
						&& !(e instanceof LiftEntity) && e.m_20202_() == null);
		for (Entity e : riders) {
			// Riders are moved through m_6478_ with MoverType.PISTON, not by setting their
			// position.
			e.m_6478_(MoverType.PISTON, new Vec3(0, dy, 0));
			// Resetting fall distance every tick keeps a descending ride from adding up as a fall.
			e.m_183634_();
			e.m_6853_(true);
		}
	}

	@Override
	public boolean m_5829_() {
		return true;
	}

	@Override
	public boolean m_6087_() {
		return true;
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
	public boolean m_6051_() {
		return false;
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// A missing "Half" tag reads as 0, giving a 1-wide square rather than the default of 3.
		this.f_19804_.m_135381_(HALF, tag.m_128451_("Half"));
		this.m_6210_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128405_("Half", this.getHalf());
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
