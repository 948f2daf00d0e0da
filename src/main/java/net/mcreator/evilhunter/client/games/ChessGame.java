/*
 * Holds a chess position as a 64-char array, plus side to move, castling rights, an en passant
 * target and a halfmove counter, and picks moves for the side to move. Legal moves come from
 * pseudoMoves: each is played on a copy with applyRaw and dropped if it leaves the mover's king
 * attacked. Attack tests use a second generator without castling, so castling can ask whether
 * squares are attacked without recursing. search and chooseMove work only on copies, so the live
 * position changes only when a caller calls applyRaw.
 */
package net.mcreator.evilhunter.client.games;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * CHESS RULES ENGINE AND AI
 * <p>
 * 64-square board, uppercase = WHITE, lowercase = BLACK:
 * Board indices: square = rank*8 + file, rank 0 = black's
 * back rank.
 * <p>
 * Implements: legal move generation, castling, en
 * passant, promotion, check/checkmate/stalemate,
 * material + piece-square evaluation, and alpha-beta minimax search.
 */
public class ChessGame {
	public static final int SIZE = 64;
	/**
	 * Index 0 is black's queen-rook corner and 63 is white's king-rook corner; any char other than
	 * '.' is a piece.
	 */
	public char[] sq = new char[SIZE]; // '.' = empty
	/**
	 * wk/wq/bk/bq are the king-side and queen-side castling rights; applyRaw only clears them and
	 * only reset sets them again.
	 */
	public boolean whiteToMove = true, wk = true, wq = true, bk = true, bq = true;
	/**
	 * The square jumped over by the last double pawn push, which an enemy pawn may capture onto;
	 * -1 after any other move.
	 */
	public int epSquare = -1;
	public int halfmove = 0;
	private final Random rng = new Random();

	public ChessGame() {
		reset();
	}

	public void reset() {
		// Read from index 0, so black fills ranks 0 and 1 and white fills ranks 6 and 7.
		String start = "rnbqkbnrpppppppp................................PPPPPPPPRNBQKBNR";
		for (int i = 0; i < SIZE; i++)
			sq[i] = start.charAt(i);
		whiteToMove = true;
		wq = wk = bq = bk = true;
		epSquare = -1;
		halfmove = 0;
	}

	public static boolean isWhite(char c) {
		return c != '.' && Character.isUpperCase(c);
	}

	public static boolean isBlack(char c) {
		return c != '.' && Character.isLowerCase(c);
	}

	private static int rank(int i) {
		return i / 8;
	}

	private static int file(int i) {
		return i % 8;
	}

	/**
	 * promo is '\0' for no promotion, otherwise the piece letter already in the mover's case;
	 * castle and ep tell applyRaw to also move the rook or remove the passed pawn.
	 */
	public record Move(int from, int to, char promo, boolean castle, boolean ep) {
		public Move(int from, int to) {
			this(from, to, '\0', false, false);
		}
	}

	/**
	 * This one check on the copy covers pins, stepping into check and failing to answer a check.
	 */
	public List<Move> legalMoves() {
		List<Move> out = new ArrayList<>();
		for (Move m : pseudoMoves(whiteToMove)) {
			ChessGame c = copy();
			c.applyRaw(m);
			if (!c.kingAttacked(whiteToMove))
				out.add(m);
		}
		return out;
	}

	private List<Move> pseudoMoves(boolean white) {
		List<Move> out = new ArrayList<>();
		for (int i = 0; i < SIZE; i++) {
			char p = sq[i];
			if (p == '.' || white != isWhite(p))
				continue;
			char t = Character.toLowerCase(p);
			switch (t) {
				case 'p' -> pawnMoves(i, white, out);
				case 'n' -> stepMoves(i, white, out, new int[][]{{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}});
				case 'b' -> slideMoves(i, white, out, new int[][]{{1, 1}, {1, -1}, {-1, -1}, {-1, 1}});
				case 'r' -> slideMoves(i, white, out, new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}});
				case 'q' -> slideMoves(i, white, out, new int[][]{{1, 1}, {1, -1}, {-1, -1}, {-1, 1}, {0, 1}, {1, 0}, {0, -1}, {-1, 0}});
				case 'k' -> {
					kingMoves(i, white, out);
					castleMoves(i, white, out);
				}
			}
		}
		return out;
	}

	private void pawnMoves(int i, boolean white, List<Move> out) {
		// White pawns advance toward rank 0, so a single step is -8 in index and black's is +8.
		int dir = white ? -1 : 1;
		int startRank = white ? 6 : 1;
		int promoRank = white ? 0 : 7;
		int f = file(i), r = rank(i);
		int one = i + dir * 8;
		if (inBoard(one) && sq[one] == '.') {
			addPawn(i, one, white, promoRank, out);
			// The double step is tried only after the single-step square proved empty, so a pawn
			// never jumps over a piece.
			int two = i + dir * 16;
			if (r == startRank && sq[two] == '.')
				out.add(new Move(i, two));
		}
		for (int df : new int[]{-1, 1}) {
			int nf = f + df, nr = r + dir;
			if (nf < 0 || nf > 7 || nr < 0 || nr > 7)
				continue;
			int t = nr * 8 + nf;
			// A diagonal needs an enemy piece, unless the empty square equals epSquare.
			if (sq[t] != '.' && isWhite(sq[t]) != white)
				addPawn(i, t, white, promoRank, out);
			else if (t == epSquare)
				out.add(new Move(i, t, '\0', false, true));
		}
	}

	private void addPawn(int from, int to, boolean white, int promoRank, List<Move> out) {
		// Reaching the last rank yields four moves, e.g. a white pawn from 8 to 0 gives promotions
		// to Q, R, B and N.
		if (rank(to) == promoRank)
			for (char c : new char[]{'q', 'r', 'b', 'n'})
				out.add(new Move(from, to, white ? Character.toUpperCase(c) : c, false, false));
		else
			out.add(new Move(from, to));
	}

	private void stepMoves(int i, boolean white, List<Move> out, int[][] deltas) {
		int f = file(i), r = rank(i);
		for (int[] d : deltas) {
			// deltas are (file, rank) pairs checked separately, so a step off one edge never wraps
			// to the other side of the index range.
			int nf = f + d[0], nr = r + d[1];
			if (nf < 0 || nf > 7 || nr < 0 || nr > 7)
				continue;
			int t = nr * 8 + nf;
			if (sq[t] == '.' || isWhite(sq[t]) != white)
				out.add(new Move(i, t));
		}
	}

	private void slideMoves(int i, boolean white, List<Move> out, int[][] dirs) {
		int f = file(i), r = rank(i);
		for (int[] d : dirs) {
			int nf = f, nr = r;
			while (true) {
				nf += d[0];
				nr += d[1];
				if (nf < 0 || nf > 7 || nr < 0 || nr > 7)
					break;
				int t = nr * 8 + nf;
				// A ray runs through empty squares and stops at the first piece, including it only
				// when it is an enemy.
				if (sq[t] == '.') {
					out.add(new Move(i, t));
				} else {
					if (isWhite(sq[t]) != white)
						out.add(new Move(i, t));
					break;
				}
			}
		}
	}

	private void kingMoves(int i, boolean white, List<Move> out) {
		stepMoves(i, white, out, new int[][]{{0, 1}, {1, 1}, {1, 0}, {1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}});
	}

	private void castleMoves(int i, boolean white, List<Move> out) {
		// Castling is refused while in check; the squares the king crosses must be empty and
		// unattacked and the rook still in its corner.
		if (kingAttacked(white))
			return;
		if (white && i == 60) {
			if (wk && sq[61] == '.' && sq[62] == '.' && sq[63] == 'R' && !attacked(61, false) && !attacked(62, false))
				out.add(new Move(60, 62, '\0', true, false));
			if (wq && sq[59] == '.' && sq[58] == '.' && sq[57] == '.' && sq[56] == 'R' && !attacked(59, false) && !attacked(58, false))
				out.add(new Move(60, 58, '\0', true, false));
		} else if (!white && i == 4) {
			if (bk && sq[5] == '.' && sq[6] == '.' && sq[7] == 'r' && !attacked(5, true) && !attacked(6, true))
				out.add(new Move(4, 6, '\0', true, false));
			if (bq && sq[3] == '.' && sq[2] == '.' && sq[1] == '.' && sq[0] == 'r' && !attacked(3, true) && !attacked(2, true))
				out.add(new Move(4, 2, '\0', true, false));
		}
	}

	private static boolean inBoard(int i) {
		return i >= 0 && i < SIZE;
	}

	public boolean attacked(int target, boolean byWhite) {
		for (Move m : pseudoMovesNoCastle(byWhite))
			if (m.to() == target)
				return true;
		return false;
	}

	/**
	 * Pawns add only their two diagonal squares, occupied or not, and kings omit castling;
	 * castleMoves calls attacked, so using pseudoMoves here would recurse without end.
	 */
	private List<Move> pseudoMovesNoCastle(boolean white) {
		List<Move> out = new ArrayList<>();
		for (int i = 0; i < SIZE; i++) {
			char p = sq[i];
			if (p == '.' || white != isWhite(p))
				continue;
			char t = Character.toLowerCase(p);
			switch (t) {
				case 'p' -> {
					int dir = white ? -1 : 1;
					int f = file(i), r = rank(i);
					for (int df : new int[]{-1, 1}) {
						int nf = f + df, nr = r + dir;
						if (nf >= 0 && nf <= 7 && nr >= 0 && nr <= 7)
							out.add(new Move(i, nr * 8 + nf));
					}
				}
				case 'n' -> stepMoves(i, white, out, new int[][]{{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}});
				case 'b' -> slideMoves(i, white, out, new int[][]{{1, 1}, {1, -1}, {-1, -1}, {-1, 1}});
				case 'r' -> slideMoves(i, white, out, new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}});
				case 'q' -> slideMoves(i, white, out, new int[][]{{1, 1}, {1, -1}, {-1, -1}, {-1, 1}, {0, 1}, {1, 0}, {0, -1}, {-1, 0}});
				case 'k' -> kingMoves(i, white, out);
			}
		}
		return out;
	}

	public boolean kingAttacked(boolean white) {
		char k = white ? 'K' : 'k';
		for (int i = 0; i < SIZE; i++)
			if (sq[i] == k)
				return attacked(i, !white);
		// With no king of that colour on the board the side counts as in check.
		return true;
	}

	/**
	 * Applies the move without checking legality, so callers pass moves from the generators.
	 */
	public void applyRaw(Move m) {
		char p = sq[m.from];
		boolean white = isWhite(p);
		char captured = sq[m.to];
		sq[m.to] = p;
		sq[m.from] = '.';
		if (m.ep) {
			// The passed pawn sits behind the target from the mover's view: a white pawn capturing
			// onto 19 removes the black pawn on 27.
			int capSq = m.to + (white ? 8 : -8);
			sq[capSq] = '.';
		}
		if (m.promo != '\0')
			sq[m.to] = m.promo;
		if (m.castle) {
			// A castle Move carries only the king's step, so the rook is moved here by the king's
			// destination.
			switch (m.to) {
				case 62 -> {
					sq[61] = 'R';
					sq[63] = '.';
				}
				case 58 -> {
					sq[59] = 'R';
					sq[56] = '.';
				}
				case 6 -> {
					sq[5] = 'r';
					sq[7] = '.';
				}
				case 2 -> {
					sq[3] = 'r';
					sq[0] = '.';
				}
			}
		}
		if (p == 'K') {
			wk = wq = false;
		}
		if (p == 'k') {
			bk = bq = false;
		}
		// Moving from or capturing onto a rook's corner clears that right, so a captured rook
		// can't later be castled with.
		if (m.from == 63 || m.to == 63)
			wk = false;
		if (m.from == 56 || m.to == 56)
			wq = false;
		if (m.from == 7 || m.to == 7)
			bk = false;
		if (m.from == 0 || m.to == 0)
			bq = false;
		epSquare = -1;
		if (Character.toLowerCase(p) == 'p' && Math.abs(m.to - m.from) == 16)
			epSquare = (m.from + m.to) / 2;
		halfmove = (captured == '.' && Character.toLowerCase(p) != 'p') ? halfmove + 1 : 0;
		whiteToMove = !whiteToMove;
	}

	public ChessGame copy() {
		ChessGame c = new ChessGame();
		// The array is cloned so play on the copy never touches this board; the constructor's
		// reset is overwritten field by field.
		c.sq = sq.clone();
		c.whiteToMove = whiteToMove;
		c.wk = wk;
		c.wq = wq;
		c.bk = bk;
		c.bq = bq;
		c.epSquare = epSquare;
		c.halfmove = halfmove;
		return c;
	}

	public boolean inCheck() {
		return kingAttacked(whiteToMove);
	}

	public boolean isOver() {
		// True for both checkmate and stalemate.
		return legalMoves().isEmpty();
	}

	public boolean isCheckmate() {
		return inCheck() && legalMoves().isEmpty();
	}

	private static final int[] VAL = new int[128];

	static {
		VAL['p'] = 100;
		VAL['n'] = 320;
		VAL['b'] = 330;
		VAL['r'] = 500;
		VAL['q'] = 900;
		VAL['k'] = 20000;
	}

	private static final int[] CENTER = {0, 5, 10, 15, 15, 10, 5, 0, 5, 10, 20, 25, 25, 20, 10, 5, 10, 20, 30, 35, 35, 30, 20, 10, 15, 25, 35, 40, 40, 35, 25, 15, 15, 25, 35, 40, 40, 35, 25, 15, 10, 20, 30, 35, 35, 30, 20, 10, 5, 10, 20, 25, 25, 20, 10, 5, 0, 5, 10, 15, 15, 10, 5, 0};

	/**
	 * Positive favours white. A piece adds its value plus CENTER/5 (0 in corners, 8 in the
	 * middle); pawns add 4 per rank advanced. A white pawn on 36 scores 100 + 8 + (6-4)*4 = 116.
	 */
	public int evaluate() {
		int score = 0;
		for (int i = 0; i < SIZE; i++) {
			char p = sq[i];
			if (p == '.')
				continue;
			int v = VAL[Character.toLowerCase(p)];
			int pos = CENTER[i] / 5;
			if (Character.toLowerCase(p) == 'p')
				pos += isWhite(p) ? (6 - rank(i)) * 4 : (rank(i) - 1) * 4;
			score += isWhite(p) ? (v + pos) : -(v + pos);
		}
		return score;
	}

	private int search(int depth, int alpha, int beta) {
		List<Move> moves = legalMoves();
		if (moves.isEmpty())
			return inCheck() ? (whiteToMove ? -100000 - depth : 100000 + depth) : 0;
		if (depth == 0)
			return evaluate();
		// White maximises and black minimises; once beta <= alpha the remaining moves can't change
		// the parent's choice and are skipped.
		if (whiteToMove) {
			int best = Integer.MIN_VALUE;
			for (Move m : moves) {
				ChessGame c = copy();
				c.applyRaw(m);
				best = Math.max(best, c.search(depth - 1, alpha, beta));
				alpha = Math.max(alpha, best);
				if (beta <= alpha)
					break;
			}
			return best;
		} else {
			int best = Integer.MAX_VALUE;
			for (Move m : moves) {
				ChessGame c = copy();
				c.applyRaw(m);
				best = Math.min(best, c.search(depth - 1, alpha, beta));
				beta = Math.min(beta, best);
				if (beta <= alpha)
					break;
			}
			return best;
		}
	}

	public Move chooseMove(int level) {
		List<Move> moves = legalMoves();
		if (moves.isEmpty())
			return null;
		// At level 0, about 35% of calls return a uniformly random legal move without searching.
		if (level == 0 && rng.nextFloat() < 0.35F)
			return moves.get(rng.nextInt(moves.size()));
		// Depth counts plies from the root move, so level 1 weighs each move against one reply.
		int depth = switch (level) {
			case 0 -> 1;
			case 1 -> 2;
			default -> 3;
		};
		Move best = moves.get(0);
		int bestScore = whiteToMove ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		for (Move m : moves) {
			ChessGame c = copy();
			c.applyRaw(m);
			int s = c.search(depth - 1, Integer.MIN_VALUE, Integer.MAX_VALUE);
			// Strict comparison keeps the earliest of equally scored moves.
			if (whiteToMove ? s > bestScore : s < bestScore) {
				bestScore = s;
				best = m;
			}
		}
		return best;
	}
}
