/*
 * Stalks the nearest player within detectRange that passes the checks in nearestValidPlayer. Each
 * tick it faces the target and counts down three cooldowns kept across ticks. While the player
 * looks at it with a clear line of sight, it freezes and now and then plays a low-pitched whisper.
 * Otherwise it teleports behind a distant player or lunges at a close one. The goal ends once the
 * target fails m_6084_ or moves past the stretched range.
 */
package net.mcreator.evilhunter.entity.ai;

import java.util.EnumSet;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class LookAwareStalkGoal extends Goal {
	private final Mob mob;
	private final double detectRange;
	private final SoundEvent whisper;

	private static final double GAZE_DOT = 0.55;
	private static final double BLINK_GAP = 5.5;
	private static final double LUNGE_SPEED = 1.35;

	private ServerPlayer target;
	private int blinkCd;
	private int soundCd;
	private int lungeCd;

	public LookAwareStalkGoal(Mob mob, double detectRange, SoundEvent whisper) {
		this.mob = mob;
		this.detectRange = detectRange;
		this.whisper = whisper;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		this.target = nearestValidPlayer();
		return this.target != null;
	}

	@Override
	public boolean m_8045_() {
		// The squared range is scaled by 1.5, so it keeps chasing out to about 1.22 times
		// detectRange; detectRange 20 gives 600, about 24.5 blocks.
		return target != null && target.m_6084_() && mob.m_20280_(target) < detectRange * detectRange * 1.5;
	}

	@Override
	public void m_8041_() {
		target = null;
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8037_() {
		if (target == null || !(mob.m_9236_() instanceof ServerLevel level))
			return;
		mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
		if (blinkCd > 0)
			blinkCd--;
		if (soundCd > 0)
			soundCd--;
		if (lungeCd > 0)
			lungeCd--;
		// Returning early means a watched mob never blinks or lunges that tick, though the
		// cooldowns above still run down.
		if (isWatchedBy(target)) {
			Vec3 v = mob.m_20184_();
			mob.m_20334_(0, v.f_82480_, 0);
			mob.m_21573_().m_26573_();
			// Roughly a 3% chance per tick once soundCd reaches zero, then at least 90 ticks until
			// the next whisper.
			if (whisper != null && soundCd <= 0 && mob.m_217043_().m_188501_() < 0.03F) {
				playDistorted(level);
				soundCd = 90;
			}
			return;
		}
		double d2 = mob.m_20280_(target);
		double blinkTrigger = 16.5;
		// Compared squared to skip a sqrt: it blinks only beyond 16.5 blocks (272.25), then waits
		// 50 to 79 ticks.
		if (blinkCd <= 0 && d2 > blinkTrigger * blinkTrigger) {
			blinkBehind(level, target);
			blinkCd = 50 + mob.m_217043_().m_188503_(30);
		} else if (lungeCd <= 0) {
			lungeToward(target);
			lungeCd = 6;
		}
	}

	private boolean isWatchedBy(ServerPlayer p) {
		Vec3 eye = p.m_146892_();
		Vec3 mid = mob.m_20182_().m_82520_(0, mob.m_20206_() * 0.5, 0);
		Vec3 look = p.m_20252_(1F).m_82541_();
		Vec3 toMob = mid.m_82546_(eye).m_82541_();
		// With unit vectors, 0.55 means the mob lies within about 57 degrees of the player's view
		// direction.
		if (look.m_82526_(toMob) < GAZE_DOT)
			return false;
		HitResult hit = p.m_9236_().m_45547_(new ClipContext(eye, mid, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		// A ray stopped by a block whose hit point is within 1 block of the mob's midpoint still
		// counts as seen.
		return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82557_(mid) < 1.0;
	}

	private void blinkBehind(ServerLevel level, ServerPlayer p) {
		// Steps 5.5 blocks against the full look vector, so pitch shifts the point; the heightmap
		// then picks that column's top surface.
		Vec3 behind = p.m_20182_().m_82546_(p.m_20252_(1F).m_82490_(BLINK_GAP));
		BlockPos ground = level
				.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
						new BlockPos((int) Math.floor(behind.f_82479_), (int) behind.f_82480_, (int) Math.floor(behind.f_82481_)));
		mob.m_7678_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5, p.m_146908_(), 0);
		mob.m_20256_(Vec3.f_82478_);
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
				new GenericClientEventPacket(GenericClientEventPacket.EventType.SCREEN_FLICKER_ON));
	}

	private void lungeToward(ServerPlayer p) {
		Vec3 dir = p.m_20182_().m_82546_(mob.m_20182_());
		double len = dir.m_82553_();
		// Skips a near-zero direction so normalizing does not divide by almost nothing.
		if (len < 0.001)
			return;
		dir = dir.m_82490_(1.0 / len);
		mob.m_20334_(dir.f_82479_ * LUNGE_SPEED, 0.18, dir.f_82481_ * LUNGE_SPEED);
		mob.f_19812_ = true;
	}

	private void playDistorted(ServerLevel level) {
		float pitch = 0.35F + mob.m_217043_().m_188501_() * 0.25F;
		level.m_5594_(null, mob.m_20183_(), whisper, SoundSource.HOSTILE, 0.9F, pitch);
	}

	private ServerPlayer nearestValidPlayer() {
		Player p = mob.m_9236_().m_45930_(mob, detectRange);
		if (p instanceof ServerPlayer sp && sp.m_6084_() && !sp.m_5833_() && !sp.m_7500_())
			return sp;
		return null;
	}
}
