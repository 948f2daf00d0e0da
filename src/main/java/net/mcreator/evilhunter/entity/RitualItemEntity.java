/*
 * Glides a displayed item to a target point and then holds it there. The item lives in synced
 * entity data so clients can render it, while movement runs on the server only, once setTarget has
 * given a point; callers poll hasArrived to learn when it has reached that point. Each tick
 * reapplies noclip and no-gravity and clears velocity, so the entity moves only by the explicit
 * position steps in its tick. Only the item is saved, so a reloaded entity has no target and stays
 * where it is.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class RitualItemEntity extends Entity {

	/**
	 * Holds a copy made in setItem, so later changes to the caller's stack do not alter what is
	 * shown.
	 */
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(RitualItemEntity.class, EntityDataSerializers.f_135033_);
	/**
	 * While null the tick does not move the entity; it is never written to NBT.
	 */
	private Vec3 target = null;
	private boolean arrived = false;

	public RitualItemEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.RITUAL_ITEM.get(), world);
	}

	public RitualItemEntity(EntityType<RitualItemEntity> type, Level world) {
		super(type, world);
		this.f_19794_ = true;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
	}

	public void setItem(ItemStack stack) {
		this.f_19804_.m_135381_(DATA_ITEM, stack.m_41777_());
	}

	public ItemStack getItem() {
		return this.f_19804_.m_135370_(DATA_ITEM);
	}

	public void setTarget(Vec3 target) {
		this.target = target;
	}

	public boolean hasArrived() {
		return arrived;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		f_19794_ = true;
		this.m_20242_(true);
		// Velocity is zeroed every tick, so position changes only through the setPos calls below.
		this.m_20256_(Vec3.f_82478_);
		if (!m_9236_().f_46443_ && target != null) {
			Vec3 delta = target.m_82546_(m_20182_());
			double dist = delta.m_82553_();
			if (dist > 0.06) {
				// Ease toward the target: 18% of the remaining distance, at least 0.05 per tick
				double speed = Math.min(dist, Math.max(0.05, dist * 0.18));
				// Scaling delta by speed / dist gives a step of length speed: at dist 2.0 the step
				// is 0.36, at dist 0.2 it is 0.05, and the min keeps the last step from
				// overshooting.
				Vec3 step = delta.m_82490_(speed / dist);
				this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_() + step.f_82480_, this.m_20189_() + step.f_82481_);
			} else {
				// Once within 0.06 the entity snaps exactly onto the target; arrived is never
				// reset, even by a later setTarget.
				arrived = true;
				this.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
			}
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
		if (tag.m_128441_("Item"))
			setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Empty stacks are not written, and reading skips the missing tag, leaving the default
		// empty stack.
		if (!getItem().m_41619_())
			tag.m_128365_("Item", getItem().m_41739_(new CompoundTag()));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public static void init() {
	}
}
