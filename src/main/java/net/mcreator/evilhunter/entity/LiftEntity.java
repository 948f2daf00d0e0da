package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

// Lift entity without AI or gravity, silent and invulnerable. It carries a single rider
// placed exactly at its own position.
public class LiftEntity extends Mob {

	/**
	 * Constructor used by the Forge spawn packet. The packet data itself is not read, and the type
	 * always comes from the LIFT registry entry.
	 */
	public LiftEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(EvilhunterModEntities.LIFT.get(), world);
	}

	public LiftEntity(EntityType<LiftEntity> type, Level world) {
		super(type, world);
		// These calls set up the fixed state described in the class comment once, at construction.
		// Nothing in this class turns any of them back off.
		this.m_21557_(true);
		this.m_20242_(true);
		this.m_6842_(true);
		this.m_20331_(true);
		this.m_20225_(true);
		this.m_21530_();
	}

	// Snap straight to the synced position and rotation instead of interpolating.
	@Override
	public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
		// lerpSteps and teleport are ignored, so every update lands at once.
		this.m_6034_(x, y, z);
		this.m_19915_(yRot, xRot);
	}

	@Override
	public double m_6048_() {
		return 0.0;
	}

	// Riders sit exactly at the lift's position.
	@Override
	protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
		// Only real passengers are moved. Any other entity handed in stays where it is.
		if (this.m_20363_(passenger)) {
			callback.m_20372_(passenger, this.m_20185_(), this.m_20186_(), this.m_20189_());
		}
	}

	// Only one rider at a time.
	@Override
	protected boolean m_7310_(Entity passenger) {
		return this.m_20197_().isEmpty();
	}

	// Dismounting leaves the rider at the lift's position.
	@Override
	public Vec3 m_7688_(LivingEntity passenger) {
		return new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());
	}

	// Cannot be damaged, pushed, despawned or picked.
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	protected void m_7324_(Entity entity) {
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge spawn packet, paired with the packet-taking constructor above.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Any damage is refused by the override below, so the health value of 1.0 is never worn
		// down by hits.
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 1.0).m_22268_(Attributes.f_22279_, 0.0);
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
