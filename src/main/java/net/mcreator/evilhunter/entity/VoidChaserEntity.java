/*
 * A PathfinderMob with no goals. Its overrides return false for any damage source, target or
 * distance passed to them. The constructor's only extra step is m_21530_, and createAttributes
 * sets four values on the base builder. Since nothing here moves it, any motion or placement must
 * come from other code.
 */
package net.mcreator.evilhunter.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class VoidChaserEntity extends PathfinderMob {

	public VoidChaserEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		this.m_21530_();
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Values include 1000.0 and 512.0 for two attributes, and 0.0 and 0.1 for the others.
		return PathfinderMob.m_21552_()
				.m_22268_(Attributes.f_22276_, 1000.0D)
				.m_22268_(Attributes.f_22279_, 0.1D)
				.m_22268_(Attributes.f_22277_, 512.0D)
				.m_22268_(Attributes.f_22281_, 0.0D);
	}

	/**
	 * Left empty, so the mob runs no goals of its own.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_7327_(Entity entity) {
		return false;
	}

	@Override
	public boolean m_6785_(double dist) {
		return false;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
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
