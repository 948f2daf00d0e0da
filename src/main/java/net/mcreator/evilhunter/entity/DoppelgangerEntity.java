/*
 * Turns a Zombie into a stalker of one player that backs away, waits to be looked at and then
 * jumps into the player's face. setTargetPlayer must be called after spawning. It records the
 * player and puts an item in the head slot whose SkullOwner tag is the player's m_6302_ value.
 * Without it, the first tick with f_46443_ false finds targetPlayer null and removes the entity.
 * Each such tick re-applies an effect, backs away inside 15, and removes the entity beyond 30 or
 * after 1200 counted ticks. The scare fires once hasLookedAt is latched and the player turns away.
 */
package net.mcreator.evilhunter.entity;

import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DoppelgangerEntity extends Zombie {
	public ServerPlayer targetPlayer = null;
	/**
	 * Counts only ticks where the target is alive and no farther than 30, because the far branch
	 * returns before the increment.
	 */
	private int lifeTicks = 0;
	/**
	 * Latched once the player faces this entity. It arms the scare branch, and nothing here ever
	 * clears it.
	 */
	private boolean hasLookedAt = false;

	public DoppelgangerEntity(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_34328_() {
		return Zombie.m_34328_()
				.m_22268_(Attributes.f_22276_, 20.0D)
				.m_22268_(Attributes.f_22279_, 0.4D);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// The zombie's own goals would hunt and strike the target; this one only backs away from it.
		this.f_21345_.m_262460_(g -> true);
		this.f_21346_.m_262460_(g -> true);
		// With both selectors emptied, only these three goals remain, at priorities 0 to 2.
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(1, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
	}

	public void setTargetPlayer(ServerPlayer player) {
		this.targetPlayer = player;
		ItemStack skull = new ItemStack(Items.f_42680_);
		CompoundTag nbt = skull.m_41784_();
		nbt.m_128359_("SkullOwner", player.m_6302_());
		this.m_8061_(EquipmentSlot.HEAD, skull);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Everything below runs only where the level's f_46443_ flag is false.
		if (this.m_9236_().f_46443_) return;

		this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0, false, false));
		if (targetPlayer != null && targetPlayer.m_6084_()) {
			double dist = this.m_20270_(targetPlayer);
			this.m_21391_(targetPlayer, 30.0F, 30.0F);
			
			if (dist < 15.0D) { // Back away
				// This is the unit direction from the player to this entity. Moving 5 further
				// along its x and z parts, at the current height, heads straight away. Example:
				// player at (0,y,0) and entity at (3,y,4) give away = (0.6,0,0.8), so the
				// destination is (6,y,8).
				Vec3 away = this.m_20182_().m_82546_(targetPlayer.m_20182_()).m_82541_();
				this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_ * 5, this.m_20186_(), this.m_20189_() + away.f_82481_ * 5, 1.2D);
			} else if (dist > 30.0D) {
				this.m_146870_();
				return;
			}
			Vec3 lookVec = targetPlayer.m_20154_();
			Vec3 toEntity = this.m_20182_().m_82546_(targetPlayer.m_20182_()).m_82541_();
			double dot = lookVec.m_82526_(toEntity);

			// toEntity points from the player to this entity, so the dot product is high when the
			// player looks toward it. Going above 0.80 arms the scare, and only a later drop below
			// 0.20 fires it. Values in between do nothing.
			if (dot > 0.80D) {
				hasLookedAt = true;
			} else if (hasLookedAt && dot < 0.20D) {
				// The target point lies 0.8 along the player's look vector, raised by the player's
				// m_20192_ value minus 0.5, which places the entity just in front of the player's
				// face.
				Vec3 facePos = targetPlayer.m_20182_().m_82549_(targetPlayer.m_20154_().m_82490_(0.8D)).m_82520_(0, targetPlayer.m_20192_() - 0.5D, 0);
				this.m_6034_(facePos.f_82479_, facePos.f_82480_, facePos.f_82481_);
				targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
				this.m_9236_().m_5594_(null, this.m_20183_(), ModSfx.shriek(), SoundSource.HOSTILE, 1.6f, 0.8f);
				this.m_146870_();
			}

			// Remove after a fixed lifetime
			lifeTicks++;
			// At the standard 20 ticks per second, 1200 ticks is one minute.
			if (lifeTicks > 1200) {
				this.m_146870_();
			}
		} else {
			// A null target, or one whose m_6084_ is false, removes the entity on the same tick.
			this.m_146870_();
		}
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
