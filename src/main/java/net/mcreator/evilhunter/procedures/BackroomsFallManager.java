package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drops players who stray off the path in the void_path dimension into the backrooms.
 *
 * After a grace period on entering void_path, a player whose |X| exceeds OFF_PATH_LIMIT
 * (and who is not in an active church trap or the church safe zone) starts sinking. The
 * player is pulled down SINK_STEP blocks per tick; after SINK_TICKS ticks, or once below
 * Y -2, they are teleported to (BR_X, BR_Y, BR_Z) in the backrooms. Entering the church
 * trap or safe zone while sinking cancels the fall.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class BackroomsFallManager {
	private static final ResourceKey<Level> VOID_PATH_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "void_path"));
	private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "backrooms"));

	/** Distance from X = 0 beyond which the player counts as off the path. */
	private static final double OFF_PATH_LIMIT = 22.0;
	/** Number of ticks the player sinks before being dropped. */
	private static final int SINK_TICKS = 14;
	/** Blocks the player is moved down per sinking tick. */
	private static final double SINK_STEP = 0.6;
	/** Ticks of grace after entering the void_path dimension. */
	private static final int GRACE_TICKS = 60;

	/** Landing position in the backrooms. */
	private static final double BR_X = 3.5, BR_Y = 7.0, BR_Z = 3.5;

	/**
	 * Per-player count of ticks spent sinking. A key being present means the player is falling.
	 */
	private static final Map<UUID, Integer> sinking = new HashMap<>();
	/**
	 * Per-player grace countdown. It stays at 0 once expired and is reset only by leaving
	 * void_path.
	 */
	private static final Map<UUID, Integer> grace = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer sp))
			return;
		UUID uuid = sp.m_20148_();
		boolean inVoid = sp.m_9236_().m_46472_().equals(VOID_PATH_DIM);

		// Leaving void_path by any means clears both states, so the next entry starts a fresh
		// GRACE_TICKS countdown.
		if (!inVoid) {
			grace.remove(uuid);
			sinking.remove(uuid);
			return;
		}

		if (!sinking.containsKey(uuid)) {
			Integer g = grace.get(uuid);
			if (g == null) {
				// The first tick in void_path only starts the countdown, so the off-path check
				// begins GRACE_TICKS + 1 ticks after entering.
				grace.put(uuid, GRACE_TICKS);
				return;
			}
			if (g > 0) {
				grace.put(uuid, g - 1);
				return;
			}
			// Church trap or safe zone prevents a fall from starting, whatever X is.
			if (ChurchTrapManager.isActive(uuid) || RunEventManager.isInChurchSafeZone(sp))
				return;
			// Only X is checked: the path is the strip |X| <= 22, and Z is unrestricted.
			if (Math.abs(sp.m_20185_()) > OFF_PATH_LIMIT) {
				sinking.put(uuid, 0);
				playWhoosh(sp);
			}
			return;
		}

		// --- Falling ---
		if (ChurchTrapManager.isActive(uuid) || RunEventManager.isInChurchSafeZone(sp)) {
			sinking.remove(uuid);
			return;
		}
		int t = sinking.get(uuid);
		// The new Y is computed before moving, so the drop check below tests the lowered height.
		double ny = sp.m_20186_() - SINK_STEP;
		// pull the player straight down and move them one step lower
		sp.m_20334_(0, -1.2, 0);
		sp.f_19789_ = 0.0F;
		sp.f_8906_.m_9774_(sp.m_20185_(), ny, sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
		t++;
		// At most 14 steps of 0.6 blocks, about 8.4 blocks of sinking, unless the player passes
		// below Y -2 first.
		if (t >= SINK_TICKS || ny < -2.0) {
			// Removed before teleporting, so sinking state is cleared even when the drop returns
			// early.
			sinking.remove(uuid);
			dropIntoBackrooms(sp);
		} else {
			sinking.put(uuid, t);
		}
	}

	private static void dropIntoBackrooms(ServerPlayer sp) {
		MinecraftServer server = sp.m_20194_();
		if (server == null)
			return;
		ServerLevel br = server.m_129880_(BACKROOMS_DIM);
		// If the backrooms level is not loaded, nothing happens; the player can only start sinking
		// again through the off-path check.
		if (br == null)
			return;
		// The event is aborted before the teleport.
		RunEventManager.abortFor(sp); // end any running event for this player
		sp.m_8999_(br, BR_X, BR_Y, BR_Z, sp.m_146908_(), sp.m_146909_());
		sp.m_20334_(0, 0, 0);
		sp.f_19789_ = 0.0F;
		// record ritual book progress for reaching the backrooms
		RitualBookProgress.set(sp.m_284548_(), RitualBookProgress.COMPLETE, RitualBookProgress.FX_FINAL, true);
	}

	private static void playWhoosh(ServerPlayer sp) {
		try {
			SoundEvent snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:teleport"));
			if (snd != null)
				sp.m_9236_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), snd, SoundSource.AMBIENT, 1.0F, 0.6F);
		} catch (Exception ignored) {
		}
	}
}
