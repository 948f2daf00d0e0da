package net.mcreator.evilhunter.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Стоит как статуя и следит за ближайшим игроком. В режиме «толпо-наблюдателя»
// медленно отступает от слишком близко подошедшего игрока.
public class WatcherEntity extends Mob {

	// в режиме толпы отступает от игрока; по умолчанию — статуя
	private boolean crowdWatcher = false;

	// флаг «указывает пальцем», синхронизируется с клиентом
	private static final EntityDataAccessor<Boolean> POINTING =
			SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135035_);

	public WatcherEntity(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(POINTING, false);
	}

	public void setPointing(boolean value) {
		this.f_19804_.m_135381_(POINTING, value);
	}

	public boolean isPointing() {
		return this.f_19804_.m_135370_(POINTING);
	}

	public void setCrowdWatcher(boolean value) {
		this.crowdWatcher = value;
	}

	public boolean isCrowdWatcher() {
		return crowdWatcher;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 20)
				.m_22268_(Attributes.f_22279_, 0.0);
	}

	@Override
	protected void m_8099_() {
		// стоит как статуя — никаких AI-целей, только разворот и отступание
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Turning and retreating run only on the server.
		if (this.m_9236_().f_46443_)
			return;

		// смотрит на ближайшего игрока
		Player nearest = this.m_9236_().m_45930_(this, 100);
		if (nearest != null) {
			double dx = nearest.m_20185_() - this.m_20185_();
			double dz = nearest.m_20189_() - this.m_20189_();
			float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
			// Keeps the previous body yaw before overwriting it.
			this.f_20884_ = this.f_20883_;
			this.f_20883_ = yaw;
			this.f_20885_ = yaw;
			this.m_146922_(yaw);

			// в режиме толпы неспешно отходит от слишком близкого игрока.
			// пока указывает пальцем — стоит на месте
			if (this.crowdWatcher && !this.isPointing()) {
				double dist = Math.sqrt(dx * dx + dz * dz);
				if (dist > 0.001 && dist < 2.6) {
					// Closer means a stronger push: at 2.6 blocks 0.04, at 1.3 blocks 0.09. The
					// 0.001 lower bound avoids dividing by zero.
					double push = 0.04 + 0.10 * (2.6 - dist) / 2.6;
					// Pushes straight away from the player in the horizontal plane only.
					this.m_6478_(MoverType.SELF,
							new Vec3(-dx / dist * push, 0, -dz / dist * push));
				}
			}
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("CrowdWatcher", this.crowdWatcher);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the crowd flag is saved; pointing comes back false after a reload.
		this.crowdWatcher = tag.m_128471_("CrowdWatcher");
	}

	// неуязвим, пока не взведён флажок fb_killable
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// A missing fb_killable key reads as false, so the watcher is invulnerable by default.
		if (this.getPersistentData().m_128471_("fb_killable"))
			return super.m_6469_(source, amount);
		return false;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}
}
