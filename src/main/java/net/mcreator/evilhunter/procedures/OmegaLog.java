/*
 * Writes atmospheric status lines to an SLF4J logger with a fixed name and keeps a per-player
 * death tally. Forge event handlers react to three events. Entering the backrooms dimension logs a
 * presence warning and the nearest server-anchor cell found on a 13-block grid. A death clone
 * copies the tally, plus one, onto the new player entity. A normal respawn logs that tally. The
 * public helpers whisper, fleshCrash, ritualBreach and exportCaseFile only log text or write one
 * file. All of them share the static logger and Random.
 */
package net.mcreator.evilhunter.procedures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// système «OmegaOS v7.3» : messages d'ambiance écrits dans le log du serveur sous le nom «Pg-00Z5».
@Mod.EventBusSubscriber
public class OmegaLog {
	/**
	 * Every message in this class goes through this single named logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger("Pg-00Z5");
	private static final Random RNG = new Random();
	/**
	 * Built once and compared with the event's destination in onDimensionChange.
	 */
	private static final ResourceKey<Level> BACKROOMS = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "backrooms"));

	/**
	 * Persistent-data key. onClone writes it on the new player entity, and onRespawn reads it back
	 * from that entity.
	 */
	public static final String ROLLBACK_COUNTER = "eh_rollbacks";
	// lignes du board OmegaOS écrites dans le log
	private static final String[] WHISPERS =
			{"heartbeat OK. active_subjects=1/47", "task memory_defrag postponed (4382 days). target busy",
					"audio event: subject speech, no addressee. discarded", "checkpoint diff: 0 bytes. sentence progress unchanged",
					"silver_scan: negative", "query DENIED: admin_disk.location [req #29841, user: adam.craig, status: DECEASED]",
					"script loaded: farm_autumn_rain.pgy [source: library/fabricated] checksum OK",
					"flag set: subject accepts scenario as own memory"};

	// une ligne au hasard dans le log, parfois précédée d'un faux contrôle d'intégrité
	public static void whisper(ServerLevel level, ServerPlayer any) {
		// Picks one of the eight entries, each with equal chance.
		String line = WHISPERS[RNG.nextInt(WHISPERS.length)];
		// Adds a warning one time in four, with a percentage from 84 to 97 inclusive.
		if (RNG.nextInt(4) == 0) LOG.warn("integrity check: {}%. sector 7 degraded", 84 + RNG.nextInt(14));
		// Any %s in the chosen line is replaced by the name read from the given player before
		// logging.
		LOG.info(line.replace("%s", any.m_36316_().getName()));
	}

	// entrée du service layer
	@SubscribeEvent
	public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
		// Only server-side players are handled.
		if (!(event.getEntity() instanceof ServerPlayer sp)) return;
		// Dimension changes to anywhere other than the backrooms are ignored.
		if (!event.getTo().equals(BACKROOMS)) return;
		LOG.warn("unregistered presence in service layer. object: {}", sp.m_36316_().getName());
		// localise la cluster serveur la plus proche (rayon de 60 cellules)
		int[] cluster = nearestServerRoom(sp.m_146903_(), sp.m_146907_(), 60);
		// A null result means no anchor cell lies within the 60-cell square.
		if (cluster != null) LOG.info("nearest active cluster: x={} z={}. do not approach.", cluster[0], cluster[1]);
		else LOG.info("no active cluster within supervision radius. he is far from everything.");
	}

	// cluster serveur la plus proche (cellules de 13 blocs), null si aucune ancre dans le rayon
	private static int[] nearestServerRoom(int wx, int wz, int radius) {
		// floorDiv keeps negative coordinates in the correct cell. For example, wx = -1 gives cell
		// -1, where plain division would give 0.
		int prx = Math.floorDiv(wx, 13), prz = Math.floorDiv(wz, 13);
		// best holds the squared distance in cells. MAX_VALUE is the marker for "nothing found
		// yet".
		long best = Long.MAX_VALUE; int bx = 0, bz = 0;
		// Scans a (2·radius+1)² square. With radius 60 that is 121 × 121 = 14641 anchor checks.
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				if (!BackroomsSpecialRooms.isServerAnchor(prx + dx, prz + dz)) continue;
				// Squared Euclidean distance, computed in long.
				long d = (long) dx * dx + (long) dz * dz;
				// The strict comparison keeps the first anchor met on a tie. The cell is converted
				// back to blocks as cell·13+32, so cell 2 becomes 58.
				if (d < best) { best = d; bx = (prx + dx) * 13 + 32; bz = (prz + dz) * 13 + 32; }
			}
		// The marker is still set only when no anchor matched.
		return best == Long.MAX_VALUE ? null : new int[] {bx, bz};
	}

	// chaque mort = un rollback (compteur persistant, relu à la respawn)
	@SubscribeEvent
	public static void onClone(PlayerEvent.Clone event) {
		// Copies made for a reason other than death are skipped, so the tally counts deaths only.
		if (!event.isWasDeath()) return;
		// The count stored on the dead entity is written, plus one, onto the new entity. A stored
		// 2 becomes 3.
		int prev = event.getOriginal().getPersistentData().m_128451_(ROLLBACK_COUNTER);
		event.getEntity().getPersistentData().m_128405_(ROLLBACK_COUNTER, prev + 1);
	}

	/**
	 * Logs the rollback message, using the count that onClone left on the respawned player.
	 */
	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp)) return;
		// Respawns after leaving the End are not logged.
		if (event.isEndConquered()) return;
		int attempt = sp.getPersistentData().m_128451_(ROLLBACK_COUNTER);
		LOG.info("checkpoint rollback executed. subject: {}. attempt #{}. cause: termination event.", sp.m_36316_().getName(), attempt);
	}

	// fausse pile d'erreur
	public static void fleshCrash() {
		// Logs six fixed error lines. No exception is actually thrown.
		LOG.error("unhandled exception in purgatory tick");
		LOG.error("    at omega.core.Flesh.grow(Flesh.java:2045)");
		LOG.error("    at omega.core.Purgatory.tick(Purgatory.java:404)");
		LOG.error("    at omega.supervisor.Pg00Z5.judge(Pg00Z5.java:666)");
		LOG.error("java.lang.OutOfMemoryError: subject memory limit exceeded");
		LOG.error("restart skipped. running degraded");
	}

	// ── ritual breach ──────────────────────────────────────────────────────────────────────────
	public static void ritualBreach(ServerPlayer initiator) {
		// Logs two warnings, the first naming the initiator.
		LOG.warn("RITUAL BREACH. unauthorized summon by {}. deploying countermeasures.", initiator.m_36316_().getName());
		LOG.warn("host body integrity check: adam.craig [OCCUPIED]. all systems nominal.");
	}

	// ── export du dossier dans le répertoire «omega» du serveur ─────────────────────────────────
	public static void exportCaseFile(ServerLevel level) {
		try {
			// Target folder "omega" under the directory returned by the level's server.
			File dir = new File(level.m_7654_().m_6237_(), "omega");
			// Gives up silently if the folder is missing and cannot be created.
			if (!dir.exists() && !dir.mkdirs()) return;
			File f = new File(dir, "case_object_w.txt");
			// Joins a header, a separator, translated keys 1 to 12 and blank spacer lines with
			// newlines. Each key is resolved with getString at export time.
			String text = String.join("\n", "OMEGA OS v7.3 — CASE EXPORT", "===========================", Component.m_237115_("evilhunter.omega.1").getString(), "",
					Component.m_237115_("evilhunter.omega.2").getString(), Component.m_237115_("evilhunter.omega.3").getString(),
					Component.m_237115_("evilhunter.omega.4").getString(), Component.m_237115_("evilhunter.omega.5").getString(),
					Component.m_237115_("evilhunter.omega.6").getString(), Component.m_237115_("evilhunter.omega.7").getString(),
					Component.m_237115_("evilhunter.omega.8").getString(), Component.m_237115_("evilhunter.omega.9").getString(),
					Component.m_237115_("evilhunter.omega.10").getString(), Component.m_237115_("evilhunter.omega.11").getString(), "",
					Component.m_237115_("evilhunter.omega.12").getString(), "");
			// Files.write with no options creates or truncates, so each export overwrites the
			// earlier file.
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
			// Logged only after a successful write. Any exception instead lands in the catch and
			// is logged at info level without being rethrown.
			LOG.warn("unauthorized export detected: omega/case_object_w.txt — REVIEW REQUIRED");
		} catch (Exception e) { LOG.info("case export failed: {}", e.toString()); }
	}
}
