/*
 * Runs a falling-block puzzle game on a client screen. The constructor deals the first piece. Each
 * m_86600_ call advances a fall timer that moves the active piece down or locks it, and m_7933_
 * moves, rotates or drops the piece, checking every move with collides first. lockPiece writes the
 * piece into board, clears and scores full rows and spawns the next piece; once score reaches
 * targetScore() it sets won and calls the terminal's onTetrisWon. m_88315_ draws the board, the
 * active piece, its landing preview and the side panel from this same state, and m_7379_ stops the
 * music and returns to the terminal screen.
 */
package net.mcreator.evilhunter.client.games;

import java.util.Random;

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

/**
 * Tetris minigame: reaching [SERVER.tetris target score] points wins
 * and notifies the terminal. The bar shows the distance to the goal.
 */
@OnlyIn(Dist.CLIENT)
public class TetrisScreen extends Screen {

    private static final int W = 10, H = 20;
    private static final int CELL = 12;
    private static final int COL_BG = 0xFF000000;
    private static final int COL_GRID = 0xFF141414;
    private static final int COL_FRAME = 0xFF707070;
    private static final int COL_TEXT = 0xFFB8B8B8;
    private static final int COL_HI = 0xFFFFFFFF;
    private static final int COL_DIM = 0xFF565656;

    /** Target score needed to win - from the server config. */
    public static int targetScore() {
        // Falls back to 1000 whenever the server config spec is not loaded; otherwise it reads the
        // configured value on every call, so the goal shown and the goal checked can change while
        // the game runs.
        return !EvilhunterModConfig.SERVER_SPEC.isLoaded() ? 1000 : EvilhunterModConfig.SERVER.tetrisTargetScore.get();
    }

    // 7 pieces, 4 rotation states each (offsets in the 4x4 box)
    private static final int[][][][] PIECES = buildPieces();

    private final TerminalScreen terminal;
    private final Random rng = new Random();
    private final int[][] board = new int[H][W]; // 0 = empty, 1..3 = color
    /**
     * pxCell and pyCell are the top-left corner of the piece's 4x4 box in board cells; rot indexes
     * the rotation array PIECES[pieceType].
     */
    private int pieceType, rot, pxCell, pyCell, nextType;
    private int score = 0, lines = 0;
    /**
     * fallTimer counts m_86600_ calls, and the piece steps down one row each time the count
     * reaches fallSpeed.
     */
    private int fallTimer, fallSpeed = 24;
    private boolean gameOver = false;
    private boolean won = false;
    /**
     * flashRow is the index of the last cleared row and flashTick is how many m_86600_ calls its
     * white flash has left; a multi-row clear records only the last row it finds.
     */
    private int flashRow = -1, flashTick = 0;

    public TetrisScreen(TerminalScreen terminal) {
        super(Component.m_237115_("evilhunter.game.tetris.title"));
        this.terminal = terminal;
        MinigameMusic.startTetris();
        // nextType must be set before spawn, because spawn promotes it to the active piece and
        // then draws a new one.
        nextType = rng.nextInt(7);
        spawn();
    }

    private static int[][][][] buildPieces() {
        int[][][] base = {
                {{0, 1}, {1, 1}, {2, 1}, {3, 1}}, // I
                {{0, 0}, {0, 1}, {1, 1}, {2, 1}}, // J
                {{2, 0}, {0, 1}, {1, 1}, {2, 1}}, // L
                {{1, 0}, {2, 0}, {1, 1}, {2, 1}}, // O
                {{1, 0}, {2, 0}, {0, 1}, {1, 1}}, // S
                {{1, 0}, {0, 1}, {1, 1}, {2, 1}}, // T
                {{0, 0}, {1, 0}, {1, 1}, {2, 1}}  // Z
        };
        int[][][][] out = new int[7][4][][];
        for (int p = 0; p < 7; p++) {
            int[][] cur = base[p];
            for (int r = 0; r < 4; r++) {
                // Stored before turning, so index 0 is the base shape and index r holds r quarter
                // turns.
                out[p][r] = cur;
                int[][] next = new int[cur.length][2];
                for (int i = 0; i < cur.length; i++) {
                    // rotation in the 4x4 box
                    next[i][0] = 3 - cur[i][1];
                    next[i][1] = cur[i][0];
                }
                cur = next;
            }
        }
        return out;
    }

    private void spawn() {
        pieceType = nextType;
        nextType = rng.nextInt(7);
        rot = 0;
        // Column 3 places the 4-wide box over columns 3 to 6 of the 10-wide board.
        pxCell = 3;
        pyCell = 0;
        fallTimer = 0;
        // A blocked spawn position ends the game. The piece stays where it is, because m_86600_
        // and m_7933_ stop moving it once gameOver is set.
        if (collides(pxCell, pyCell, rot)) gameOver = true;
    }

    private boolean collides(int ox, int oy, int r) {
        for (int[] c : PIECES[pieceType][r]) {
            int x = ox + c[0], y = oy + c[1];
            // Only the sides and the floor are solid. Cells above the top (y < 0) count as free,
            // so a piece may stick out past the top edge.
            if (x < 0 || x >= W || y >= H) return true;
            if (y >= 0 && board[y][x] != 0) return true;
        }
        return false;
    }

    private void lockPiece() {
        for (int[] c : PIECES[pieceType][rot]) {
            int x = pxCell + c[0], y = pyCell + c[1];
            // The shade is 1 + pieceType % 3, so types 0, 3 and 6 share shade 1. Cells that lie
            // outside the board are dropped.
            if (y >= 0 && y < H && x >= 0 && x < W) board[y][x] = 1 + (pieceType % 3);
        }
        int cleared = 0;
        // Scans from the bottom up. After a shift the same y is tested again, so stacked full rows
        // are all caught.
        for (int y = H - 1; y >= 0; y--) {
            boolean full = true;
            for (int x = 0; x < W; x++) if (board[y][x] == 0) {
                full = false;
                break;
            }
            if (full) {
                cleared++;
                flashRow = y;
                flashTick = 4;
                for (int yy = y; yy > 0; yy--) board[yy] = board[yy - 1].clone();
                board[0] = new int[W];
                y++; // check the same row again (new row has fallen in)
            }
        }
        if (cleared > 0) {
            // Indexed by the number of rows cleared: 1 row pays 40, 2 rows pay 100 and 4 rows pay
            // 1200. Math.min keeps the index at 4 or below.
            int[] pay = {0, 40, 100, 300, 1200};
            score += pay[Math.min(4, cleared)];
            lines += cleared;
            // Falling speeds up by one call per 4 lines, with a floor of 6. For example, 40 lines
            // gives max(6, 24 - 10) = 14 calls per row.
            fallSpeed = Math.max(6, 24 - lines / 4);
            beep(cleared >= 4 ? 1.8f : 1.2f, 0.5f);
            // The win is checked only after a clear, so points from soft drops and hard drops
            // count only once a later row is cleared.
            if (score >= targetScore()) {
                won = true;
                terminal.onTetrisWon();
            }
        }
        // spawn runs even after a win; won then stops further movement in both m_86600_ and
        // m_7933_.
        spawn();
    }

    private void hardDrop() {
        while (!collides(pxCell, pyCell + 1, rot)) pyCell++;
        // A hard drop always adds a flat 2 points, however far the piece falls.
        score += 2;
        lockPiece();
    }

    private void beep(float pitch, float vol) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(SoundEvents.f_12215_.m_203334_(), pitch, vol));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Counted down before the early return, so a row's flash still fades on the final screen.
        if (flashTick > 0) flashTick--;
        if (gameOver || won) return;
        fallTimer++;
        if (fallTimer >= fallSpeed) {
            fallTimer = 0;
            // A piece locks only when a timed step is blocked. Moving it sideways before then lets
            // it slide along the stack.
            if (!collides(pxCell, pyCell + 1, rot)) {
                pyCell++;
            } else {
                lockPiece();
            }
        }
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Key 256 leaves the game at any time, whatever the game state.
        if (key == 256) {
            m_7379_();
            return true;
        }
        if (gameOver || won) {
            // Once the game has ended, only the two confirm codes do anything: after a win they
            // return to the terminal, and after a loss they start a new game. All other keys are
            // consumed.
            if (key == 257 || key == 335) {
                if (won) m_7379_();
                else restart();
            }
            return true;
        }
        switch (key) {
            case 65, 263 -> {
                if (!collides(pxCell - 1, pyCell, rot)) pxCell--;
            }
            case 68, 262 -> {
                if (!collides(pxCell + 1, pyCell, rot)) pxCell++;
            }
            case 83, 264 -> {
                if (!collides(pxCell, pyCell + 1, rot)) {
                    pyCell++;
                    score += 1;
                }
            }
            case 87, 88, 265 -> {
                // Tries the new rotation in place, then one cell left, then one cell right. If all
                // three collide, the rotation is skipped, but the beep still plays.
                int nr = (rot + 1) % 4;
                if (!collides(pxCell, pyCell, nr)) rot = nr;
                else if (!collides(pxCell - 1, pyCell, nr)) {
                    pxCell--;
                    rot = nr;
                }
                else if (!collides(pxCell + 1, pyCell, nr)) {
                    pxCell++;
                    rot = nr;
                }
                beep(1.5f, 0.25f);
            }
            case 32 -> hardDrop();
            // Keys not handled here go to the base screen handler, and its result is returned.
            default -> { return super.m_7933_(key, scan, mods); }
        }
        return true;
    }

    private void restart() {
        // Board rows are replaced with fresh arrays, and score, speed and line count are reset.
        // won needs no reset, because restart is reached only after a loss.
        for (int y = 0; y < H; y++) board[y] = new int[W];
        score = 0;
        lines = 0;
        fallSpeed = 24;
        gameOver = false;
        nextType = rng.nextInt(7);
        spawn();
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float pt) {
        gui.m_280509_(0, 0, f_96543_, f_96544_, COL_BG);

        int bw = W * CELL, bh = H * CELL;
        // The board is centred, then shifted 40 px left to leave room for the side panel on its
        // right.
        int ox = f_96543_ / 2 - bw / 2 - 40;
        int oy = f_96544_ / 2 - bh / 2;
        gui.m_280509_(ox - 2, oy - 2, ox + bw + 2, oy + bh + 2, COL_FRAME);
        gui.m_280509_(ox, oy, ox + bw, oy + bh, COL_BG);
        // Grid
        gui.m_286007_(() -> {
            for (int y = 0; y <= H; y++) gui.m_280509_(ox, oy + y * CELL, ox + bw, oy + y * CELL + 1, COL_GRID);
        });
        gui.m_286007_(() -> {
            for (int x = 0; x <= W; x++) gui.m_280509_(ox + x * CELL, oy, ox + x * CELL + 1, oy + bh, COL_GRID);
        });

        // Stack
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                if (board[y][x] != 0) drawCell(gui, ox + x * CELL, oy + y * CELL, board[y][x], flashTick > 0 && y == flashRow);
        // Active piece + ghost piece
        if (!gameOver && !won) {
            int gy = pyCell;
            while (!collides(pxCell, gy + 1, rot)) gy++;
            final int landing = gy;
            gui.m_286007_(() -> {
                for (int[] c : PIECES[pieceType][rot]) {
                    int x = pxCell + c[0], y = landing + c[1];
                    // Inset 4 px on each side, so the preview draws as a small square inside each
                    // cell; cells above the top are skipped.
                    if (y >= 0) gui.m_280509_(ox + x * CELL + 4, oy + y * CELL + 4, ox + x * CELL + CELL - 4, oy + y * CELL + CELL - 4, COL_DIM);
                }
            });
            for (int[] c : PIECES[pieceType][rot]) {
                int x = pxCell + c[0], y = pyCell + c[1];
                if (y >= 0) drawCell(gui, ox + x * CELL, oy + y * CELL, 1 + (pieceType % 3), false);
            }
        }

        // --- Side panel ---
        int panel = ox + bw + 16;
        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.score"), panel, oy + 4, COL_DIM, false);
        gui.m_280614_(f_96547_, Component.m_237113_(String.valueOf(score)), panel, oy + 16, COL_HI, false);
        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.target"), panel, oy + 36, COL_DIM, false);
        gui.m_280614_(f_96547_, Component.m_237113_(String.valueOf(targetScore())), panel, oy + 48, COL_TEXT, false);
        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.lines"), panel, oy + 68, COL_DIM, false);
        gui.m_280614_(f_96547_, Component.m_237113_(String.valueOf(lines)), panel, oy + 80, COL_TEXT, false);

        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.next"), panel, oy + 104, COL_DIM, false);
        int[][] np = PIECES[nextType][0];
        // The next piece is drawn in its rotation 0 at a 9 px step instead of CELL, so it fits the
        // narrow panel.
        for (int[] c : np) drawCell(gui, panel + c[0] * 9, oy + 118 + c[1] * 9, 1 + (nextType % 3), false);

        // Progress to the target score
        int barW = 70;
        // The fraction is capped at 1 and then truncated. For example, 250 of 1000 fills 17 px of
        // the 70 px bar.
        int filled = (int) (barW * Math.min(1.0, score / (double) targetScore()));
        gui.m_280509_(panel, oy + 160, panel + barW, oy + 166, COL_GRID);
        gui.m_280509_(panel, oy + 160, panel + filled, oy + 166, COL_HI);

        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.keys1"), ox, oy + bh + 8, COL_DIM, false);
        gui.m_280614_(f_96547_, Component.m_237115_("evilhunter.game.tetris.keys2"), ox, oy + bh + 20, COL_DIM, false);

        if (won) center(gui, t("evilhunter.game.tetris.won"), 0xFFFFFFFF);
        else if (gameOver) center(gui, t("evilhunter.game.tetris.over"), 0xFFF5F5F5);
    }

    private void center(GuiGraphics gui, String text, int col) {
        int tw = f_96547_.m_92895_(text);
        // A translucent dark box padded 8 px around the text, so the message stays readable over
        // the board.
        gui.m_280509_(f_96543_ / 2 - tw / 2 - 8, f_96544_ / 2 - 12, f_96543_ / 2 + tw / 2 + 8, f_96544_ / 2 + 8, 0xE0000000);
        gui.m_280614_(f_96547_, Component.m_237113_(text), f_96543_ / 2 - tw / 2, f_96544_ / 2 - 4, col, false);
    }

    private void drawCell(GuiGraphics gui, int x, int y, int shade, boolean flash) {
        // A flashing row is drawn white whatever its stored shade.
        int col = flash ? 0xFFFFFFFF : switch (shade) {
            case 1 -> 0xFFC8C8C8;
            case 2 -> 0xFF9A9A9A;
            default -> 0xFF7A7A7A;
        };
        // Filling from x + 1 leaves a 1 px gap at the cell's top and left, so the grid lines stay
        // visible between filled cells.
        gui.m_280509_(x + 1, y + 1, x + CELL, y + CELL, col);
        // small bevel
        gui.m_280509_(x + 1, y + 1, x + CELL, y + 3, 0xFFEDEDED);
        gui.m_280509_(x + 1, y + CELL - 2, x + CELL, y + CELL, 0xFF4A4A4A);
    }

    @Override
    public void m_7379_() {
        MinigameMusic.stop("minigame_tetris");
        // Returns to the terminal screen instance that was passed to the constructor, rather than
        // opening a new one.
        Minecraft.m_91087_().m_91152_(terminal);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static String t(String key) {
        return Component.m_237115_(key).getString();
    }
}
