/*
 * Defines a GeckoLib Mob that plays nothing and reacts to nothing. Its controller always returns
 * STOP, m_6469_ refuses every hit, m_7324_ ignores contact with other entities, and m_6094_
 * reports false. The packet constructor lets Forge build the client copy from the registered ERROR
 * type. The position-update override jumps straight to each received position and rotation instead
 * of handing them to the superclass.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ErrorEntity extends Mob implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public ErrorEntity(PlayMessages.SpawnEntity packet, Level world) {
		// Runs when the spawn packet from m_5654_ is received. The packet's contents are ignored,
		// and the type comes from the ERROR registry object.
		this(EvilhunterModEntities.ERROR.get(), world);
	}

	public ErrorEntity(EntityType<ErrorEntity> type, Level world) {
		super(type, world);
		m_21557_(true);
		m_20242_(true);
		m_20331_(true);
		m_20225_(true);
		m_21530_();
	}

	@Override
	public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean isPositionRelative) {
		// Snap straight to the target position and rotation
		this.m_6034_(x, y, z);
		// Yaw and pitch are set directly and steps is ignored, so there is no smoothing between
		// updates.
		this.m_146922_(yaw);
		this.m_146926_(pitch);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	protected void m_7324_(Entity entity) {}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 10.0)
				.m_22268_(Attributes.f_22279_, 0.0);
	}

	public static void init() {}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// The predicate ignores its state and returns STOP on every evaluation, so the "main"
		// controller never plays an animation.
		data.add(new AnimationController<>(this, "main", 0, ev -> PlayState.STOP));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public boolean m_142391_() { return false; }
}
