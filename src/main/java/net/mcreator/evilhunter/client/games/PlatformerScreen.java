/*
 * Runs a tile-based platformer inside a client screen that is opened from a terminal screen. load
 * turns a level's rows of characters into per-cell flag grids and lists of actors. The per-tick
 * method then moves the player with moveAxis, one axis at a time, and after that updates springs,
 * crumbling tiles, hazards, enemies and the boss, in that order. The render method draws the same
 * shared fields, scaled to the window. Key presses only set flags or vy, which the next tick
 * reads. Losing every life sets gameOver, and passing the door of the 50th room sets won and tells
 * the terminal.
 */
package net.mcreator.evilhunter.client.games;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.client.TerminalScreen;
import net.mcreator.evilhunter.client.audio.MinigameMusic;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// Client-side platformer minigame: axis-separated AABB collision against a tile grid,
// hazards, walking enemies and a boss room.
@OnlyIn(Dist.CLIENT)
public class PlatformerScreen extends Screen {

	/**
	 * W and H size every grid and bound in(). Characters past column W in a level row are ignored,
	 * and a short row leaves its remaining cells empty.
	 */
	private static final int W = 24, H = 12; // map in tiles

	private static final int COL_BG = 0xFF000000;

	private static final int COL_FIELD = 0xFF060606;

	private static final int COL_GRID = 0xFF101010;

	private static final int COL_WALL = 0xFFA8A8A8;

	private static final int COL_WALL_IN = 0xFF202020;

	private static final int COL_WALL_HI = 0xFFDCDCDC;

	private static final int COL_CRUMB = 0xFF6E6E6E;

	private static final int COL_CRUMB_IN = 0xFF191919;

	private static final int COL_PLAYER = 0xFFCCCCCC;

	private static final int COL_HAZARD = 0xFFE8E8E8;

	private static final int COL_TITLE = 0xFFFFFFFF;

	private static final int COL_BOSS = 0xFFF8F8F8;

	private static final int COL_DIM = 0xFF565656;

	private static final int COL_TEXT = 0xFFAAAAAA;

	/**
	 * All values are in tiles per tick. Gravity adds 0.032 each tick, capped at 0.55, so a jump
	 * starting at -0.46 rises for about 14 ticks (0.46 / 0.032) before it starts to fall.
	 * Horizontal speed is a fixed MOVE with no acceleration.
	 */
	private static final double GRAV = 0.032, JUMP_V = -0.46, MOVE = 0.16, MAX_FALL = 0.55;

	/**
	 * The player box spans (px, py) to (px + PW, py + PH). Both sizes are under one tile, so the
	 * player fits through single-tile gaps.
	 */
	private static final double PW = 0.66, PH = 0.92; // player size in tiles

	/**
	 * Falls back to 3 lives until the server config spec is loaded. The value is read again on
	 * restart and on every HUD frame.
	 */
	private static int maxLives() {
		return EvilhunterModConfig.SERVER_SPEC.isLoaded() ? EvilhunterModConfig.SERVER.platformerMaxLives.get() : 3;
	}

	private final TerminalScreen terminal;
	private int level = 0, lives = maxLives(), deaths = 0;
	private double px, py, vx, vy;
	private boolean onGround, left, right;
	private int facing = 1;
	/**
	 * load replaces solid, spike and spring with new arrays, but crumble is final and is zeroed in
	 * place instead.
	 */
	private boolean[][] solid = new boolean[H][W];
	private boolean[][] spike = new boolean[H][W];
	private boolean[][] spring = new boolean[H][W];
	/**
	 * A value of 0 means a normal tile, -1 means armed and not yet touched, and a positive value
	 * counts down to removal.
	 */
	private final int[][] crumble = new int[H][W]; // >0: ticks until crumbling into empty
	private int doorX = -1, doorY = -1;
	/**
	 * Each entry holds the enemy's top-left x and y and a walking direction of +1 or -1.
	 */
	private final List<double[]> enemies = new ArrayList<>(); // x, y, dir
	private int deathFlash = 0, levelFlash = 0, animTick = 0;
	private boolean won = false, gameOver = false;
	private boolean bossAlive = false;
	/**
	 * (bx, by) is the top-left corner of the boss's 2x2 tile box.
	 */
	private double bx, by, bdir = 1.0;
	private int bossHp = 3, bossFlash = 0, bossShoot = 40;
	private final List<double[]> shots = new ArrayList<>();

	public PlatformerScreen(TerminalScreen terminal) {
		super(Component.m_237115_("evilhunter.game.platformer.title"));
		this.terminal = terminal;
		MinigameMusic.startPlatformer();
		load(0);
	}

	/**
	 * Resets all per-level state but leaves lives and deaths alone. die and the R key both call it
	 * to restart the current room from scratch.
	 */
	private void load(int idx) {
		this.level = idx;
		String[] map = PlatformerLevels.level(idx);
		solid = new boolean[H][W];
		spike = new boolean[H][W];
		spring = new boolean[H][W];
		for (int[] row : crumble)
			Arrays.fill(row, 0);
		enemies.clear();
		shots.clear();
		bossAlive = false;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W && x < map[y].length(); x++) {
				char c = map[y].charAt(x);
				switch (c) {
					case '#' -> solid[y][x] = true;
					case '~' -> { // crumbling platform: solid until stood on for a while
						solid[y][x] = true;
						crumble[y][x] = -1; // -1 = armed
					}
					case '^' -> spike[y][x] = true;
					case 'J' -> spring[y][x] = true;
					case 'P' -> {
						px = x + 0.15;
						// Places the feet 0.001 above the cell's floor. With PH 0.92, py = y +
						// 0.079 and the feet sit at y + 0.999, so the first downward move lands
						// cleanly instead of starting inside the tile below.
						py = y + (1.0 - PH) - 0.001;
					}
					case 'E' -> enemies.add(new double[] {x, y + 0.08, 1.0});
					case 'B' -> {
						bossAlive = true;
						bossHp = 3;
						bx = x;
						by = y - 2;
						bossShoot = 40;
					} // 2x2 boss
					case 'D' -> {
						doorX = x;
						doorY = y;
					}
				}
			}
		vy = 0;
		vx = 0;
		onGround = false;
		facing = 1;
		levelFlash = 6;
	}

	private void beep(float pitch, float vol) {
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12170_.m_203334_(), pitch, vol));
	}

	/**
	 * Reloading the level also restores the enemies, the crumbled tiles and the boss's hp. Once
	 * the last life is gone, nothing moves until Enter triggers restartRun.
	 */
	private void die() {
		deaths++;
		deathFlash = 8;
		beep(0.3f, 0.8f);
		if (--lives <= 0) {
			gameOver = true;
			return;
		}
		load(level);
	}

	private void restartRun() {
		lives = maxLives();
		deaths = 0;
		gameOver = false;
		won = false;
		load(0);
	}

	@Override
	public void m_86600_() {
		super.m_86600_();
		animTick++;
		if (deathFlash > 0)
			deathFlash--;
		if (levelFlash > 0)
			levelFlash--;
		if (won || gameOver)
			return;
		// Horizontal
		vx = (left ? -MOVE : 0) + (right ? MOVE : 0);
		if (vx > 0)
			facing = 1;
		if (vx < 0)
			facing = -1;
		// Moving each axis separately means a wall hit does not cancel falling, and a floor hit
		// does not stop walking.
		moveAxis(vx, 0);
		// Vertical with gravity
		vy = Math.min(vy + GRAV, MAX_FALL);
		// moveAxis reports any block, whether floor or ceiling. Only a downward block counts as
		// landing, but both cases zero vy. While standing, gravity makes vy 0.032 every tick,
		// which blocks again, so onGround is re-confirmed each tick.
		boolean landed = moveAxis(0, vy);
		if (landed) {
			if (vy > 0)
				onGround = true;
			vy = 0;
		}
		if (vy != 0)
			onGround = false;
		// Spring bounce: spring in the cell the player's feet stand in
		int fy = (int) Math.floor(py + PH + 0.02), fx = (int) Math.floor(px + PW / 2);
		int sy = (int) Math.floor(py + PH - 0.02);
		if (onGround && in(fx, sy) && spring[sy][fx]) {
			// A spring bounce gives vy = -0.713, which is 1.55 times a normal jump.
			vy = JUMP_V * 1.55;
			onGround = false;
			beep(1.9f, 0.5f);
		}
		// Crumble: start the countdown on first contact, then remove the tile
		if (onGround && in(fx, fy) && crumble[fy][fx] == -1) {
			// Once armed, a tile counts down 14 ticks no matter where the player is. The loop
			// below then clears its solid flag, and because the value ends at 0 the tile is never
			// armed again.
			crumble[fy][fx] = 14;
			beep(0.7f, 0.3f);
		}
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (crumble[y][x] > 0 && --crumble[y][x] == 0)
					solid[y][x] = false;
		// Hazards
		int hx = (int) Math.floor(px + PW / 2), hy = (int) Math.floor(py + PH / 2);
		if (in(hx, hy) && spike[hy][hx] || in(hx, (int) Math.floor(py + PH - 0.05)) && spike[(int) Math.floor(py + PH - 0.05)][hx]) {
			die();
			return;
		}
		// in() treats cells outside the grid as empty, so the player falls freely below the map
		// until this limit.
		if (py > H + 2) {
			die();
			return;
		} // fell out
		// Enemies: walk along the ground, turning at edges and walls
		for (double[] e : enemies) {
			// An enemy checks the tile under its centre and the tile at its own row. If there is
			// no floor there, or there is a wall, it reverses without moving that tick.
			double nx = e[0] + e[2] * 0.045;
			int ex = (int) Math.floor(nx + 0.5), ey = (int) Math.floor(e[1] + 1.1);
			if (!in(ex, ey) || !solid[ey][ex] || in(ex, ey - 1) && solid[ey - 1][ex])
				e[2] = -e[2];
			else
				e[0] = nx;
			if (Math.abs(e[0] - px) < 0.75 && Math.abs(e[1] - py) < 0.9) {
				die();
				// die reloads the level, which clears this list, so continuing the loop would
				// iterate a modified list.
				return;
			}
		}
		// Boss
		if (bossAlive)
			tickBoss();
		// Door / level complete, only once the boss is defeated
		if (doorX >= 0 && Math.abs(px - doorX) < 0.7 && Math.abs(py - doorY) < 0.9 && !bossAlive) {
			if (level + 1 < 50) {
				load(level + 1);
				beep(1.5f, 0.5f);
			} else {
				won = true;
				beep(2f, 0.8f);
				terminal.onPlatformerWon();
			}
		}
	}

	/**
	 * The boss moves first and turns only after leaving the range 1 to W - 2, so it may overshoot
	 * slightly. It fires its first shot after 40 ticks and then one every 34 ticks. Each shot
	 * falls 0.22 per tick straight down. Touching the boss's body does no harm; only its shots
	 * kill.
	 */
	private void tickBoss() {
		bx += bdir * 0.055;
		if (bx < 1 || bx > W - 2)
			bdir = -bdir;
		if (bossFlash > 0)
			bossFlash--;
		if (--bossShoot <= 0) {
			bossShoot = 34;
			shots.add(new double[] {bx, by + 1});
		}
		for (int i = shots.size() - 1; i >= 0; i--) {
			var s = shots.get(i);
			s[1] += 0.22;
			if (s[1] > H) {
				shots.remove(i);
				continue;
			}
			if (Math.abs(s[0] - px) < 0.7 && Math.abs(s[1] - py) < 0.8) {
				die();
				// die has just cleared shots, so continuing with index i would go out of range.
				return;
			}
		}
		// Stomping the head deals damage and bounces
		if (vy > 0 && Math.abs(px - bx) < 0.9 && Math.abs(py + PH - by) < 0.5) {
			bossHp--;
			if (bossHp <= 0) {
				bossAlive = false;
				beep(2f, 0.8f);
			} else {
				bossFlash = 6;
				beep(1.7f, 0.6f);
			}
			vy = JUMP_V * 0.8;
		}
	}

	private boolean in(int x, int y) {return x >= 0 && x < W && y >= 0 && y < H;}

	// Moves by tile-fraction deltas, stopping at solid tiles. Returns true if blocked.
	private boolean moveAxis(double dx, double dy) {
		// Every cell the box would overlap at the destination is tested, and cells off the grid
		// count as empty. Steps stay under one tile per tick (at most 0.55), so no wall can be
		// skipped.
		double nx = px + dx, ny = py + dy;
		boolean hit = false;
		int x0 = (int) Math.floor(nx), x1 = (int) Math.floor(nx + PW);
		int y0 = (int) Math.floor(ny), y1 = (int) Math.floor(ny + PH);
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
				if (in(x, y) && solid[y][x])
					hit = true;
		if (!hit) {
			px = nx;
			py = ny;
			return false;
		}
		if (dx != 0)
			px = dx > 0 ? Math.floor(nx + PW) - PW - 0.001 : Math.floor(nx) + 1 + 0.001;
		if (dy != 0)
			py = dy > 0 ? Math.floor(ny + PH) - PH - 0.001 : Math.floor(ny) + 1 + 0.001;
		return true;
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		// Key codes are GLFW values.
		if (key == 256) { // ESC
			m_7379_();
			return true;
		}
		// After a win or game over, every key except Esc is swallowed. Enter leaves the screen
		// after a win and restarts the run after a game over.
		if (gameOver || won) {
			if (key == 257 || key == 335) {
				if (won)
					m_7379_();
				else
					restartRun();
			}
			return true;
		}
		switch (key) {
			case 65, 263 -> left = true;
			case 68, 262 -> right = true;
			case 32, 87, 265 -> { // space, W, up
				// onGround comes from the last tick, so a jump starts only from solid footing or
				// from a landing.
				if (onGround) {
					vy = JUMP_V;
					onGround = false;
					beep(1.1f, 0.5f);
				}
			}
			// Restarting the room this way costs no life.
			case 82 -> load(level); // R: restart the level
			default -> {
				return super.m_7933_(key, scan, mods);
			}
		}
		return true;
	}

	@Override
	public boolean m_7920_(int key, int scan, int mods) {
		// Clearing the flags on release is what stops movement, since the tick rebuilds vx from
		// them.
		if (key == 65 || key == 263)
			left = false;
		if (key == 68 || key == 262)
			right = false;
		return super.m_7920_(key, scan, mods);
	}

	@Override
	public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float pt) {
		gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, COL_BG);
		// Tile size fits the grid inside margins of 24 px horizontally and 64 px vertically, with
		// a minimum of 6 px. On a 480x270 screen that gives min(19, 17) = 17, with ox = 36 and oy
		// = 39.
		int ts = Math.max(6, Math.min((this.f_96543_ - 24) / W, (this.f_96544_ - 64) / H));
		int ox = (this.f_96543_ - W * ts) / 2, oy = (this.f_96544_ - H * ts) / 2 + 6;
		gui.m_280653_(this.f_96547_, Component.m_237115_("evilhunter.game.platformer.title"), this.f_96543_ / 2, oy - 16, COL_TITLE);
		// Frame + grid
		gui.m_280509_(ox - 3, oy - 3, ox + W * ts + 3, oy + H * ts + 3, 0xFF1E1E1E);
		gui.m_280509_(ox - 1, oy - 1, ox + W * ts + 1, oy + H * ts + 1, 0xFFC8C8C8);
		gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, COL_FIELD);
		for (int y = 1; y < H; y++)
			for (int x = 1; x < W; x++)
				gui.m_280509_(ox + x * ts, oy + y * ts, ox + x * ts + 1, oy + y * ts + 1, COL_GRID);
		drawTiles(gui, ox, oy, ts);
		drawDoor(gui, ox, oy, ts);
		drawActors(gui, ox, oy, ts);
		// CRT scanlines + HUD
		for (int y = oy; y < oy + H * ts; y += 3)
			gui.m_280509_(ox, y, ox + W * ts, y + 1, 0x33000000);
		drawHud(gui, ox, oy, ts);
		if (deathFlash > 0)
			gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, (deathFlash * 20 << 24) | 0xE8E8E8);
		if (levelFlash > 0)
			gui.m_280509_(ox, oy, ox + W * ts, oy + H * ts, (levelFlash * 12 << 24) | 0xDDDDDD);
		if (won)
			banner(gui, Component.m_237115_("evilhunter.game.platformer.won").getString());
		else if (gameOver)
			banner(gui, Component.m_237115_("evilhunter.game.platformer.over").getString());
	}

	private void drawTiles(GuiGraphics gui, int ox, int oy, int ts) {
		gui.m_286007_(() -> {
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++) {
					int sx = ox + x * ts, sy = oy + y * ts;
					if (solid[y][x]) {
						// cr also covers armed tiles (-1), so untouched crumbling tiles already
						// look different. Only tiles that are counting down blink, every 2 ticks.
						boolean cr = crumble[y][x] != 0;
						boolean warn = crumble[y][x] > 0 && (animTick / 2) % 2 == 0;
						gui.m_280509_(sx, sy, sx + ts, sy + ts, warn ? COL_WALL_HI : cr ? COL_CRUMB : COL_WALL);
						gui.m_280509_(sx + 1, sy + 1, sx + ts - 1, sy + ts - 1, cr ? COL_CRUMB_IN : COL_WALL_IN);
						if (y == 0 || !solid[y - 1][x])
							gui.m_280509_(sx, sy, sx + ts, sy + 2, cr ? COL_CRUMB : COL_WALL_HI); // lit top edge
						if (cr)
							gui.m_280509_(sx + ts / 3, sy + 2, sx + ts / 3 + 1, sy + ts - 2, COL_CRUMB); // crack
					}
					if (spike[y][x]) {
						for (int i = 0; i < ts; i++) {
							// The spike row widens from a single point at the top of the cell to
							// half a tile at its base.
							int half = i * (ts / 2) / ts;
							gui.m_280509_(sx + ts / 2 - half, sy + i, sx + ts / 2 + half + 1, sy + i + 1, COL_HAZARD);
						}
					}
					if (spring[y][x]) {
						int plate = (animTick / 6) % 2 == 0 ? COL_HAZARD : COL_WALL; // flashing top plate
						for (int i = 0; i < 3; i++)
							gui.m_280509_(sx + 3, sy + ts - 4 - i * 4, sx + ts - 3, sy + ts - 2 - i * 4, COL_WALL);
						gui.m_280509_(sx + 2, sy + ts - 14, sx + ts - 2, sy + ts - 11, plate);
					}
				}
		});
	}

	private void drawDoor(GuiGraphics gui, int ox, int oy, int ts) {
		if (doorX < 0)
			return;
		int dxs = ox + doorX * ts, dys = oy + doorY * ts;
		if (!bossAlive) {
			// pulse swings between 0 and 120 and only tints the red channel, up to 40.
			int pulse = (int) (60 + 60 * Math.sin(animTick * 0.25));
			int glow = (0xFF000000) | (pulse / 3 << 16) | (0xFF << 8) | 0xCC;
			gui.m_280509_(dxs + ts / 6, dys - 2, dxs + ts - ts / 6, dys + ts, glow);
			gui.m_280509_(dxs + ts / 3, dys + 2, dxs + ts - ts / 3, dys + ts, 0xFF1E1E1E);
		} else {
			gui.m_280509_(dxs + ts / 6, dys - 2, dxs + ts - ts / 6, dys + ts, 0xFF262626); // sealed
		}
	}

	private void drawActors(GuiGraphics gui, int ox, int oy, int ts) {
		gui.m_286007_(() -> {
			for (var e : enemies) {
				int exs = ox + (int) (e[0] * ts), eys = oy + (int) (e[1] * ts);
				int ew = (int) (0.8 * ts), eh = (int) (0.8 * ts);
				gui.m_280509_(exs, eys, exs + ew, eys + eh, (animTick / 3) % 2 == 0 ? 0xFFF0F0F0 : 0xFFDADADA);
				int eyeY = eys + eh / 4;
				gui.m_280509_(exs + ew / 5, eyeY, exs + ew / 5 + 2, eyeY + 2, 0xFF000000);
				gui.m_280509_(exs + ew - ew / 5 - 2, eyeY, exs + ew - ew / 5, eyeY + 2, 0xFF000000);
			}
		});
		if (bossAlive) {
			int bxs = ox + (int) (bx * ts), bys = oy + (int) (by * ts);
			gui.m_280509_(bxs - 1, bys - 1, bxs + 2 * ts + 1, bys + 2 * ts + 1, 0xFFEEEEEE); // 2x2 tile boss
			gui.m_280509_(bxs, bys, bxs + 2 * ts, bys + 2 * ts, bossFlash > 0 ? 0xFFF5F5F5 : COL_BOSS);
			gui.m_280653_(this.f_96547_, Component.m_237113_("Pg"), bxs + ts, bys + ts - 4, 0xFF000000);
			// One stud is drawn per remaining hp, spaced 7 px apart above the boss.
			for (int i = 0; i < bossHp; i++) // hp studs
				gui.m_280509_(bxs + i * 7, bys - 7, bxs + i * 7 + 5, bys - 3, 0xFFF5F5F5);
		}
		gui.m_286007_(() -> {
			for (var s : shots) {
				// The 0.2 offset centres each square on the shot's position.
				int sxs = ox + (int) ((s[0] - 0.2) * ts), sys = oy + (int) ((s[1] - 0.2) * ts);
				int sw = Math.max(3, (int) (0.4 * ts));
				gui.m_280509_(sxs, sys, sxs + sw, sys + sw, COL_HAZARD);
				gui.m_280509_(sxs + 1, sys - 3, sxs + sw - 1, sys, 0x88CCCCCC); // trail
			}
		});
		int pxs = ox + (int) (px * ts), pys = oy + (int) (py * ts);
		int pw = (int) (PW * ts), ph = (int) (PH * ts);
		gui.m_280509_(pxs - 1, pys - 1, pxs + pw + 1, pys + ph + 1, COL_DIM); // outline
		gui.m_280509_(pxs, pys, pxs + pw, pys + ph, deathFlash > 0 ? 0xFFFFFFFF : COL_PLAYER);
		int eyeX = facing > 0 ? pxs + pw - pw / 4 - 2 : pxs + pw / 4;
		gui.m_280509_(eyeX, pys + ph / 4, eyeX + 2, pys + ph / 4 + 2, 0xFF000000);
	}

	private void drawHud(GuiGraphics gui, int ox, int oy, int ts) {
		gui.m_286007_(() -> {
			// Drawn tokens match the current config maximum. Lives still left are filled, and lost
			// lives are hollow.
			for (int i = 0; i < maxLives(); i++) { // life tokens
				int x = ox + 4 + i * 9, y = oy + 4;
				gui.m_280509_(x, y, x + 6, y + 6, i < lives ? COL_HAZARD : COL_DIM);
				if (i >= lives)
					gui.m_280509_(x + 1, y + 1, x + 5, y + 5, COL_FIELD);
			}
		});
		String room = (level + 1) + "/50";
		gui.m_280614_(this.f_96547_, Component.m_237113_(room), ox + W * ts - f_96547_.m_92895_(room) - 4, oy + 4, COL_TEXT, false);
		String tier = PlatformerLevels.tierName(level);
		gui.m_280614_(this.f_96547_, Component.m_237113_(tier), ox + W * ts - f_96547_.m_92895_(tier) - 4, oy + 14, COL_DIM, false);
		gui.m_280653_(this.f_96547_, Component.m_237115_("evilhunter.game.platformer.keys"), this.f_96543_ / 2, oy + H * ts + 8, COL_DIM);
	}

	private void banner(GuiGraphics gui, String text) {
		int w = f_96547_.m_92895_(text);
		// The box is padded 8 px on each side of the text width.
		gui.m_280509_(this.f_96543_ / 2 - w / 2 - 8, this.f_96544_ / 2 - 12, this.f_96543_ / 2 + w / 2 + 8, this.f_96544_ / 2 + 8,
				0xE0000000);
		gui.m_280509_(this.f_96543_ / 2 - w / 2 - 8, this.f_96544_ / 2 - 12, this.f_96543_ / 2 + w / 2 + 8, this.f_96544_ / 2 - 11, 0xFFC8C8C8);
		gui.m_280653_(this.f_96547_, Component.m_237113_(text), this.f_96543_ / 2, this.f_96544_ / 2 - 4, COL_TITLE);
	}

	@Override
	public void m_7379_() {
		MinigameMusic.stop("minigame_platformer");
		// Returns to the same terminal screen object given to the constructor.
		Minecraft.m_91087_().m_91152_(terminal);
	}

	@Override
	public boolean m_7043_() {return false;}
}
