package net.mcreator.evilhunter.procedures;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Footstep echo. While the haunting is active, the server samples every living player's
 * position every 8 ticks into a capped buffer. {@link #play} re-triggers the most recent
 * samples as positional footstep sounds, step1/step2/step3 in turn, pitch varied per step.
 *
 * If the player barely moved on record, there is nothing worth replaying and
 * {@link #play} returns false.
 * No client state needed — it is all positional world sound.
 */
@Mod.EventBusSubscriber
public final class EchoRecorder {

	private static final int SAMPLE = 8;      // ticks between position samples
	private static final int HISTORY = 150;   // ring-buffer cap (samples kept)
	/**
	 * 100 of the 150 kept samples are replayed, about 800 ticks of movement.
	 */
	private static final int REPLAY = 100;    // samples replayed per sweep
	private static final float CATCHUP = 0.9F; // step interval as a fraction of the sample interval

	private static final Map<UUID, ArrayDeque<Vec3>> TRAILS = new HashMap<>();
	/**
	 * Shared by all levels; each full cycle samples every active level at once.
	 */
	private static int sampleTimer = 0;

	private EchoRecorder() {}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null)
			return;
		if (++sampleTimer < SAMPLE)
			return;
		sampleTimer = 0;
		for (ServerLevel level : server.m_129785_()) {
			if (!AtmosphericEventsProcedure.AtmosSavedData.get(level).active)
				continue;
			for (ServerPlayer p : level.m_6907_()) {
				if (!p.m_6084_())
					continue;
				// The trail is capped at 150 samples, about 1200 ticks, by dropping the oldest.
				ArrayDeque<Vec3> trail = TRAILS.computeIfAbsent(p.m_20148_(), k -> new ArrayDeque<>());
				trail.addLast(p.m_20182_());
				while (trail.size() > HISTORY)
					trail.removeFirst();
			}
		}
		// forget trails of players who left
		TRAILS.keySet().removeIf(id -> server.m_6846_().m_11259_(id) == null);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		TRAILS.clear();
		sampleTimer = 0;
	}

	private static final double MIN_TRAVEL = 18.0;

	/**
	 * Replay this player's recorded tail. Returns false (and plays nothing) if there is
	 * no usable recording — always, when the player was near-still at time of record.
	 */
	public static boolean play(ServerPlayer player) {
		if (!(player.m_9236_() instanceof ServerLevel level))
			return false;
		ArrayDeque<Vec3> trail = TRAILS.get(player.m_20148_());
		// At least 20 samples, about 160 ticks of recording, are needed.
		if (trail == null || trail.size() < 20)
			return false;
		// Copied into a list first so the tick handler can keep changing the deque while the
		// replay is scheduled.
		List<Vec3> path = new ArrayList<>(trail);
		int from = Math.max(0, path.size() - REPLAY);
		path = path.subList(from, path.size());
		// a near-still record has nothing worth replaying
		double travelled = 0;
		// Sums the length of each segment; 18 blocks over the whole tail is the minimum to replay.
		for (int i = 1; i < path.size(); i++)
			travelled += path.get(i).m_82554_(path.get(i - 1));
		if (travelled < MIN_TRAVEL)
			return false;
		SoundEvent[] steps = {sound("step1"), sound("step2"), sound("step3")};
		int delay = 0;
		for (int i = 0; i < path.size(); i++) {
			Vec3 at = path.get(i);
			SoundEvent step = steps[i % steps.length];
			if (step != null) {
				final int at_delay = delay;
				EvilhunterMod.queueServerWork(at_delay, () -> {
					// Checked when each step plays, so a player who dies partway stops the rest of
					// the steps.
					if (!player.m_6084_())
						return;
					// slight pitch variation per step so it reads as a walk, not a metronome
					level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, step, SoundSource.AMBIENT, 0.62F,
							0.92F + (float) (((at.f_82479_ * 7) + (at.f_82481_ * 13)) % 10) * 0.012F);
				});
				// round(8 * 0.9) = 7 ticks per step, so 100 samples play back over about 700
				// ticks. The delay grows only when a step is scheduled, so a missing sound leaves
				// no gap.
				delay += Math.max(1, Math.round(SAMPLE * CATCHUP));
			}
		}
		return true;
	}

	private static SoundEvent sound(String name) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter", name));
	}

}
