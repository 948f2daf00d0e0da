/*
 * Runs a five-level tile platformer as a gate in front of the terminal screen it was opened from.
 * loadLevel parses a 24x12 char map into solid and spike grids, the spawn point, the door, walkers
 * and the boss. m_86600_ then advances one step of physics, walkers, the boss state machine,
 * shockwaves, shots and the door test, and m_88315_ draws that same state scaled to the window.
 * The key handlers only set held-direction flags or start a jump, so all movement happens in the
 * step. A death reloads the current level and counts a retry, and clearing the last door hands the
 * retry count back to the terminal after a short delay.
 */
package net.mcreator.evilhunter.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The captcha: a small platformer of five levels drawn with plain fills.
 * The last level is an arena with a boss that takes three stomps from above.
 * Passing all levels returns to the terminal; Escape aborts.
 */
@OnlyIn(Dist.CLIENT)
public class OmegaCaptchaScreen extends Screen {
	// ---- Palette -------------------------------------------------------------
	private static final int COL_BG = 0xFF000000;
	private static final int COL_FIELD = 0xFF060606;
	private static final int COL_GRID = 0xFF101010;
	private static final int COL_WALL = 0xFFA8A8A8;
	private static final int COL_WALL_IN = 0xFF202020;
	private static final int COL_WALL_HI = 0xFFDCDCDC;
	private static final int COL_PLAYER = 0xFFCCCCCC;
	private static final int COL_HAZARD = 0xFFE8E8E8;
	private static final int COL_DOOR = 0xFFFFFFFF;
	private static final int COL_DOOR_L = 0xFF262626;
	private static final int COL_TITLE = 0xFFFFFFFF;
	private static final int COL_BOSS = 0xFFF8F8F8;

	// ---- Level maps ---------------------------------------------------------
	// One char-per-tile, 24x12. '#'=wall '^'=hazard 'D'=door 'P'=spawn
	// 'E'=enemy (1-tile walker) 'B'=boss.
	// Levels 1-4 use simpler maps; level 5 is the arena with the boss.
	private static final int W = 24, H = 12;
	/**
	 * Rows are indexed by y and columns by x, and each map holds one 'P' and one 'D'.
	 */
	private static final String[][] LEVELS = {
			// 0 — intro corridor.
			{ "........................", "........................", "........................",
					"........................", "........................", "........................",
					"........................", "........................", "P......................D",
					"#####...#####...####.###", "........................", "........................" },
			// 1 — platforms + spikes pit.
			{ "........................", "........................", "........................",
					"........................", "........................", "........................",
					".........#####..........", "........................", "P......................D",
					"###^^^###^^^^^###^^^^###", "........................", "........................" },
			// 2 — platforming.
			{ "......................D.", "....................###.", "........................",
					"...............###......", "........................", "..........###...........",
					"........................", "......###...............", "P.......................",
					"####....................", "........................", "........................" },
			// 3 — enemy patrol gauntlet.
			{ "........................", "........................", "........................",
					".....E..................",
					".....######..######.....",
					"........................", "........................", "........................",
					"P........E^^^....E....D.", "########################", "........................",
					"........................" },
			// 4 — boss arena.
			{ "........................", "........................", "........................",
					"........................", "...........B............", "........................",
					"###..................###", "........................", "P......................D",
					"########################", "........................", "........................" },
	};

	// ---- Physics ------------------------------------------------------------
	// Fall accelerates (gravity), horizontal movement is instant (no ice).
	private static final double GRAV = 0.032; // gravity per tick.
	/**
	 * Gravity is applied before each move, so a jump moves -0.428, -0.396 and so on for fourteen
	 * steps, about 3.1 tiles in all, which is enough for the two-row steps of the third map.
	 */
	private static final double JUMP_V = -0.46; // jump velocity.
	private static final double MOVE = 0.16; // horizontal speed per tick.
	/**
	 * At 0.55 per step the 0.9-tall box can't pass through a one-tile floor between two checks,
	 * because the new box would still cover that tile.
	 */
	private static final double MAX_FALL = 0.55; // clamp falling speed.
	/**
	 * The player box runs from (px, py) at its top-left corner and is measured in tiles.
	 */
	private static final double PW = 0.7, PH = 0.9; // player size in tiles.
	/**
	 * The screen shown again on a win or on Escape, which also receives captchaPassed or
	 * captchaAborted.
	 */
	private final TerminalScreen terminal;
	private int level = 0;
	private int retries = 0;
	private int animTick = 0;
	/**
	 * Countdowns in steps that fade the overlays drawn in m_88315_.
	 */
	private int deathFlash = 0;
	private int levelFlash = 0;
	/**
	 * Top-left of the player in tiles, with y growing downward, and velocity in tiles per step.
	 */
	private double px, py, vx, vy;
	/**
	 * Set only by a downward landing and cleared by a jump or by any step without vertical
	 * contact, and the jump key requires it.
	 */
	private boolean onGround = false;
	/**
	 * loadLevel doesn't reset these, so a held direction carries across a death or level change.
	 */
	private boolean left, right;
	private int facing = 1;
	/**
	 * Indexed [y][x] and replaced with fresh arrays on each loadLevel.
	 */
	private boolean[][] solid = new boolean[H][W];
	private boolean[][] spike = new boolean[H][W];
	private int doorX = -1, doorY = -1;
	/**
	 * dir is +1 or -1 and flips at walls and ledges.
	 */
	private final List<double[]> enemies = new ArrayList<>(); // {x,y,dir}
	/**
	 * The boss cycles PATROL, TELE, DIVE, HOVER, RISE and back to PATROL, and bossStateTimer
	 * counts down the timed states in steps.
	 */
	private static final int B_PATROL = 0; // patrol + gunfire.
	private static final int B_TELE = 1; // telegraph → dive-bomb → shockwave
	private static final int B_DIVE = 2;
	private static final int B_HOVER = 3; // rest on the floor after the dive
	private static final int B_RISE = 4; // climb back to B_HIGH_Y
	/**
	 * These are the top y of the 2x2 boss body, and at B_LOW_Y its bottom is 8.55, just above the
	 * arena floor at row 9.
	 */
	private static final double B_HIGH_Y = 3.5;
	private static final double B_LOW_Y = 6.55;
	private boolean bossAlive = false;
	/**
	 * bx and by are the top-left of the 2x2 body, and bossSpeed grows by 0.05 per stomp: 0.10,
	 * then 0.15, then 0.20.
	 */
	private double bx, by, bdir = 1, bossSpeed = 0.10;
	/** Boss HP — 3 hits needed to win; more shots + speed as it drops. */
	private int bossHp = 3;
	private int bossShootTimer = 50;
	private int bossState = B_PATROL;
	private int bossStateTimer = 0;
	/**
	 * Patrol steps left before the next dive, which is also its value on entering the arena.
	 */
	private int slamTimer = 110;
	/**
	 * Left edge of the two-tile column the dive steers toward.
	 */
	private double slamTargetX = 0;
	private final List<double[]> shots = new ArrayList<>(); // {x,y}
	private final List<double[]> waves = new ArrayList<>(); // {x,dir}
	private int bossFlash = 0;
	private boolean won = false;
	/**
	 * Counts steps after the win, and control returns once it passes 40.
	 */
	private int wonTick = 0;

	public OmegaCaptchaScreen(TerminalScreen terminal) {
		super(Component.m_237115_("evilhunter.captcha.window"));
		this.terminal = terminal;
		// Loading level 0 here gives the grids, spawn and door valid values before the first step
		// or draw.
		loadLevel(0);
	}

	/**
	 * Rebuilds the map state from LEVELS[idx] but keeps retries, flashes and held keys, and it
	 * serves both for advancing and for restarting after a death.
	 */
	private void loadLevel(int idx) {
		this.level = idx;
		String[] map = LEVELS[idx];
		this.solid = new boolean[H][W];
		this.spike = new boolean[H][W];
		this.enemies.clear();
		this.shots.clear();
		// With this reset a map without 'B' has no boss, and the 'B' case re-arms every boss
		// field, so dying in the arena restarts the fight at full HP.
		this.bossAlive = false;
		for (int y = 0; y < H; y++) {
			// Rows shorter than W leave their missing cells empty.
			for (int x = 0; x < W && x < map[y].length(); x++) {
				char c = map[y].charAt(x);
				switch (c) {
					case '#' -> this.solid[y][x] = true;
					case '^' -> this.spike[y][x] = true;
					case 'D' -> {
						this.doorX = x;
						this.doorY = y;
					}
					case 'P' -> {
						// Here x + 0.15 centres the 0.7-wide body ((1 - 0.7) / 2), and y + 0.1
						// puts its feet on the tile's bottom edge, so 'P' at (0, 8) spawns at
						// (0.15, 8.1) with its bottom at 9.0.
						this.px = x + 0.15;
						this.py = y + (1 - PH);
					}
					// Walkers start 0.2 lower so their 0.8-tall body rests on the tile below, for
					// example from 8.2 to 9.0.
					case 'E' -> this.enemies.add(new double[] { x, y + 0.2, 1 });
					case 'B' -> {
						this.bossAlive = true;
						this.bossHp = 3;
						this.bossSpeed = 0.10;
						this.bx = x;
						// The boss always starts at B_HIGH_Y, whatever row 'B' sits on.
						this.by = B_HIGH_Y;
						this.bossShootTimer = 50;
						this.bossState = B_PATROL;
						this.bossStateTimer = 0;
						this.slamTimer = 110;
						this.waves.clear();
					}
				}
			}
		}
		// The velocity reset keeps a restart from inheriting the fall speed that killed the
		// player.
		this.vy = 0;
		this.vx = 0;
		this.onGround = false;
	}

	/**
	 * Counts a retry, starts the white flash and a low tone, then reloads the same level, which
	 * also clears shots and, in the arena, resets boss HP and waves.
	 */
	private void die() {
		this.retries++;
		this.deathFlash = 8;
		bleep(0.3f, 0.8f);
		loadLevel(this.level); // restart the level
	}

	/**
	 * Plays the same sound event at the given pitch and volume, so every cue in the game differs
	 * only in these two values.
	 */
	private void bleep(float pitch, float volume) {
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12170_.m_203334_(), pitch, volume));
	}

	/**
	 * Advances the game one step, and every timer and speed here is counted in these steps. The
	 * order is player, spikes, walkers, boss, waves, shots, door. A death returns at once,
	 * skipping the rest of that step.
	 */
	@Override
	public void m_86600_() {
		animTick++;
		if (this.deathFlash > 0) this.deathFlash--;
		if (this.levelFlash > 0) this.levelFlash--;
		// Once the game is won only the animation counters run, so the board freezes while the
		// text blinks, and on the 41st step the terminal is shown and given the retry count.
		if (this.won) {
			if (++this.wonTick > 40) {
				Minecraft.m_91087_().m_91152_(this.terminal);
				this.terminal.captchaPassed(this.retries);
			}
			return;
		}

		// --- player physics ---
		this.vx = (this.left == this.right) ? 0 : this.left ? -MOVE : MOVE;
		if (this.vx > 0) this.facing = 1;
		if (this.vx < 0) this.facing = -1;
		this.vy = Math.min(this.vy + GRAV, MAX_FALL);

		// X is resolved before y, so a diagonal move into a corner is snapped on each axis
		// separately, and the x result is unused.
		moveAxis(this.vx, 0);
		// At rest, gravity pushes into the floor every step, so landed stays true and onGround
		// stays set.
		boolean landed = moveAxis(0, this.vy);
		// A hit while rising is a ceiling: moveAxis has already zeroed vy and onGround is left
		// unchanged.
		if (landed) {
			if (this.vy > 0) this.onGround = true;
			this.vy = 0;
		} else this.onGround = false;

		// off-screen fall = death
		if (this.py > H + 2) {
			die();
			return;
		}
		if (touchesSpike()) {
			die();
			return;
		}

		// --- enemies (walkers) ---
		for (double[] e : this.enemies) {
			e[0] += e[2] * 0.075;
			// turn at walls / ledges
			int tx = (int) Math.floor(e[0] + (e[2] > 0 ? 0.8 : 0.0));
			int ty = (int) Math.floor(e[1] + 0.5);
			if (e[2] > 0) {
				if (isSolid(tx, ty) || !isSolid(tx, ty + 1)) e[2] = -1;
			} else if (isSolid(tx, ty) || !isSolid(tx, ty + 1)) e[2] = 1;
			// Touching a walker from any side kills, and walkers can't be stomped.
			if (overlap(this.px, this.py, PW, PH, e[0], e[1], 0.8, 0.8)) {
				die();
				return;
			}
		}

		// --- boss with an HP bar + state machine ---
		if (this.bossAlive) {
			switch (this.bossState) {
				case B_PATROL -> {
					// Patrol keeps bx within 4 to 18, so the two-wide body spans at most x 4 to
					// 20.
					this.bx += this.bdir * this.bossSpeed;
					if (this.bx < 4) {
						this.bx = 4;
						this.bdir = 1;
					}
					if (this.bx > W - 6) {
						this.bx = W - 6;
						this.bdir = -1;
					}
					// shots — faster and with a spread at low HP
					if (--this.bossShootTimer <= 0) {
						// The shot interval shrinks with HP: 44 steps at 3 HP, 36 at 2 and 28 at
						// 1. At 1 HP a volley has three shots at bx + 0.1, 0.9 and 1.7, and every
						// shot starts just below the body.
						this.bossShootTimer = 20 + this.bossHp * 8;
						this.shots.add(new double[] { this.bx + 0.9, this.by + 2.1 });
						if (this.bossHp <= 1) {
							this.shots.add(new double[] { this.bx + 0.1, this.by + 2.1 });
							this.shots.add(new double[] { this.bx + 1.7, this.by + 2.1 });
						}
						bleep(0.5f, 0.4f);
					}
					if (--this.slamTimer <= 0) {
						this.bossState = B_TELE;
						this.bossStateTimer = 22;
						// Subtracting 0.65 centres the two-wide column on the player's middle (px
						// + 0.35), and the clamp to 1 to 21 keeps it within x 1 to 23.
						this.slamTargetX = Math.max(1, Math.min(W - 3, this.px - 0.65));
						bleep(0.35f, 0.7f);
					}
				}
				case B_TELE -> {
					// The telegraph lasts 22 steps, while m_88315_ flashes the target column.
					if (--this.bossStateTimer <= 0) this.bossState = B_DIVE;
				}
				case B_DIVE -> {
					// The boss steers at most 0.5 tiles per step toward the target while dropping
					// 0.34, so the 3.05-tile drop from 3.5 to 6.55 takes nine steps.
					this.bx += Math.signum(this.slamTargetX - this.bx) * Math.min(0.5, Math.abs(this.slamTargetX - this.bx));
					this.by += 0.34;
					if (this.by >= B_LOW_Y) {
						this.by = B_LOW_Y;
						this.bossState = B_HOVER;
						this.bossStateTimer = 34;
						bleep(0.25f, 0.8f);
						// After the first stomp, each landing sends two waves outward from just
						// beyond either side of the body.
						if (this.bossHp <= 2) {
							// phase 2 — a travelling floor wave from the landing point
							this.waves.add(new double[] { this.bx - 0.2, -1 });
							this.waves.add(new double[] { this.bx + 2.2, 1 });
						}
					}
				}
				case B_HOVER -> {
					if (--this.bossStateTimer <= 0) this.bossState = B_RISE;
				}
				case B_RISE -> {
					// Climbing 0.22 per step takes fourteen steps to get back up.
					this.by -= 0.22;
					if (this.by <= B_HIGH_Y) {
						this.by = B_HIGH_Y;
						this.bossState = B_PATROL;
						// The next dive comes sooner as HP falls: 145 patrol steps at 3 HP, 120 at
						// 2 and 95 at 1.
						this.slamTimer = 70 + this.bossHp * 25;
					}
				}
				default -> {
				}
			}
			if (this.bossFlash > 0) this.bossFlash--;
			// stomping = damage.
			if (this.vy > 0.05
					&& overlap(this.px, this.py, PW, PH, this.bx, this.by, 2, 2)
					&& (this.py + PH) < (this.by + PH)) {
				this.bossHp--;
				this.bossFlash = 8;
				this.bossSpeed += 0.05; // gets faster as it weakens
				this.vy = -0.391; // little stomp bounce
				bleep(1.4f, 0.6f);
				// At 0 HP the boss and its projectiles vanish, which also opens the door.
				if (this.bossHp <= 0) {
					this.bossAlive = false;
					this.shots.clear();
					this.waves.clear();
					this.levelFlash = 10;
					bleep(1.8f, 0.8f);
				}
			} else if (overlap(this.px, this.py, PW, PH, this.bx, this.by + 0.4, 2, 1.6)) {
				die();
				return;
			}
		}
		// shockwave / projectiles hit the player.
		for (int i = this.waves.size() - 1; i >= 0; i--) {
			double[] w = this.waves.get(i);
			w[0] += w[1] * 0.22;
			if (w[0] < 0.2 || w[0] > W - 0.2) {
				this.waves.remove(i);
				continue;
			}
			// The wave hitbox is 0.5 wide and sits on the arena floor from y 8.35 to 9.0, so a
			// jump clears it.
			if (overlap(this.px, this.py, PW, PH, w[0] - 0.25, 8.35, 0.5, 0.65)) {
				die();
				return;
			}
		}
		for (int i = this.shots.size() - 1; i >= 0; i--) {
			double[] s = this.shots.get(i);
			// Shots fall straight down at 0.17 per step and are dropped when the tile at their
			// lower part is solid or once they pass y 13.
			s[1] += 0.17;
			if (isSolid((int) Math.floor(s[0]), (int) Math.floor(s[1] + 0.4)) || s[1] > H + 1) {
				this.shots.remove(i);
				continue;
			}
			if (overlap(this.px, this.py, PW, PH, s[0] - 0.2, s[1] - 0.2, 0.4, 0.4)) {
				die();
				return;
			}
		}

		// --- door = level passed ---
		boolean doorOpen = this.level < 4 || !this.bossAlive;
		if (doorOpen && overlap(this.px, this.py, PW, PH, this.doorX, this.doorY, 1, 1)) {
			bleep(1.6f, 0.7f);
			this.levelFlash = 8;
			// The last map's door sets won instead of loading, and the handover waits for wonTick
			// in later steps.
			if (this.level + 1 < LEVELS.length) loadLevel(this.level + 1);
			else {
				this.won = true;
				this.wonTick = 0;
			}
		}
	}

	/** Moves the player along an axis with wall collision; returns true
	 *  on a collision. */
	private boolean moveAxis(double dx, double dy) {
		double nx = this.px + dx, ny = this.py + dy;
		// check the rectangle of tiles the player occupies
		int x0 = (int) Math.floor(nx), y0 = (int) Math.floor(ny);
		int x1 = (int) Math.floor(nx + PW), y1 = (int) Math.floor(ny + PH);
		boolean hit = false;
		for (int ty = y0; ty <= y1 && !hit; ty++)
			for (int tx = x0; tx <= x1 && !hit; tx++)
				if (isSolid(tx, ty)) hit = true;
		if (!hit) {
			this.px = nx;
			this.py = ny;
			return false;
		}
		// snap against the wall
		if (dx > 0) this.px = Math.floor(nx + PW) - PW - 0.001;
		if (dx < 0) this.px = Math.floor(nx) + 1 + 0.001;
		if (dy > 0) this.py = Math.floor(ny + PH) - PH - 0.001;
		if (dy < 0) {
			this.py = Math.floor(ny) + 1 + 0.001;
			// Zeroing vy at a ceiling ends the jump instead of pressing into the tile on later
			// steps.
			this.vy = 0;
		}
		return true;
	}

	/**
	 * The side edges act as walls for the player, walkers and shots, while above and below the map
	 * is open, which lets the player jump above row 0 or fall out and die.
	 */
	private boolean isSolid(int x, int y) {
		// off the sides is solid (walls), off the top and bottom is open
		if (x < 0 || x >= W) return true;
		if (y < 0 || y >= H) return false;
		return this.solid[y][x];
	}

	/**
	 * Any spike tile inside the box's tile range counts, so the whole tile kills, not just the
	 * drawn triangle, and the bounds check covers a box that has left the grid.
	 */
	private boolean touchesSpike() {
		int x0 = (int) Math.floor(this.px), y0 = (int) Math.floor(this.py);
		int x1 = (int) Math.floor(this.px + PW), y1 = (int) Math.floor(this.py + PH);
		for (int ty = y0; ty <= y1; ty++)
			for (int tx = x0; tx <= x1; tx++)
				if (tx >= 0 && tx < W && ty >= 0 && ty < H && this.spike[ty][tx]) return true;
		return false;
	}

	/**
	 * Comparisons are strict, so boxes that only share an edge don't overlap.
	 */
	private static boolean overlap(double ax, double ay, double aw, double ah, double bx, double by, double bw,
			double bh) {
		return ax < bx + bw && ax + aw > bx && ay < by + bh && ay + ah > by;
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		switch (key) {
			case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> {
				this.left = true;
				return true;
			}
			case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> {
				this.right = true;
				return true;
			}
			case GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_UP -> {
				// jump only from the ground; in the air → no effect.
				if (this.onGround && !this.won) {
					this.vy = JUMP_V;
					this.onGround = false;
					bleep(1.1f, 0.5f);
				}
				return true;
			}
			// Escape returns to the terminal and reports the abort.
			case GLFW.GLFW_KEY_ESCAPE -> {
				Minecraft.m_91087_().m_91152_(this.terminal);
				this.terminal.captchaAborted();
				return true;
			}
		}
		return super.m_7933_(key, scan, mods);
	}

	@Override
	public boolean m_7920_(int key, int scan, int mods) {
		switch (key) {
			case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> {
				this.left = false;
				return true;
			}
			case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> {
				this.right = false;
				return true;
			}
		}
		return super.m_7920_(key, scan, mods);
	}

	@Override
	public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
		gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, COL_BG);
		// Tile size — fit the 24x12 level into the screen with a margin.
		int maxW = this.f_96543_ - 24, maxH = this.f_96544_ - 48;
		int ts = Math.max(6, Math.min(maxW / W, maxH / H));
		int ox = (this.f_96543_ - W * ts) / 2;
		// The extra 6 pixels leave room for the title drawn 16 pixels above the board.
		int oy = (this.f_96544_ - H * ts) / 2 + 6;

		// Title.
		gui.m_280653_(this.f_96547_, Component.m_237115_("evilhunter.captcha.title"), this.f_96543_ / 2, oy - 16,
				COL_TITLE);
		// Field frame with a wall stroke.
		gui.m_280509_(ox - 3, oy - 3, ox + W * ts + 3, oy + H * ts + 3, 0xFF1E1E1E);
		gui.m_280509_(ox - 1, oy - 1, ox + W * ts + 1, oy + H * ts + 1, 0xFFC8C8C8);
		gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, COL_FIELD);
		// Grid.
		for (int y = 1; y < H; y++)
			for (int x = 1; x < W; x++)
				gui.m_280509_(ox + x * ts, oy + y * ts, ox + x * ts + 1, oy + y * ts + 1, COL_GRID);

		// Walls / hazards.
		gui.m_286007_(() -> {
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++) {
					int sx = ox + x * ts, sy = oy + y * ts;
					if (solid[y][x]) {
						gui.m_280509_(sx, sy, sx + ts, sy + ts, COL_WALL);
						gui.m_280509_(sx + 1, sy + 1, sx + ts - 1, sy + ts - 1, COL_WALL_IN);
						// A bright top edge is drawn only where the tile above isn't a wall.
						if (y == 0 || !solid[y - 1][x]) gui.m_280509_(sx, sy, sx + ts, sy + 2, COL_WALL_HI);
					} else if (spike[y][x]) {
						// a little spike triangle.
						int hs = ts;
						// Row i is 2 * wdt + 1 pixels wide and centred, growing from a single
						// pixel at the top to about ts at the bottom.
						for (int i = 0; i < hs; i++) {
							int wdt = i * (ts / 2) / hs;
							gui.m_280509_(sx + ts / 2 - wdt, sy + i, sx + ts / 2 + wdt + 1, sy + i + 1, COL_HAZARD);
						}
					}
				}
		});

		// The door — a glowing opening portal.
		boolean doorOpen = this.level < 4 || !this.bossAlive;
		int dxs = ox + this.doorX * ts, dys = oy + this.doorY * ts;

		if (doorOpen) {
			// pulse swings between 0 and 120, and its third (0 to 40) feeds the red channel over
			// fixed green and blue.
			int pulse = (int) (60 + 60 * Math.sin(this.animTick * 0.25));
			int glow = 0xFF000000 | ((pulse / 3) << 16) | 0x00FF00 | 0xCC; // cyanish center
			gui.m_280509_(dxs + ts / 6, dys - 2, dxs + ts - ts / 6, dys + ts, glow);
			gui.m_280509_(dxs + ts / 3, dys + 2, dxs + ts - ts / 3, dys + ts, 0xFF1E1E1E);
		} else {
			gui.m_280509_(dxs + ts / 6, dys - 2, dxs + ts - ts / 6, dys + ts, COL_DOOR_L);
		}

		// Enemies (flat pixel bodies with two eyes).
		gui.m_286007_(() -> {
			for (double[] e : this.enemies) {
				int exs = ox + (int) (e[0] * ts), eys = oy + (int) (e[1] * ts);
				int ew = (int) (0.8 * ts), eh = (int) (0.8 * ts);
				// The body shade alternates every three steps.
				int body = ((this.animTick / 3) % 2 == 0) ? 0xFFF0F0F0 : 0xFFDADADA;
				gui.m_280509_(exs, eys, exs + ew, eys + eh, body);
				int eyeY = eys + eh / 4;
				gui.m_280509_(exs + ew / 5, eyeY, exs + ew / 5 + 2, eyeY + 2, 0xFF000000);
				gui.m_280509_(exs + ew - ew / 5 - 2, eyeY, exs + ew - ew / 5, eyeY + 2, 0xFF000000);
			}
		});

		// Boss (tinted body + name label).
		if (this.bossAlive) {
			// telegraph the dive-bomb target — a flashing column down to the floor.
			if (this.bossState == B_TELE && (this.animTick / 2) % 2 == 0) {
				int wxs = ox + (int) (this.slamTargetX * ts);
				gui.m_280509_(wxs, oy + 4 * ts, wxs + 2 * ts, oy + 9 * ts, 0x40FFFFFF);
				gui.m_280509_(wxs, oy + 9 * ts - 3, wxs + 2 * ts, oy + 9 * ts, 0xAAF0F0F0);
			}
			int bxs = ox + (int) (this.bx * ts), bys = oy + (int) (this.by * ts);
			int col = this.bossFlash > 0 ? 0xFFF5F5F5 : (this.bossState == B_TELE ? 0xFFDDDDDD : COL_BOSS);
			gui.m_280509_(bxs - 1, bys - 1, bxs + 2 * ts + 1, bys + 2 * ts + 1, 0xFFEEEEEE);
			gui.m_280509_(bxs, bys, bxs + 2 * ts, bys + 2 * ts, col);
			// label on the body.
			gui.m_280653_(this.f_96547_, Component.m_237113_("Pg"), bxs + ts, bys + ts - 4, 0xFF000000);
			// HP pips above the head.
			for (int i = 0; i < this.bossHp; i++)
				gui.m_280509_(bxs + i * 7, bys - 7, bxs + i * 7 + 5, bys - 3, 0xFFF5F5F5);
		}

		// Shockwave + shots (pixel light-blobs).
		gui.m_286007_(() -> {
			for (double[] w : this.waves) {
				// Each wave is drawn over the same 8.35 to 9 band its hitbox uses, with a faint
				// trail behind it.
				int wxs = ox + (int) ((w[0] - 0.25) * ts), wy0 = oy + (int) (8.35 * ts), wy1 = oy + 9 * ts;
				gui.m_280509_(wxs, wy0, wxs + Math.max(3, ts / 2), wy1, 0xFFE8E8E8);
				gui.m_280509_(wxs - (int) (w[1] * ts / 2), wy0 + 2, wxs, wy1, 0x88CCCCCC);
			}
		});

		gui.m_286007_(() -> {
			for (double[] s : this.shots) {
				// The shot square matches its hitbox around (s[0], s[1]), is at least 3 pixels
				// wide, and has a trail above it.
				int sxs = ox + (int) ((s[0] - 0.2) * ts), sys = oy + (int) ((s[1] - 0.2) * ts);
				int sw = Math.max(3, (int) (0.4 * ts));
				gui.m_280509_(sxs, sys, sxs + sw, sys + sw, 0xFFE8E8E8);
				gui.m_280509_(sxs + 1, sys - 3, sxs + sw - 1, sys, 0x88CCCCCC);
			}
		});

		// Player — a grey body with an outline and an eye in the facing direction.
		{
			int pxs = ox + (int) (this.px * ts), pys = oy + (int) (this.py * ts);
			int pw = (int) (PW * ts), ph = (int) (PH * ts);
			gui.m_280509_(pxs - 1, pys - 1, pxs + pw + 1, pys + ph + 1, 0xFF565656);
			gui.m_280509_(pxs, pys, pxs + pw, pys + ph, COL_PLAYER);
			// The eye sits near the edge the player faces.
			int eyeX = this.facing > 0 ? pxs + pw - pw / 4 - 2 : pxs + pw / 4;
			gui.m_280509_(eyeX, pys + ph / 4, eyeX + 2, pys + ph / 4 + 2, 0xFF000000);
		}

		gui.m_280614_(this.f_96547_, Component.m_237113_((this.level + 1) + "/5"), ox + W * ts - 18, oy + 3, 0xFFAAAAAA,
				false);

		// CRT scanlines.
		for (int y = oy; y < oy + H * ts; y += 3)
			gui.m_280509_(ox, y, ox + W * ts, y + 1, 0x33000000);

		// Death flash.
		if (this.deathFlash > 0) {
			// Alpha is 20 per remaining step, 160 right after a death.
			int a = this.deathFlash * 20;
			gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, (a << 24) | 0xE8E8E8);
		}
		// Level-passed flash.
		if (this.levelFlash > 0) {
			// Alpha is 12 per remaining step, 96 after a door and 120 after the boss falls.
			int a = this.levelFlash * 12;
			gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, (a << 24) | 0xDDDDDD);
		}
		// Win.
		if (this.won && (this.animTick / 5) % 2 == 0)
			gui.m_280653_(this.f_96547_, Component.m_237115_("evilhunter.captcha.passed"), this.f_96543_ / 2,
					oy + H * ts / 2, COL_TITLE);
	}

	@Override
	public boolean m_6913_() {
		return false;
	}
}
