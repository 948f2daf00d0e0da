package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sons fantômes : en phase 2, de temps en temps (au moins 90 secondes d'écart), un bruit tombe
 * quelque part dans le dos d'un joueur — une porte qui s'ouvre, des pas derrière soi, un coffre,
 * un remue-ménage. Jamais pendant une traque, jamais pendant le combat rituel.
 */
@Mod.EventBusSubscriber
public final class PhantomInteractions {
	private PhantomInteractions() {
	}

	private static final int MEAN_GAP = 3600; // env. 3 min entre deux bruits
	private static final int MIN_GAP = 1800;
	private static final int CHECK = 20;

	private static final double MIN_DIST = 9.0;
	private static final double MAX_DIST = 20.0;

	private static final Random RNG = new Random();
	private static final Map<UUID, Long> LAST = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;
		if (!(player.m_9236_() instanceof ServerLevel level) || player.f_19797_ % CHECK != 0)
			return;
		if (PhaseManager.getCurrentPhase(level) != 2)
			return;
		if (HunterHuntProcedure.isHunted(player))
			return;
		if (RitualBossfightProcedure.isActive(player.m_20148_()))
			return;

		long now = level.m_46467_();
		// Players not yet in LAST default to MIN_VALUE/2, so now minus it stays a large positive
		// gap. now - MIN_VALUE would overflow to a negative number.
		if (now - LAST.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2) < MIN_GAP)
			return;
		// MEAN_GAP/CHECK = 180, so after the minimum gap each 20-tick check has a 1 in 180 chance.
		// That averages 3600 more ticks. max(1, ...) keeps nextInt above zero.
		if (RNG.nextInt(Math.max(1, MEAN_GAP / CHECK)) != 0)
			return;

		// The time is stored before the sounds are scheduled, so the gap starts when the event is
		// chosen.
		LAST.put(player.m_20148_(), now);
		perform(level, player);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// LAST is static. Clearing it stops times from an earlier world's clock from blocking or
		// allowing sounds in the next one.
		LAST.clear();
	}

	// ------------------------------------------------------------------

	private static void perform(ServerLevel level, ServerPlayer player) {
		Vec3 at = somewhereBehind(player);
		switch (RNG.nextInt(5)) {
			case 0 -> throughTheDoor(level, at); // porte qui s'ouvre
			case 1 -> atTheChest(level, at); // coffre
			case 2 -> walkingPast(level, at, player); // pas derrière soi
			case 3 -> fiddling(level, at); // remue-ménage
			default -> single(level, at); // un seul bruit net
		}
	}

	// porte qui s'ouvre, quatre pas autour, puis la porte qui se referme
	private static void throughTheDoor(ServerLevel level, Vec3 at) {
		play(level, at, SoundEvents.f_12627_, 0.7f, 1.0f, 0);
		int t = 14;
		for (int i = 0; i < 4; i++) {
			Vec3 step = at.m_82520_((RNG.nextDouble() - 0.5) * 3.0, 0.0, (RNG.nextDouble() - 0.5) * 3.0);
			play(level, step, step(), 0.45f, 0.95f + RNG.nextFloat() * 0.1f, t);
			// Steps come 9 to 13 ticks apart from tick 14 onward. The closing sound comes 6 ticks
			// after the next step slot.
			t += 9 + RNG.nextInt(5);
		}
		play(level, at, SoundEvents.f_12626_, 0.7f, 1.0f, t + 6);
	}

	// coffre ouvert, un ou deux bruits à l'intérieur, puis refermé
	private static void atTheChest(ServerLevel level, Vec3 at) {
		play(level, at, SoundEvents.f_11749_, 0.6f, 0.95f, 0);
		play(level, at, SoundEvents.f_12019_, 0.5f, 1.0f, 22 + RNG.nextInt(14));
		if (RNG.nextBoolean())
			play(level, at, SoundEvents.f_12019_, 0.5f, 0.9f, 44 + RNG.nextInt(14));
		play(level, at, SoundEvents.f_11747_, 0.6f, 0.95f, 70 + RNG.nextInt(20));
	}

	// Pas qui avancent vers soi en restant dans le dos, plus proches à chaque fois
	private static void walkingPast(ServerLevel level, Vec3 at, ServerPlayer player) {
		Vec3 toward = player.m_20182_().m_82546_(at).m_82541_();
		int t = 0;
		int steps = 5 + RNG.nextInt(3);
		for (int i = 0; i < steps; i++) {
			// Each step is 1.6 blocks further toward the player. With 7 steps the last is 9.6
			// blocks along, so a start near 9 blocks reaches or passes the player.
			Vec3 p = at.m_82549_(toward.m_82490_(i * 1.6));
			// Volume rises from 0.35 to 0.71 at the seventh step.
			float volume = 0.35f + 0.06f * i; // un peu plus fort à chaque pas
			play(level, p, step(), volume, 0.95f + RNG.nextFloat() * 0.1f, t);
			t += 10 + RNG.nextInt(4);
		}
	}

	// Deux ou trois bruits de quelqu'un qui fouille
	private static void fiddling(ServerLevel level, Vec3 at) {
		play(level, at, SoundEvents.f_12088_, 0.6f, 0.9f, 0);
		play(level, at, SoundEvents.f_12444_, 0.6f, 1.0f, 18 + RNG.nextInt(12));
		if (RNG.nextBoolean())
			play(level, at, SoundEvents.f_12088_, 0.6f, 0.85f, 40 + RNG.nextInt(16));
	}

	// Un seul bruit net, sans jamais voir ce qui l'a fait
	private static void single(ServerLevel level, Vec3 at) {
		SoundEvent one = switch (RNG.nextInt(4)) {
			case 0 -> SoundEvents.f_12490_.get();
			case 1 -> SoundEvents.f_12629_;
			case 2 -> SoundEvents.f_11873_;
			default -> SoundEvents.f_11725_;
		};
		play(level, at, one, 0.55f, 0.95f + RNG.nextFloat() * 0.1f, 0);
	}

	// ------------------------------------------------------------------

	// Un point entre neuf et vingt blocs derrière lui, dans un arc de part et d'autre du regard
	private static Vec3 somewhereBehind(ServerPlayer player) {
		// Half-turn plus a random offset of ±75 degrees, making a 150-degree arc centred opposite
		// that angle.
		float away = player.m_146908_() + 180.0f + (RNG.nextFloat() - 0.5f) * 150.0f;
		double rad = Math.toRadians(away);
		// Distance is uniform in 9..20 blocks; the height stays the player's.
		double dist = MIN_DIST + RNG.nextDouble() * (MAX_DIST - MIN_DIST);
		return new Vec3(player.m_20185_() - Math.sin(rad) * dist, player.m_20186_(), player.m_20189_() + Math.cos(rad) * dist);
	}

	private static SoundEvent step() {
		SoundEvent s = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter", "step" + (1 + RNG.nextInt(3))));
		// Falls back to a vanilla sound if none of evilhunter:step1..3 is registered.
		return s != null ? s : SoundEvents.f_12591_;
	}

	// délai en ticks ; au-delà de zéro, le son est planifié via EvilhunterMod.queueServerWork
	private static void play(ServerLevel level, Vec3 at, SoundEvent sound, float volume, float pitch, int delay) {
		if (sound == null) return;
		if (delay <= 0) {
			level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.BLOCKS, volume, pitch);
			return;
		}
		// The task keeps the level and position from when it was queued, so the sound plays there
		// even if the player moves.
		EvilhunterMod.queueServerWork(delay, () -> level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.BLOCKS, volume, pitch));
	}
}
