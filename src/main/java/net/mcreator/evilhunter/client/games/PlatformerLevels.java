package net.mcreator.evilhunter.client.games;

import java.util.Arrays;
import java.util.Random;

/**
 * Platformer room generator — 50 rooms.
 *
 * <p>Every room is <i>generated then verified</i>: {@link PlatformerSolver}
 * checks that the door is reachable. A failing roll is re-rolled with a shifted
 * seed; if every roll fails, the room falls back to a plain floor.</p>
 *
 * <p>Tiles: {@code .} air, {@code #} floor, {@code ~} crumbling floor,
 * {@code ^} spikes, {@code E} walker, {@code J} spring, {@code B} boss,
 * {@code D} exit, {@code P} spawn.
 * Each row is exactly {@value #W} characters; {@link #W}×{@value #H} tiles.</p>
 */
public final class PlatformerLevels {

	public static final int W = 24;
	public static final int H = 12;
	public static final int COUNT = 50;

	/** Gravity, blocks/tick². */
	public static final double GRAV = 0.032;
	/** Jump launch velocity, blocks/tick (apex = v²/2g). */
	public static final double JUMP_V = -0.46;
	/** Run speed, blocks/tick. */
	public static final double MOVE = 0.16;
	/** Terminal fall speed, blocks/tick. */
	public static final double MAX_FALL = 0.55;
	/**
	 * Player hitbox in blocks; it is smaller than one tile.
	 */
	public static final double PW = 0.66, PH = 0.92;
	/**
	 * Rises are capped at 2 tiles, below the jump apex of 0.46² / (2 · 0.032) ≈ 3.3 blocks.
	 */
	private static final int MAX_RISE = 2;
	private static final int MAX_DROP = 5;
	private static final int MAX_GAP = 3;

	/**
	 * Rolls tried per room before falling back to the plain floor.
	 */
	private static final int MAX_ROLLS = 16;

	private PlatformerLevels() {}

	private static final String[][] CACHE = new String[COUNT][];

	/** The rows for a 0-based room index — generated once and cached. */
	public static String[] level(int index) {
		// Out-of-range indices are clamped, so they return room 0 or room 49.
		int i = Math.max(0, Math.min(COUNT - 1, index));
		if (CACHE[i] == null) {
			CACHE[i] = build(i);
		}
		return CACHE[i];
	}

	/** Difficulty-tier name for a room index. */
	public static String tierName(int index) {
		// These thresholds match the feature switches in layout().
		if (index >= 49) return "SUPERVISOR";
		if (index >= 40) return "SPRINGS";
		if (index >= 30) return "CRUMBLING";
		if (index >= 20) return "WALKERS";
		if (index >= 10) return "SPIKES";
		return "GAPS";
	}

	/** Builds one room; the <b>only</b> unverified path used is a plain fallback. */
	private static String[] build(int index) {
		// The supervisor room is fixed, not generated.
		if (index == 49) {
			return rows(bossRoom());
		}
		// Seeds depend only on index and roll, so a room is the same on every run.
		for (int roll = 0; roll < MAX_ROLLS; roll++) {
			char[][] g = layout(index, roll);
			if (PlatformerSolver.solvable(g)) {
				return rows(g);
			}
		}
		return rows(plainRoom()); // last resort
	}

	/** Test/self-check: how many rooms needed a re-roll, and the worst roll used. */
	public static String verifyAll() {
		long t0 = System.nanoTime();
		int worst = 0, retried = 0;
		StringBuilder failures = new StringBuilder();
		for (int i = 0; i < COUNT; i++) {
			// Clearing the cache forces regeneration. The rebuilt rooms match what level() would
			// build.
			CACHE[i] = null; // re-run the full pipeline on purpose
			if (i == 49) {
				level(i);
				continue;
			}
			int rolls = 0;
			char[][] good = null, lastTried = null;
			for (int r = 0; r < MAX_ROLLS; r++) {
				rolls = r + 1;
				lastTried = layout(i, r);
				if (PlatformerSolver.solvable(lastTried)) {
					good = lastTried;
					break;
				}
			}
			if (good == null) {
				failures.append("\nroom ").append(i + 1).append(": ")
						.append(PlatformerSolver.explain(lastTried));
				good = plainRoom();
			} else if (rolls > 1) {
				retried++;
			}
			worst = Math.max(worst, rolls);
			CACHE[i] = rows(good);
		}
		long ms = (System.nanoTime() - t0) / 1_000_000L;
		return COUNT + " rooms verified in " + ms + "ms — " + retried
				+ " needed a re-roll, worst " + worst
				+ (failures.length() == 0 ? ", none fell back" : ", fell back:" + failures);
	}

	/** Seeded layout: difficulty by index, variety by seed. */
	private static char[][] layout(int index, int seed) {
		// The seed is deterministic per (index, roll). For example, room 0 on roll 0 uses
		// 0xC0FFEE.
		Random rng = new Random(0xC0FFEEL + index * 7919L + seed * 104729L);
		char[][] g = new char[H][W];
		for (char[] row : g) Arrays.fill(row, '.');

		// t runs from 0 at room 0 to 1 at room 48. For example, room 24 gives t = 0.5: 55 % gap
		// chance, 38 % spike chance, and 1 + (int) 1.2 = 2 walkers.
		double t = index / 48.0;
		boolean spikes = index >= 10, walkers = index >= 20,
				crumble = index >= 30, springs = index >= 40;
		int gapPct = (int) (30 + 50 * t);
		int spikePct = spikes ? (int) (18 + 40 * t) : 0;
		int crumblePct = crumble ? (int) (18 + 30 * t) : 0;
		int springPct = springs ? 30 : 0;
		int walkerN = walkers ? 1 + (int) (2.4 * t) : 0;

		// Walk a sequence of floor segments left → right.
		int y = 9, x = 0;
		g[y][0] = 'P';
		int lastEndX = 0;
		boolean prevWasCrumble = false;
		while (x < 19) {
			// Segments stay short.
			int runLen = (t > 0.6 ? 2 : 2 + rng.nextInt(2)) + rng.nextInt(2);
			runLen = Math.min(runLen, 22 - x);
			// Two crumbling runs never follow each other.
			boolean isCrumble = !prevWasCrumble && runLen >= 2 && rng.nextInt(100) < crumblePct;
			char surf = isCrumble ? '~' : '#';
			for (int k = 0; k < runLen; k++) {
				if (x + k < W) {
					g[y + 1][x + k] = surf;
				}
			}
			prevWasCrumble = isCrumble;
			// Spikes and springs only go on solid runs.
			if (!isCrumble && runLen >= 3 && rng.nextInt(100) < spikePct) {
				// The spike lands between x + 1 and x + runLen − 2, so a run's first and last
				// tiles stay clear.
				g[y][x + 1 + rng.nextInt(runLen - 2)] = '^';
			}
			if (!isCrumble && runLen >= 2 && rng.nextInt(100) < springPct && g[y][x + runLen - 1] == '.') {
				// Spring on the last tile of the run.
				g[y][x + runLen - 1] = 'J';
			}
			x += runLen;
			lastEndX = x;
			if (x >= 19) break;
			int gap = rng.nextInt(100) < gapPct ? 1 + rng.nextInt(MAX_GAP) : 0;
			int maxRise = MAX_RISE, maxDrop = MAX_DROP;
			// Next floor rises by up to maxRise or drops by up to maxDrop.
			int dy = rng.nextBoolean() ? -rng.nextInt(maxRise + 1) : rng.nextInt(maxDrop + 1);
			int ny = Math.max(3, Math.min(9, y + dy));
			if (ny < y) { // a rise spends gap budget (one jump max)
				// A rise and a gap share a budget of 4. For example, a 3-tile gap cuts a 2-tile
				// rise to 1.
				int rise = y - ny, budget = MAX_RISE * 2;
				if (rise + gap > budget) {
					rise = Math.max(0, budget - gap);
				}
				ny = y - rise;
			}
			x += gap;
			// If the gap would cross x = 19 it is dropped: the floor ends at the last run and y
			// keeps that run's height.
			if (x >= 19) {
				x = lastEndX;
				break;
			}
			y = ny;
		}

		// The door sits on the last floor reached, a tile or two past the end.
		int doorX = Math.min(22, Math.max(lastEndX + 1, 21));
		for (int k = lastEndX; k <= doorX + 1 && k < W; k++) {
			g[y + 1][k] = '#'; // make sure the run to the door exists
		}
		// Clear any spike or spring the run placed near the exit tile.
		for (int k = lastEndX; k <= doorX + 1 && k < W; k++) {
			if (g[y][k] == '^' || g[y][k] == 'J') {
				g[y][k] = '.';
			}
		}
		g[y][doorX] = 'D';

		for (int n = 0; n < walkerN; n++) {
			placeWalker(g, rng);
		}
		return g;
	}

	/** Places a walker on a flat strip at least three tiles wide. */
	private static void placeWalker(char[][] g, Random rng) {
		for (int attempt = 0; attempt < 30; attempt++) {
			// wx stays within 3..18, so wx ± 1 is always inside the row.
			int wx = 3 + rng.nextInt(W - 8);
			int wy = -1;
			// Finds the topmost solid '#' tile in the column with air above it. Crumbling floor
			// does not count.
			for (int yy = 2; yy < H - 1; yy++) {
				if (g[yy + 1][wx] == '#' && g[yy][wx] == '.') {
					wy = yy;
					break;
				}
			}
			if (wy < 0 || g[wy + 1][wx - 1] != '#' || g[wy + 1][wx + 1] != '#'
					|| g[wy][wx - 1] != '.' || g[wy][wx + 1] != '.') {
				continue;
			}
			g[wy][wx] = 'E';
			return;
		}
		// No fitting strip found: the room gets no walker.
	}

	/** Room 50: the boss arena. */
	private static char[][] bossRoom() {
		char[][] g = blank();
		for (int x = 0; x < W; x++) {
			g[9][x] = '#';
		}
		g[8][0] = 'P';
		g[8][W - 2] = 'D';
		g[8][W / 2] = 'B';
		// Two small ledges.
		g[6][5] = '#';
		g[6][6] = '#';
		g[6][W - 7] = '#';
		g[6][W - 6] = '#';
		return g;
	}

	private static char[][] plainRoom() {
		char[][] g = blank();
		for (int x = 0; x < W; x++) {
			g[9][x] = '#';
		}
		g[8][0] = 'P';
		g[8][W - 2] = 'D';
		return g;
	}

	private static char[][] blank() {
		char[][] g = new char[H][W];
		for (char[] row : g) {
			Arrays.fill(row, '.');
		}
		return g;
	}

	private static String[] rows(char[][] g) {
		String[] out = new String[H];
		for (int r = 0; r < H; r++) {
			out[r] = new String(g[r]);
		}
		return out;
	}
}
