package net.mcreator.evilhunter.hunt;

import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.FogPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/*
 * The relentless state.
 *
 * Closing in: a fog rolls out and chokes your speed the longer you stay in
 * the open. Get under a roof and the exposure resets while the timer runs
 * down. The patient get a safe night.
 *
 * Run out the clock exposed and the hunter spawns nearby, drags you in and
 * blasts a screamer into everyone's ears.
 */
public class FogState extends HuntState
{
	private static final int SURVIVE = 1800; // 90s
	private static final int CLOSE_TIME = 1200; // 60s to base fog density
	private static final int GRIP_FULL = 600; // 30s exposed = max slow
	private static final int LIFT_TIME = 60; // 3s fade-out on escape
	private static final int ROOF_CHECK = 10;
	private static final double SPAWN_RING = 15.0;
	private static final double CATCH_RANGE = 2.2;
	private static final double STALK_SPEED = 0.22;
	// Walking pull: the fog eats ground between you and it. Starts reaching
	// around 16 so the player never sees the horizontal drift kick in, ramps to
	// a hard cap that only bites when it's literally on top of you.
	private static final double PULL_RANGE = 16.0;
	private static final double PULL_MAX = 0.085;
	private static final UUID GRIP_ID = UUID.fromString("2f1c9d84-6b3e-4a51-9d0c-7e5b2a48c613");

	private enum Sub
	{
		CLOSING, TAKEN, LIFTING, SCREAM
	}

	private Sub sub = Sub.CLOSING;
	private int elapsed = 0;
	private int exposure = 0;
	private int roofCd = 0;
	private int gripCd = 0;
	private int liftTimer = LIFT_TIME;
	private int screamTimer = 0;
	private boolean sheltered = false;

	public FogState()
	{
		super(HuntPhase.FOG);
	}

	@Override
	public void onStart()
	{
		if(ctx.client)
			return;
		ctx.huntTicksLeft = SURVIVE;
		HuntManager.get().sync(true, phase, 0f, 0f);
		for(ServerPlayer p : ctx.everyone)
			send(p, FogPacket.Action.START, 0);
	}

	@Override
	public boolean onTick()
	{
		ServerPlayer tgt = ctx.nearest();
		// With no nearest player there is nobody to hunt, so the state reports itself done.
		if(tgt == null)
			return true;
		switch(sub)
		{
			case LIFTING ->
			{
				// The fade-out: density falls back to zero over ~3 seconds so the
				// lights come back as a relief, not a jump cut.
				float d = Math.max(0f, liftTimer / (float)LIFT_TIME) * 0.55f;
				HuntManager.get().sync(true, phase, d, 1f);
				if(--liftTimer <= 0)
					return true;
			}
			case CLOSING -> tickClosing(tgt);
			case TAKEN ->
			{
				if(tickTaken(tgt))
					return true;
			}
			case SCREAM ->
			{
				// Hold a beat so the scare lands before the void takes them
				if(--screamTimer <= 0)
				{
					// This is reached 20 ticks after the catch, once the screamer has played.
					tgt.m_6469_(ctx.serverLevel().m_269111_().m_269341_(), Float.MAX_VALUE);
					return true;
				}
			}
		}
		return false;
	}

	private void tickClosing(ServerPlayer tgt)
	{
		elapsed++;
		// roofCd starts at 0, so the first tick checks for a roof. After that the cached result is
		// reused for ROOF_CHECK ticks.
		if(--roofCd <= 0)
		{
			roofCd = ROOF_CHECK;
			sheltered = hasRoof(tgt);
		}
		// While you feel the fog on your skin the grip tightens; under a roof it
		// lightens again and the exposure counter cools off. Consecutive shelters
		// don't compound into fog death, the wall holds while you wait.
		if(sheltered)
		{
			exposure = 0;
			releaseGrip(tgt);
		} else
		{
			exposure++;
			tickGrip(tgt);
		}
		HuntManager.get().sync(true, phase, density(), sheltered ? 1f : 0f);

		// The outcome depends only on the cached shelter flag on the final tick. That flag can be
		// up to ROOF_CHECK ticks old.
		if(--ctx.huntTicksLeft <= 0)
		{
			if(sheltered)
				lift(tgt);
			else
				seize(tgt);
		}
	}

	/** Fog density rises with time AND with how long you let it have you. */
	private float density()
	{
		// Elapsed 600 gives 0.5 from time, and exposure 300 adds 0.5 × 0.35 = 0.175, for 0.675.
		// From 1200 ticks on, time alone gives 1, so exposure stops raising the density.
		float fromTime = Mth.m_14036_(elapsed / (float)CLOSE_TIME, 0f, 1f);
		float fromExposure = Mth.m_14036_(exposure / (float)GRIP_FULL, 0f, 1f) * 0.35f;
		return Mth.m_14036_(fromTime + fromExposure, 0f, 1f);
	}

	private boolean hasRoof(ServerPlayer p)
	{
		return ShelterCheck.isSheltered(p, 1.4, 0.7f, 24.0);
	}

	private void tickGrip(ServerPlayer p)
	{
		// The grip is reapplied only every 5 ticks. At exposure 300 the amount is 0.92 × 0.5 =
		// 0.46.
		if(--gripCd > 0)
			return;
		gripCd = 5;
		// Fog grip grows with exposure, capped below a full stop.
		double f = Mth.m_14008_(exposure / (double)GRIP_FULL, 0d, 1d);
		applyGrip(p, 0.92 * f);
	}

	private void applyGrip(ServerPlayer p, double amount)
	{
		// Fixed-id modifier swapped in place, never reaching a full stop.
		AttributeInstance a = p.m_21051_(Attributes.f_22279_);
		if(a == null)
			return;
		// Removing by GRIP_ID before adding keeps at most one grip modifier on the player.
		a.m_22120_(GRIP_ID);
		a.m_22118_(new AttributeModifier(GRIP_ID, "evilhunter_fog_grip",
			-Mth.m_14008_(amount, 0d, 0.98d), AttributeModifier.Operation.MULTIPLY_TOTAL));
	}

	private void releaseGrip(ServerPlayer p)
	{
		AttributeInstance a = p.m_21051_(Attributes.f_22279_);
		if(a != null)
			a.m_22120_(GRIP_ID);
	}

	private void lift(ServerPlayer tgt)
	{
		// Stonewalled: the fog backs off. Density fades down to zero and a soft
		// note plays instead of the abyss.
		sub = Sub.LIFTING;
		liftTimer = LIFT_TIME;
		for(ServerPlayer p : ctx.everyone)
		{
			releaseGrip(p);
			p.m_5661_(Component.m_237119_(), true);
		}
		ctx.level.m_5594_(null, tgt.m_20183_(),
			EvilhunterModSounds.STALKER_ESCAPED.get(), SoundSource.HOSTILE, 1.0f, 0.9f);
	}

	private void seize(ServerPlayer tgt)
	{
		// The sub-state is set before the null check, so a failed spawn still leaves the state in
		// TAKEN.
		sub = Sub.TAKEN;
		EvilHunterEntity h = EvilhunterModEntities.EVIL_HUNTER.get().m_20615_(ctx.serverLevel());
		if(h == null)
			return;
		// A random angle on a SPAWN_RING circle around the target gives the start point handed to
		// SpawnGround.near.
		double ang = ctx.level.f_46441_.m_188500_() * Math.PI * 2;
		BlockPos sp = SpawnGround.near(ctx.serverLevel(),
			tgt.m_20185_() + Math.cos(ang) * SPAWN_RING, tgt.m_20186_(),
			tgt.m_20189_() + Math.sin(ang) * SPAWN_RING, SpawnGround.underground(tgt));
		h.m_7678_(sp.m_123341_() + 0.5, sp.m_123342_(), sp.m_123343_() + 0.5, 0.0f, 0.0f);
		// Every entry is removed from both selectors and only FloatGoal is kept. Movement then
		// comes from the driving in tickTaken.
		h.f_21345_.m_262460_(g -> true);
		h.f_21346_.m_262460_(g -> true);
		h.f_21345_.m_25352_(0, new FloatGoal(h));
		h.m_21051_(Attributes.f_22279_).m_22100_(STALK_SPEED);
		h.m_21530_();
		ctx.serverLevel().m_7967_(h);
		ctx.hunter = h;

		for(ServerPlayer p : ctx.everyone)
		{
			// Force everyone to look at it
			send(p, FogPacket.Action.FORCE_LOOK, h.m_19879_());
			p.m_5661_(Component.m_237119_(), true);
			p.m_9236_().m_5594_(null, p.m_20183_(), EvilhunterModSounds.IT_IS_COMING.get(),
				SoundSource.HOSTILE, 1.0f, 0.9f);
		}
	}

	/** Pull one player toward the hunter, scaled by distance. Reaches from a long
	 *  range so the player barely notices it, only bites hard at melee distance. */
	private void drag(ServerPlayer p, double dist)
	{
		// Already in the hunter's face: no more pull to apply.
		if(dist < 1.0)
			return;
		// At distance 8 the pull is 0.085 × 0.5 = 0.0425. At 16 or more it drops to 0.
		double pull = PULL_MAX * Mth.m_14008_(1.0 - dist / PULL_RANGE, 0d, 1d);
		if(pull <= 0)
			return;
		Vec3 dir = ctx.hunter.m_20182_().m_82546_(p.m_20182_()).m_82541_();
		// Only the horizontal components are pushed, so vertical motion is left alone.
		p.m_20256_(p.m_20184_().m_82520_(dir.f_82479_ * pull, 0, dir.f_82481_ * pull));
		p.f_19864_ = true;
		clearThePath(p, dir);
	}

	/** Being dragged into a wall breaks the block in the way so it can actually
	 *  reach you. Feet and head height only, nothing below you and nothing
	 *  unbreakable or very hard. */
	private void clearThePath(ServerPlayer p, Vec3 dir)
	{
		if(!p.f_19862_)
			return;
		// The probe sits 0.9 blocks ahead along the pull direction, at feet height and one block
		// above.
		BlockPos feet = BlockPos.m_274561_(p.m_20185_() + dir.f_82479_ * 0.9, p.m_20186_(), p.m_20189_() + dir.f_82481_ * 0.9);
		for(BlockPos bp : new BlockPos[]{ feet, feet.m_7494_() })
		{
			BlockState bs = ctx.level.m_8055_(bp);
			if(bs.m_60795_())
				continue;
			float hard = bs.m_60800_(ctx.level, bp);
			// A negative hardness and anything at 50 or above are both left standing.
			if(hard < 0 || hard >= 50f)
				continue;
			ctx.serverLevel().m_46961_(bp, false);
			ctx.level.m_5594_(null, bp, bs.m_60827_().m_56775_(), SoundSource.HOSTILE, 1.2f, 0.7f);
		}
	}

	/** @return true when the hunter is gone */
	private boolean tickTaken(ServerPlayer tgt)
	{
		// A missing or dead hunter ends the taken phase.
		if(ctx.hunter == null || !ctx.hunter.m_6084_())
		{
			return true;
		}
		// The clock is over and you're still out there: the fog is all the way
		// in. Keep rolling the exposure counter so the grip stays maxed while the
		// hunter closes the gap.
		exposure++;
		tickGrip(tgt);
		HuntManager.get().sync(true, phase, density(), 0f);
		ctx.hunter.m_21573_().m_26573_();
		ctx.hunter.m_21563_().m_24960_(tgt, 30, 30);
		double dist = tgt.m_20270_(ctx.hunter);
		// Pull the player in, charge faster at close range
		drag(tgt, dist);
		// Inside 7 blocks the charge speed rises from 1.15 to 1.45.
		ChargeDrive.driveAt(ctx.hunter, tgt, dist < 7 ? 1.45 : 1.15);
		if(dist <= CATCH_RANGE)
		{
			sub = Sub.SCREAM;
			screamTimer = 20;
			for(ServerPlayer p : ctx.everyone)
			{
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
					new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_SCREAMER));
				p.m_9236_().m_5594_(null, p.m_20183_(), EvilhunterModSounds.SCARE.get(),
					SoundSource.MASTER, 1.8f, 1.0f);
			}
		}
		return false;
	}


	private void send(ServerPlayer p, FogPacket.Action a, int entityId)
	{
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), new FogPacket(a, entityId));
	}

	@Override
	public void onStop()
	{
		if(ctx.client)
			return;
		for(ServerPlayer p : ctx.everyone)
		{
			releaseGrip(p);
			p.m_5661_(Component.m_237119_(), true);
			send(p, FogPacket.Action.END, 0);
		}
		// A hunter that is still alive is discarded so it cannot outlast the phase.
		if(ctx.hunter != null && ctx.hunter.m_6084_())
			ctx.hunter.m_146870_();
	}

	public float syncedDensity()
	{
		return ctx.payload;
	}
}
