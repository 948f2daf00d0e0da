/*
 * Runs one server-wide hallucination on one player. startEvent spawns six crying-woman ghosts,
 * tags them, and stores the player, a 600-tick timer and the ghost list in static fields. Each
 * end-of-tick onServerTick counts the timer down and moves every ghost around a rotating 4-block
 * ring facing the player. It also plays random sounds and sometimes applies a short effect.
 * endEvent discards the ghosts and resets the state, either when the timer runs out or the player
 * is no longer alive, or when the server stops.
 */
package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hallucination de phase 3 : six spectres de la femme en pleurs tournent autour du joueur
 * pendant 30 secondes.
 */
@Mod.EventBusSubscriber
public class Phase3HallucinationEvent {
	private static final Random RNG = new Random();
	/**
	 * Only one event at a time. startEvent does nothing while this is true.
	 */
	private static boolean active = false;
	/**
	 * Ticks remaining, decremented once per server tick.
	 */
	private static int timer = 0;
	/**
	 * Cleared by endEvent, which also stops onServerTick through its null guard.
	 */
	private static ServerPlayer targetPlayer = null;
	/**
	 * The order matters: index i keeps ghost i at its own orbit slot.
	 */
	private static final List<CryingWomanEntity> ghosts = new ArrayList<>();

	public static void startEvent(ServerPlayer player) {
		// Needs a non-null player in a server level, which onServerTick's cast later relies on.
		if (active || player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
		targetPlayer = player;
		active = true;
		timer = 600; // 30 secondes de hantise
		ghosts.clear();

		// Créer 6 spectres orbitaux
		int count = 6;
		for (int i = 0; i < count; i++) {
			CryingWomanEntity ghost = new CryingWomanEntity(EvilhunterModEntities.CRYING_WOMAN.get(), level);
			ghost.m_21557_(true);
			ghost.m_20331_(true);
			// Marks each ghost with a boolean persistent tag.
			ghost.getPersistentData().m_128379_("is_hallucination", true);
			// Stage is 1, 2 or 3.
			ghost.setStage(1 + RNG.nextInt(3));

			// Position initiale en orbite
			double angle = (Math.PI * 2 / count) * i;
			// Ghosts sit 60° apart at radius 4. For example, i = 1 gives dx = 2, dz ≈ 3.46.
			double dx = Math.cos(angle) * 4.0;
			double dz = Math.sin(angle) * 4.0;
			// atan2 of the vector toward the player, minus 90°, turns it into a yaw facing the
			// centre. For i = 0 (dx = 4, dz = 0) the yaw is 90, facing -X toward the player.
			float yaw = (float) (Math.atan2(-dz, -dx) * (180 / Math.PI)) - 90.0f;
			ghost.m_7678_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz, yaw, 0.0f);

			// Spawned first, then stored so later ticks can move and remove it.
			level.m_7967_(ghost);
			ghosts.add(ghost);
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Returning here, before the decrement, pauses the countdown while the ending runs.
		if (TrueEnding.isRunning()) return;
		if (event.phase != TickEvent.Phase.END || !active || targetPlayer == null) return;

		ServerLevel level = (ServerLevel) targetPlayer.m_9236_();

		// Checked before decrementing, so a ghost that reaches zero ends on the following tick.
		if (!targetPlayer.m_6084_() || timer <= 0) {
			endEvent();
			return;
		}

		timer--;

		// Uses the list size so the spacing matches the spawn layout.
		int count = ghosts.size();
		for (int i = 0; i < count; i++) {
			CryingWomanEntity ghost = ghosts.get(i);
			// Removed ghosts leave their slot empty and are not replaced.
			if (ghost == null || !ghost.m_6084_()) continue;

			// Les spectres tournent autour du joueur : l'angle avance avec le timer.
			double angle = (Math.PI * 2 / count) * i + (timer * 0.05);
			// The phase shifts 0.05 rad per tick as the timer falls. Over 600 ticks that is 30
			// rad, about 4.8 turns.
			double dx = Math.cos(angle) * 4.0;
			double dz = Math.sin(angle) * 4.0;

			// Léger décalage aléatoire, une fois sur dix, pour un mouvement moins rigide.
			if (RNG.nextInt(10) == 0) {
				// A jitter of up to ±0.75 blocks, rolled separately for each ghost on each tick.
				dx += (RNG.nextDouble() - 0.5) * 1.5;
				dz += (RNG.nextDouble() - 0.5) * 1.5;
			}

			// Same facing formula as at spawn, so the ghosts keep looking at the player.
			float yaw = (float) (Math.atan2(-dz, -dx) * (180 / Math.PI)) - 90.0f;

			// Ils fixent systématiquement le joueur.
			ghost.m_6021_(targetPlayer.m_20185_() + dx, targetPlayer.m_20186_(), targetPlayer.m_20189_() + dz);
			ghost.m_146922_(yaw);
			ghost.m_5616_(yaw);
			ghost.m_5618_(yaw);
		}

		// The divisor is rerolled each tick between 5 and 19, so sound ticks come at irregular
		// intervals.
		if (timer % (5 + RNG.nextInt(15)) == 0) {
			String[] sounds = {"evilhunter:scare", "evilhunter:glitch", "evilhunter:event14_hit1", "evilhunter:event14_stage1", "evilhunter:laught", "minecraft:entity.enderman.scream"};
			String selected = sounds[RNG.nextInt(sounds.length)];
			// IDs missing from the registry give null, which the check below skips.
			SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(selected));
			if (soundEvent != null) {
				// Amplitude sonore aléatoire (0.3f à 1.8f de volume, 0.1f à 1.9f de pitch)
				float vol = 0.3f + RNG.nextFloat() * 1.5f;
				float pitch = 0.1f + RNG.nextFloat() * 1.8f;
				// Played at the target player's position.
				level.m_5594_(null, targetPlayer.m_20183_(), soundEvent, SoundSource.HOSTILE, vol, pitch);
			}
		}

		// Clignotement d'Aveuglement bref (10 ticks), une chance sur 40 par tick.
		if (RNG.nextInt(40) == 0) {
			targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 10, 0, false, false, false));
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Removes the ghosts so they do not outlive the server session.
		endEvent();
	}

	private static void endEvent() {
		// Cleared first, so onServerTick stops at its guard from now on.
		active = false;
		for (CryingWomanEntity ghost : ghosts) {
			if (ghost != null && ghost.m_6084_()) {
				// Only ghosts still alive need discarding.
				ghost.m_142687_(Entity.RemovalReason.DISCARDED);
			}
		}
		ghosts.clear();
		targetPlayer = null;
	}
}
