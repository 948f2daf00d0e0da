package net.mcreator.evilhunter.client.games;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Breadth-first search over quantised avatar physics states: tells whether the
 * avatar can get from the start tile to the door without dying.
 */
final class PlatformerSolver {

    /**
     * Positions are rounded to 1/16 tile and vertical speed to 1/64, so states closer than that
     * merge into one key. This keeps the search finite but only approximates the real physics.
     */
    private static final int POS_Q = 16;
    private static final int VEL_Q = 64;
    private static final int W = 24;
    private static final int H = 12;

    // avatar physics
    private static final double GRAV = 0.032;
    /**
     * A jump rises about 3.08 tiles. Gravity is added before the move, so the climb lasts 14 steps
     * of 0.46 - 0.032k each, summing to 6.44 - 3.36.
     */
    private static final double JUMP_V = -0.46;
    private static final double MOVE = 0.16;
    private static final double MAX_FALL = 0.55;
    private static final double PW = 0.66;
    private static final double PH = 0.92;

    /**
     * Once seen holds more than this many keys, the search stops and reports false.
     */
    private static final int MAX_STATES = 1_500_000;

    private final boolean[][] solid = new boolean[H][W];
    private final boolean[][] spike = new boolean[H][W];
    private final boolean[][] spring = new boolean[H][W];
    private double startX, startY;
    private int doorX = -1, doorY = -1;

    /**
     * Expects at least H rows of W chars. With several 'P' or door tiles the last one scanned
     * wins; with no 'P' the start stays at 0,0.
     */
    private PlatformerSolver(char[][] g) {
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                switch (g[y][x]) {
                    case '#', '~' -> solid[y][x] = true;
                    case '^' -> spike[y][x] = true;
                    case 'J' -> spring[y][x] = true;
                    case 'B', 'D' -> {
                        doorX = x;
                        doorY = y;
                    }
                    case 'P' -> {
                        startX = x + 0.15;
                        // Feet end at y + 0.079 + 0.92 = y + 0.999, just above the tile below, so
                        // the first step lands at once.
                        startY = y + (1 - PH) - 0.001;
                    }
                    default -> {
                    }
                }
            }
        }
    }

    /** {@code true} if the avatar can walk and hop to the door without dying. */
    static boolean solvable(char[][] grid) {
        return new PlatformerSolver(grid).search();
    }

    /**
     * Like {@link #solvable} but also reports the number of states explored, the
     * furthest x reached and where the door is.
     */
    static String explain(char[][] grid) {
        PlatformerSolver s = new PlatformerSolver(grid);
        boolean ok = s.search();
        return (ok ? "solvable" : "UNSOLVABLE") + " \u2014 " + s.explored + " states, reached x="
                + String.format("%.2f", s.reachedX) + ", door at x=" + s.doorX + " y=" + s.doorY;
    }

    private int explored = 0;
    private double reachedX = -99;

    private boolean search() {
        if (doorX < 0) return false;
        Set<Integer> seen = new HashSet<>();
        ArrayDeque<double[]> queue = new ArrayDeque<>();
        double[] start = new double[]{startX, startY, 0, 0}; // x,y,vy,grounded
        queue.add(start);
        seen.add(key(start));

        while (!queue.isEmpty()) {
            if (seen.size() > MAX_STATES) return false; // give up => treat as unsolvable
            double[] s = queue.poll();
            boolean onGround = s[3] > 0.5;

            // Up to six successors per state: left, still or right, each with and without a jump
            // when grounded.
            for (int dir = -1; dir <= 1; dir++) {
                for (int j = 0; j < (onGround ? 2 : 1); j++) { // j=1 => jump this step
                    double[] next = step(s, dir, j == 1);
                    if (next == null) continue; // died (spike / fell)
                    if (next[0] > reachedX) reachedX = next[0];
                    if (atDoor(next)) return true;
                    if (seen.add(key(next))) {
                        queue.add(next);
                        explored++;
                    }
                }
            }
        }
        return false;
    }

    private boolean atDoor(double[] s) {
        // generous window around the door tile
        return Math.abs(s[0] - doorX) < 0.7 && Math.abs(s[1] - doorY) < 0.9;
    }

    private static int key(double[] s) {
        // Example: x=2.5 gives 40+32=72, y=3.0 gives 80, vy=0 gives 64, grounded gives 1, so the
        // key is ((72*512+80)*128+64)*2+1 = 9457793.
        int qx = (int) Math.round(s[0] * POS_Q) + 32;      // offset keeps slightly negative x positive
        int qy = (int) Math.round(s[1] * POS_Q) + 32;      // same for y above the top row
        int qv = (int) Math.round(s[2] * VEL_Q) + 64;
        // The fields stay apart because qy stays under 512 while y is at most H + 2, and qv stays
        // under 128 for speeds between the spring launch and MAX_FALL.
        return ((((qx * 512 + qy) * 128 + qv)) * 2) + (int) s[3];
    }

    /** One physics step. Returns null if the avatar dies. */
    private double[] step(double[] s, int dir, boolean jump) {
        double px = s[0], py = s[1], vy = s[2];
        boolean onGround = s[3] > 0.5;

        if (jump && onGround) {
            vy = JUMP_V;
            onGround = false;
        }

        // horizontal
        double vx = dir * MOVE;
        if (vx != 0) {
            double nx = px + vx;
            // Example: nx=3.5 puts the right edge at 4.16, so px becomes 4 - 0.66 - 0.001 = 3.339.
            if (blocked(nx, py)) {
                // snap flush against the wall that was hit
                px = vx > 0 ? Math.floor(nx + PW) - PW - 1e-3 : Math.floor(nx) + 1 + 1e-3;
            } else px = nx;
        }

        // vertical
        vy = Math.min(vy + GRAV, MAX_FALL);
        double ny = py + vy;
        // Horizontal and vertical moves are resolved one after the other, each with its own
        // blocked test.
        boolean landed = blocked(px, ny);
        if (!landed) {
            py = ny;
        } else {
            // When falling, the feet rest 0.001 above the tile top; when rising, the head stops
            // 0.001 below the ceiling tile.
            py = vy > 0 ? Math.floor(ny + PH) - PH - 1e-3 : Math.floor(ny) + 1 + 1e-3;
        }
        if (landed) {
            if (vy > 0) onGround = true;
            vy = 0;
        }
        // A standing avatar re-lands every step: vy becomes 0.032, the probe hits the floor and vy
        // drops back to 0. Walking off an edge leaves vy nonzero and clears grounded.
        if (vy != 0) onGround = false;

        // spring: checked under the feet after the move and the fall
        int fy = (int) Math.floor(py + PH - 0.02);
        int fx = (int) Math.floor(px + PW * 0.5);
        if (onGround && in(fx, fy) && spring[fy][fx]) {
            vy = -0.7130000000000001;
            onGround = false;
        }

        // spikes — body + floor
        int hx = (int) Math.floor(px + PW * 0.5);
        int hy = (int) Math.floor(py + PH * 0.5);
        // Spikes kill if they touch the body centre or the row just above the feet.
        if (in(hx, hy) && spike[hy][hx]) return null;
        int sy = (int) Math.floor(py + PH - 0.05);
        if (in(hx, sy) && spike[sy][hx]) return null;

        // fell off
        if (py > H + 2) return null;

        return new double[]{px, py, vy, onGround ? 1 : 0};
    }

    private boolean blocked(double x, double y) {
        // Tiles outside the grid never block, so the avatar can leave through the sides; only
        // dropping more than two rows below the bottom kills.
        int x0 = (int) Math.floor(x), x1 = (int) Math.floor(x + PW);
        int y0 = (int) Math.floor(y), y1 = (int) Math.floor(y + PH);
        for (int ty = y0; ty <= y1; ty++) {
            for (int tx = x0; tx <= x1; tx++) {
                if (in(tx, ty) && solid[ty][tx]) return true;
            }
        }
        return false;
    }

    private static boolean in(int x, int y) {
        return x >= 0 && x < W && y >= 0 && y < H;
    }
}
