/*
 * Turns admin command input into scripted scare events for one server player, and clears them
 * again. triggerEvent dispatches on a numeric id: some cases build the effect inline from sounds,
 * particles, packets and temporary shadow entities, and others hand off to the phase and procedure
 * classes. Timed parts are queued with EvilhunterMod.queueServerWork, and each queued callback
 * checks that the player or entity is still alive before it acts. clearEffects undoes the player's
 * effects and resets the phase state in PhaseManager. Both return 1 on success and 0 when nothing
 * was done, and both report through the command source.
 */
package net.mcreator.evilhunter.command;

import java.util.Random;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.DoppelgangerEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.AtmosphereShaderPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.CryingWomanProcedure;
import net.mcreator.evilhunter.procedures.HunterFollowerProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.mcreator.evilhunter.procedures.Phase3HallucinationEvent;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * EvilHunter Event Commands
 *
 * clear — remove all effects and reset the phases
 * 1  — ambient whisper
 * 2  — heartbeat + visual flicker burst
 * 3  — phantom footstep sequence
 * 6  — mirror shadow (single brief silhouette)
 * 11 — hunter follower
 */
public class EventCommand {

	/**
	 * One shared generator serves every event, including the callbacks that run later, so pitches,
	 * offsets and lifetimes differ on each trigger.
	 */
	private static final Random RNG = new Random();

	// =========================================================
	//  CLEAR
	// =========================================================

	public static int clearEffects(ServerPlayer player, CommandSourceStack src) {
		// Strips the player's active effects before the phase state is reset.
		player.m_21219_();
		if (player.m_9236_() instanceof ServerLevel sl) {
			// Phase state is reset only when the player is in a server-side level; the shader
			// packet and the feedback are still sent when it is not.
			PhaseManager.reset(sl);
		}
		// Sending 0 to this player alone resets their client atmosphere shader; other players are
		// not touched.
		EvilhunterMod.PACKET_HANDLER.send(
				PacketDistributor.PLAYER.with(() -> player),
				new AtmosphereShaderPacket(0));
		// The true flag, unlike the false passed by every event, lets this confirmation reach
		// other operators as well.
		src.m_288197_(() -> Component.m_237113_("§a[EvilHunter] All effects and phases cleared!"), true);
		return 1;
	}

	// =========================================================
	//  TRIGGER BY EVENT ID
	// =========================================================

	public static int triggerEvent(ServerPlayer player, int eventId, CommandSourceStack src) {
		// Each handled case falls through to return 1, and the default returns 0. Cases that need
		// a ServerLevel also return 0 early when the player's level is not one.
		switch (eventId) {

			// ── 1: Ambient whisper ───────────────────────────
			case 1 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				String[] lines = {
						"dad?",
						"the floor is warm here",
						"i can hear the walls",
						"something moved",
						"who left the door open",
						"she said don't come back",
						"the boy was afraid of the dark",
						"someone is breathing"
				};
				// The whisper is a chat message sent only to the target player, with one line
				// picked uniformly from the array.
				player.m_213846_(Component.m_237113_(lines[RNG.nextInt(lines.length)]));
				// The pitch is randomised between 0.4 and 0.8 so that repeated whispers do not
				// sound the same.
				sl.m_5594_(null, player.m_20183_(),
						SoundEvents.f_11689_.get(), SoundSource.HOSTILE,
						0.7F, 0.4F + RNG.nextFloat() * 0.4F);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fAmbient Whisper"), false);
			}

			// ── 2: Heartbeat + visual flicker ───────────────
			case 2 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;

				// Starts the procedure's own atmospheric effect first; the loop below adds a
				// separate burst on top of it.
				AtmosphericEventsProcedure.activate(player);

				// Also fire a few staggered heartbeats around the player,
				// each with a short screen flicker
				for (int i = 0; i < 8; i++) {
					// Heartbeats start 75 ticks apart (0, 75 … 525), and each flicker turns off 25
					// ticks after it starts (25, 100 … 550).
					int tick = i * 75;
					int endTick = tick + 25;
					EvilhunterMod.queueServerWork(tick, () -> {
						if (player.m_6084_()) {
							sl.m_5594_(null, player.m_20183_(),
									EvilhunterModSounds.HEARTBEAT.get(), SoundSource.HOSTILE,
									1.2F, 0.8F + RNG.nextFloat() * 0.2F);
							EvilhunterMod.PACKET_HANDLER.send(
									PacketDistributor.PLAYER.with(() -> player),
									new GenericClientEventPacket(
											GenericClientEventPacket.EventType.SCREEN_FLICKER_ON));
							// A 2-tick effect is applied with its particles and icon hidden, so it
							// lasts only for the flicker.
							player.m_7292_(new MobEffectInstance(
									MobEffects.f_19610_, 2, 0, false, false));
						}
					});
					EvilhunterMod.queueServerWork(endTick, () -> {
						if (player.m_6084_()) {
							EvilhunterMod.PACKET_HANDLER.send(
									PacketDistributor.PLAYER.with(() -> player),
									new GenericClientEventPacket(
											GenericClientEventPacket.EventType.SCREEN_FLICKER_OFF));
						}
					});
				}
				// Restore palette when burst ends
				EvilhunterMod.queueServerWork(8 * 75 + 20, () -> {
					// This runs at tick 620, which is 70 ticks after the last flicker-off at 550,
					// so the reset cannot be overtaken by a flicker.
					if (player.m_6084_()) {
						EvilhunterMod.PACKET_HANDLER.send(
								PacketDistributor.PLAYER.with(() -> player),
								new GenericClientEventPacket(
										GenericClientEventPacket.EventType.RESET_DARK_WORLD));
					}
				});
				src.m_288197_(() -> Component.m_237113_("§7[event] §fScreen Flicker"), false);
			}

			// ── 3: Phantom footstep sequence ────────────────
			case 3 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				// Footsteps cluster somewhere behind the player
				double yaw = Math.toRadians(player.m_146908_()) + Math.PI;
				// X and Z each draw their own 3–7 block distance, so the origin lands roughly
				// behind the player rather than exactly on the view line.
				double originX = player.m_20185_() - Math.sin(yaw) * (3.0 + RNG.nextDouble() * 4.0);
				double originZ = player.m_20189_() + Math.cos(yaw) * (3.0 + RNG.nextDouble() * 4.0);
				// The sequence has 4 to 6 steps, queued at 0, 10, 20 … ticks and each scattered
				// within ±1 block of the origin.
				int steps = 4 + RNG.nextInt(3);
				for (int i = 0; i < steps; i++) {
					final double sx = originX + (RNG.nextDouble() - 0.5) * 2.0;
					final double sz = originZ + (RNG.nextDouble() - 0.5) * 2.0;
					final int delay = i * 10; // 0.5s apart
					EvilhunterMod.queueServerWork(delay, () -> {
						if (!player.m_6084_()) return;
						ResourceLocation loc = new ResourceLocation("block.stone.step");
						SoundEvent se = ForgeRegistries.SOUND_EVENTS.getValue(loc);
						// Casting to int truncates toward zero, so a coordinate of -2.7 maps to
						// block -2. The Y value is read from the player when the step plays, not
						// when it is queued.
						BlockPos bp = new BlockPos((int) sx, (int) player.m_20186_(), (int) sz);
										sl.m_5594_(null, bp,
								se, SoundSource.HOSTILE,
								0.7F, 0.7F + RNG.nextFloat() * 0.3F);
					});
				}
				// Teleport sound at the player's position after the last step
				EvilhunterMod.queueServerWork(steps * 10 + 20, () -> {
					if (!player.m_6084_()) return;
					ResourceLocation loc = new ResourceLocation("evilhunter:teleport");
					SoundEvent se = ForgeRegistries.SOUND_EVENTS.getValue(loc);
					// The lookup by id can come back empty, and in that case the sound is skipped.
					if (se != null) {
						sl.m_5594_(null, player.m_20183_(), se, SoundSource.HOSTILE, 1.0F, 1.0F);
					}
				});
				src.m_288197_(() -> Component.m_237113_("§7[event] §fPhantom Steps"), false);
			}

			// ── 6: Mirror shadow — appears ahead, fades ──────
			case 6 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;

				double yaw = Math.toRadians(player.m_146908_());
				double dist = 15.0 + RNG.nextDouble() * 5.0;
				// Without the PI offset the same formula points ahead: yaw 0 gives (0, +dist),
				// 15–20 blocks in front of the player.
				double sx = player.m_20185_() - Math.sin(yaw) * dist;
				double sz = player.m_20189_() + Math.cos(yaw) * dist;
				// The heightmap lookup moves the spawn column onto the top surface, ignoring
				// leaves, so the silhouette stands on the ground and not at the player's Y.
				BlockPos shadowPos = sl.m_5452_(
						Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
						BlockPos.m_274561_(sx, player.m_20186_(), sz));

				EvilHunterShadowEntity shadow = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(sl);
				// Entity creation can return null, and then the event reports failure without
				// queuing anything.
				if (shadow == null) return 0;
				shadow.m_7678_(shadowPos.m_123341_() + 0.5,
							   shadowPos.m_123342_(),
							   shadowPos.m_123343_() + 0.5, 0, 0);
				// This flag is set before the yaw is computed. Turning the body toward the player
				// only holds for the whole lifetime if the shadow does not then turn itself.
				shadow.m_21557_(true);
				double dx = player.m_20185_() - shadow.m_20185_();
				double dz = player.m_20189_() - shadow.m_20189_();
				// The atan2 angle is measured from +x, and subtracting 90 converts it to the yaw
				// convention. For a player 5 blocks toward +z (dx 0, dz 5), atan2 gives 90°, so
				// the yaw is 0, which faces +z.
				float shadowYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
				shadow.m_146922_(shadowYaw);
				shadow.m_5616_(shadowYaw);
				shadow.m_5618_(shadowYaw);
				sl.m_7967_(shadow);

				// Despawn on a random short timer
				EvilHunterShadowEntity fade = shadow;
				// nextInt(40) yields 0–39, so the shadow lasts 40 to 79 ticks.
				int lifetime = 40 + RNG.nextInt(40);
				EvilhunterMod.queueServerWork(lifetime, () -> {
					// If the shadow was already removed by other means, the shriek and particles
					// are skipped.
					if (!fade.m_6084_()) return;
					sl.m_5594_(null, fade.m_20183_(),
							ModSfx.shriek(), SoundSource.HOSTILE, 0.7F, 0.9F);
					sl.m_8767_(ParticleTypes.f_123765_, fade.m_20185_(), fade.m_20186_()+1, fade.m_20189_(), 20, 0.3,0.6,0.3, 0.07);
					sl.m_8767_(ParticleTypes.f_123755_, fade.m_20185_(), fade.m_20186_()+1, fade.m_20189_(), 15, 0.3,0.5,0.3, 0.05);
					sl.m_8767_(ParticleTypes.f_123762_, fade.m_20185_(), fade.m_20186_()+1, fade.m_20189_(), 10, 0.2,0.4,0.2, 0.03);
					// Removal comes last because the sound and the three particle bursts read the
					// shadow's current position first.
					fade.m_142687_(Entity.RemovalReason.DISCARDED);
				});
				src.m_288197_(() -> Component.m_237113_("§7[event] §fMirror Shadow"), false);
			}

			// ── 11: Hunter follower ──────
			case 11 -> {
				HunterFollowerProcedure.startFollowing(player);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fFollower"), false);
			}

			// ── 12: The Hunt ──────
			case 12 -> {
				HunterSpawnProcedure.spawnNow(player);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fHunt"), false);
			}

			case 13 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;

				// Spawn it very close, just in front of the player
				double yaw = Math.toRadians(player.m_146908_());
				// The ghost is placed 2 blocks straight ahead, using the same yaw formula as the
				// mirror shadow, and is then dropped to the surface height.
				double sx = player.m_20185_() - Math.sin(yaw) * 2.0;
				double sz = player.m_20189_() + Math.cos(yaw) * 2.0;
				BlockPos bp = sl.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
						BlockPos.m_274561_(sx, player.m_20186_(), sz));

				EvilHunterShadowEntity ghost = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(sl);
				if (ghost == null) return 0;
				ghost.m_7678_(bp.m_123341_()+0.5, bp.m_123342_(), bp.m_123343_()+0.5, 0, 0);
				ghost.m_21557_(true);
				double dx = player.m_20185_() - ghost.m_20185_();
				double dz = player.m_20189_() - ghost.m_20189_();
				float ghostYaw = (float)Math.toDegrees(Math.atan2(dz, dx)) - 90f;
				ghost.m_146922_(ghostYaw); ghost.m_5616_(ghostYaw); ghost.m_5618_(ghostYaw);
				sl.m_7967_(ghost);

				// Shriek + glitch sound
				sl.m_5594_(null, player.m_20183_(),
						ModSfx.shriek(), SoundSource.HOSTILE, 1.1F, 0.85F);
				sl.m_5594_(null, player.m_20183_(),
						ModSfx.glitchShort(), SoundSource.HOSTILE, 0.9F, 1.0F);
				// Both effects last 60 ticks (amplifiers 1 and 2), so they outlast the ghost,
				// which is removed after 20 ticks.
				player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 1, false, false));
				player.m_7292_(new MobEffectInstance(MobEffects.f_19597_,  60, 2, false, false));

				EvilHunterShadowEntity fading = ghost;
				EvilhunterMod.queueServerWork(20, () -> {
					if (!fading.m_6084_()) return;
					sl.m_5594_(null, fading.m_20183_(),
							ModSfx.shriek(), SoundSource.HOSTILE, 0.8F, 1.1F);
					sl.m_8767_(ParticleTypes.f_123765_,
							fading.m_20185_(), fading.m_20186_()+1, fading.m_20189_(), 25, 0.3,0.6,0.3, 0.08);
					sl.m_8767_(ParticleTypes.f_123755_,
							fading.m_20185_(), fading.m_20186_()+1, fading.m_20189_(), 20, 0.3,0.5,0.3, 0.06);
					fading.m_142687_(Entity.RemovalReason.DISCARDED);
				});
				src.m_288197_(() -> Component.m_237113_("§7[event] §fDoor Ghost"), false);
			}

			case 14 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				// The crying-woman encounter is forced here without any phase check in this
				// method.
				CryingWomanProcedure.forceSpawn(sl, player);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fCrying Woman (Phase 2 Encounter) Triggered"), false);
			}
			case 15 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				// Phase changes act on the whole level through PhaseManager, not only on the
				// target player.
				PhaseManager.advanceToPhase4(sl); // Triggers Flesh Chaos
				src.m_288197_(() -> Component.m_237113_("§7[event] §fPhase 4 (Flesh Chaos) Triggered"), false);
			}
			case 16 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				DoppelgangerEntity dopp = new DoppelgangerEntity(EvilhunterModEntities.DOPPELGANGER.get(), sl);
				// Spawn it 10 blocks away from player, along the look direction
				Vec3 look = player.m_20154_();
				// Adds 10 times the look vector to the player's position. Only the X and Z of that
				// point are kept, so the doppelganger spawns at the player's own Y even when the
				// player looks up or down.
				Vec3 pos = player.m_20182_().m_82549_(look.m_82490_(10.0));
				dopp.m_6034_(pos.f_82479_, player.m_20186_(), pos.f_82481_);
				// Binding the target player to the entity before it is added means it is known
				// from the entity's first tick.
				dopp.setTargetPlayer(player);
				sl.m_7967_(dopp);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fDoppelganger Spawned"), false);
			}
			case 17 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				PhaseManager.advanceToPhase5(sl);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fPhase 5 (Fake House) started."), false);
			}
			case 18 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				PhaseManager.advanceToPhase6(sl);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fPhase 6 (10x Chaos) started."), false);
			}
			case 19 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				Phase3HallucinationEvent.startEvent(player);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fPhase 3 Hallucination Triggered"), false);
			}

			case 20 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				AtmosphericEventsProcedure.fireVoiceCurse(sl);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fVoice Curse Triggered"), false);
			}

			case 21 -> {
				if (!(player.m_9236_() instanceof ServerLevel sl)) return 0;
				AtmosphericEventsProcedure.fireItemRot(player);
				src.m_288197_(() -> Component.m_237113_("§7[event] §fItem Rot Triggered"), false);
			}

			// ── unknown ──────────────────────────────────────
			default -> {
				// Unknown ids report an error to the command source and return 0, so the command
				// counts as failed.
				src.m_81352_(Component.m_237113_("§cUnknown event: " + eventId));
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Plays a shorter and tighter version of the footstep sequence: 2–5 steps, 7 ticks apart, 2–5
	 * blocks behind the player, each jittered ±0.5 blocks. The volume and pitch of each step are
	 * drawn from the caller's generator.
	 */
	private static void spawnStepsAroundPlayer(ServerPlayer player, ServerLevel sl, Random rng) {
		double yaw = Math.toRadians(player.m_146908_()) + Math.PI;
		double originX = player.m_20185_() - Math.sin(yaw) * (2.0 + rng.nextDouble() * 3.0);
		double originZ = player.m_20189_() + Math.cos(yaw) * (2.0 + rng.nextDouble() * 3.0);
		// nextInt(4) yields 0–3, so the count runs from 2 to 5.
		int count = 2 + rng.nextInt(4);
		for (int i = 0; i < count; i++) {
			final double sx = originX + (rng.nextDouble() - 0.5);
			final double sz = originZ + (rng.nextDouble() - 0.5);
			final int delay = i * 7;
			EvilhunterMod.queueServerWork(delay, () -> {
				if (!player.m_6084_()) return;
				sl.m_5594_(null, new BlockPos((int) sx, (int) player.m_20186_(), (int) sz),
						SoundEvents.f_12450_, SoundSource.HOSTILE,
						0.5F + rng.nextFloat() * 0.3F,
						0.7F + rng.nextFloat() * 0.5F);
			});
		}
	}

	/**
	 * Spawns a brief shadow 3–7 blocks behind the player, scattered ±1 block, facing the player.
	 * The shadow is removed with particles after 30–49 ticks.
	 */
	private static void spawnFlickerShadow(ServerPlayer player, ServerLevel sl, Random rng) {
		double yaw = Math.toRadians(player.m_146908_()) + Math.PI;
		double dist = 3.0 + rng.nextDouble() * 4.0;
		double sx = player.m_20185_() - Math.sin(yaw) * dist + (rng.nextDouble() - 0.5) * 2.0;
		double sz = player.m_20189_() + Math.cos(yaw) * dist + (rng.nextDouble() - 0.5) * 2.0;
		BlockPos pos = sl.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(sx, player.m_20186_(), sz));
		// The method returns without spawning anything if the state queried at the surface
		// position is not empty.
		if (!sl.m_6425_(pos).m_76178_()) return;

		EvilHunterShadowEntity shadow = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(sl);
		if (shadow == null) return;
		shadow.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
		shadow.m_21557_(true);
		double dx = player.m_20185_() - shadow.m_20185_();
		double dz = player.m_20189_() - shadow.m_20189_();
		// The facing yaw uses the same atan2-minus-90 conversion as the mirror shadow in
		// triggerEvent.
		float shadowYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
		shadow.m_146922_(shadowYaw);
		shadow.m_5616_(shadowYaw);
		shadow.m_5618_(shadowYaw);
		sl.m_7967_(shadow);

		EvilHunterShadowEntity fade = shadow;
		int lifetime = 30 + rng.nextInt(20);
		EvilhunterMod.queueServerWork(lifetime, () -> {
			if (!fade.m_6084_()) return;
			// This fade has no shriek and uses fewer particles than the triggerEvent shadows, so
			// it is quieter.
			sl.m_8767_(ParticleTypes.f_123755_, fade.m_20185_(), fade.m_20186_() + 1, fade.m_20189_(), 8, 0.3, 0.5, 0.3, 0.04);
			sl.m_8767_(ParticleTypes.f_123762_, fade.m_20185_(), fade.m_20186_() + 1, fade.m_20189_(), 6, 0.2, 0.4, 0.2, 0.02);
			fade.m_142687_(Entity.RemovalReason.DISCARDED);
		});
	}
}
