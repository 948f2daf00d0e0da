/*
 * Runs a Sokoban puzzle on the client, one board at a time. A board from LEVELS is copied into a
 * mutable char grid, and the player's cell is kept in separate fields instead of in the grid. Each
 * arrow or WASD key goes through move, which checks walls and pushes, saves an undo snapshot, then
 * tests for completion. After a board is cleared, Enter loads the next one. When the last playable
 * board is cleared, the terminal is told of the win, and the next Enter returns to it. Rendering
 * draws the tiles first, then the player, then the HUD text and any overlay.
 */
package net.mcreator.evilhunter.client.games;

import java.util.ArrayDeque;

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
import org.lwjgl.glfw.GLFW;

/**
 * defrag.exe — Sokoban: push the data blocks onto their slots.
 */
@OnlyIn(Dist.CLIENT)
public class SokobanScreen extends Screen {

    /**
     * Pixel size of one board tile; the board's on-screen size is its row and column counts times
     * this.
     */
    private static final int CELL = 16;

    /** How many boards are actually PLAYABLE, out of the {@link #LEVELS} we ship. */
    public static int levelCount() {
        // Reports the built-in board count until the server config spec is loaded, and the smaller
        // of the configured and built-in counts after that; for example, 20 shipped boards with a
        // config of 12 gives 12, and a config of 30 gives 20.
        int builtIn = LEVELS.length;
        // capped by the server config only once that spec is loaded
        if (!EvilhunterModConfig.SERVER_SPEC.isLoaded()) return builtIn;
        return Math.min(EvilhunterModConfig.SERVER.defragLevelCount.get(), builtIn);
    }

    /**
     * Colours are ARGB with a full alpha byte, so every fill is opaque.
     */
    private static final int COL_BG = 0xFF000000;
    private static final int COL_WALL = 0xFF5A5A5A;
    private static final int COL_FLOOR = 0xFF101010;
    private static final int COL_SLOT = 0xFF8A8A8A;
    private static final int COL_BOX = 0xFFB0B0B0;
    private static final int COL_BOX_OK = 0xFFF0F0F0; // on target
    private static final int COL_YOU = 0xFFFFFFFF;
    private static final int COL_DIM = 0xFF565656;
    private static final int COL_TEXT = 0xFFB8B8B8;

    // '#' wall  ' ' floor  '.' target  '$' block  '*' block-on-target  '@' you  '+' you-on-target
    private static final String[][] LEVELS = {
            {
                    "#######",
                    "#     #",
                    "#.    #",
                    "#$    #",
                    "#@    #",
                    "#######"
            },
            {
                    "#######",
                    "#     #",
                    "# $   #",
                    "#   @ #",
                    "# .   #",
                    "#######"
            },
            {
                    "########",
                    "#  @   #",
                    "#  .   #",
                    "# $  * #",
                    "#      #",
                    "########"
            },
            {
                    "########",
                    "#      #",
                    "#   .$ #",
                    "#  $ .@#",
                    "#      #",
                    "########"
            },
            {
                    "########",
                    "#      #",
                    "#  . $ #",
                    "#      #",
                    "#  #  @#",
                    "# .$   #",
                    "########"
            },
            {
                    "#########",
                    "#.    $ #",
                    "#     # #",
                    "#     * #",
                    "#       #",
                    "#     @ #",
                    "#########"
            },
            {
                    "#########",
                    "#       #",
                    "#.*    *#",
                    "#  #    #",
                    "#@$     #",
                    "#       #",
                    "#########"
            },
            {
                    "#########",
                    "#       #",
                    "#   .   #",
                    "#       #",
                    "#   $ # #",
                    "##.$@$ .#",
                    "#########"
            },
            {
                    "#########",
                    "#       #",
                    "#  # *  #",
                    "#.  $   #",
                    "#  $.   #",
                    "#   @#  #",
                    "#########"
            },
            {
                    "##########",
                    "#*   @   #",
                    "##  . #$ #",
                    "#        #",
                    "#   $    #",
                    "# .      #",
                    "##########"
            },
            {
                    "##########",
                    "#  *    @#",
                    "#   *  $ #",
                    "#      . #",
                    "##   *   #",
                    "#        #",
                    "#    #   #",
                    "##########"
            },
            {
                    "##########",
                    "# *      #",
                    "#      . #",
                    "#   # .  #",
                    "#  *   $ #",
                    "#     $@##",
                    "#  #     #",
                    "##########"
            },
            {
                    "##########",
                    "#  . $  .#",
                    "#  $    ##",
                    "#  @ #   #",
                    "#     *  #",
                    "#      * #",
                    "#      # #",
                    "##########"
            },
            {
                    "###########",
                    "#         #",
                    "# $       #",
                    "#@  $.*   #",
                    "##  .     #",
                    "#       * #",
                    "#    #    #",
                    "###########"
            },
            {
                    "###########",
                    "#       *.#",
                    "##        #",
                    "#         #",
                    "#     # * #",
                    "#   #*   $#",
                    "#       *@#",
                    "###########"
            },
            {
                    "###########",
                    "#*@$     .#",
                    "# $       #",
                    "# .    *  #",
                    "#*#       #",
                    "#        ##",
                    "# #     # #",
                    "###########"
            },
            {
                    "###########",
                    "#  @  .#  #",
                    "#       # #",
                    "#         #",
                    "#  $   #$ #",
                    "#.     $  #",
                    "# #     . #",
                    "#       **#",
                    "###########"
            },
            {
                    "############",
                    "# *# #     #",
                    "#    #*    #",
                    "#    .     #",
                    "#   *# $ @ #",
                    "#          #",
                    "#          #",
                    "#    *     #",
                    "############"
            },
            {
                    "############",
                    "##         #",
                    "# . $      #",
                    "#      .   #",
                    "#    #*   ##",
                    "# $       *#",
                    "#@$. #   * #",
                    "#          #",
                    "############"
            },
            {
                    "############",
                    "#*       * #",
                    "#  #      *#",
                    "#*        .#",
                    "#         ##",
                    "# #    # $.#",
                    "#    $ #   #",
                    "#     @    #",
                    "############"
            }
    };

    /**
     * The screen shown again on close, and the one notified when the final playable board is
     * cleared.
     */
    private final TerminalScreen terminal;
    private int level = 0;
    private char[][] grid;
    /**
     * Player row and column; load strips '@' and '+' from the grid, so the player exists only
     * here.
     */
    private int py, pxc;
    private int moves = 0, pushes = 0;
    /**
     * cleared freezes movement until Enter is pressed; allDone is set as well only when the
     * cleared board is the last playable one.
     */
    private boolean cleared = false;
    private boolean allDone = false;
    /**
     * Parallel stacks: snapshot pushes to both together and undo pops from both together, so each
     * grid copy stays paired with its player position and push count.
     */
    private final ArrayDeque<char[][]> undo = new ArrayDeque<>();
    private final ArrayDeque<int[]> undoPos = new ArrayDeque<>();

    /**
     * Starts the defrag music and opens the first board; the title is a translation key.
     */
    public SokobanScreen(TerminalScreen terminal) {
        super(Component.m_237115_("evilhunter.game.defrag.title"));
        this.terminal = terminal;
        MinigameMusic.startDefrag();
        load(0);
    }

    /**
     * Pads rows shorter than the longest row with floor, so the grid is always rectangular; a
     * 7-character row in an 8-wide board gets ' ' at x=7. Counters and undo history are reset, so
     * reloading a board cannot undo into the previous one.
     */
    private void load(int idx) {
        level = idx;
        String[] src = LEVELS[idx];
        int h = src.length;
        int w = 0;
        for (String r : src) w = Math.max(w, r.length());
        grid = new char[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                char c = x < src[y].length() ? src[y].charAt(x) : ' ';
                if (c == '@' || c == '+') {
                    py = y;
                    pxc = x;
                    // A player standing on a target leaves the '.' behind, so the slot still
                    // counts once the player moves off.
                    c = (c == '+') ? '.' : ' ';
                }
                grid[y][x] = c;
            }
        }
        moves = 0;
        pushes = 0;
        cleared = false;
        undo.clear();
        undoPos.clear();
    }

    /**
     * A board is finished once no loose '$' remains, meaning every block sits on a target as '*'.
     */
    private boolean solved() {
        for (char[] row : grid)
            for (char c : row)
                if (c == '$') return false;
        return true;
    }

    /**
     * Rows are cloned because move edits the grid in place, and a shared reference would let later
     * moves change saved states. The move count is not saved; undo lowers it instead.
     */
    private void snapshot() {
        char[][] copy = new char[grid.length][];
        for (int i = 0; i < grid.length; i++) copy[i] = grid[i].clone();
        undo.push(copy);
        undoPos.push(new int[]{pxc, py, pushes});
        // Keeps at most 64 undo steps by dropping the oldest entry from the bottom of each stack,
        // trimming both the same way so they stay aligned.
        if (undo.size() > 64) undo.removeLast();
        if (undoPos.size() > 64) undoPos.removeLast();
    }

    /**
     * A push needs the cell past the block to be on the board and free of walls and blocks, so two
     * blocks in a row cannot be pushed. For example, with the player at (4,5), '$' at (5,5) and
     * '.' at (6,5), pressing right turns (6,5) into '*' and (5,5) into ' ', puts the player on
     * (5,5), and adds one push.
     */
    private void move(int dx, int dy) {
        if (cleared || allDone) return;
        int nx = pxc + dx, ny = py + dy;
        if (!in(nx, ny) || grid[ny][nx] == '#') return;
        char dest = grid[ny][nx];
        if (dest == '$' || dest == '*') {
            int bx = nx + dx, by = ny + dy;
            if (!in(bx, by)) return;
            char beyond = grid[by][bx];
            if (beyond == '#' || beyond == '$' || beyond == '*') return;
            // The snapshot comes only after the move is known to be legal, so blocked moves add no
            // undo entry.
            snapshot();
            grid[by][bx] = (beyond == '.') ? '*' : '$';
            // A block pushed off a target leaves the target visible again.
            grid[ny][nx] = (dest == '*') ? '.' : ' ';
            pushes++;
        } else {
            snapshot();
        }
        pxc = nx;
        py = ny;
        moves++;
        beep(1.0f, 0.25f);
        if (solved()) {
            cleared = true;
            beep(1.7f, 0.6f);
            // level is zero-based, so with 12 playable boards, clearing index 11 ends the game.
            if (level + 1 >= levelCount()) {
                allDone = true;
                terminal.onSokobanWon();
            }
        }
    }

    /**
     * Bounds are checked against each row's own length; load makes every row the same width.
     */
    private boolean in(int x, int y) {
        return y >= 0 && y < grid.length && x >= 0 && x < grid[y].length;
    }

    /**
     * Plays the same UI sound at a given pitch and volume: 1.0 for each step and 1.7 for a cleared
     * board.
     */
    private void beep(float pitch, float vol) {
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12215_.m_203334_(), pitch, vol));
    }

    /**
     * Escape always closes the screen. While a board is cleared, every other key is swallowed, and
     * only Enter does anything. Keys not handled here are passed to the base screen.
     */
    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        if (cleared) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                if (allDone) m_7379_();
                else load(level + 1);
            }
            return true;
        }
        switch (key) {
            case GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_UP -> move(0, -1);
            case GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_DOWN -> move(0, 1);
            case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> move(-1, 0);
            case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> move(1, 0);
            case GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_BACKSPACE -> {
                // Undo is reached only while the board is not cleared, because the cleared branch
                // above returns first.
                if (!undo.isEmpty()) {
                    grid = undo.pop();
                    // recompute player position
                    relocatePlayer();
                }
            }
            // Restarts the current board, which also clears its undo history.
            case GLFW.GLFW_KEY_R -> load(level);
            default -> {
                return super.m_7933_(key, scan, mods);
            }
        }
        return true;
    }

    /**
     * Restores the player position and push count that were saved with the popped grid. Moves are
     * not saved, so the count is lowered by one and kept from going below zero.
     */
    private void relocatePlayer() {
        // restore the position saved together with the popped snapshot
        if (!undoPos.isEmpty()) {
            int[] pos = undoPos.pop();
            pxc = pos[0];
            py = pos[1];
            pushes = pos[2];
        }
        moves = Math.max(0, moves - 1);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, COL_BG);

        int h = grid.length, w = grid[0].length;
        // Centres the board; for a 320-pixel-wide screen and a 10-column board (160 px), ox = (320
        // - 160) / 2 = 80.
        int ox = (this.f_96543_ - w * CELL) / 2;
        int oy = (this.f_96544_ - h * CELL) / 2;

        g.m_286007_(() -> {
            for (int y = 0; y < h; y++)
                for (int x = 0; x < grid[y].length; x++) {
                    int sx = ox + x * CELL, sy = oy + y * CELL;
                    char c = grid[y][x];
                    if (c == '#') {
                        g.m_280509_(sx, sy, sx + CELL, sy + CELL, COL_WALL);
                        g.m_280509_(sx, sy, sx + CELL, sy + 2, 0xFF7C7C7C); // top bevel
                    } else {
                        g.m_280509_(sx, sy, sx + CELL, sy + CELL, COL_FLOOR);
                        // A target is drawn as a slot-coloured square with a smaller floor square
                        // inside it, leaving a 2-pixel ring.
                        if (c == '.' || c == '*') {
                            g.m_280509_(sx + 5, sy + 5, sx + CELL - 5, sy + CELL - 5, COL_SLOT);
                            g.m_280509_(sx + 7, sy + 7, sx + CELL - 7, sy + CELL - 7, COL_FLOOR);
                        }
                        // A block has three nested squares: the outer fill, a dark band from 4 px
                        // in, and the fill again from 6 px in, which leaves a 2-pixel dark ring. A
                        // block on a target is drawn brighter.
                        if (c == '$' || c == '*') {
                            int col = (c == '*') ? COL_BOX_OK : COL_BOX;
                            g.m_280509_(sx + 2, sy + 2, sx + CELL - 2, sy + CELL - 2, col);
                            // dark ring inside the block
                            g.m_280509_(sx + 4, sy + 4, sx + CELL - 4, sy + CELL - 4, 0xFF2A2A2A);
                            g.m_280509_(sx + 6, sy + 6, sx + CELL - 6, sy + CELL - 6, col);
                        }
                    }
                }
        });

        // you
        int sx = ox + pxc * CELL, sy = oy + py * CELL;
        // The player is drawn after the tiles, so it covers any target it stands on.
        g.m_280509_(sx + 4, sy + 3, sx + CELL - 4, sy + CELL - 3, COL_YOU);
        g.m_280509_(sx + 6, sy + 6, sx + CELL - 6, sy + 9, 0xFF000000); // the "eyes"

        // The room number is shown 1-based, out of the playable count rather than the shipped
        // count.
        g.m_280614_(this.f_96547_, Component.m_237110_("evilhunter.game.defrag.room", level + 1, levelCount()),
                ox, oy - 24, COL_TEXT, false);
        g.m_280614_(this.f_96547_,
                Component.m_237110_("evilhunter.game.defrag.moves", moves, pushes),
                ox, oy - 12, COL_DIM, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("evilhunter.game.defrag.keys"),
                ox, oy + h * CELL + 10, COL_DIM, false);

        // The final-win message takes precedence over the per-board cleared message, because
        // allDone is only ever set together with cleared.
        if (allDone) {
            center(g, t("evilhunter.game.defrag.won"));
        } else if (cleared) {
            center(g, t("evilhunter.game.defrag.cleared"));
        }
    }

    /**
     * Draws a translucent backdrop 8 px wider than the measured text on each side, then draws the
     * text centred on the screen.
     */
    private void center(GuiGraphics g, String text) {
        int w = this.f_96547_.m_92895_(text);
        g.m_280509_(this.f_96543_ / 2 - w / 2 - 8, this.f_96544_ / 2 - 12,
                this.f_96543_ / 2 + w / 2 + 8, this.f_96544_ / 2 + 8, 0xE0000000);
        g.m_280614_(this.f_96547_, Component.m_237113_(text), this.f_96543_ / 2 - w / 2, this.f_96544_ / 2 - 4,
                0xFFFFFFFF, false);
    }

    @Override
    public void m_7379_() {
        MinigameMusic.stop("minigame_defrag");
        Minecraft.m_91087_().m_91152_(terminal);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Resolves a translation key to a plain string so its width can be measured in center.
     */
    private static String t(String key) {
        return Component.m_237115_(key).getString();
    }
}
