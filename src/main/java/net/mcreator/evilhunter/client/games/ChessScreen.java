/*
 * Runs a chess match on screen in which the player moves white against a computer opponent picked
 * by index, and advances through three opponents. Mouse presses select a white piece and apply a
 * move taken from the cached legal list. The periodic update counts down botDelay and then applies
 * ChessGame.chooseMove for black. Both paths then call afterMove, which refreshes the legal list
 * and decides check, win, loss or draw. After a match ends, Enter starts a rematch or the next
 * opponent. Beating the last opponent calls terminal.onChessWon, and Enter then returns to the
 * terminal.
 */
package net.mcreator.evilhunter.client.games;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mcreator.evilhunter.client.TerminalScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * The chess terminal: a GUI over {@link ChessGame}. You play white (the
 * bottom); the ARBITER board answers after a short beat. Beating all three
 * opponents notifies the terminal.
 */
@OnlyIn(Dist.CLIENT)
public class ChessScreen extends Screen {

	/** Number of ARBITER opponents. */
	public static final int OPPONENTS = 3;
	/**
	 * Indexed by opponent when the header is drawn, so it needs at least OPPONENTS entries.
	 */
	private static final String[] NAMES = {"ARBITER-I", "ARBITER-II", "ARBITER-III"};

	/**
	 * Pixel size of one square, so the board is 8 * 26 = 208 pixels square and centred by boardX
	 * and boardY.
	 */
	private static final int CELL = 26;
	private static final int COL_BG = 0xFF000000;
	private static final int COL_LIGHT = 0xFF3C3C3C;
	private static final int COL_DARK = 0xFF1E1E1E;
	private static final int COL_FRAME = 0xFF707070;
	private static final int COL_DIM = 0xFF565656;
	private static final int COL_TEXT = 0xFFB8B8B8;
	/**
	 * Overlay colours have alpha below FF, so they tint the square colour drawn beneath them.
	 */
	private static final int COL_SEL = 0x80FFFFFF;
	private static final int COL_MOVE = 0x60FFFFFF;
	private static final int COL_CHK = 0x80FF4040;

	private final TerminalScreen terminal;
	private ChessGame game = new ChessGame();
	private int opponent = 0;
	private int selected = -1; // origin square of the piece being moved
	/**
	 * Moves for the side on move, refreshed by newMatch and afterMove; click handling and the move
	 * hints read it only while white is on move.
	 */
	private List<ChessGame.Move> legal = new ArrayList<>();
	private String status = "";
	/**
	 * Blocks board clicks and the bot while set; Enter then decides what comes next from
	 * playerLost and allBeaten.
	 */
	private boolean matchOver = false;
	private boolean allBeaten = false;
	private boolean playerLost = false;
	/**
	 * Ticks left before black replies; set to 8 after each player move.
	 */
	private int botDelay = 0;

	public ChessScreen(TerminalScreen terminal) {
		super(Component.m_237115_("evilhunter.game.chess.title"));
		this.terminal = terminal;
		newMatch(0);
	}

	/**
	 * Resets the board and per-match state for opponent idx; allBeaten is kept, so a finished run
	 * stays finished.
	 */
	private void newMatch(int idx) {
		opponent = idx;
		game = new ChessGame();
		selected = -1;
		legal = game.legalMoves();
		matchOver = false;
		playerLost = false;
		status = "";
	}

	private void beep(float pitch, float vol) {
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12215_.m_203334_(), pitch, vol));
	}

	private int boardX() {
		// Centres the board horizontally, e.g. a width of 480 gives 240 - 104 = 136.
		return f_96543_ / 2 - CELL * 4;
	}

	private int boardY() {
		return f_96544_ / 2 - CELL * 4;
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		// Board clicks are ignored once the match is over or while black is thinking.
		if (matchOver || !game.whiteToMove) {
			return super.m_6375_(mx, my, button);
		}
		int bx = boardX(), by = boardY();
		// Uses floor rather than a cast so clicks just left of or above the board become -1 and
		// are rejected; for example, -5 / 26 would truncate to 0 and select the edge file.
		int fx = (int) Math.floor((mx - bx) / CELL), fy = (int) Math.floor((my - by) / CELL);
		if (fx < 0 || fx > 7 || fy < 0 || fy > 7) {
			return super.m_6375_(mx, my, button);
		}
		// Squares are numbered row by row from the top-left, so index 0 is the a8 corner and 63 is
		// h1.
		int idx = fy * 8 + fx;
		if (selected >= 0) {
			// Tap a legal target to move.
			ChessGame.Move chosen = null;
			// Only promotions give several moves with the same from and to; a plain or queen move
			// is taken at once, else the first match is kept.
			for (ChessGame.Move m : legal) {
				if (m.from() == selected && m.to() == idx) {
					// Auto-queen on promotion.
					if (m.promo() == 0 || m.promo() == 'Q') {
						chosen = m;
						break;
					}
					if (chosen == null) {
						chosen = m;
					}
				}
			}
			// A click on a square that is not a legal target falls through to reselection below.
			if (chosen != null) {
				game.applyRaw(chosen); // rules already verified by the legal list
				beep(1.2f, 0.4f);
				selected = -1;
				afterMove();
				botDelay = 8; // ~0.4s reply beat
				return true;
			}
		}
		// (Re)select one of your own pieces.
		if (ChessGame.isWhite(game.sq[idx])) {
			selected = idx;
			beep(1.6f, 0.2f);
		} else {
			selected = -1;
		}
		return true;
	}

	private void afterMove() {
		// An empty list ends the match; otherwise only the check notice is updated.
		legal = game.legalMoves();
		if (!legal.isEmpty()) {
			status = game.inCheck() ? t("evilhunter.game.chess.check") : "";
			return;
		}
		matchOver = true;
		if (game.isCheckmate()) {
			// After checkmate the side on move is the mated one, so black on move means the player
			// won.
			boolean playerWon = !game.whiteToMove; // mated side is the one on move
			if (playerWon) {
				beep(1.9f, 0.7f);
				// Opponent is 0-based, so a win against index 2 (2 + 1 >= 3) is the final one.
				if (opponent + 1 >= OPPONENTS) {
					allBeaten = true;
					status = t("evilhunter.game.chess.all_beaten");
					terminal.onChessWon();
				} else {
					status = t("evilhunter.game.chess.win");
				}
			} else {
				playerLost = true;
				status = t("evilhunter.game.chess.lose");
			}
		} else {
			status = t("evilhunter.game.chess.draw");
		}
	}

	@Override
	public void m_86600_() {
		super.m_86600_();
		// Acts only while black is on move in a live match, once the reply delay has run out.
		if (matchOver || game.whiteToMove) {
			return;
		}
		if (botDelay > 0) {
			botDelay--;
			return;
		}
		// The opponent index is passed so chooseMove can vary its play per opponent.
		ChessGame.Move m = game.chooseMove(opponent);
		if (m == null) {
			afterMove(); // safety net
			return;
		}
		game.applyRaw(m);
		beep(0.9f, 0.4f);
		afterMove();
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			m_7379_();
			return true;
		}
		if (matchOver && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
			if (allBeaten) {
				m_7379_();
			} else if (playerLost || game.isCheckmate()) {
				newMatch(playerLost ? opponent : opponent + 1);
			} else {
				newMatch(opponent); // draw -> rematch
			}
			return true;
		}
		return super.m_7933_(key, scan, mods);
	}

	@Override
	public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float pt) {
		// Drawing order matters: background, frame, squares, highlights, hints, pieces, then text,
		// each covering what came before.
		gui.m_280509_(0, 0, f_96543_, f_96544_, COL_BG);
		int bx = boardX(), by = boardY();
		// The frame is 2 pixels larger on every side, and the squares later cover all of it except
		// that border.
		gui.m_280509_(bx - 2, by - 2, bx + 8 * CELL + 2, by + 8 * CELL + 2, COL_FRAME);

		// Square of the king in check, if any.
		int checkSq = -1;
		if (game.inCheck()) {
			// Only the side on move can be in check, so its king is the one searched for.
			char k = game.whiteToMove ? 'K' : 'k';
			for (int i = 0; i < 64; i++) {
				if (game.sq[i] == k) {
					checkSq = i;
				}
			}
		}
		final int chk = checkSq;
		// Board squares and highlights are drawn in one managed pass.
		gui.m_286007_(() -> {
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					int i = y * 8 + x;
					int sx = bx + x * CELL, sy = by + y * CELL;
					// The top-left square has (0 + 0) % 2 == 0, so it is light.
					gui.m_280509_(sx, sy, sx + CELL, sy + CELL, (x + y) % 2 == 0 ? COL_LIGHT : COL_DARK);
					if (i == chk) {
						gui.m_280509_(sx, sy, sx + CELL, sy + CELL, COL_CHK);
					}
					if (i == selected) {
						gui.m_280509_(sx, sy, sx + CELL, sy + CELL, COL_SEL);
					}
				}
			}
		});

		// Legal-move hints for the selected piece.
		if (selected >= 0) {
			for (ChessGame.Move m : legal) {
				if (m.from() != selected) {
					continue;
				}
				int tx = bx + (m.to() % 8) * CELL, ty = by + (m.to() / 8) * CELL;
				// Capture targets get four 2-pixel edge bars, and quiet moves get a 6x6 centred
				// dot.
				boolean capture = game.sq[m.to()] != '.';
				if (capture) {
					gui.m_280509_(tx, ty, tx + CELL, ty + 2, COL_MOVE);
					gui.m_280509_(tx, ty + CELL - 2, tx + CELL, ty + CELL, COL_MOVE);
					gui.m_280509_(tx, ty, tx + 2, ty + CELL, COL_MOVE);
					gui.m_280509_(tx + CELL - 2, ty, tx + CELL, ty + CELL, COL_MOVE);
				} else {
					gui.m_280509_(tx + CELL / 2 - 3, ty + CELL / 2 - 3, tx + CELL / 2 + 3, ty + CELL / 2 + 3, COL_MOVE);
				}
			}
		}

		for (int i = 0; i < 64; i++) {
			char p = game.sq[i];
			if (p != '.') {
				drawPiece(gui, bx + (i % 8) * CELL, by + (i / 8) * CELL, p);
			}
		}

		// File / rank labels.
		for (int i = 0; i < 8; i++) {
			// Files a to h go under the board, and ranks 8 down to 1 go on the left, top row
			// first.
			gui.m_280056_(f_96547_, String.valueOf((char) ('a' + i)), bx + i * CELL + CELL / 2 - 2, by + 8 * CELL + 5,
					COL_DIM, false);
			gui.m_280056_(f_96547_, String.valueOf(8 - i), bx - 10, by + i * CELL + CELL / 2 - 4, COL_DIM, false);
		}

		// The opponent line receives the name, a 1-based number and the total.
		gui.m_280614_(f_96547_,
				Component.m_237110_("evilhunter.game.chess.opponent", NAMES[opponent], opponent + 1, OPPONENTS),
				bx, by - 26, COL_TEXT, false);
		gui.m_280614_(f_96547_, Component.m_237115_(
				game.whiteToMove ? "evilhunter.game.chess.your_move" : "evilhunter.game.chess.thinking"),
				bx, by - 14, COL_DIM, false);
		if (!status.isEmpty()) {
			gui.m_280614_(f_96547_, Component.m_237113_(status), bx, by + 8 * CELL + 20, 0xFFFFFFFF, false);
		}
		gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.chess.keys"), bx, by + 8 * CELL + 34, COL_DIM, false);

		// Called last so any widgets from the superclass draw over the board.
		super.m_88315_(gui, mouseX, mouseY, pt);
	}

	// Tiny per-piece silhouettes (11x11), '#' = body, '+' = highlight,
	// '.' = clear. One set serves both sides; the palette below depends on the side.
	private static final java.util.Map<Character, String[]> SPRITES = java.util.Map.of(
			'P', new String[]{
					"...........", "....###....", "...#+++#...", "...#+++#...",
					"....###....", "....###....", "...#####...", "..#######..",
					"..#######..", ".#########.", "..........."},
			'N', new String[]{
					"...........", "....##.....", "...####....", "..##+++##..",
					".##+++####.", "###+++####.", "..##+#####.", "...#######.",
					"..#######..", ".#########.", "..........."},
			'B', new String[]{
					".....#.....", "....###....", "...##+##...", "...#+++#...",
					"...##+##...", "....###....", "....###....", "...#####...",
					"..#######..", ".#########.", "..........."},
			'R', new String[]{
					"...........", ".#.#.#.#.#.", ".#########.", "..#######..",
					"...#+++#...", "...#+++#...", "...#+++#...", "..#######..",
					"..#######..", ".#########.", "..........."},
			'Q', new String[]{
					"...........", ".#..#.#..#.", ".#.###.#.#.", ".#########.",
					"..#+++++#..", "..#+++++#..", "...#####...", "..#######..",
					"..#######..", ".#########.", "..........."},
			'K', new String[]{
					".....#.....", "...#####...", ".....#.....", "...#######.",
					"..##+++++#.", "..#+++++##.", "...#####...", "..#######..",
					"..#######..", ".#########.", "..........."});

	/** Draws one chess piece as a tiny pixel sprite with an outline. */
	private void drawPiece(GuiGraphics gui, int sx, int sy, char piece) {
		// Black pieces are lowercase, so both colours share one sprite and differ only in palette.
		String[] art = SPRITES.get(Character.toUpperCase(piece));
		if (art == null) {
			return;
		}
		boolean white = ChessGame.isWhite(piece);
		int body = white ? 0xFFF2F2F2 : 0xFF141414; // light / dark
		int light = white ? 0xFFFFFFFF : 0xFF3C3C3C; // highlight detail
		int rim = white ? 0xFF202020 : 0xFFCFCFCF;   // outline
		int n = art.length;
		// With 11 rows, px = 22 / 11 = 2, so a sprite spans 22 pixels and the centring offset is
		// (26 - 22) / 2 = 2.
		int px = Math.max(1, 22 / n);                // sprite pixel size
		int ox = sx + (CELL - px * n) / 2;
		int oy = sy + (CELL - px * n) / 2;
		gui.m_286007_(() -> {
			// Outline first, then the body on top.
			for (int r = 0; r < n; r++) {
				for (int c = 0; c < art[r].length(); c++) {
					if (art[r].charAt(c) != '.') {
						// Each filled pixel is stamped nine times, shifted by -1 to 1 on both
						// axes, leaving a 1-pixel rim around the shape.
						for (int dx = -1; dx <= 1; dx++) {
							for (int dy = -1; dy <= 1; dy++) {
								gui.m_280509_(ox + c * px + dx, oy + r * px + dy,
										ox + c * px + px + dx, oy + r * px + px + dy, rim);
							}
						}
					}
				}
			}
			// The second pass covers the inside of the rim, so only the outer border keeps the rim
			// colour.
			for (int r = 0; r < n; r++) {
				for (int c = 0; c < art[r].length(); c++) {
					char ch = art[r].charAt(c);
					if (ch != '.') {
						gui.m_280509_(ox + c * px, oy + r * px, ox + c * px + px, oy + r * px + px,
								ch == '+' ? light : body);
					}
				}
			}
		});
	}

	@Override
	public void m_7379_() {
		// Closing returns to the terminal screen passed to the constructor.
		Minecraft.m_91087_().m_91152_(terminal);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	/**
	 * Resolves a translation key to plain text for status, which render then wraps again as a
	 * literal component.
	 */
	private static String t(String key) {
		return Component.m_237115_(key).getString();
	}
}
