package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.LiftEntity;
import net.mcreator.evilhunter.entity.MovingPlatformEntity;
import net.mcreator.evilhunter.entity.SphereEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.BossFxPacket;
import net.mcreator.evilhunter.procedures.boss.BossArena;
import net.mcreator.evilhunter.util.ModSfx;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

@Mod.EventBusSubscriber
public class FinalBossManager {
	/**
	 * Shared random source for attack picks, spawn offsets and sound pitches; it is created
	 * without a seed, so two fights do not play out the same.
	 */
	private static final Random RNG = new Random();
	/**
	 * Dark-red dust of size 1.1, spawned on players while tickPullShove drags them toward the
	 * hunter.
	 */
	private static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(0.55f, 0.02f, 0.02f), 1.1f);

	/**
	 * The declaration order is relied on: onServerTick lets hp drive the boss bar only for states
	 * whose ordinal is at least PHASE1's, so the intro states must stay before PHASE1 and the
	 * combat states after it.
	 */
	private enum State {
		IDLE, BREAKING, WALK, PORTAL_BREAK, DIALOGUE, THROW, BARFILL,
		PHASE1, PHASE2_INTRO, PHASE2, PHASE3_RISE, PHASE3, SHIELD_DOWN, DONE
	}

	/**
	 * IDLE means no fight; tryStart, onServerTick, onAttackEntity, onHunterHurt and onExplosion
	 * all check it first and return.
	 */
	private static State state = State.IDLE;
	/**
	 * Ticks spent in the current state: transition sets it to 0 and onServerTick increments it
	 * before dispatching, so the first tick a state runs sees t == 1, which is why so many steps
	 * key on t == 1.
	 */
	private static int t = 0;
	/**
	 * World the fight runs in; together with initiator it must be non-null while a fight runs, or
	 * the next server tick calls hardReset.
	 */
	private static ServerLevel level;
	/**
	 * Player who started the fight; victory hands the hunter to the ending through them, and
	 * stopMusic issues its stopsound commands from their command source.
	 */
	private static ServerPlayer initiator;
	/**
	 * Participants, fixed when the fight starts; nobody is added later, and onRespawn only swaps
	 * in the new object for a respawned participant. Dead entries stay in the list, so loops over
	 * it check m_6084_ themselves.
	 */
	private static final List<ServerPlayer> players = new ArrayList<>();

	// room geometry, derived from the server room anchor
	private static int x0, z0, x1, z1;
	/**
	 * Room bounds: x0/z0 are the anchor times 13, x1/z1 lie 65 further and the midpoint 32 in. An
	 * anchor of (2, 3) gives x0 = 26, x1 = 91, midX = 58, z0 = 39, z1 = 104, midZ = 71.
	 */
	private static int midX, midZ;

	/**
	 * The boss entity driven here; its AI is off, so every move it makes is a position set by the
	 * tick methods. It is null before the walk, after victory hands it away and after any reset.
	 */
	private static FinalBossEntity hunter;
	// ticks until the current one-shot animation reverts to "Up Idle"
	private static int animRevert = 0;
	/**
	 * Created in BARFILL and animated from empty to full; from PHASE1 on, onServerTick keeps it at
	 * hp / MAX_HP. clearProps and onServerStopping call m_7706_ on it before dropping the
	 * reference.
	 */
	private static ServerBossEvent bossBar;
	/**
	 * Where the hunter walks to and strikes: a wormhole portal block found near the centre or,
	 * failing that, the centre point one block above the floor.
	 */
	private static BlockPos portalPos;
	/**
	 * True only when portalPos was a real portal block, which tells restoreRoom to put one back
	 * there.
	 */
	private static boolean portalWasReal = false;

	// players to route to the overworld spawn on respawn after an arena wipe
	private static final Set<UUID> pendingReturn = new HashSet<>();

	private static final int BASE_FLOOR_Y = 5;
	/**
	 * Starts at BASE_FLOOR_Y and is raised to the top of the rise by settleDeck, so every
	 * floor-relative height in phase 3 (hover height, lasers, rings, thread anchors, the train)
	 * follows the new deck; rebuildShell and the reset paths set it back.
	 */
	private static int FLOOR_Y = BASE_FLOOR_Y;

	// boss health; phase 2 starts at 1000, phase 3 at 500
	private static final double MAX_HP = 1500;
	/**
	 * Fight health, separate from the entity's own health: the hurt handlers cancel the real
	 * damage and subtract from this instead. At or below 1000 phase 1 ends, at or below 500 phase
	 * 2 ends, at 0 phase 3 ends; the bar then shows two thirds at 1000 and one third at 500.
	 */
	private static double hp = MAX_HP;
	/**
	 * Music part last sent to clients (0, 1 or 2), or -1 for none; startBossMusic only sends on a
	 * change.
	 */
	private static int musicThird = -1;

	// ---- Phase 1 melee pursuit ----
	private static final int A_CHARGE = 0, A_SLAM = 1, A_ROWS = 2, A_WATCHERS = 3, A_FLOOR = 4;
	/**
	 * Indices 0–9 line up with the switch in tickPhase1, and ATTACK_COUNT bounds the random pick,
	 * so a new attack needs a new index below a raised count.
	 */
	private static final int A_TRIPLE = 5, A_CROSS = 6, A_LASER = 7, A_CLONES = 8, A_PULL = 9;
	private static final int ATTACK_COUNT = 10;

	/**
	 * Hover height is 4.2 above the floor; with the base floor of 5 that is 9.2.
	 */
	private static double hoverY() { return FLOOR_Y + 4.2; }

	// helper clones used by the row sweep and the clone trio
	private static final List<FinalBossEntity> clones = new ArrayList<>();
	// floor lasers spawned by the current attack
	private static final List<net.mcreator.evilhunter.entity.LaserEntity> floorLasers = new ArrayList<>();
	// p1: which attack is playing (-1 = pursuing)
	private static int p1Attack = -1;
	/**
	 * Set to 0 on each pick and incremented before dispatch, so attack code sees 1 on its first
	 * tick. Phase 3 reuses p1Attack and p1Tick for its own moves.
	 */
	private static int p1Tick = 0;
	/**
	 * Idle ticks before the next pick; onEnter(PHASE1) sets 50 and endP1Attack 8 to 15.
	 */
	private static int p1Cooldown = 60;
	/**
	 * Last attack picked, so the next pick can avoid repeating it.
	 */
	private static int p1Last = -1;
	/**
	 * While positive the phase-1 hunter is stunned and can be hurt; phase 3 uses it for the short
	 * stun from a cut thread.
	 */
	private static int stunTicks = 0;
	// post-attack recovery hover before the boss flies back to mid
	private static int recoverTicks = 0;
	/**
	 * Set by endP1Attack so the idle branch flies him back to the centre before he turns to the
	 * nearest player.
	 */
	private static boolean returning = false;
	/**
	 * Phase for the sine bob of the hover height, amplitude 0.35.
	 */
	private static double hoverBob = 0;
	// dash state
	private static Vec3 dashFrom, dashDir;
	/**
	 * dashMax is the planned charge length from dashFrom, cut at the first point within 1.2 of a
	 * wall; dashHit records whether the charge touched anyone, which decides between a short
	 * recovery and a full stun.
	 */
	private static double dashMax;
	private static boolean dashHit;
	// per-attack damaged-players set (each player takes one hit per move)
	private static final List<ServerPlayer> hitThisMove = new ArrayList<>();
	// slam state
	private static ServerPlayer slamTarget;
	/**
	 * Ground point of the slam; it follows the target for the first 22 ticks, then stays fixed as
	 * the spot he lands on.
	 */
	private static double slamX, slamZ;
	// laser floor safe spot
	private static Vec3 safeSpot = null;
	// summoned watchers hunting players (p1 attack 3)
	private static final List<net.mcreator.evilhunter.entity.WatcherEntity> attackWatchers = new ArrayList<>();

	// ---- Phase 2 bullet hell ----
	private static final List<net.mcreator.evilhunter.entity.SphereEntity> crystals = new ArrayList<>();
	/**
	 * A charged hit on an open sphere costs 4, so ten such hits smash one.
	 */
	private static final int ORB_MAX_HP = 40;
	/**
	 * Rack blocks circling the hunter in phase 2; throws take blocks out of here and move them
	 * into projectiles.
	 */
	private static final List<FallingBlockEntity> orbit = new ArrayList<>();
	// running projectiles: {FallingBlockEntity, Vec3 dir, Boolean glitched, Boolean deflected}
	private static final List<Object[]> projectiles = new ArrayList<>();
	/**
	 * Rotation of the orbit ring in radians, advanced each phase-2 tick by the current spin.
	 */
	private static double orbitAngle = 0;
	// p2 timers
	private static int throwTimer = 60;
	/**
	 * Spaces orbit refills at least 50 ticks apart.
	 */
	private static int ripTimer = 0;
	/**
	 * Ticks until the next phase-2 special attack; it only counts down while the hunter is not
	 * staggered.
	 */
	private static int p2AttackTimer = 120;
	/**
	 * Last special attack index, excluded from the next pick.
	 */
	private static int p2Last = -1;
	/**
	 * Count of regular throws; every third one is a spread of up to three blocks.
	 */
	private static int throwsDone = 0;
	// deflect-reward window after a successful parry
	private static final int SHIELD_WINDOW = 170; // 8.5 s
	/**
	 * Ticks left with the sphere shields open; when it counts down to 0 inside tickPhase2, reseal
	 * raises them again.
	 */
	private static int shieldWindow = 0;
	/**
	 * Ticks the hunter stays staggered after a deflect; it slows the orbit and halts special
	 * attacks, refills and throws.
	 */
	private static int staggerTicks = 0;
	/**
	 * Once true it stays true until a reset: more blocks are glitched, two more attack kinds join
	 * the pool, deflects cost 38 instead of 22 and every thrown block can be deflected.
	 */
	private static boolean spheresDown = false;       // all four spheres destroyed
	private static boolean deflectHintDone = false;
	/**
	 * After three glitched blocks land undeflected, before the spheres are down, a hint is shown
	 * once; deflectHintDone keeps it from showing again.
	 */
	private static int missedGlitched = 0;

	// ---- Phase 3 rise ----
	private static final int PLAT_HALF = 24;
	/**
	 * Six ring positions around the deck, sent to clients and used as the bases of the thread
	 * anchors.
	 */
	private static final List<Vec3> monoliths = new ArrayList<>();
	/**
	 * The deck climbs RISE_HEIGHT blocks at RISE_SPEED per tick, which at these values is 120
	 * ticks of liftStep.
	 */
	private static final int RISE_HEIGHT = 120;
	private static final int RISE_TICKS = 120;
	private static final double RISE_SPEED = 1.0;
	/**
	 * Half-width of one moving platform tile, making tiles 7 blocks wide on a 7-block grid.
	 */
	private static final int TILE_HALF = 3;
	/**
	 * Whole blocks climbed so far; it reaches exactly 120 when the rise ends, which lets
	 * tickPhase3Rise move on, and rebuildShell reads it to decide whether to rebuild.
	 */
	private static int riseDone = 0;
	// set once the shell has collapsed; cleared by rebuildShell
	private static boolean shellBroken = false;
	/**
	 * Set by victory while the ending owns the hunter; finishArena only restores the room while it
	 * is set, so the restore runs once.
	 */
	private static boolean arenaPending = false;
	// floating-point height the lift entities carry at; riseDone trails it
	private static double riseY = 0;
	/**
	 * Floor height at the moment the rise began; riseY minus riseFrom is the climb so far.
	 */
	private static int riseFrom = 0;
	/**
	 * Moving platform tiles spawned at the rise start and removed once the deck settles.
	 */
	private static final List<MovingPlatformEntity> platforms = new ArrayList<>();
	/**
	 * Set once settleDeck has built the top deck, so it runs only once per rise.
	 */
	private static boolean deckSettled = false;
	// set when the rise begins
	private static boolean riseStarted = false;
	// player UUID → the lift carrying them during the rise
	private static final java.util.Map<UUID, LiftEntity> lifts = new java.util.HashMap<>();

	// ---- Phase 3 train + threads ----
	private static final int TRAIN_SLOTS = 30;
	/**
	 * Blocks of the phase-3 train: 60 blocks in two rows of 30, held on a ring by tickTrain.
	 */
	private static final List<FallingBlockEntity> train = new ArrayList<>();
	/**
	 * Arc length the train has travelled along its ring, kept below the ring's perimeter.
	 */
	private static double trainPos = 0;
	private static final int THREAD_COUNT = 6;
	/**
	 * One anchor per thread, 10 blocks above a monolith; while this list is empty no threads
	 * exist, and the phase-3 damage rule treats all six as intact.
	 */
	private static final List<Vec3> threadAnchors = new ArrayList<>();
	/**
	 * Bit i set means thread i is cut; with six threads only bits 0 to 5 are used, and the count
	 * of set bits is how many are down.
	 */
	private static int threadCutMask = 0;
	/**
	 * Per-thread countdown to regrowth, only decremented while that thread's bit is set.
	 */
	private static final int[] threadRegrow = new int[THREAD_COUNT];
	/**
	 * Countdown before the first threads grow; onEnter(PHASE3) sets it to 40.
	 */
	private static int regrowTimer = 0;
	/**
	 * Idle ticks before the next phase-3 move; it only counts on ticks with no move running and no
	 * stun.
	 */
	private static int p3AttackTimer = 70;
	private static int p3Last = -1;

	/**
	 * Colours packed as 0xRRGGBB for the client effect packets.
	 */
	private static final int FX_RED = 0xC81414, FX_AMBER = 0xC87814;

	// ---------------------------------------------------------------------
	//  Entry
	// ---------------------------------------------------------------------

	public static void tryStart(ServerPlayer sp) {
		// Only one fight at a time: a call while any state other than IDLE runs is ignored.
		if (state != State.IDLE) return;
		ServerLevel lvl = (ServerLevel) sp.m_9236_();
		// The disk must be inserted, checked on the vault data of the server's m_129783_ level,
		// before anything else happens.
		if (!DiskVaultData.get(sp.f_8924_.m_129783_()).isDiskInserted()) return;
		// serverRoomOf maps the player's block column to a room anchor and gives null outside a
		// server room; then the player is told and no state changes.
		int[] anchor = BackroomsSpecialRooms.serverRoomOf(sp.m_146903_(), sp.m_146907_());
		if (anchor == null) {
			sp.m_213846_(Component.m_237115_("evilhunter.fb.not_here"));
			return;
		}
		level = lvl;
		initiator = sp;
		players.clear();
		// Participants are the players of this level within 70 of the starter as measured by
		// m_20270_; each of them is granted THE_HUNT here.
		for (ServerPlayer p : lvl.m_6907_())
			if (p.m_20270_(sp) < 70) {
				players.add(p);
				Achievements.grant(p, Achievements.THE_HUNT);
			}
		// 65 is the room side and 13 the anchor grid step; ensureTestBoss repeats this same
		// computation, so both must change together.
		int S = 65;
		x0 = anchor[0] * 13;
		z0 = anchor[1] * 13;
		x1 = x0 + S;
		z1 = z0 + S;
		midX = x0 + S / 2;
		midZ = z0 + S / 2;
		// hp is reset before the first transition so an earlier fight's value never leaks in.
		hp = MAX_HP;
		// BREAKING needs no onEnter setup; the next server tick starts tickBreaking with t = 1.
		transition(State.BREAKING);
		level.m_5594_(null, new BlockPos(midX, FLOOR_Y + 4, midZ),
				EvilhunterModSounds.THE_END.get(), SoundSource.RECORDS, 3f, 1f);
	}

	/**
	 * Runs c for each participant that passes m_6084_; used for chat lines, boss bar membership
	 * and the opening fling.
	 */
	private static void forAll(java.util.function.Consumer<ServerPlayer> c) {
		for (ServerPlayer p : players) if (p.m_6084_()) c.accept(p);
	}

	/**
	 * True for every state but IDLE, including the closing SHIELD_DOWN.
	 */
	public static boolean isActive() { return state != State.IDLE; }

	// ---------------------------------------------------------------------
	//  Helpers
	// ---------------------------------------------------------------------

	private static void sendFx(BossFxPacket pkt) {
		// Each effect packet goes to every living participant, one send per player; players
		// outside the fight receive nothing.
		for (ServerPlayer p : players)
			if (p.m_6084_())
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), pkt);
	}

	/**
	 * A LINE packet carries both endpoints, a zero radius, its lifetime in ticks and a packed
	 * colour.
	 */
	private static void fxLine(Vec3 a, Vec3 b, int life, int rgb) {
		sendFx(new BossFxPacket(BossFxPacket.LINE, a.f_82479_, a.f_82480_, a.f_82481_,
				b.f_82479_, b.f_82480_, b.f_82481_, 0, life, rgb));
	}

	/**
	 * A RING packet reuses the two-point layout: the centre is sent as both points and the radius
	 * travels as a float.
	 */
	private static void fxRing(double cx, double cy, double cz, double radius, int life, int rgb) {
		sendFx(new BossFxPacket(BossFxPacket.RING, cx, cy, cz, cx, cy, cz, (float) radius, life, rgb));
	}

	/**
	 * A fresh Bounds is built from the current room fields on each call, so the BossArena helpers
	 * always see the present room.
	 */
	private static BossArena.Bounds bounds() {
		return new BossArena.Bounds(midX, midZ, x0, x1, z0, z1);
	}

	private static void breakLayer(int y, boolean uneven) { BossArena.breakLayer(level, bounds(), y, uneven); }

	private static void clearArenaCircle() { BossArena.clearArenaCircle(level, bounds(), FLOOR_Y); }

	/**
	 * shellBroken is set before the collapse is delegated, which is what later lets rebuildShell
	 * do its work.
	 */
	private static void collapseShell() { shellBroken = true; BossArena.collapseShell(level, bounds(), FLOOR_Y); }

	private static void dropOuterFloor() { BossArena.dropOuterFloor(level, bounds(), FLOOR_Y); }

	private static void unseal() { BossArena.unseal(level, bounds(), FLOOR_Y); }

	private static void rebuildShell() {
		// This does nothing if the shell never collapsed and no rise happened. Otherwise it
		// restores the base floor height and clears riseDone, so a second call does nothing.
		if (riseDone <= 0 && FLOOR_Y == BASE_FLOOR_Y && !shellBroken) return;
		// BossArena receives both the current and the base floor height, so it can rebuild from a
		// raised deck as well as from the original floor.
		BossArena.rebuildShell(level, bounds(), FLOOR_Y, BASE_FLOOR_Y);
		FLOOR_Y = BASE_FLOOR_Y;
		riseDone = 0;
		shellBroken = false;
	}

	/**
	 * onExit sees the old state, then state and t are set, so onEnter runs with the new state and
	 * t at 0 before that state's first tick.
	 */
	private static void transition(State next) {
		State prev = state;
		onExit(prev);
		state = next;
		t = 0;
		onEnter(next);
	}

	/**
	 * Seeds per-phase timers on entry; states not listed need no setup.
	 */
	private static void onEnter(State s) {
		switch (s) {
			case PHASE1 -> {
				p1Attack = -1;
				p1Cooldown = 50;
				// Entering phase 1 clears the invulnerability set in spawnHunter; hits still only
				// lower hp while he is stunned.
				if (hunter != null && hunter.m_6084_())
					hunter.m_20331_(false);
			}
			case PHASE2_INTRO -> p1Attack = -1;
			case PHASE2 -> throwTimer = 50;
			case PHASE3 -> { p3AttackTimer = 60; regrowTimer = 40; }
			default -> {
			}
		}
	}

	/** True while the fight is in a phase where the hunter may be struck at all. */
	public static boolean canStrikeHunter() {
		// He may be struck from PHASE1 through SHIELD_DOWN; onAttackEntity cancels any player
		// swing at him in the intro states.
		if (state == State.IDLE || hunter == null) return false;
		return state == State.PHASE1 || state == State.PHASE2_INTRO
				|| state == State.PHASE2 || state == State.PHASE3_RISE
				|| state == State.PHASE3 || state == State.SHIELD_DOWN;
	}

	private static void onExit(State s) {}

	// ---------------------------------------------------------------------
	//  Tick
	// ---------------------------------------------------------------------

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Work runs once per server tick, in the END phase, and only while a fight runs.
		if (event.phase != TickEvent.Phase.END || state == State.IDLE) return;
		// Without a level or initiator nothing can run, so hardReset wipes the fight state; no
		// blocks are restored on this path.
		if (level == null || initiator == null) {
			hardReset();
			return;
		}
		// The wipe and leash checks are skipped in DONE.
		if (state != State.DONE) {
			boolean anyAliveAtAll = players.stream().anyMatch(LivingEntity::m_6084_);
			// Once the rise has started, the leash is measured from riseY instead of the floor,
			// since everyone is up on the deck.
			double leashY = riseStarted ? riseY : FLOOR_Y;
			boolean anyAliveNear = players.stream().anyMatch(p ->
					p.m_6084_() && p.m_9236_() == level
							&& p.m_20275_(midX, leashY, midZ) < 14400);
			// Nobody alive at all is a defeat, even if some participants are far away: the room is
			// restored and everyone is queued for the overworld on respawn.
			if (!anyAliveAtAll) {
				defeat();
				return;
			}
			// Someone is alive but no living participant in this level is near the centre: the
			// fight aborts and the room is restored, with no respawn routing.
			if (!anyAliveNear) {
				abort(); // everyone left — boss despawns, room resets
				return;
			}
		}
		// Before phase 1 the bar is driven by BARFILL instead.
		if (bossBar != null && state.ordinal() >= State.PHASE1.ordinal())
			bossBar.m_142711_((float) Math.max(0, hp / MAX_HP));
		t++;
		// Exactly one state method runs per tick; any of them may call transition, and the new
		// state's own method first runs on the next tick.
		switch (state) {
			case BREAKING -> tickBreaking();
			case WALK -> tickWalk();
			case PORTAL_BREAK -> tickPortalBreak();
			case DIALOGUE -> tickDialogue();
			case THROW -> tickThrow();
			case BARFILL -> tickBarfill();
			case PHASE1 -> tickPhase1();
			case PHASE2_INTRO -> tickPhase2Intro();
			case PHASE2 -> tickPhase2();
			case PHASE3_RISE -> tickPhase3Rise();
			case PHASE3 -> tickPhase3();
			case SHIELD_DOWN -> tickShieldDown();
			default -> {
			}
		}
		// Music follows the combat states only; the intro and SHIELD_DOWN keep whatever part was
		// last sent.
		if (state == State.PHASE1 || state == State.PHASE2_INTRO
				|| state == State.PHASE2 || state == State.PHASE3_RISE
				|| state == State.PHASE3)
			updateBossMusicThird();
	}

	// picks the music third for the current phase
	private static void updateBossMusicThird() {
		// Phase 1 plays part 0, the phase-2 intro and phase 2 part 1, the rise and phase 3 part 2.
		int third = switch (state) {
			case PHASE1 -> 0;
			case PHASE2_INTRO, PHASE2 -> 1;
			default -> 2; // PHASE3_RISE, PHASE3
		};
		startBossMusic(third);
	}

	private static void startBossMusic(int third) {
		// Called on every combat tick, so this early return keeps packets to one per change of
		// part.
		if (third == musicThird) return;
		musicThird = third;
		// Unlike the effect packets, this goes to every participant, living or not.
		for (ServerPlayer p : players)
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
					new net.mcreator.evilhunter.network.BossThemePacket(third));
	}

	// ---------------------------------------------------------------------
	//  BREAKING — the room dissolves
	// ---------------------------------------------------------------------

	private static void tickBreaking() {
		// At t = 2 a 3-wide column of blocks from one above the floor up to y 11 is set at the
		// middle of the z1 edge, with a heavy landing sound.
		if (t == 2) {
			for (int x = midX - 1; x <= midX + 1; x++)
				for (int y = FLOOR_Y + 1; y < 12; y++)
					level.m_7731_(new BlockPos(x, y, z1), Blocks.f_50505_.m_49966_(), 3);
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y + 2, z1),
					EvilhunterModSounds.HEAVY_ATTACK_LAND.get(), SoundSource.BLOCKS, 2f, 0.4f);
		}
		// Nine layers fall, one every 50 ticks: t = 20 breaks y 22, t = 70 y 20, down to t = 420
		// at y 6; the last two, y 8 and 6, are broken unevenly (i >= 7).
		for (int i = 0; i < 9; i++)
			if (t == 20 + i * 50) breakLayer(22 - i * 2, i >= 7);
		// Every 12 ticks a particle puff appears at a random point inside the room.
		if (t % 12 == 0) {
			double rx = x0 + 2 + RNG.nextInt(60), rz = z0 + 2 + RNG.nextInt(60);
			level.m_8767_(ParticleTypes.f_175830_, rx, FLOOR_Y + 2 + RNG.nextInt(14), rz, 5, 0.5, 0.8, 0.5, 0.06);
		}
		// t = 480 leaves 60 ticks after the last layer. transition comes first, so if spawnHunter
		// fails and aborts, the abort's reset to IDLE is what remains.
		if (t >= 480) {
			transition(State.WALK);
			spawnHunter();
		}
	}

	// ---------------------------------------------------------------------
	//  WALK — hunter strides to the portal
	// ---------------------------------------------------------------------

	private static void spawnHunter() {
		// A failed entity creation aborts the fight rather than running it without a boss.
		hunter = EvilhunterModEntities.FINAL_BOSS.get().m_20615_(level);
		if (hunter == null) {
			abort();
			return;
		}
		// He appears 8.5 blocks north of the centre, one above the floor.
		hunter.m_7678_(midX + 0.5, FLOOR_Y + 1, midZ - 8.5, 0, 0);
		hunter.m_21557_(true); // NoAI — we own the movement
		hunter.m_20331_(true); // invulnerable until phase 1
		hunter.m_21530_();
		hunter.getPersistentData().m_128379_("final_boss", true);
		level.m_7967_(hunter);
		// find the wormhole portal near the room centre (optional)
		portalPos = null;
		portalWasReal = false;
		Block portal = EvilhunterModBlocks.WORMHOLE_PORTAL.get();
		// The search covers 9 × 9 columns around the centre at three heights above the floor, 243
		// positions, and stops at the first match.
		outer:
		for (int dx = -4; dx <= 4; dx++)
			for (int dz = -4; dz <= 4; dz++)
				for (int dy = 0; dy <= 2; dy++) {
					BlockPos p = new BlockPos(midX + dx, FLOOR_Y + 1 + dy, midZ + dz);
					if (level.m_8055_(p).m_60713_(portal)) {
						portalPos = p;
						portalWasReal = true;
						break outer;
					}
				}
		// no portal — synthetic target, he just walks to the centre
		if (portalPos == null) portalPos = new BlockPos(midX, FLOOR_Y + 1, midZ);
		level.m_8767_(ParticleTypes.f_123755_, hunter.m_20185_(), hunter.m_20186_() + 1, hunter.m_20189_(), 30, 0.4, 0.9, 0.4, 0.03);
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SPAWN.get(), SoundSource.HOSTILE, 1.2f, 0.6f);
	}

	private static void tickWalk() {
		// Losing the hunter before phase 1 ends the fight.
		if (hunter == null || !hunter.m_6084_()) {
			abort();
			return;
		}
		if (t == 1) setAnim("Walk");
		Vec3 target = Vec3.m_82539_(portalPos);
		Vec3 diff = target.m_82546_(hunter.m_20182_());
		// He steps 0.14 per tick until within 1.6 horizontally of the target or until t reaches
		// 120; a target 9 blocks away takes about 53 ticks, and the cap moves the walk on even if
		// he never arrives.
		if (diff.m_165924_() > 1.6 && t < 120) {
			Vec3 step = diff.m_82541_().m_82490_(0.14);
			// Height is taken straight from the target, so he walks level with the target point.
			hunter.m_6021_(hunter.m_20185_() + step.f_82479_, target.f_82480_, hunter.m_20189_() + step.f_82481_);
			faceTowards(diff);
		} else {
			transition(State.PORTAL_BREAK);
		}
	}

	/**
	 * Yaw is atan2(-dx, dz) in degrees: a direction of +z gives 0 and +x gives -90. The same yaw
	 * goes into three rotation fields so body and head turn together.
	 */
	private static void faceTowards(Vec3 diff) {
		float yaw = (float) Math.toDegrees(Math.atan2(-diff.f_82479_, diff.f_82481_));
		hunter.m_146922_(yaw);
		hunter.f_20883_ = yaw;
		hunter.f_20885_ = yaw;
	}

	/**
	 * Animation calls are dropped when the hunter is missing or not alive, so callers need not
	 * check.
	 */
	private static void setAnim(String name) {
		if (hunter != null && hunter.m_6084_()) hunter.setAnim(name);
	}

	// ---------------------------------------------------------------------
	//  PORTAL_BREAK — he strikes the wormhole
	// ---------------------------------------------------------------------

	private static void tickPortalBreak() {
		// Timeline: attack animation at t = 1, the blow lands at t = 12, idle at 30, dialogue from
		// 35.
		if (t == 1) setAnim("Attack");
		if (t == 30) setAnim("Idle");
		if (t == 12) {
			// The target block and the one above become air; with a synthetic target this clears
			// the two blocks above the centre.
			level.m_7731_(portalPos, Blocks.f_50016_.m_49966_(), 3);
			level.m_7731_(portalPos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
			level.m_5594_(null, portalPos, EvilhunterModSounds.SPHERE_BREAK.get(),
					SoundSource.BLOCKS, 1.5f, 0.5f);
			level.m_5594_(null, portalPos, SoundEvents.f_11850_, SoundSource.HOSTILE, 1.2f, 0.4f);
			level.m_8767_(ParticleTypes.f_123755_, portalPos.m_123341_() + 0.5, portalPos.m_123342_() + 1,
					portalPos.m_123343_() + 0.5, 30, 0.4, 0.9, 0.4, 0.05);
		}
		if (t >= 35) transition(State.DIALOGUE);
	}

	// ---------------------------------------------------------------------
	//  DIALOGUE — seven chat lines
	// ---------------------------------------------------------------------

	private static void tickDialogue() {
		// Seven chat lines, keys d1 to d7, at t = 5, 55, … 305; the first also plays the No
		// animation. t = 375 leaves 70 ticks after the last line.
		for (int i = 0; i < 7; i++)
			if (t == 5 + i * 50) {
				if (i == 0) setAnim("No");
				String key = "evilhunter.fb.d" + (i + 1);
				forAll(p -> p.m_213846_(Component.m_237115_(key)
						.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)));
			}
		// He keeps facing the first participant in the list, whether or not that player is alive.
		if (hunter != null && hunter.m_6084_() && !players.isEmpty())
			faceTowards(players.get(0).m_20182_().m_82546_(hunter.m_20182_()));
		if (t >= 375) transition(State.THROW);
	}

	// ---------------------------------------------------------------------
	//  THROW — players are flung to the corners and the arena opens
	// ---------------------------------------------------------------------

	private static void tickThrow() {
		// Everything happens on the first tick; the other 29 ticks let the flings play out before
		// the bar fills.
		if (t == 1) {
			forAll(p -> {
				// fling each player toward the corner on their own side
				double cx = p.m_20185_() < midX ? x0 + 4 : x1 - 4;
				double cz = p.m_20189_() < midZ ? z0 + 4 : z1 - 4;
				Vec3 dir = new Vec3(cx - p.m_20185_(), 0, cz - p.m_20189_()).m_82541_();
				p.m_20334_(dir.f_82479_ * 2.4, 0.45, dir.f_82481_ * 2.4);
				p.f_19864_ = true;
				p.m_6469_(level.m_269111_().m_269425_(), 2f);
			});
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y + 2, midZ),
					EvilhunterModSounds.DISTANT_ATTACK.get(), SoundSource.HOSTILE, 1.5f, 0.6f);
			// The arena circle is cleared while players fly, phase-1 music starts, and the hunter
			// moves to hover height over the centre.
			clearArenaCircle();
			startBossMusic(0);
			if (hunter != null && hunter.m_6084_()) {
				hunter.m_6021_(midX + 0.5, hoverY(), midZ + 0.5);
				setAnim("Up");
			}
		}
		if (t >= 30) transition(State.BARFILL);
	}

	private static void tickBarfill() {
		// The bar is created on the first tick, shown to living participants and set to empty.
		if (t == 1) {
			bossBar = new ServerBossEvent(Component.m_237113_("\u00a74Pg-00Z5"),
					BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
			forAll(bossBar::m_6543_);
			bossBar.m_142711_(0f);
		}
		// Progress is t/55, full at t = 55; until PHASE1 the bar is decoration, after that
		// onServerTick ties it to hp.
		if (bossBar != null) bossBar.m_142711_(Math.min(1f, t / 55f));
		if (t >= 60) transition(State.PHASE1);
	}

	// ---------------------------------------------------------------------
	//  PHASE 1 — melee pursuit
	// ---------------------------------------------------------------------

	private static void tickPhase1() {
		// Order each tick: watchers move, then a running stun, then recovery, then idling and
		// picking, and only then the running attack; each earlier branch returns and skips the
		// rest.
		if (hunter == null || !hunter.m_6084_()) { abort(); return; }
		tickAttackWatchers();
		// stunned: vulnerable to melee
		if (stunTicks > 0) {
			// hp only drops during this branch (see isVulnerable), but the phase check at the end
			// is not reached from here, so crossing 1000 takes effect on the first tick of the
			// next attack.
			stunTicks--;
			if (t % 5 == 0)
				level.m_8767_(ParticleTypes.f_123797_, hunter.m_20185_(), hunter.m_20186_() + 2.3, hunter.m_20189_(),
						3, 0.4, 0.2, 0.4, 0.03);
			// At the end of a stun he loses the vulnerable flag and spends 22 ticks climbing back.
			if (stunTicks == 0) {
				hunter.setVulnerable(false);
				setAnim("Up");
				recoverTicks = 22;
				level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_215775_, SoundSource.HOSTILE, 1.1f, 0.6f);
			}
			return;
		}
		// post-attack recovery: climb back to hover height
		if (recoverTicks > 0) {
			recoverTicks--;
			// Recovery climbs 0.16 per tick capped at hover height, at most 3.52 blocks in 22
			// ticks; the idle branch then sets his height to hover level itself.
			double ny = Math.min(hoverY(), hunter.m_20186_() + 0.16);
			hunter.m_6021_(hunter.m_20185_(), ny, hunter.m_20189_());
			return;
		}
		// no attack running → fly back to centre; once there, face the nearest player
		if (p1Attack < 0) {
			hoverBob += 0.08;
			if (returning) {
				Vec3 centre = new Vec3(midX + 0.5, hoverY(), midZ + 0.5);
				Vec3 diff = centre.m_82546_(hunter.m_20182_());
				// Flying home moves 0.55 per tick horizontally; within 1.5 of the centre returning
				// clears and he starts tracking the nearest player.
				if (diff.m_165924_() > 1.5) {
					Vec3 step = new Vec3(diff.f_82479_, 0, diff.f_82481_).m_82541_().m_82490_(0.55);
					hunter.m_6021_(hunter.m_20185_() + step.f_82479_, hoverY() + Math.sin(hoverBob) * 0.35,
							hunter.m_20189_() + step.f_82481_);
					faceTowards(diff);
				} else returning = false;
			} else {
				ServerPlayer tgt = nearestPlayer();
				if (tgt != null) {
					hunter.m_6021_(hunter.m_20185_(), hoverY() + Math.sin(hoverBob) * 0.35, hunter.m_20189_());
					faceTowards(tgt.m_20182_().m_82546_(hunter.m_20182_()));
				}
			}
			// If the last attack was not the charge, 40% of picks are a charge; otherwise a
			// uniform draw over the ten indices is repeated until it differs from the last one,
			// and that draw can still land on the charge. After a charge the 40% shortcut is
			// skipped.
			if (--p1Cooldown <= 0) {
				// 40% → charge; otherwise any attack other than the last one
				int pick;
				if (p1Last != A_CHARGE && RNG.nextFloat() < 0.4f) pick = A_CHARGE;
				else do { pick = RNG.nextInt(ATTACK_COUNT); } while (pick == p1Last);
				p1Last = pick;
				p1Attack = pick;
				p1Tick = 0;
				returning = false;
				// Per-move state is reset on each pick, so hits and the floor-beam spot of the
				// previous attack never carry over.
				hitThisMove.clear();
				safeSpot = null;
			}
			return;
		}
		p1Tick++;
		switch (p1Attack) {
			case A_CHARGE -> tickCharge();
			case A_SLAM -> tickSlam();
			case A_ROWS -> tickRowSweeps();
			case A_WATCHERS -> tickWatcherWave();
			case A_FLOOR -> tickFloorBeams();
			case A_TRIPLE -> tickTripleDash();
			case A_CROSS -> tickCrossSweep();
			case A_LASER -> tickLasers();
			case A_CLONES -> tickCloneTrio();
			case A_PULL -> tickPullShove();
			default -> {
			}
		}
		// Checked after the attack runs; the transition also ends any stun, removes summoned
		// watchers and clones, and roars. Because of <=, a hit landing exactly on 1000 also
		// counts.
		if (hp <= 1000) {
			transition(State.PHASE2_INTRO);
			stunTicks = 0;
			hunter.setVulnerable(false);
			clearAttackWatchers();
			clearClones(true);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(),
					SoundSource.HOSTILE, 1.6f, 0.4f);
		}
	}

	/**
	 * Every phase-1 attack ends here, directly or through stun. The next pick waits 8–15 idle
	 * ticks, counted while he flies back, and Up is only set when no stun is running, so a stun
	 * keeps its Idle pose.
	 */
	private static void endP1Attack() {
		p1Attack = -1;
		p1Cooldown = 8 + RNG.nextInt(8);
		returning = true;               // fly back to centre before hunting again
		if (stunTicks <= 0) setAnim("Up");
	}

	/** Stuns the hunter for the given ticks, making him vulnerable, and ends the current attack. */
	private static void stun(int ticks) { stun(ticks, true); }

	/**
	 * Sets the timer and the vulnerable flag, then ends the attack through endP1Attack, so the
	 * next tick goes into the stun branch. playThud false is used where a crash sound has already
	 * played.
	 */
	private static void stun(int ticks, boolean playThud) {
		stunTicks = ticks;
		setAnim("Idle");
		hunter.setVulnerable(true);
		level.m_8767_(ParticleTypes.f_123813_, hunter.m_20185_(), hunter.m_20186_() + 1, hunter.m_20189_(), 2, 0.4, 0.4, 0.4, 0.0);
		if (playThud) {
			level.m_5594_(null, hunter.m_20183_(), ModSfx.explosion(), SoundSource.HOSTILE, 1.4f, 0.5f);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HEAVY_ATTACK_LAND.get(), SoundSource.HOSTILE, 1.2f, 0.4f);
		}
		endP1Attack();
	}

	/** Random pain grunt. */
	private static SoundEvent randomHurtSound() {
		return switch (RNG.nextInt(3)) {
			case 0 -> EvilhunterModSounds.HUNTER_HURT1.get();
			case 1 -> EvilhunterModSounds.HUNTER_HURT2.get();
			default -> EvilhunterModSounds.HUNTER_HURT3.get();
		};
	}

	/**
	 * Melee only counts in phase 1 while stunned; onHunterHurt uses this to decide whether a
	 * phase-1 or phase-2 hit lowers hp.
	 */
	private static boolean isVulnerable() {
		return state == State.PHASE1 && stunTicks > 0;
	}

	/**
	 * Nearest living participant to the hunter, or null when none is alive; hunter must be set.
	 * Attacks treat null as a reason to end.
	 */
	private static ServerPlayer nearestPlayer() {
		ServerPlayer best = null;
		double bd = Double.MAX_VALUE;
		for (ServerPlayer p : players) {
			if (!p.m_6084_()) continue;
			double d = p.m_20280_(hunter);
			if (d < bd) { bd = d; best = p; }
		}
		return best;
	}

	// telegraphed charge toward the nearest player; crashing into a rack or
	// wall, or missing everyone, leaves him stunned
	private static void tickCharge() {
		// Setup on the first tick: the direction is flattened to the ground plane toward the
		// nearest player, and dashFrom lies on the floor under his hover point.
		if (p1Tick == 1) {
			ServerPlayer tgt = nearestPlayer();
			if (tgt == null) { endP1Attack(); return; }
			dashFrom = new Vec3(hunter.m_20185_(), FLOOR_Y + 1, hunter.m_20189_());
			Vec3 dir = tgt.m_20182_().m_82546_(dashFrom);
			dashDir = new Vec3(dir.f_82479_, 0, dir.f_82481_).m_82541_();
			dashHit = false;
			// max travel = distance to the first wall ahead, minus body margin
			dashMax = 100;
			// Steps from 2 in 0.5 increments until a point lies within 1.2 of a wall. From the
			// hover point at x0+32.5 heading +x, the limit x0+63.8 is passed at 31.5, so dashMax
			// is 31.5; no wall within 100 keeps 100.
			for (double s = 2; s < 100; s += 0.5) {
				double wx = dashFrom.f_82479_ + dashDir.f_82479_ * s;
				double wz = dashFrom.f_82481_ + dashDir.f_82481_ * s;
				if (wx < x0 + 1.2 || wx > x1 - 1.2 || wz < z0 + 1.2 || wz > z1 - 1.2) {
					dashMax = s;
					break;
				}
			}
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.AGRESSION.get(), SoundSource.HOSTILE, 1.3f, 0.5f);
		}
		// Ticks 1–24 are the telegraph: the line is redrawn at 1, 8, 16 and 24 with a life of 26
		// minus half the tick (tick 8 gives 22), so it stays lit between redraws, and warning
		// sounds rise in pitch.
		if (p1Tick <= 24) {
			// telegraph line along the charge path
			if (p1Tick == 1 || p1Tick % 8 == 0)
				fxLine(new Vec3(dashFrom.f_82479_, FLOOR_Y + 1.6, dashFrom.f_82481_),
						new Vec3(dashFrom.f_82479_ + dashDir.f_82479_ * dashMax, FLOOR_Y + 1.6,
								dashFrom.f_82481_ + dashDir.f_82481_ * dashMax), 26 - p1Tick / 2, FX_RED);
			if (p1Tick % 8 == 0)
				level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_12209_.m_203334_(),
						SoundSource.HOSTILE, 1.4f, 0.5f + p1Tick * 0.02f);
			// At tick 24 he drops to the floor at dashFrom; the dash itself starts the next tick.
			if (p1Tick == 24) {
				setAnim("Dash");
				hunter.m_6021_(dashFrom.f_82479_, FLOOR_Y + 1, dashFrom.f_82481_);
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DASH.get(),
						SoundSource.HOSTILE, 1.2f, 1.0f);
			}
			return;
		}
		// dash line
		double speed = 1.3;
		Block rack = EvilhunterModBlocks.SERVER_RACK.get();
		Vec3 cur = hunter.m_20182_();
		boolean crashed = false;
		// Each tick advances in 0.25 substeps while moved < 1.3, i.e. six substeps or 1.5 blocks,
		// stopping at the first substep whose probe meets a rack or the wall margin, so he never
		// enters either.
		for (double moved = 0; moved < speed; moved += 0.25) {
			Vec3 step = cur.m_82549_(dashDir.m_82490_(0.25));
			// The probe sits 0.6 further ahead at floor + 1 and also checks the block above it.
			BlockPos front = BlockPos.m_274561_(step.f_82479_ + dashDir.f_82479_ * 0.6, FLOOR_Y + 1,
					step.f_82481_ + dashDir.f_82481_ * 0.6);
			boolean rackHere = level.m_8055_(front).m_60713_(rack) || level.m_8055_(front.m_7494_()).m_60713_(rack);
			boolean wallHere = step.f_82479_ < x0 + 1.2 || step.f_82479_ > x1 - 1.2
					|| step.f_82481_ < z0 + 1.2 || step.f_82481_ > z1 - 1.2;
			if (rackHere || wallHere) {
				crashed = true;
				break;
			}
			cur = step;
		}
		hunter.m_6021_(cur.f_82479_, FLOOR_Y + 1, cur.f_82481_);
		faceTowards(dashDir);
		if (p1Tick % 2 == 0)
			level.m_8767_(ParticleTypes.f_123755_, cur.f_82479_, FLOOR_Y + 1.4, cur.f_82481_, 2, 0.2, 0.3, 0.2, 0.01);
		// hit every player he passes
		for (ServerPlayer p : players)
			if (p.m_6084_() && !hitThisMove.contains(p)
					&& p.m_20182_().m_82554_(new Vec3(cur.f_82479_, p.m_20186_(), cur.f_82481_)) < 1.7) {
				// Hits are horizontal within 1.7 of him (the player's own height is kept) and land
				// once per player per charge through hitThisMove, for 7 damage.
				dashHit = true;
				hitThisMove.add(p);
				p.m_6469_(level.m_269111_().m_269333_(hunter), 7f);
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TAUNT.get(),
						SoundSource.HOSTILE, 1f, 0.9f + RNG.nextFloat() * 0.2f);
			}
		// Horizontal distance covered since dashFrom.
		double travelled = cur.m_82546_(dashFrom).m_165924_();
		// A crash breaks nearby racks, plays one of two crash lines and stuns him 90 ticks without
		// the extra thud.
		if (crashed) {
			carveImpactPocket(cur);
			level.m_46796_(2001, BlockPos.m_274561_(cur.f_82479_ + dashDir.f_82479_ * 1.2, FLOOR_Y + 2,
					cur.f_82481_ + dashDir.f_82481_ * 1.2), Block.m_49956_(Blocks.f_50505_.m_49966_()));
			// 10% of crashes play the first rams-into-server line
			level.m_5594_(null, hunter.m_20183_(), RNG.nextFloat() < 0.1f
					? EvilhunterModSounds.RAMS_INTO_SERVER1.get()
					: EvilhunterModSounds.RAMS_INTO_SERVER2.get(),
					SoundSource.HOSTILE, 1.3f, 1.0f);
			stun(90, false);
		} else if (travelled >= dashMax - 1 || p1Tick > 90) {
			// Without a crash the dash ends once it has covered dashMax - 1 or at tick 91; a hit
			// leads to a 22-tick recovery, a miss to a full 90-tick stun.
			if (dashHit) {
				recoverTicks = 22;
				endP1Attack();
			} else stun(90); // missed everyone
		}
	}

	// breaks the server racks around the crash point
	private static void carveImpactPocket(Vec3 at) {
		// Clears rack blocks only, in a 3 × 3 area around the stop point from floor + 1 up three
		// blocks; every other block is left.
		Block rack = EvilhunterModBlocks.SERVER_RACK.get();
		BlockPos c = BlockPos.m_274561_(at.f_82479_, FLOOR_Y + 1, at.f_82481_);
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				for (int dy = 0; dy <= 2; dy++) {
					BlockPos bp = c.m_7918_(dx, dy, dz);
					BlockState bs = level.m_8055_(bp);
					if (bs.m_60713_(rack)) {
						level.m_46796_(2001, bp, Block.m_49956_(bs));
						level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 3);
					}
				}
	}

	// hovers over the nearest player, then slams down where they stood.
	// Players within 3.4 of the impact take damage; a miss stuns him.
	private static void tickSlam() {
		if (p1Tick == 1) {
			// The target is chosen once; if no one is alive the attack ends at once.
			slamTarget = nearestPlayer();
			if (slamTarget == null) { endP1Attack(); return; }
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_TELEPORT.get(),
					SoundSource.HOSTILE, 1.2f, 1f);
		}
		if (slamTarget == null) { endP1Attack(); return; }
		// For 22 ticks he hovers 7.5 above the floor directly over the target while slamX/Z track
		// them; after that the spot is fixed.
		if (p1Tick <= 22) {
			// follow the target from above
			slamX = slamTarget.m_20185_();
			slamZ = slamTarget.m_20189_();
			hunter.m_6021_(slamX, FLOOR_Y + 7.5, slamZ);
		}
		// warning: shrinking red ring + accelerating beeps
		int beat = p1Tick < 16 ? 6 : p1Tick < 30 ? 4 : 2;
		if (p1Tick < 40 && p1Tick % beat == 0)
			level.m_5594_(null, new BlockPos((int) slamX, FLOOR_Y + 1, (int) slamZ),
					SoundEvents.f_12209_.m_203334_(), SoundSource.HOSTILE, 1.4f,
					0.45f + p1Tick * 0.03f);
		if (p1Tick > 22 && p1Tick <= 40) {
			// The ring shrinks 0.1 per tick from 2.5 at tick 23 to 0.8 at tick 40, drawn every
			// third tick with a 5-tick life.
			double r = 2.6 - (p1Tick - 22) * 0.1;
			if (p1Tick % 3 == 0) fxRing(slamX, FLOOR_Y + 1.05, slamZ, r, 5, FX_RED);
		}
		if (p1Tick == 39) setAnim("Attack up");
		// Impact at tick 41: every living player within 3.4 horizontally takes 5 damage; if nobody
		// was caught he is stunned 90 ticks, otherwise he recovers for 22.
		if (p1Tick == 41) {
			hunter.m_6021_(slamX, FLOOR_Y + 1, slamZ);
			level.m_8767_(ParticleTypes.f_123813_, slamX, FLOOR_Y + 1.2, slamZ, 2, 0.4, 0.2, 0.4, 0);
			level.m_8767_(ParticleTypes.f_123755_, slamX, FLOOR_Y + 1.1, slamZ, 14, 0.9, 0.2, 0.9, 0.02);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(),
					SoundSource.HOSTILE, 1.3f, 1f);
			boolean caught = false;
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				double dx = p.m_20185_() - slamX, dz = p.m_20189_() - slamZ;
				double d = Math.sqrt(dx * dx + dz * dz);
				if (d < 3.4) {
					caught = true;
					p.m_6469_(level.m_269111_().m_269333_(hunter), 5f);
				}
			}
			if (!caught) stun(90);
			else {
				recoverTicks = 22;
				endP1Attack();
			}
		}
	}

	// two passes: the hunter and two clones each sweep a row across the arena,
	// alternating direction per row.  Per row: teleport in, telegraph line, dash, pause.
	private static void tickRowSweeps() {
		// Each pass lasts 19 ticks: sub 0 teleport, subs 1–5 telegraph, subs 6–16 dash, subs 17–18
		// pause. Two passes end at tick 39, where pass becomes 2.
		int tele = 5, dashLen = 11, pause = 3;
		int per = tele + dashLen + pause;
		int passes = 2;
		int pass = (p1Tick - 1) / per;
		int sub = (p1Tick - 1) % per;
		if (p1Tick == 1) {
			setAnim("Dash");
			// The two clones appear at the west and east ends of the middle row.
			FinalBossEntity a = spawnClone(x0 + 4.5, FLOOR_Y + 1, midZ + 0.5);
			FinalBossEntity b = spawnClone(x1 - 4.5, FLOOR_Y + 1, midZ + 0.5);
			a.setAnim("Dash");
			b.setAnim("Dash");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
					SoundSource.HOSTILE, 1.2f, 1f);
		}
		if (pass >= passes) {
			clearClones(true);
			recoverTicks = 14;
			endP1Attack();
			return;
		}
		// Slot 0 is the hunter and slots 1 and 2 the clones; a missing or dead sweeper simply
		// skips its rows.
		FinalBossEntity[] sweepers = {hunter, clones.size() > 0 ? clones.get(0) : null,
				clones.size() > 1 ? clones.get(1) : null};
		for (int k = 0; k < 3; k++) {
			FinalBossEntity e = sweepers[k];
			if (e == null || !e.m_6084_()) continue;
			// Rows are k*2 + pass: the hunter sweeps rows 0 and 1, the first clone 2 and 3, the
			// second 4 and 5, at z0 + 6.5 + 10 per row, so rows run from z0+6.5 to z0+56.5. Even
			// rows go west to east, odd rows back.
			int rowIdx = k * 2 + pass;
			double rowZ = z0 + 6 + rowIdx * 10 + 0.5;
			boolean ltr = rowIdx % 2 == 0;
			double fromX = ltr ? x0 + 2.5 : x1 - 2.5;
			double toX = ltr ? x1 - 2.5 : x0 + 2.5;
			if (sub == 0) { // teleport to the row start
				e.m_6021_(fromX, FLOOR_Y + 1, rowZ);
				if (k == 0) level.m_5594_(null, e.m_20183_(), EvilhunterModSounds.TELEPORT.get(),
						SoundSource.HOSTILE, 0.9f, 1.4f);
			} else if (sub <= tele) { // telegraph
				if (sub == 1) fxLine(new Vec3(Math.min(fromX, toX), FLOOR_Y + 1.5, rowZ),
						new Vec3(Math.max(fromX, toX), FLOOR_Y + 1.5, rowZ), tele, FX_RED);
			} else if (sub <= tele + dashLen) { // dash
				if (sub == tele + 1 && k == 0) level.m_5594_(null, e.m_20183_(),
						EvilhunterModSounds.DASH.get(), SoundSource.HOSTILE, 1f, 1f);
				// The sweeper moves a tenth of the row per tick from its start; players within 1.6
				// in z and 2.0 in x of it take 6 damage once per pass.
				double prog = (sub - tele) / 10.0;
				double x = fromX + (toX - fromX) * prog;
				e.m_6021_(x, FLOOR_Y + 1, rowZ);
				float yaw = ltr ? -90 : 90;
				e.m_146922_(yaw);
				e.f_20883_ = yaw;
				e.f_20885_ = yaw;
				if (sub % 2 == 0)
					level.m_8767_(ParticleTypes.f_123766_, x, FLOOR_Y + 1.4, rowZ, 1, 0, 0, 0, 0);
				for (ServerPlayer pl : players)
					if (pl.m_6084_() && !hitThisMove.contains(pl)
							&& Math.abs(pl.m_20189_() - rowZ) < 1.6 && Math.abs(pl.m_20185_() - x) < 2.0) {
						pl.m_6469_(level.m_269111_().m_269333_(hunter), 6f);
						hitThisMove.add(pl);
						level.m_5594_(null, e.m_20183_(), EvilhunterModSounds.TAUNT.get(),
								SoundSource.HOSTILE, 1f, 0.9f + RNG.nextFloat() * 0.2f);
					}
			}
			// pause: stand at the row end
		}
		// The hit list clears on the last pause tick, so each player can be struck once in each
		// pass.
		if (sub == per - 1) hitThisMove.clear(); // fresh hits for the next pass
	}

	// the hunter and two clones take turns firing lead-aimed lasers at the
	// nearest player; killing both clones stuns the hunter
	private static void tickCloneTrio() {
		if (p1Tick == 1) {
			setAnim("Up Idle");
			// Two clones appear 14 blocks from him in random directions at hover height, clamped
			// to 5 blocks inside the walls.
			for (int i = 0; i < 2; i++) {
				double a = RNG.nextDouble() * Math.PI * 2;
				FinalBossEntity c = spawnClone(
						Math.max(x0 + 5, Math.min(x1 - 5, hunter.m_20185_() + Math.cos(a) * 14)),
						hoverY(),
						Math.max(z0 + 5, Math.min(z1 - 5, hunter.m_20189_() + Math.sin(a) * 14)));
				c.setAnim("Up Idle");
			}
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
					SoundSource.HOSTILE, 1.4f, 0.9f);
		}
		// drop killed clones with a poof
		clones.removeIf(c -> {
			if (!c.m_6084_()) {
				level.m_8767_(ParticleTypes.f_123755_, c.m_20185_(), c.m_20186_() + 1, c.m_20189_(), 20, 0.4, 0.8, 0.4, 0.04);
				return true;
			}
			return false;
		});
		// If both clones are gone after tick 20 he drops to the floor and is stunned 70 ticks;
		// before tick 20 an empty list does not count.
		if (clones.isEmpty() && p1Tick > 20) {
			hunter.m_6021_(hunter.m_20185_(), FLOOR_Y + 1, hunter.m_20189_());
			stun(70);
			return;
		}
		FinalBossEntity[] trio = {hunter, clones.size() > 0 ? clones.get(0) : null,
				clones.size() > 1 ? clones.get(1) : null};
		for (int k = 0; k < 3; k++) {
			FinalBossEntity e = trio[k];
			if (e == null || !e.m_6084_()) continue;
			// staggered cycle: each shooter fires 18 ticks apart
			int cyc = (p1Tick + k * 18) % 52;
			if (cyc == 0) {
				ServerPlayer tgt = nearestPlayerTo(e.m_20182_());
				if (tgt != null) {
					e.setAnim("Attack  laser");
					Vec3 lead = tgt.m_20182_().m_82549_(tgt.m_20184_().m_82490_(5));
					spawnLaserClamped(lead.f_82479_, lead.f_82481_);
					level.m_5594_(null, e.m_20183_(), EvilhunterModSounds.PHASE_CHANGE.get(),
							SoundSource.HOSTILE, 0.8f, 1.7f);
				}
			} else if (cyc == 22 && e != hunter) e.setAnim("Up Idle");
		}
		// After 320 ticks the clones vanish and the attack ends without a stun.
		if (p1Tick >= 320) {
			clearClones(true);
			endP1Attack();
		}
	}

	/**
	 * Clones are FINAL_BOSS entities given 40 through m_21153_ and a persistent fb_clone flag;
	 * each is tracked in clones so clearClones can remove it, and a failed creation returns null
	 * without tracking anything.
	 */
	private static FinalBossEntity spawnClone(double x, double y, double z) {
		FinalBossEntity c = EvilhunterModEntities.FINAL_BOSS.get().m_20615_(level);
		if (c == null) return null;
		c.m_7678_(x, y, z, 0, 0);
		c.m_21153_(40);
		c.getPersistentData().m_128379_("fb_clone", true);
		c.m_146915_(true);
		level.m_7967_(c);
		clones.add(c);
		level.m_8767_(ParticleTypes.f_123755_, x, y + 1, z, 15, 0.3, 0.7, 0.3, 0.03);
		return c;
	}

	/**
	 * Only living clones get particles and removal; the list is emptied in any case.
	 */
	private static void clearClones(boolean poof) {
		for (FinalBossEntity c : clones) if (c.m_6084_()) {
			if (poof)
				level.m_8767_(ParticleTypes.f_123755_, c.m_20185_(), c.m_20186_() + 1, c.m_20189_(), 15, 0.3, 0.7, 0.3, 0.03);
			c.m_146870_();
		}
		clones.clear();
	}

	// four back-to-back lunges, each re-aimed at the nearest player and
	// telegraphed by a short warning line
	private static Vec3 tripleDir = Vec3.f_82478_;
	/**
	 * tripleDir and tripleLen hold the aim of the current lunge and are set again at sub 0 of each
	 * lunge.
	 */
	private static double tripleLen = 0;

	/**
	 * Four lunges of 24 ticks: sub 0 aims, subs 1–9 telegraph, 10–19 dash, 20–23 pause; the fourth
	 * ends at tick 92, right after its dash.
	 */
	private static void tickTripleDash() {
		int tele = 9, dash = 10, pause = 5;
		int per = tele + dash + pause;
		int idx = (p1Tick - 1) / per;
		int sub = (p1Tick - 1) % per;
		if (idx >= 4) {
			endP1Attack();
			return;
		}
		if (sub == 0) { // re-aim every lunge
			if (idx == 0) {
				hunter.m_6021_(hunter.m_20185_(), FLOOR_Y + 1, hunter.m_20189_());
				setAnim("Dash");
			}
			ServerPlayer tgt = nearestPlayer();
			if (tgt == null) { endP1Attack(); return; }
			Vec3 dir = tgt.m_20182_().m_82546_(hunter.m_20182_());
			tripleDir = new Vec3(dir.f_82479_, 0, dir.f_82481_).m_82541_();
			// Length is the horizontal distance plus 5, capped at 20, so a player 8 away gives 13;
			// the wall scan then shortens it to the first point within 1.2 of a wall.
			tripleLen = Math.min(dir.m_165924_() + 5, 20);
			for (double s = 1; s < tripleLen; s += 0.5) { // clamp to walls
				double wx = hunter.m_20185_() + tripleDir.f_82479_ * s;
				double wz = hunter.m_20189_() + tripleDir.f_82481_ * s;
				if (wx < x0 + 1.2 || wx > x1 - 1.2 || wz < z0 + 1.2 || wz > z1 - 1.2) {
					tripleLen = s;
					break;
				}
			}
			// The hit list is cleared per lunge, so each lunge may hit each player once.
			hitThisMove.clear();
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.AGRESSION.get(),
					SoundSource.HOSTILE, 1.0f, 0.8f + idx * 0.15f);
			return;
		}
		if (sub <= tele) {
			if (sub == 1) fxLine(new Vec3(hunter.m_20185_(), FLOOR_Y + 1.6, hunter.m_20189_()),
					new Vec3(hunter.m_20185_() + tripleDir.f_82479_ * tripleLen, FLOOR_Y + 1.6,
							hunter.m_20189_() + tripleDir.f_82481_ * tripleLen), tele, FX_RED);
		} else if (sub <= tele + dash) { // dash
			if (sub == tele + 1) level.m_5594_(null, hunter.m_20183_(),
					EvilhunterModSounds.DASH.get(), SoundSource.HOSTILE, 1.0f, 1.05f);
			// The whole length is covered in 10 dash ticks: 13 blocks is 1.3 per tick.
			double step = tripleLen / dash; // cross the whole line in the window
			Vec3 cur = hunter.m_20182_();
			hunter.m_6021_(cur.f_82479_ + tripleDir.f_82479_ * step, FLOOR_Y + 1,
					cur.f_82481_ + tripleDir.f_82481_ * step);
			faceTowards(tripleDir);
			if (sub % 2 == 0)
				level.m_8767_(ParticleTypes.f_123755_, cur.f_82479_, FLOOR_Y + 1.4, cur.f_82481_, 1, 0.15, 0.2, 0.15, 0.01);
			// Hits are horizontal within 1.6, 5 damage each.
			for (ServerPlayer p : players)
				if (p.m_6084_() && !hitThisMove.contains(p)
						&& p.m_20182_().m_82554_(new Vec3(hunter.m_20185_(), p.m_20186_(), hunter.m_20189_())) < 1.6) {
					hitThisMove.add(p);
					p.m_6469_(level.m_269111_().m_269333_(hunter), 5f);
					level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TAUNT.get(),
							SoundSource.HOSTILE, 1f, 0.9f + RNG.nextFloat() * 0.2f);
				}
			if (sub == tele + dash && idx == 3) endP1Attack();
		}
	}

	// column + row lines telegraphed, then the hunter sweeps along each
	private static void tickCrossSweep() {
		// Timeline: tick 1 teleport to the north edge, ticks 2–28 telegraph both lines, ticks
		// 29–70 sweep north to south along midX, tick 70 teleport west, ticks 71–112 sweep west to
		// east along midZ, then end.
		if (p1Tick == 1) {
			setAnim("Dash");
			hunter.m_6021_(midX + 0.5, FLOOR_Y + 1, z0 + 2.5); // north edge, start of the column
			level.m_8767_(ParticleTypes.f_123755_, hunter.m_20185_(), hunter.m_20186_() + 1, hunter.m_20189_(), 15, 0.3, 0.7, 0.3, 0.02);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TELEPORT.get(), SoundSource.HOSTILE, 1.2f, 0.5f);
			hitThisMove.clear();
		} else if (p1Tick <= 28) {
			if (p1Tick == 2) {
				// Both lines are drawn once with a 27-tick life, spanning 2 to 63 in from the
				// room's low edges.
				fxLine(new Vec3(midX + 0.5, FLOOR_Y + 1.6, z0 + 2), new Vec3(midX + 0.5, FLOOR_Y + 1.6, z0 + 63), 27, FX_RED);
				fxLine(new Vec3(x0 + 2, FLOOR_Y + 1.6, midZ + 0.5), new Vec3(x0 + 63, FLOOR_Y + 1.6, midZ + 0.5), 27, FX_RED);
			}
			if (p1Tick % 8 == 0)
				level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_12209_.m_203334_(),
						SoundSource.HOSTILE, 1.4f, 0.5f + p1Tick * 0.015f);
		} else if (p1Tick <= 70) {
			if (p1Tick == 29) level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DASH.get(), SoundSource.HOSTILE, 1.1f, 1f);
			// prog is (tick − 28)/42, taking him from z0+2.5 to z1−2.5: at tick 49 prog is 0.5 and
			// he is at z0+32.5.
			double prog = (p1Tick - 28) / 42.0;
			double z = z0 + 2.5 + (z1 - z0 - 5) * prog;
			hunter.m_6021_(midX + 0.5, FLOOR_Y + 1, z);
			faceTowards(new Vec3(0, 0, 1));
			sweepDamage(midX + 0.5, z);
			// Clearing hits between lanes lets the second lane strike a player already hit by the
			// first.
			if (p1Tick == 70) { // second lane: teleport to the west edge, sweep east
				hunter.m_6021_(x0 + 2.5, FLOOR_Y + 1, midZ + 0.5);
				hitThisMove.clear();
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TELEPORT.get(), SoundSource.HOSTILE, 1.2f, 0.5f);
			}
		} else if (p1Tick <= 112) {
			if (p1Tick == 71) level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DASH.get(), SoundSource.HOSTILE, 1.1f, 1f);
			double prog = (p1Tick - 70) / 42.0;
			double x = x0 + 2.5 + (x1 - x0 - 5) * prog;
			hunter.m_6021_(x, FLOOR_Y + 1, midZ + 0.5);
			faceTowards(new Vec3(1, 0, 0));
			sweepDamage(x, midZ + 0.5);
		} else endP1Attack();
	}

	/**
	 * Squared horizontal distance under 3.2, about 1.79 blocks. The push is 0.6 times the offset
	 * from him, so a player right on the line barely moves and one at the edge gets about 1.07.
	 */
	private static void sweepDamage(double hx, double hz) {
		if (p1Tick % 2 == 0) level.m_8767_(ParticleTypes.f_123766_, hx, FLOOR_Y + 1.4, hz, 1, 0, 0, 0, 0);
		for (ServerPlayer p : players) {
			if (!p.m_6084_() || hitThisMove.contains(p)) continue;
			double dx = p.m_20185_() - hx, dz = p.m_20189_() - hz;
			if (dx * dx + dz * dz < 3.2) {
				hitThisMove.add(p);
				p.m_6469_(level.m_269111_().m_269333_(hunter), 6f);
				p.m_20334_(dx * 0.6, 0.45, dz * 0.6);
				p.f_19864_ = true;
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TAUNT.get(),
						SoundSource.HOSTILE, 1f, 0.9f + RNG.nextFloat() * 0.2f);
			}
		}
	}

	// rains floor lasers on and around every player
	private static void tickLasers() {
		if (p1Tick == 1) setAnim("Attack  laser");
		// Volleys fall at ticks 1, 27, 53, 79 and 105, and the attack ends at 108. Each volley
		// puts one laser 6 ticks ahead of each living player's motion and two more 1 to 3.5 blocks
		// from where they stand.
		int cycle = (p1Tick - 1) % 26; // new volley every 26 ticks
		if (cycle == 0) {
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PHASE_CHANGE.get(),
					SoundSource.HOSTILE, 1f, 1.6f);
			for (ServerPlayer tgt : players) {
				if (!tgt.m_6084_()) continue;
				Vec3 lead = tgt.m_20182_().m_82549_(tgt.m_20184_().m_82490_(6));
				spawnLaserClamped(lead.f_82479_, lead.f_82481_);
				for (int k = 0; k < 2; k++) {
					double a = RNG.nextDouble() * Math.PI * 2;
					double d = 1 + RNG.nextDouble() * 2.5;
					spawnLaserClamped(tgt.m_20185_() + Math.cos(a) * d, tgt.m_20189_() + Math.sin(a) * d);
				}
			}
		}
		if (p1Tick >= 108) {
			floorLasers.clear();
			endP1Attack();
		}
	}

	/**
	 * Keeps the spot 2 blocks inside the walls: x = x0 − 5 becomes x0 + 2.
	 */
	private static void spawnLaserClamped(double wx, double wz) {
		spawnLaser(Math.max(x0 + 2, Math.min(x1 - 2, wx)),
				Math.max(z0 + 2, Math.min(z1 - 2, wz)));
	}

	/**
	 * Spawns count dust particles every step along a to b, starting at a; the endpoint itself only
	 * gets particles when the length is a whole multiple of step.
	 */
	private static void drawLine(Vec3 a, Vec3 b, double step, DustParticleOptions dust, int count) {
		Vec3 d = b.m_82546_(a);
		double len = d.m_82553_();
		Vec3 n = d.m_82541_();
		for (double sd = 0; sd <= len; sd += step) {
			Vec3 pp = a.m_82549_(n.m_82490_(sd));
			level.m_8767_(dust, pp.f_82479_, pp.f_82480_, pp.f_82481_, count, 0.03, 0.03, 0.03, 0);
		}
	}

	// point-to-segment distance
	private static double distToSegment(Vec3 pnt, Vec3 a, Vec3 b) {
		// Projects the point onto the segment and clamps the fraction to [0, 1] so the nearest
		// point stays on it: for point (1,0,1) and segment (0,0,0)–(2,0,0) the fraction is 0.5,
		// the foot (1,0,0), the distance 1.
		Vec3 ab = b.m_82546_(a);
		double tt = Math.max(0, Math.min(1, pnt.m_82546_(a).m_82526_(ab) / ab.m_82556_()));
		return pnt.m_82554_(a.m_82549_(ab.m_82490_(tt)));
	}

	// three killable watchers spawn around the nearest player and chase the players
	private static void tickWatcherWave() {
		if (p1Tick == 1) {
			setAnim("Attack");
			ServerPlayer tgt = nearestPlayer();
			if (tgt == null) { endP1Attack(); return; }
			// Three watchers spawn 8 blocks from the nearest player at random angles, clamped 2
			// inside the walls, flagged fb_killable and given 6 through m_21153_.
			for (int i = 0; i < 3; i++) {
				double ang = RNG.nextDouble() * Math.PI * 2;
				double sx = tgt.m_20185_() + Math.cos(ang) * 8;
				double sz = tgt.m_20189_() + Math.sin(ang) * 8;
				sx = Math.max(x0 + 2, Math.min(x1 - 2, sx));
				sz = Math.max(z0 + 2, Math.min(z1 - 2, sz));
				net.mcreator.evilhunter.entity.WatcherEntity w =
						new net.mcreator.evilhunter.entity.WatcherEntity(
								(EntityType<? extends net.mcreator.evilhunter.entity.WatcherEntity>) EvilhunterModEntities.WATCHER.get(), level);
				w.m_7678_(sx, FLOOR_Y + 1, sz, 0, 0);
				w.getPersistentData().m_128379_("fb_killable", true);
				w.m_21153_(6f);
				level.m_7967_(w);
				// attackWatchers keeps them in play past the attack: tickAttackWatchers moves them
				// in phase 1 and phase 2 until they die or clearAttackWatchers removes them.
				attackWatchers.add(w);
				level.m_8767_(ParticleTypes.f_123759_, sx, FLOOR_Y + 2, sz, 8, 0.3, 0.5, 0.3, 0.02);
			}
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
					SoundSource.HOSTILE, 1.1f, 1.1f);
		}
		// The attack itself lasts only 20 ticks.
		if (p1Tick >= 20) endP1Attack();
	}

	// pulls every player toward him; anyone who gets close is shoved away
	// and takes a heavy hit a few ticks later
	private static void tickPullShove() {
		if (p1Tick == 1) {
			hunter.m_6021_(hunter.m_20185_(), FLOOR_Y + 1, hunter.m_20189_());
			setAnim("Attack");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PULL.get(),
					SoundSource.HOSTILE, 1.4f, 1f);
		}
		// Ticks 1–24 pull every living player not yet marked; pull speed is 0.4 + 0.055 per tick,
		// capped at 1.4 from tick 19 on, and vertical speed is halved each tick.
		if (p1Tick <= 24) {
			for (ServerPlayer p : players) {
				if (!p.m_6084_() || hitThisMove.contains(p)) continue;
				Vec3 dir = hunter.m_20182_().m_82546_(p.m_20182_());
				// Within 3.5 horizontally the pull turns into a shove 2.6 away; a marked player is
				// skipped for the rest of the pull.
				if (dir.m_165924_() < 3.5) {
					// close enough: shove away and mark for the hit
					Vec3 away = dir.m_82541_().m_82490_(-2.6);
					p.m_20334_(away.f_82479_, 0.35, away.f_82481_);
					p.f_19864_ = true;
					hitThisMove.add(p);
					level.m_5594_(null, p.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK.get(),
							SoundSource.HOSTILE, 1f, 0.9f);
					continue;
				}
				Vec3 pull = dir.m_82541_().m_82490_(Math.min(1.4, 0.4 + p1Tick * 0.055));
				p.m_20334_(pull.f_82479_, p.m_20184_().f_82480_ * 0.5, pull.f_82481_);
				p.f_19864_ = true;
				if (p1Tick % 3 == 0)
					level.m_8767_(RED, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 2, 0.2, 0.3, 0.2, 0.01);
			}
		}
		// At tick 32 everyone marked and still alive takes 6 damage; players who never got close
		// take nothing.
		if (p1Tick == 32) {
			for (ServerPlayer p : hitThisMove)
				if (p.m_6084_()) {
					p.m_6469_(level.m_269111_().m_269515_(), 6f);
					level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.TAUNT.get(),
							SoundSource.HOSTILE, 1f, 0.9f + RNG.nextFloat() * 0.2f);
				}
		}
		if (p1Tick >= 40) endP1Attack();
	}

	// ---- summoned watchers ----
	private static void tickAttackWatchers() {
		// Iterates backwards so dead watchers can be removed in place. Each watcher moves 0.22 per
		// tick straight at the nearest player; within 1.3 it deals 3 damage and jumps 3 blocks
		// back, so it needs about 14 ticks to reach them again.
		for (int i = attackWatchers.size() - 1; i >= 0; i--) {
			net.mcreator.evilhunter.entity.WatcherEntity w = attackWatchers.get(i);
			if (!w.m_6084_()) { attackWatchers.remove(i); continue; }
			ServerPlayer tgt = nearestPlayerTo(w.m_20182_());
			if (tgt == null) continue;
			Vec3 dir = tgt.m_20182_().m_82546_(w.m_20182_());
			if (dir.m_165924_() < 1.3) {
				tgt.m_6469_(level.m_269111_().m_269333_(w), 3f);
				Vec3 kb = dir.m_82541_();
				w.m_6034_(w.m_20185_() - kb.f_82479_ * 3, w.m_20186_(), w.m_20189_() - kb.f_82481_ * 3);
			} else {
				Vec3 step = dir.m_82541_().m_82490_(0.22);
				w.m_6034_(w.m_20185_() + step.f_82479_, w.m_20186_(), w.m_20189_() + step.f_82481_);
			}
		}
	}

	private static void clearAttackWatchers() {
		for (net.mcreator.evilhunter.entity.WatcherEntity w : attackWatchers) if (w.m_6084_()) w.m_146870_();
		attackWatchers.clear();
	}

	/**
	 * Same search as nearestPlayer, but from any point and comparing m_82557_ values; null when no
	 * participant is alive.
	 */
	private static ServerPlayer nearestPlayerTo(Vec3 pos) {
		ServerPlayer best = null;
		double bd = Double.MAX_VALUE;
		for (ServerPlayer p : players) {
			if (!p.m_6084_()) continue;
			double d = p.m_20182_().m_82557_(pos);
			if (d < bd) { bd = d; best = p; }
		}
		return best;
	}

	// lasers across the whole floor except around one random safe spot
	private static void tickFloorBeams() {
		if (p1Tick == 1) {
			setAnim("Attack up");
			// The open spot's centre lies 8 to 56 blocks in from x0 and z0, keeping its 4-block
			// square inside the floor.
			safeSpot = new Vec3(x0 + 8 + RNG.nextInt(49), FLOOR_Y, z0 + 8 + RNG.nextInt(49));
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y, midZ),
					EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), SoundSource.HOSTILE, 1.8f, 0.4f);
			for (int i = 0; i < 34; i++) {
				double wx = x0 + 3 + RNG.nextDouble() * 59.0, wz = z0 + 3 + RNG.nextDouble() * 59.0;
				// A spot within 4 of safeSpot on both axes is redrawn (i-- then continue), so
				// exactly 34 lasers land outside that square.
				if (Math.abs(wx - safeSpot.f_82479_) < 4 && Math.abs(wz - safeSpot.f_82481_) < 4) { i--; continue; }
				spawnLaser(wx, wz);
			}
			// extra lasers close around every player
			for (ServerPlayer pl : players) {
				if (!pl.m_6084_()) continue;
				for (int i = 0; i < 3; i++) {
					double a = RNG.nextDouble() * Math.PI * 2;
					double wx = Math.max(x0 + 2, Math.min(x1 - 2, pl.m_20185_() + Math.cos(a) * (1.5 + RNG.nextDouble() * 2.5)));
					double wz = Math.max(z0 + 2, Math.min(z1 - 2, pl.m_20189_() + Math.sin(a) * (1.5 + RNG.nextDouble() * 2.5)));
					// The per-player lasers, 1.5 to 4 blocks away, are skipped inside the square
					// instead of redrawn, so a player standing there gets fewer.
					if (Math.abs(wx - safeSpot.f_82479_) < 4 && Math.abs(wz - safeSpot.f_82481_) < 4) continue;
					spawnLaser(wx, wz);
				}
			}
		}
		// The move lasts 95 ticks.
		if (p1Tick >= 95) {
			floorLasers.clear();
			endP1Attack();
		}
	}

	// spawns a single floor laser at (wx,wz)
	private static void spawnLaser(double wx, double wz) {
		// Each laser sits 1.05 above the floor and is tracked in floorLasers so the rise and the
		// resets can remove it; a failed creation adds nothing.
		net.mcreator.evilhunter.entity.LaserEntity l =
				(net.mcreator.evilhunter.entity.LaserEntity) ((EntityType<?>) EvilhunterModEntities.LASER.get()).m_20615_(level);
		if (l == null) return;
		l.m_7678_(wx, FLOOR_Y + 1.05, wz, 0, 0);
		level.m_7967_(l);
		floorLasers.add(l);
	}

	// ---------------------------------------------------------------------
	//  PHASE 2 INTRO — rack blocks are ripped loose into an orbit
	// ---------------------------------------------------------------------

	private static void tickPhase2Intro() {
		if (hunter == null || !hunter.m_6084_()) { abort(); return; }
		if (t == 1) setAnim("Up Idle");
		// drift to the hover point above the arena centre
		Vec3 target = new Vec3(midX + 0.5, hoverY() + 0.8, midZ + 0.5);
		Vec3 diff = target.m_82546_(hunter.m_20182_());
		// He closes 8% of the remaining gap each tick and stops within 0.4: a 10-block gap shrinks
		// to about 1.9 after 20 ticks.
		if (diff.m_82553_() > 0.4)
			hunter.m_6021_(hunter.m_20185_() + diff.f_82479_ * 0.08,
					hunter.m_20186_() + diff.f_82480_ * 0.08,
					hunter.m_20189_() + diff.f_82481_ * 0.08);
		// Every 6 ticks up to six rack blocks are ripped until 30 orbit; bursts at t = 6 to 30
		// reach 30.
		if (t % 6 == 0 && orbit.size() < 30)
			for (int k = 0; k < 6 && orbit.size() < 30; k++) ripRackBlock();
		// Spheres appear at t = 55 and phase 2 proper starts at t = 70.
		if (t == 55) spawnCrossCrystals();
		if (t >= 70) transition(State.PHASE2);
	}

	// turns a SERVER_RACK block into a floating orbital
	private static void ripRackBlock() {
		// Tries 40 random columns 2 to 62 in from x0/z0, checking three heights above the floor in
		// each, and takes the first rack block found.
		Block rackBlock = EvilhunterModBlocks.SERVER_RACK.get();
		BlockPos src = null;
		for (int attempt = 0; attempt < 40 && src == null; attempt++) {
			int wx = x0 + 2 + RNG.nextInt(61), wz = z0 + 2 + RNG.nextInt(61);
			for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3 && src == null; y++) {
				BlockPos p = new BlockPos(wx, y, wz);
				if (level.m_8055_(p).m_60713_(rackBlock)) src = p;
			}
		}
		// The orbital is always a default-state rack, whatever the source block's state was.
		BlockState st = EvilhunterModBlocks.SERVER_RACK.get().m_49966_();
		Vec3 spawnAt;
		if (src != null) {
			level.m_46796_(2001, src, Block.m_49956_(level.m_8055_(src)));
			level.m_7731_(src, Blocks.f_50016_.m_49966_(), 3);
			// With no rack found, a block is still added at a random floor point, so the orbit
			// keeps filling after the racks run out.
			spawnAt = Vec3.m_82512_(src);
		} else spawnAt = new Vec3(x0 + 3 + RNG.nextInt(59), FLOOR_Y + 1, z0 + 3 + RNG.nextInt(59));
		FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, BlockPos.m_274446_(spawnAt), st);
		fb.m_20242_(true);
		fb.f_31943_ = false; // don't drop an item if it breaks
		// glitched blocks can be deflected; more of them once the spheres are down
		boolean glitched = RNG.nextFloat() < (spheresDown ? 0.6f : 0.38f);
		fb.getPersistentData().m_128379_("fb_glitched", glitched);
		if (glitched) {
			fb.m_146915_(true);
		}
		orbit.add(fb);
	}

	// four spheres, one per side of the arena centre
	private static final int[][] ORB_SPOTS = {{14, 0}, {-14, 0}, {0, 14}, {0, -14}};

	private static void spawnCrossCrystals() {
		// Each sphere starts shielded at 40 hit points; a failed creation leaves fewer than four,
		// and an empty list counts as all spheres down on the next phase-2 tick.
		crystals.clear();
		for (int[] sp : ORB_SPOTS) {
			net.mcreator.evilhunter.entity.SphereEntity orb =
					(net.mcreator.evilhunter.entity.SphereEntity) ((EntityType<?>) EvilhunterModEntities.SPHERE.get()).m_20615_(level);
			if (orb == null) continue;
			orb.m_7678_(midX + 0.5 + sp[0], FLOOR_Y + 1.0, midZ + 0.5 + sp[1], 0, 0);
			orb.setOrbHp(ORB_MAX_HP);
			orb.setShielded(true);
			level.m_7967_(orb);
			crystals.add(orb);
		}
		level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_11860_, SoundSource.HOSTILE, 1f, 0.7f);
	}

	// ---------------------------------------------------------------------
	//  PHASE 2 — bullet hell: orbiting blocks, thrown projectiles, laser patterns
	// ---------------------------------------------------------------------

	private static void tickPhase2() {
		if (hunter == null || !hunter.m_6084_()) { abort(); return; }
		hoverBob += 0.06;
		// He keeps 7 to 12 blocks from the nearest player: beyond 12 he closes 0.10 per tick,
		// under 7 he backs off 0.08, in between he only bobs and turns.
		ServerPlayer tgt = nearestPlayer();
		if (tgt != null) {
			// keep between 7 and 12 blocks from the nearest player
			Vec3 diff = tgt.m_20182_().m_82546_(hunter.m_20182_());
			Vec3 flat = new Vec3(diff.f_82479_, 0, diff.f_82481_);
			double d = flat.m_165924_();
			Vec3 step = Vec3.f_82478_;
			if (d > 12) step = flat.m_82541_().m_82490_(0.10);
			else if (d < 7) step = flat.m_82541_().m_82490_(-0.08);
			hunter.m_6021_(hunter.m_20185_() + step.f_82479_,
					hoverY() + 0.8 + Math.sin(hoverBob) * 0.35,
					hunter.m_20189_() + step.f_82481_);
			faceTowards(diff);
		}
		// orbit spin slows while staggered, speeds up while the shields are open
		double orbitR = 3.2, spin = 0.055;
		// Stagger slows the spin to 0.012; an open shield window, checked after it, sets 0.1, so
		// the window wins when both apply.
		if (staggerTicks > 0) {
			staggerTicks--;
			spin = 0.012;
			if (t % 4 == 0)
				level.m_8767_(ParticleTypes.f_123797_, hunter.m_20185_(), hunter.m_20186_() + 2.2, hunter.m_20189_(), 3, 0.4, 0.3, 0.4, 0.03);
		}
		if (shieldWindow > 0) {
			spin = 0.1;
			// reseal only runs when the countdown here reaches 0.
			if (--shieldWindow == 0) reseal();
		}
		orbitAngle += spin;
		// Dead blocks are dropped first, walking backwards. Each block is pulled at 0.3 of its gap
		// toward a slot spread evenly round a 3.2-radius ring: 30 blocks sit 12° apart, and slots
		// shift as the orbit shrinks.
		for (int i = orbit.size() - 1; i >= 0; i--) {
			FallingBlockEntity fb = orbit.get(i);
			if (!fb.m_6084_()) {
				orbit.remove(i);
				continue;
			}
			fb.f_31942_ = 1;
			double slot = (i * (Math.PI * 2 / Math.max(1, orbit.size())));
			Vec3 desired = new Vec3(hunter.m_20185_() + Math.cos(orbitAngle + slot) * orbitR,
					hunter.m_20186_() + 0.5 + Math.sin(orbitAngle * 1.6 + slot) * 0.4,
					hunter.m_20189_() + Math.sin(orbitAngle + slot) * orbitR);
			Vec3 vel = desired.m_82546_(fb.m_20182_()).m_82490_(0.3);
			fb.m_20256_(vel);
			fb.f_19812_ = true;
		}
		// sphere shields follow the shield window
		boolean vuln = shieldWindow > 0;
		int alive = 0;
		// Shields follow the window each tick; the loop stops once spheresDown is set, so spheres
		// are no longer touched after that.
		for (int i = 0; i < crystals.size() && !spheresDown; i++) {
			net.mcreator.evilhunter.entity.SphereEntity ec = crystals.get(i);
			if (ec.m_6084_()) {
				alive++;
				ec.setShielded(!vuln);
			}
		}
		// The first tick with no living sphere switches to the harder mode: window and stagger
		// end, the next special attack comes in 40 ticks, and every living participant sees the
		// orbs_down action-bar line.
		if (alive == 0 && !spheresDown) {
			spheresDown = true;
			shieldWindow = 0;
			staggerTicks = 0;
			p2AttackTimer = 40;
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(),
					SoundSource.HOSTILE, 1.5f, 0.45f);
			forAll(p -> p.m_5661_(Component.m_237115_("evilhunter.fb.orbs_down")
					.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true));
		}
		// hp at or below 500 starts the rise and removes every orbital and projectile.
		if (hp <= 500 && state == State.PHASE2) {
			transition(State.PHASE3_RISE);
			clearProjectiles();
			return;
		}
		// special attacks on their own timer; never the same one twice in a row
		if (staggerTicks <= 0 && --p2AttackTimer <= 0) {
			// Gaps are 34–53 ticks with spheres standing and 22–35 after; the pool grows from 8 to
			// 10 kinds, adding the clock hand and the echo clones.
			p2AttackTimer = (spheresDown ? 22 : 34) + RNG.nextInt(spheresDown ? 14 : 20);
			int pool = spheresDown ? 10 : 8;
			int pick;
			do {
				pick = RNG.nextInt(pool);
			} while (pick == p2Last);
			p2Last = pick;
			switch (pick) {
				case 0 -> p2LaserRain(tgt);
				case 1 -> p2RadialFan();
				case 2 -> p2SpinThrow(tgt);
				case 3 -> p2LaserSweep();
				case 4 -> p2SlamWave();
				case 5 -> p2BlockBarrage(tgt);
				case 6 -> p2LaneGrid(tgt);
				case 7 -> p2Metronome();
				case 8 -> p2ClockHand(tgt);
				default -> p2EchoClones(tgt);
			}
		}
		// Refills and regular throws stop while he is staggered.
		if (staggerTicks <= 0) {
			// refill the orbit from the racks
			if (orbit.size() < 30 && --ripTimer <= 0) {
				int grab = 5 + RNG.nextInt(4); // 5–8 blocks
				for (int k = 0; k < grab && orbit.size() < 30; k++) ripRackBlock();
				// The next refill waits 50 ticks.
				ripTimer = 50;
			}
			if (--throwTimer <= 0 && !orbit.isEmpty() && tgt != null) {
				// Regular throws come 36–59 ticks apart and need a target and blocks in orbit.
				throwTimer = 36 + RNG.nextInt(24);
				throwsDone++;
				// every third throw is a three-block spread
				int count = throwsDone % 3 == 0 ? Math.min(3, orbit.size()) : 1;
				for (int n = 0; n < count && !orbit.isEmpty(); n++) {
					FallingBlockEntity fb = orbit.remove(RNG.nextInt(orbit.size()));
					if (!fb.m_6084_()) continue;
					boolean glitched = fb.getPersistentData().m_128471_("fb_glitched");
					Vec3 dir = tgt.m_20182_().m_82520_(0, 1.2, 0)
							.m_82546_(fb.m_20182_()).m_82541_();
					if (count > 1) {
						double ang = (n - 1) * 0.22;
						double cos = Math.cos(ang), sin = Math.sin(ang);
						dir = new Vec3(dir.f_82479_ * cos - dir.f_82481_ * sin, dir.f_82480_,
								dir.f_82479_ * sin + dir.f_82481_ * cos);
					}
					// A projectile is {block, unit direction, glitched, deflected};
					// tickProjectiles reapplies the direction as velocity each tick.
					projectiles.add(new Object[]{fb, dir, glitched, false});
					fb.m_20256_(dir.m_82490_(0.9));
					fb.f_19812_ = true;
					level.m_5594_(null, fb.m_20183_(), EvilhunterModSounds.DASH.get(),
							SoundSource.HOSTILE, 1f, glitched ? 1.4f : 0.7f);
					setAnim("Attack");
					animRevert = 12;
					if (orbit.isEmpty()) break;
				}
			}
		}
		// Counts down once per tick and restores Up Idle at zero, ending the one-shot animation of
		// the last throw or attack.
		if (animRevert > 0 && --animRevert == 0) setAnim("Up Idle");
		tickProjectiles();
		tickAttackWatchers();
	}

	/** Three waves of laser lanes across the arena, each leaving one safe lane
	 *  that shifts by two lanes per wave. */
	private static void p2LaneGrid(ServerPlayer tgt) {
		setAnim("Attack  laser");
		animRevert = 20;
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(),
				SoundSource.HOSTILE, 1.5f, 0.8f);
		// alongX picks the lane orientation; gap, 2 to 8, sets the first lane left open.
		boolean alongX = RNG.nextBoolean();
		int gap = 2 + RNG.nextInt(7); // 11 lanes per axis
		for (int wave = 0; wave < 3; wave++) {
			// Open lanes go gap, gap+2, gap+4 modulo 11: gap 8 gives lanes 8, 10 and 1.
			final int safe = Math.floorMod(gap + wave * 2, 11);
			final int delay = wave * 30;
			// Waves run 0, 30 and 60 ticks later through the mod's work queue; each job checks the
			// state again, so nothing spawns after phase 2 has ended.
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				if (state != State.PHASE2 || hunter == null) return;
				for (int lane = 0; lane < 11; lane++) {
					if (lane == safe) continue;
					// lane position across its axis; fill a line along it
					double c = (lane + 0.5) / 11.0;
					for (int k = 0; k <= 10; k++) {
						double along = (k + 0.5) / 11.0;
						double wx = alongX ? x0 + 2 + along * (x1 - x0 - 4) : x0 + 2 + c * (x1 - x0 - 4);
						double wz = alongX ? z0 + 2 + c * (z1 - z0 - 4) : z0 + 2 + along * (z1 - z0 - 4);
						spawnLaserClamped(wx, wz);
					}
				}
			});
		}
	}

	/** Two parallel laser walls march from opposite edges toward the middle. */
	private static void p2Metronome() {
		setAnim("Attack  laser");
		animRevert = 20;
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PHASE_CHANGE.get(),
				SoundSource.HOSTILE, 1.3f, 0.6f);
		boolean alongX = RNG.nextBoolean();
		int steps = 7;
		for (int i = 0; i < steps; i++) {
			// f takes 0, 0.06, 0.12 … 0.36 over the seven steps, 13 ticks apart, so the walls stop
			// at 0.36 and 0.64 of the span and a strip through the middle is never covered.
			final double f = (double) i / steps * 0.42; // each wall advances up to 0.42 of the field
			final int delay = i * 13;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				if (state != State.PHASE2 || hunter == null) return;
				// Each step places 13 points per wall, 26 lasers.
				for (int k = 0; k <= 12; k++) {
					double along = k / 12.0;
					for (int side = 0; side < 2; side++) {
						double p = side == 0 ? f : 1.0 - f;
						double wx = alongX ? x0 + 2 + p * (x1 - x0 - 4) : x0 + 2 + along * (x1 - x0 - 4);
						double wz = alongX ? z0 + 2 + along * (z1 - z0 - 4) : z0 + 2 + p * (z1 - z0 - 4);
						spawnLaserClamped(wx, wz);
					}
				}
			});
		}
	}

	/** Fires the orbit one block every 8 ticks at the nearest player;
	 *  falls back to the radial fan when there is nothing to throw. */
	private static void p2ClockHand(ServerPlayer tgt) {
		if (orbit.isEmpty() || tgt == null) { p2RadialFan(); return; }
		setAnim("Attack");
		animRevert = 24;
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
				SoundSource.HOSTILE, 1.2f, 1.3f);
		// One job per block present now, 8 ticks apart; each takes the current first orbit block,
		// aims at whoever is nearest when it fires, and does nothing once the orbit is empty.
		int n = orbit.size();
		for (int k = 0; k < n; k++) {
			final int idx = k;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(k * 8, () -> {
				if (state != State.PHASE2 || hunter == null || orbit.isEmpty()) return;
				FallingBlockEntity fb = orbit.remove(0);
				if (!fb.m_6084_()) return;
				ServerPlayer aim = nearestPlayer();
				if (aim == null) return;
				boolean g = fb.getPersistentData().m_128471_("fb_glitched");
				Vec3 dir = aim.m_20182_().m_82520_(0, 1.1, 0).m_82546_(fb.m_20182_()).m_82541_();
				projectiles.add(new Object[]{fb, dir, g, false});
				fb.m_20256_(dir.m_82490_(1.0));
				fb.f_19812_ = true;
				level.m_5594_(null, fb.m_20183_(), EvilhunterModSounds.DASH.get(),
						SoundSource.HOSTILE, 0.9f, g ? 1.4f : 1.0f);
			});
		}
	}

	/** Three echoes, 22 ticks apart, each dropping a short laser line near the nearest player. */
	private static void p2EchoClones(ServerPlayer tgt) {
		if (tgt == null) return;
		setAnim("Attack  laser");
		animRevert = 20;
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
				SoundSource.HOSTILE, 1.3f, 0.7f);
		for (int e = 0; e < 3; e++) { // the hunter himself, then 7 blocks to each side
			final int echo = e;
			int delay = echo * 22;
			// Echo offsets are (0,0), (7,−7) and (−7,7). Each echo's three lasers lie on a
			// diagonal through the nearest player shifted by 0.35 of the offset: for the second
			// echo 2.45 toward +x and 2.45 toward −z, with lasers 2.2 apart on both axes.
			double ox = echo == 0 ? 0 : echo == 1 ? 7 : -7;
			double oz = echo == 0 ? 0 : echo == 1 ? -7 : 7;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				if (state != State.PHASE2 || hunter == null) return;
				ServerPlayer aim = nearestPlayer();
				if (aim == null) return;
				if (echo > 0)
					level.m_8767_(ParticleTypes.f_123755_, hunter.m_20185_() + ox, hunter.m_20186_() + 1, hunter.m_20189_() + oz, 14, 0.4, 0.8, 0.4, 0.03);
				for (int k = -1; k <= 1; k++)
					spawnLaserClamped(aim.m_20185_() + ox * 0.35 + k * 2.2, aim.m_20189_() + oz * 0.35 + k * 2.2);
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PHASE_CHANGE.get(),
						SoundSource.HOSTILE, 0.9f, 1.5f);
			});
		}
	}

	/** Four lasers around every living player. */
	private static void p2LaserRain(ServerPlayer tgt) {
		setAnim("Attack up");
		animRevert = 16;
		for (ServerPlayer pl : players) {
			if (!pl.m_6084_()) continue;
			// Four per living player at 1.5 to 5 blocks, clamped 2 inside the walls; tgt is not
			// read here.
			for (int i = 0; i < 4; i++) {
				double a = RNG.nextDouble() * Math.PI * 2;
				double d = 1.5 + RNG.nextDouble() * 3.5;
				double wx = Math.max(x0 + 2, Math.min(x1 - 2, pl.m_20185_() + Math.cos(a) * d));
				double wz = Math.max(z0 + 2, Math.min(z1 - 2, pl.m_20189_() + Math.sin(a) * d));
				spawnLaser(wx, wz);
			}
		}
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(),
				SoundSource.HOSTILE, 1.6f, 0.5f);
	}

	/** Five laser rings expanding from the arena centre. */
	private static void p2SlamWave() {
		setAnim("Attack up");
		animRevert = 20;
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK.get(),
				SoundSource.HOSTILE, 1.4f, 0.5f);
		for (int ring = 0; ring < 5; ring++) {
			// Rings of radius 5, 10, 15, 20 and 25 go off 9 ticks apart, each with (int)(r × 1.3)
			// lasers: 6, 13, 19, 26 and 32.
			final double r = 5.0 + ring * 5.0;
			final int delay = ring * 9;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				if (state != State.PHASE2 || hunter == null) return;
				fxRing(midX + 0.5, FLOOR_Y + 1.05, midZ + 0.5, r, 22, FX_RED);
				int n = (int) (r * 1.3);
				for (int k = 0; k < n; k++) {
					double a = k * Math.PI * 2 / n;
					spawnLaserClamped(midX + 0.5 + Math.cos(a) * r, midZ + 0.5 + Math.sin(a) * r);
				}
			});
		}
	}

	/** Five fast orbit blocks fired at the nearest player, 6 ticks apart. */
	private static void p2BlockBarrage(ServerPlayer tgt) {
		if (tgt == null) return;
		setAnim("Attack  laser");
		animRevert = 26;
		for (int shot = 0; shot < 5; shot++) {
			final int delay = shot * 6;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				// Each shot takes a random orbit block and the nearest player at that moment; an
				// empty orbit makes the remaining shots do nothing.
				if (state != State.PHASE2 || hunter == null || orbit.isEmpty()) return;
				ServerPlayer aim = nearestPlayer();
				if (aim == null) return;
				FallingBlockEntity fb = orbit.remove(RNG.nextInt(orbit.size()));
				if (!fb.m_6084_()) return;
				boolean g = fb.getPersistentData().m_128471_("fb_glitched");
				Vec3 dir = aim.m_20182_().m_82520_(0, 1.1, 0).m_82546_(fb.m_20182_()).m_82541_();
				projectiles.add(new Object[]{fb, dir, g, false});
				fb.m_20256_(dir.m_82490_(1.15));
				fb.f_19812_ = true;
				level.m_5594_(null, fb.m_20183_(), EvilhunterModSounds.DASH.get(),
						SoundSource.HOSTILE, 1.0f, g ? 1.4f : 0.9f);
			});
		}
	}

	/** Seven radial laser lines from the centre, raking round in sequence. */
	private static void p2LaserSweep() {
		setAnim("Attack up");
		animRevert = 16;
		double baseAng = RNG.nextDouble() * Math.PI * 2;
		boolean cw = RNG.nextBoolean();
		for (int line = 0; line < 7; line++) {
			final double ang = baseAng + (cw ? 1 : -1) * line * 0.32;
			final int delay = line * 6;
			net.mcreator.evilhunter.EvilhunterMod.queueServerWork(delay, () -> {
				if (state != State.PHASE2 || hunter == null) return;
				double dx = Math.cos(ang), dz = Math.sin(ang);
				for (double d = 4; d < 30; d += 4)
					spawnLaserClamped(midX + 0.5 + dx * d, midZ + 0.5 + dz * d);
			});
		}
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(),
				SoundSource.HOSTILE, 1.7f, 0.5f);
	}

	/** Flings the whole orbit outward in a ring. */
	private static void p2RadialFan() {
		setAnim("Attack");
		animRevert = 14;
		// Every orbit block flies out in an evenly spaced direction with a slight downward tilt,
		// keeping its glitched flag; dead ones are skipped and the orbit is emptied either way.
		int n = orbit.size();
		for (int k = 0; k < n; k++) {
			FallingBlockEntity fb = orbit.get(k);
			if (!fb.m_6084_()) continue;
			double a = k * (Math.PI * 2 / Math.max(1, n));
			Vec3 dir = new Vec3(Math.cos(a), -0.05, Math.sin(a)).m_82541_();
			projectiles.add(new Object[]{fb, dir, fb.getPersistentData().m_128471_("fb_glitched"), false});
			fb.m_20256_(dir.m_82490_(0.85));
			fb.f_19812_ = true;
		}
		orbit.clear();
		level.m_5594_(null, hunter.m_20183_(), ModSfx.explosion(), SoundSource.HOSTILE, 1.3f, 0.7f);
	}

	/** Spends up to 3 projectiles in a spread. */
	private static void p2SpinThrow(ServerPlayer tgt) {
		if (tgt == null) return;
		setAnim("Attack  laser");
		animRevert = 18;
		// Up to three random orbit blocks, each aimed at the target's chest height and then turned
		// about the vertical; speed 1.05.
		int shots = Math.min(3, orbit.size());
		for (int k = 0; k < shots && !orbit.isEmpty(); k++) {
			FallingBlockEntity fb = orbit.remove(RNG.nextInt(orbit.size()));
			if (!fb.m_6084_()) continue;
			Vec3 base = tgt.m_20182_().m_82520_(0, 1.2, 0).m_82546_(fb.m_20182_()).m_82541_();
			double ang = (k - 1) * 0.28; // -16° / 0 / +16°
			double cos = Math.cos(ang), sin = Math.sin(ang);
			Vec3 dir = new Vec3(base.f_82479_ * cos - base.f_82481_ * sin, base.f_82480_,
					base.f_82479_ * sin + base.f_82481_ * cos);
			boolean g = fb.getPersistentData().m_128471_("fb_glitched");
			projectiles.add(new Object[]{fb, dir, g, false});
			fb.m_20256_(dir.m_82490_(1.05));
			fb.f_19812_ = true;
		}
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DASH.get(),
				SoundSource.HOSTILE, 1.1f, 1.1f);
	}


	private static void tickProjectiles() {
		// Walks backwards so removal by index stays valid. Speed is reapplied every tick, 0.9
		// outbound and 1.1 once deflected, so blocks fly straight at a constant speed.
		for (int i = projectiles.size() - 1; i >= 0; i--) {
			Object[] pr = projectiles.get(i);
			FallingBlockEntity fb = (FallingBlockEntity) pr[0];
			Vec3 dir = (Vec3) pr[1];
			boolean glitched = (Boolean) pr[2];
			boolean deflected = (Boolean) pr[3];
			if (!fb.m_6084_()) {
				projectiles.remove(i);
				continue;
			}
			fb.f_31942_ = 1;
			fb.m_20256_(dir.m_82490_(deflected ? 1.1 : 0.9));
			fb.f_19812_ = true;
			if (glitched && t % 4 == 0)
				level.m_8767_(ParticleTypes.f_175830_, fb.m_20185_(), fb.m_20186_() + 0.5, fb.m_20189_(), 2, 0.2, 0.2, 0.2, 0.02);
			if (!deflected) {
				// a swing close to a deflectable block sends it back at the hunter
				boolean canDeflect = glitched || spheresDown || state == State.PHASE3;
				ServerPlayer hit = null;
				// Per player the deflect test runs before the hit test, so a timely swing within
				// 3.2 saves a player the block would otherwise hit at 1.5; the first player who
				// triggers either one stops the loop.
				for (ServerPlayer p : players) {
					if (!p.m_6084_()) continue;
					double d = p.m_20182_().m_82520_(0, 1.0, 0).m_82554_(fb.m_20182_());
					// A deflect needs f_20911_ set and f_20913_ at most 1 within 3.2 of the block,
					// measured from 1 above the player's feet; the block is then turned toward the
					// hunter's chest.
					if (canDeflect && d < 3.2 && p.f_20911_ && p.f_20913_ <= 1) {
						Vec3 back = hunter.m_20182_().m_82520_(0, 1.0, 0)
								.m_82546_(fb.m_20182_()).m_82541_();
						pr[1] = back;
						pr[3] = true;
						fb.m_20256_(back.m_82490_(1.1));
						fb.f_19812_ = true;
						level.m_5594_(null, fb.m_20183_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 1.1f, 1.8f);
						level.m_8767_(ParticleTypes.f_123797_, fb.m_20185_(),
								fb.m_20186_() + 0.5, fb.m_20189_(), 10, 0.3, 0.3, 0.3, 0.12);
						hit = p;
						break;
					}
					// A direct hit deals 6 and shatters the block; hit is set so the bounds check
					// below is skipped for the removed entry.
					if (d < 1.5) {
						p.m_6469_(level.m_269111_().m_269333_(hunter), 6f);
						shatter(fb);
						projectiles.remove(i);
						hit = p; // handled
						break;
					}
				}
				if (hit != null) continue;
				// landed or left the arena → shatter
				if (fb.m_20096_() || fb.m_20185_() < x0 + 1 || fb.m_20185_() > x1 - 1
						|| fb.m_20186_() < FLOOR_Y || fb.m_20186_() > FLOOR_Y + 20
						|| fb.m_20189_() < z0 + 1 || fb.m_20189_() > z1 - 1) {
					// Here the block has landed, left the room inset by 1, or gone below the floor
					// or more than 20 above it. Only glitched misses before the spheres fall count
					// toward the hint, shown after the third.
					if (glitched && !deflectHintDone && !spheresDown && ++missedGlitched >= 3) {
						deflectHintDone = true;
						forAll(p -> p.m_5661_(Component.m_237115_("evilhunter.fb.deflect_hint")
								.m_130940_(ChatFormatting.YELLOW), true));
					}
					shatter(fb);
					projectiles.remove(i);
				}
			} else {
				// deflected block reached the hunter
				if (fb.m_20182_().m_82554_(hunter.m_20182_().m_82520_(0, 1.0, 0)) < 2.4) {
					shatter(fb);
					projectiles.remove(i);
					onDeflectLanded();
					if (state == State.SHIELD_DOWN) return;
				}
			}
		}
	}

	// a deflected block hit the hunter.  In phase 2 it costs him HP; before the
	// spheres are down it also staggers him and opens the sphere shields.
	private static void onDeflectLanded() {
		level.m_8767_(ParticleTypes.f_123798_, hunter.m_20185_(), hunter.m_20186_() + 1.2, hunter.m_20189_(), 8, 0.3, 0.4, 0.3, 0.1);
		level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_215763_, SoundSource.HOSTILE, 1.3f, 0.6f);
		level.m_5594_(null, hunter.m_20183_(), randomHurtSound(),
				SoundSource.HOSTILE, 1f, 0.9f);
		// In phase 3 and the rise a deflect only plays the No animation; damage to him there comes
		// from onHunterHurt.
		if (state == State.PHASE3 || state == State.PHASE3_RISE) {
			setAnim("No");
			animRevert = 20;
		} else {
			// Phase-2 hp only drops through deflects: 38 each after the spheres fall, so the 500
			// hp of phase 2 take at least 14 such deflects.
			if (spheresDown) hp = Math.max(0, hp - 38);
			else {
				// Before the spheres fall a deflect costs 22, staggers him 45 ticks, flings the
				// whole orbit outward and opens the sphere shields, the only way to make the
				// spheres take damage.
				hp = Math.max(0, hp - 22);
				staggerTicks = 45;
				setAnim("No");
				animRevert = 45;
				burstOrbit();
				openShields();
			}
		}
	}

	// the sphere shields drop for SHIELD_WINDOW ticks
	private static void openShields() {
		// 170 ticks is 8.5 seconds at 20 ticks a second; a new deflect during a window restarts it
		// at 170.
		shieldWindow = SHIELD_WINDOW;
		for (net.mcreator.evilhunter.entity.SphereEntity ec : crystals)
			if (ec.m_6084_()) ec.setShielded(false);
		level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 1.6f, 0.7f);
		for (net.mcreator.evilhunter.entity.SphereEntity ec : crystals)
			if (!ec.m_6084_()) continue;
			else level.m_5594_(null, ec.m_20183_(), EvilhunterModSounds.SPHERE_BREAK.get(), SoundSource.HOSTILE, 1f, 0.9f);
	}

	// the window runs out: shields come back up
	private static void reseal() {
		for (net.mcreator.evilhunter.entity.SphereEntity ec : crystals) if (ec.m_6084_()) ec.setShielded(true);
		level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 1.4f, 0.6f);
	}

	/** Flings every orbit block outward, away from the hunter. */
	private static void burstOrbit() {
		// Burst blocks are added as not glitched, and bursts only happen before the spheres fall,
		// so players cannot send them back.
		for (FallingBlockEntity fb : orbit) {
			if (!fb.m_6084_()) continue;
			Vec3 out = fb.m_20182_().m_82546_(hunter.m_20182_());
			Vec3 dir = new Vec3(out.f_82479_, -0.12, out.f_82481_).m_82541_();
			projectiles.add(new Object[]{fb, dir, false, false});
			fb.m_20256_(dir.m_82490_(0.9));
			fb.f_19812_ = true;
		}
		orbit.clear();
		level.m_5594_(null, hunter.m_20183_(), ModSfx.explosion(), SoundSource.HOSTILE, 1.6f, 0.6f);
	}

	// break particles + impact sound, then the block is removed
	private static void shatter(FallingBlockEntity fb) {
		// Particles always use the rack block, whatever the projectile looked like.
		level.m_8767_(new net.minecraft.core.particles.BlockParticleOption(
				ParticleTypes.f_123794_, EvilhunterModBlocks.SERVER_RACK.get().m_49966_()),
				fb.m_20185_(), fb.m_20186_() + 0.5, fb.m_20189_(), 20, 0.35, 0.35, 0.35, 0.08);
		level.m_5594_(null, fb.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(), SoundSource.HOSTILE, 0.9f, 0.6f);
		fb.m_146870_();
	}

	// ---------------------------------------------------------------------
	//  Player melee on the spheres and the hunter
	// ---------------------------------------------------------------------

	@SubscribeEvent
	public static void onAttackEntity(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
		if (state == State.IDLE) return;
		// Swings at the hunter during the intro are cancelled outright.
		if (event.getTarget() == hunter && !canStrikeHunter()) {
			event.setCanceled(true);
			return;
		}
		// Only the fight's own spheres are handled here; other sphere entities pass through
		// untouched.
		if (event.getTarget() instanceof net.mcreator.evilhunter.entity.SphereEntity ec && crystals.contains(ec)) {
			if (event.getEntity() instanceof ServerPlayer sp) {
				// The m_36403_(0.5f) value must reach 0.85, so rapid uncharged clicks are
				// cancelled without effect.
				if (sp.m_36403_(0.5f) < 0.85f) { // needs a charged swing
					event.setCanceled(true);
					return;
				}
				if (!ec.isShielded()) damageOrb(ec, 4);
				else level.m_5594_(null, ec.m_20183_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 0.8f, 1.3f);
				// The vanilla hit is always cancelled; sphere damage lives only in the orb hp kept
				// on the entity.
				event.setCanceled(true);
			}
		}
	}

	private static void damageOrb(net.mcreator.evilhunter.entity.SphereEntity ec, int dmg) {
		// Four per hit against 40 means the tenth hit smashes it; the last hit never stores a zero
		// or negative value.
		int left = ec.getOrbHp() - dmg;
		if (left <= 0) orbSmashed(ec);
		else {
			ec.setOrbHp(left);
			level.m_5594_(null, ec.m_20183_(), SoundEvents.f_144245_, SoundSource.HOSTILE, 1.2f, 0.7f);
		}
	}

	private static void orbSmashed(net.mcreator.evilhunter.entity.SphereEntity ec) {
		level.m_5594_(null, ec.m_20183_(), ModSfx.explosion(), SoundSource.HOSTILE, 1.2f, 1.3f);
		RenderFx.wave(level, ec.m_20185_(), ec.m_20186_() + 0.9, ec.m_20189_(), 1.6f, 10);
		// The entity is removed but stays in crystals; tickPhase2 counts only living spheres, so
		// removing the last one flips spheresDown on the next tick.
		ec.m_146870_();
	}

	private static void clearProjectiles() {
		// Removes thrown blocks and orbit blocks alike; the train and lasers are untouched.
		for (Object[] pr : projectiles) {
			FallingBlockEntity fb = (FallingBlockEntity) pr[0];
			if (fb.m_6084_()) fb.m_146870_();
		}
		projectiles.clear();
		for (FallingBlockEntity fb : orbit) if (fb.m_6084_()) fb.m_146870_();
		orbit.clear();
	}

	// ---------------------------------------------------------------------
	//  PHASE 3 rise — the shell collapses and the deck lifts everyone up
	// ---------------------------------------------------------------------

	private static void tickPhase3Rise() {
		// Losing the hunter here aborts and logs why, including whether it was removed and its
		// health.
		if (hunter == null || !hunter.m_6084_()) {
			net.mcreator.evilhunter.EvilhunterMod.LOGGER.warn("[lift] rise aborted: hunter "
					+ (hunter == null ? "is null" : "is dead (removed=" + hunter.m_213877_() + " hp=" + hunter.m_21223_() + ")"));
			abort();
			return;
		}
		if (t == 1) {
			// t = 1 clears every phase-2 leftover and brings him to the floor at the centre.
			clearProjectiles();
			for (net.mcreator.evilhunter.entity.LaserEntity l : floorLasers)
				if (l.m_6084_()) l.m_146870_();
			floorLasers.clear();
			hunter.m_6021_(midX + 0.5, FLOOR_Y + 1, midZ + 0.5);
			setAnim("Idle");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(),
					SoundSource.HOSTILE, 2f, 0.35f);
			forAll(p -> p.m_213846_(Component.m_237115_("evilhunter.fb.phase3")
					.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)));
		}
		// rumble before the collapse
		if (t < 40) {
			// For 40 ticks particles fall every 3 ticks and a rumble sounds every 8; the method
			// returns so nothing later runs yet.
			if (t % 3 == 0) {
				double ex = x0 + 2 + RNG.nextInt(62), ez = z0 + 2 + RNG.nextInt(62);
				level.m_8767_(ParticleTypes.f_123755_, ex, FLOOR_Y + 8 + RNG.nextInt(12), ez, 6, 0.6, 0.8, 0.6, 0.02);
			}
			if (t % 8 == 0)
				level.m_5594_(null, new BlockPos(midX, FLOOR_Y + 10, midZ),
						EvilhunterModSounds.HUNTER_IMPACT.get(), SoundSource.BLOCKS, 2f, 0.35f);
			return;
		}
		// The shell collapses at t = 40, the outer floor drops at 70, and the rise begins at 80.
		if (t == 40) {
			collapseShell();
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y + 10, midZ), ModSfx.explosion(), SoundSource.BLOCKS, 2f, 0.4f);
		}
		if (t == 70) {
			dropOuterFloor();
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y, midZ),
					EvilhunterModSounds.DISTANT_ATTACK.get(), SoundSource.BLOCKS, 2f, 0.3f);
		}
		if (t == 80) {
			// replace the deck with moving platforms and put every player on a lift
			riseY = FLOOR_Y;
			riseFrom = FLOOR_Y;
			deckSettled = false;
			riseStarted = true;
			for (ServerPlayer p : players) Achievements.grant(p, Achievements.INTO_THE_SKY);
			spawnPlatforms();
			clearDeckBlocks();
			if (hunter != null) {
				// The hunter is made invulnerable and rideSnap is set for the rise; settleDeck
				// undoes these.
				hunter.m_20242_(true);
				hunter.m_20331_(true);
				hunter.m_20334_(0, 0, 0);
				hunter.rideSnap = true;
			}
			// Each living player is mounted on a new lift at their own position, keyed by UUID; if
			// the lift fails to create, that player rides nothing.
			for (ServerPlayer p : players) {
				if (!p.m_6084_()) continue;
				LiftEntity lift = (LiftEntity) ((EntityType<?>) EvilhunterModEntities.LIFT.get()).m_20615_(level);
				if (lift == null) continue;
				lift.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), 0);
				level.m_7967_(lift);
				p.m_7998_(lift, true);
				lifts.put(p.m_20148_(), lift);
			}
		}
		// From t = 80 one liftStep runs per tick until riseY reaches riseFrom + 120: steps at t =
		// 80 … 199, so at t = 200 the deck settles and, with riseDone at 120, phase 3 starts on
		// the same tick.
		if (t >= 80 && !deckSettled && riseY < riseFrom + RISE_HEIGHT) {
			liftStep();
			return;
		}
		// rise complete: rebuild the deck at the top
		if (riseStarted && !deckSettled) settleDeck();
		if (riseDone >= RISE_HEIGHT && t > 80) {
			assembleTrain();
			transition(State.PHASE3);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(),
					SoundSource.HOSTILE, 2f, 0.5f);
		}
	}

	// one rise frame — only reached while riseY < riseFrom + RISE_HEIGHT
	private static void liftStep() {
		// clamp to the remaining climb so riseDone lands exactly on RISE_HEIGHT
		double step = Math.min(RISE_SPEED, riseFrom + RISE_HEIGHT - riseY);
		// riseDone is the whole blocks climbed, the floor of riseY − riseFrom; the clamped last
		// step makes it land exactly on 120.
		riseY += step;
		riseDone = (int) Math.floor(riseY - riseFrom);
		// Platforms get both the step as velocity and the absolute height, so they stay level with
		// riseY.
		for (MovingPlatformEntity plat : platforms)
			if (plat.m_6084_()) {
				plat.m_20334_(0, step, 0);
				plat.m_6034_(plat.m_20185_(), riseY, plat.m_20189_());
			}
		// The hunter moves by the same step and gets the same m_183634_ and m_6853_(true) calls as
		// the players.
		if (hunter != null && hunter.m_6084_()) {
			hunter.m_6034_(hunter.m_20185_(), hunter.m_20186_() + step, hunter.m_20189_());
			hunter.m_183634_();
			hunter.m_6853_(true);
		}
		// Lifts are kept one above riseY with their rider; anyone who got off is mounted again, so
		// nobody is left behind in the air.
		for (ServerPlayer p : players) {
			if (!p.m_6084_()) continue;
			p.m_183634_();
			LiftEntity lift = lifts.get(p.m_20148_());
			if (lift != null && lift.m_6084_()) {
				// 1 block above the platform
				lift.m_6034_(lift.m_20185_(), riseY + 1, lift.m_20189_());
				lift.m_7332_(p);
				if (p.m_20202_() != lift) p.m_7998_(lift, true); // re-mount if they got off
			}
		}
		// Orbit blocks are carried up by the same step.
		for (FallingBlockEntity fb : orbit)
			if (fb.m_6084_()) fb.m_6034_(fb.m_20185_(), fb.m_20186_() + step, fb.m_20189_());
		for (ServerPlayer p : players)
			if (p.m_6084_())
				level.m_8624_(p, ParticleTypes.f_123777_, true,
						p.m_20185_() + (RNG.nextDouble() - 0.5) * 14, p.m_20186_() + 9,
						p.m_20189_() + (RNG.nextDouble() - 0.5) * 14, 4, 1.2, 0.6, 1.2, 0.02);
		// A sound every 16 blocks of climb: at 16, 32 … 112.
		if (riseDone % 16 == 0)
			level.m_5594_(null, new BlockPos(midX, (int) riseY, midZ),
					SoundEvents.f_11886_, SoundSource.BLOCKS, 1.6f, 0.5f);
	}

	private static void spawnPlatforms() {
		platforms.clear();
		// Tile centres step 7 from midX−24 to midX+24 on each axis, offsets −24, −17, −10, −3, 4,
		// 11 and 18. A tile is placed only when all four corners are in the 24-radius circle:
		// offset (−17, −3) has its farthest corner at (−20, −6), 436 ≤ 576, so it is placed;
		// offset (−24, −3) is not.
		int step = 2 * TILE_HALF + 1;
		for (int cx = midX - PLAT_HALF; cx <= midX + PLAT_HALF; cx += step) {
			for (int cz = midZ - PLAT_HALF; cz <= midZ + PLAT_HALF; cz += step) {
				// only place a tile if every corner is inside the deck circle
				if (insideDeck(cx - TILE_HALF, cz - TILE_HALF)
						&& insideDeck(cx + TILE_HALF, cz - TILE_HALF)
						&& insideDeck(cx - TILE_HALF, cz + TILE_HALF)
						&& insideDeck(cx + TILE_HALF, cz + TILE_HALF)) {
					MovingPlatformEntity plat = (MovingPlatformEntity) ((EntityType<?>) EvilhunterModEntities.MOVING_PLATFORM.get()).m_20615_(level);
					if (plat == null) continue;
					plat.setHalf(TILE_HALF);
					plat.m_7678_(cx + 0.5, FLOOR_Y, cz + 0.5, 0, 0);
					level.m_7967_(plat);
					platforms.add(plat);
				}
			}
		}
	}

	private static boolean insideDeck(int x, int z) {
		// Squared distance from the centre against 24² = 576, edge included.
		int dx = x - midX, dz = z - midZ;
		return dx * dx + dz * dz <= PLAT_HALF * PLAT_HALF;
	}

	// removes the deck blocks that the platforms replace
	private static void clearDeckBlocks() {
		// Uses the same circle test as the tiles, so exactly the deck circle under the platforms
		// becomes air.
		for (int x = midX - PLAT_HALF; x <= midX + PLAT_HALF; x++)
			for (int z = midZ - PLAT_HALF; z <= midZ + PLAT_HALF; z++) {
				if (!insideDeck(x, z)) continue;
				level.m_7731_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50016_.m_49966_(), 18);
			}
	}

	// builds the deck at the top of the rise, sets everyone down on it and
	// removes the lifts and platforms
	private static void settleDeck() {
		deckSettled = true;
		// The top floor is riseY rounded, base + 120 after a full climb.
		int top = (int) Math.round(riseY);
		BlockState floor = Blocks.f_50497_.m_49966_();
		BlockState lamp = Blocks.f_50386_.m_49966_();
		for (int x = midX - PLAT_HALF; x <= midX + PLAT_HALF; x++)
			for (int z = midZ - PLAT_HALF; z <= midZ + PLAT_HALF; z++) {
				if (!insideDeck(x, z)) continue;
				// Lamps go where x+5 and z+5 are both multiples of 7, a grid fixed in world
				// coordinates: x = 2, 9, 16 and so on.
				boolean lit = Math.floorMod(x + 5, 2 * TILE_HALF + 1) == 0
						&& Math.floorMod(z + 5, 2 * TILE_HALF + 1) == 0;
				level.m_7731_(new BlockPos(x, top, z), lit ? lamp : floor, 18);
			}
		if (hunter != null && hunter.m_6084_()) {
			// He is set down one above the top floor, and the changes made at t = 80 (rideSnap,
			// invulnerability) are undone.
			hunter.m_8127_();
			hunter.rideSnap = false;
			hunter.m_20242_(false);
			hunter.m_20331_(false);
			hunter.m_6034_(hunter.m_20185_(), top + 1, hunter.m_20189_());
			hunter.m_20334_(0, 0, 0);
			hunter.m_183634_();
			hunter.m_6853_(true);
		}
		for (ServerPlayer p : players) {
			if (!p.m_6084_()) continue;
			LiftEntity lift = lifts.get(p.m_20148_());
			if (lift != null && lift.m_6084_()) {
				lift.m_6034_(lift.m_20185_(), top + 1, lift.m_20189_());
				lift.m_20153_();
			}
			// Players are teleported through their connection to one above the top floor, keeping
			// their view, with motion zeroed.
			p.f_8906_.m_9774_(p.m_20185_(), top + 1, p.m_20189_(), p.m_146908_(), p.m_146909_());
			p.m_20334_(0, 0, 0);
			p.m_183634_();
			p.m_6853_(true);
		}
		for (LiftEntity lift : lifts.values()) if (lift.m_6084_()) lift.m_146870_();
		lifts.clear();
		// Orbit blocks shift by the gap between riseY and the deck top, the same offset everyone
		// else gets.
		for (FallingBlockEntity fb : orbit)
			if (fb.m_6084_()) fb.m_6034_(fb.m_20185_(), fb.m_20186_() + ((top + 1) - riseY), fb.m_20189_());
		for (MovingPlatformEntity plat : platforms) if (plat.m_6084_()) plat.m_146870_();
		platforms.clear();
		// From here FLOOR_Y is the top deck, so all floor-relative phase-3 code works up there;
		// rebuildShell later sees riseDone = 120 and the raised FLOOR_Y and rebuilds.
		FLOOR_Y = top;
		riseY = top;
		riseDone = RISE_HEIGHT;
	}

	// six monoliths on a 30-block ring around the deck
	private static void setupMonoliths() {
		monoliths.clear();
		// Six points 60° apart on a radius of 30 from the centre, 6 beyond the 24-block deck, at
		// floor height.
		double R = 30.0;
		for (int i = 0; i < 6; i++) {
			double a = i * (Math.PI / 3.0);
			monoliths.add(new Vec3(midX + 0.5 + Math.cos(a) * R, FLOOR_Y,
					midZ + 0.5 + Math.sin(a) * R));
		}
		broadcastMonoliths(true);
	}

	// an empty list tells the clients to remove the monoliths
	private static void broadcastMonoliths(boolean on) {
		// Each point goes as an {x, y, z} array to each living participant.
		java.util.List<double[]> raw = new ArrayList<>();
		if (on) for (Vec3 v : monoliths) raw.add(new double[]{v.f_82479_, v.f_82480_, v.f_82481_});
		for (ServerPlayer p : players)
			if (p.m_6084_())
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
						new net.mcreator.evilhunter.network.MonolithPacket(raw));
	}

	// ---------------------------------------------------------------------
	//  PHASE 3 — the block train + the six threads
	// ---------------------------------------------------------------------

	private static void assembleTrain() {
		// Runs once the rise is done: monoliths appear, remaining orbit blocks are removed, and 60
		// rack falling blocks spawn at the centre for tickTrain to pull into place.
		setupMonoliths();
		for (FallingBlockEntity fb : orbit)
			if (fb.m_6084_()) fb.m_146870_();
		orbit.clear();
		BlockState rack = EvilhunterModBlocks.SERVER_RACK.get().m_49966_();
		for (int i = 0; i < 60; i++) { // two rows of 30
			FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, new BlockPos(midX, FLOOR_Y + 1, midZ), rack);
			fb.m_20242_(true);
			fb.f_31943_ = false;
			fb.f_31942_ = 1;
			train.add(fb);
		}
		trainPos = 0;
		level.m_5594_(null, new BlockPos(midX, FLOOR_Y, midZ),
				EvilhunterModSounds.SUMMON.get(), SoundSource.HOSTILE, 1.8f, 0.6f);
	}

	// moves the train round the deck; its ring shrinks as the hunter loses HP
	private static void tickTrain(double speed, double inset) {
		if (train.isEmpty()) return;
		// The ring shrinks with phase-3 hp: radius = (24 − inset) × (0.6 + 0.4 × hp/500). With
		// inset 1.5 it is 22.5 at 500 hp, 18 at 250 and 13.5 at 0.
		double phase3Frac = Math.max(0, Math.min(1, hp / 500.0));
		double radius = (24 - inset) * (0.6 + 0.4 * phase3Frac);
		double perim = 2 * Math.PI * radius;
		// Arc length taken modulo the current perimeter, so a shrinking ring simply wraps it.
		trainPos = (trainPos + speed) % perim;
		// Half the blocks are slots round the ring; block i goes to slot i mod slots and row i /
		// slots, so 60 blocks fill 30 slots twice with the second row 1.6 higher. Removing blocks
		// changes the slot count and reshuffles every block's place.
		int slots = Math.max(1, train.size() / 2);
		double gap = perim / slots;
		for (int i = 0; i < train.size(); i++) {
			FallingBlockEntity fb = train.get(i);
			if (!fb.m_6084_()) continue;
			fb.f_31942_ = 1;
			int slot = i % slots;
			int row = i / slots;
			// The slot's angle is its arc position divided by the radius.
			double ang = ((trainPos + slot * gap) % perim) / radius;
			double lx = Math.cos(ang) * radius, lz = Math.sin(ang) * radius;
			Vec3 want = new Vec3(midX + 0.5 + lx, FLOOR_Y + 1.0 + row * 1.6,
					midZ + 0.5 + lz);
			// Velocity is 0.45 of the gap to the wanted point, so blocks ease in rather than snap.
			fb.m_20256_(want.m_82546_(fb.m_20182_()).m_82490_(0.45));
			fb.f_19812_ = true;
			// only the bottom row hits players
			for (ServerPlayer p : players)
				if (p.m_6084_() && row == 0
						&& p.m_20182_().m_82520_(0, 0.9, 0).m_82554_(want) < 1.9) {
					// knock inward, toward the arena centre
					Vec3 inward = new Vec3(midX + 0.5 - p.m_20185_(), 0, midZ + 0.5 - p.m_20189_()).m_82541_();
					// A player within 1.9 of a bottom-row slot point, measured 0.9 above the feet,
					// takes 4 and is knocked 1.15 toward the centre; no per-move list is used, so
					// overlap on later ticks can repeat it.
					p.m_20334_(inward.f_82479_ * 1.15, 0.42, inward.f_82481_ * 1.15);
					p.f_19864_ = true;
					p.m_6469_(level.m_269111_().m_269333_(hunter), 4f);
					level.m_5594_(null, p.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(),
							SoundSource.HOSTILE, 1f, 0.7f);
				}
		}
	}

	private static void tickPhase3() {
		if (hunter == null || !hunter.m_6084_()) {
			abort();
			return;
		}
		// The train, projectiles and threads update every tick, during stuns and moves as well.
		tickTrain(0.55, 1.5);
		tickProjectiles();
		tickThreads();
		ServerPlayer tgt = nearestPlayer();
		// With no move and no stun he walks 0.26 per tick toward the nearest player and idles
		// within 2.6.
		if (tgt != null && p1Attack < 0 && stunTicks <= 0) {
			Vec3 flat = new Vec3(tgt.m_20185_() - hunter.m_20185_(), 0, tgt.m_20189_() - hunter.m_20189_());
			double d = flat.m_165924_();
			if (d > 2.6) {
				Vec3 step = flat.m_82541_().m_82490_(0.26);
				hunter.m_6021_(hunter.m_20185_() + step.f_82479_, FLOOR_Y + 1,
						hunter.m_20189_() + step.f_82481_);
				setAnim("Walk");
			} else setAnim("Idle");
			faceTowards(flat);
		}
		// A stun from a cut thread freezes moves and picks until it runs out.
		if (stunTicks > 0) {
			stunTicks--;
			if (stunTicks == 0) {
				hunter.setVulnerable(false);
				setAnim("Idle");
			}
			return;
		}
		// Phase 3 reuses p1Attack/p1Tick for its seven moves, 0–6.
		if (p1Attack >= 0) {
			p1Tick++;
			switch (p1Attack) {
				case 0 -> p3Combo();
				case 1 -> p3Lunge();
				case 2 -> p3Quake();
				case 3 -> p3ThreadWhip();
				case 4 -> p3Cinch();
				case 5 -> p3Converge();
				default -> p3Commandeer();
			}
			return;
		}
		// The pick timer only counts idle ticks, so its value is a pause after the move ends. A
		// third of picks fire a ritual and wait 46–67 ticks; the rest start a melee move other
		// than the last one and wait 14–25.
		if (--p3AttackTimer <= 0) {
			// one in three picks is a ritual attack, the rest a melee move
			if (RNG.nextInt(3) == 0) {
				p3RitualAttack();
				p3AttackTimer = 46 + RNG.nextInt(22);
			} else {
				p3AttackTimer = 14 + RNG.nextInt(12);
				int pick;
				do { pick = RNG.nextInt(7); } while (pick == p3Last);
				p3Last = pick;
				p1Attack = pick;
				p1Tick = 0;
				hitThisMove.clear();
			}
		}
	}

	private static int p3RitualLast = -1;

	/** Fires one of the HunterMoveset rituals at the nearest player, never the same one twice in a row. */
	private static void p3RitualAttack() {
		ServerPlayer tgt = nearestPlayer();
		if (tgt == null) return;
		int[] pool = {0, 2, 3};
		int which;
		do { which = pool[RNG.nextInt(pool.length)]; } while (which == p3RitualLast);
		p3RitualLast = which;
		// Rituals 0, 2 and 3 are drawn, never the same one twice in a row. HunterMoveset.fire gets
		// a supplier that is true only while phase 3 runs with a living hunter.
		HunterMoveset.fire(which, level, hunter, players,
				() -> state == State.PHASE3 && hunter != null && hunter.m_6084_(), tgt);
		setAnim("Attack up");
		animRevert = 14;
		faceTowards(new Vec3(tgt.m_20185_() - hunter.m_20185_(), 0,
				tgt.m_20189_() - hunter.m_20189_()));
	}

	// threads run from the hunter's shoulders to anchors above the monoliths;
	// a swinging, airborne player close to a thread cuts it for a while
	private static void tickThreads() {
		// Before the first growth the regrow timer counts down; with onEnter's value the threads
		// grow 40 ticks into phase 3.
		if (threadAnchors.isEmpty()) {
			if (--regrowTimer <= 0) growThreads();
			return;
		}
		// Cut threads count down their regrowth; one reaching 0 gets its bit cleared and the new
		// mask is sent.
		for (int i = 0; i < threadAnchors.size(); i++) {
			if ((threadCutMask & (1 << i)) == 0) continue;
			if (--threadRegrow[i] <= 0) {
				threadCutMask &= ~(1 << i);
				broadcastThreads(false);
				level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 0.9f, 0.7f);
			}
		}
		// only the part of a thread above this height can be cut
		double cutFloor = FLOOR_Y + 4.0;
		for (int i = 0; i < threadAnchors.size(); i++) {
			if ((threadCutMask & (1 << i)) != 0) continue;
			Vec3 anchor = threadAnchors.get(i);
			// The shoulder point is 0.9 of m_20206_ above his feet.
			Vec3 shoulder = hunter.m_20182_().m_82520_(0, hunter.m_20206_() * 0.9, 0);
			double span = Math.max(0.001, anchor.f_82480_ - shoulder.f_82480_);
			// tLow is the fraction of the thread at which it crosses cutFloor, clamped to [0, 1]:
			// a shoulder 2.7 above the floor and an anchor 10 above give (4 − 2.7)/7.3 ≈ 0.18, and
			// only the part from there to the anchor counts.
			double tLow = Math.max(0, Math.min(1, (cutFloor - shoulder.f_82480_) / span));
			Vec3 low = shoulder.m_82549_(anchor.m_82546_(shoulder).m_82490_(tLow));
			for (ServerPlayer p : players) {
				// Only players with f_20911_ set, f_20913_ at most 1 and not grounded by the
				// m_20096_ test can cut; their point 1.1 above the feet must be at or above
				// cutFloor and within 2.4 of that part of the thread.
				if (!p.m_6084_() || !p.f_20911_ || p.f_20913_ > 1 || p.m_20096_()) continue;
				Vec3 at = p.m_20182_().m_82520_(0, 1.1, 0);
				if (at.f_82480_ < cutFloor) continue;
				if (distToSegment(at, low, anchor) > 2.4) continue;
				cutThread(i, at);
				// At most one cut per thread per tick.
				break;
			}
		}
	}

	// cuts thread i: it regrows after 120–189 ticks; the hunter is briefly
	// stunned and any running attack is cancelled
	private static void cutThread(int i, Vec3 at) {
		// Sets bit i and a regrow time of 120–189 ticks; any running move is dropped, he is
		// stunned for at least 12 ticks and flagged vulnerable, and every living participant gets
		// a blood-wave packet at the cut point.
		threadCutMask |= (1 << i);
		threadRegrow[i] = 120 + RNG.nextInt(70);
		broadcastThreads(false);
		if (p1Attack >= 0) { p1Attack = -1; p1Tick = 0; }
		stunTicks = Math.max(stunTicks, 12);
		hunter.setVulnerable(true);
		setAnim("No");
		animRevert = 24;
		net.mcreator.evilhunter.network.BloodWavePacket pkt = new net.mcreator.evilhunter.network.BloodWavePacket(
				at.f_82479_, at.f_82480_, at.f_82481_, 2.2f, 12);
		for (ServerPlayer p : players)
			if (p.m_6084_())
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), pkt);
		level.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.3f, 0.6f);
		level.m_5594_(null, hunter.m_20183_(), randomHurtSound(),
				SoundSource.HOSTILE, 1f, 1.2f);
	}

	// one thread anchor 10 blocks above each monolith
	private static void growThreads() {
		// The mask is cleared so all six start intact; monoliths are rebuilt if missing, and each
		// anchor sits 10 above the floor over one of them.
		threadAnchors.clear();
		threadCutMask = 0;
		if (monoliths.isEmpty()) setupMonoliths();
		for (int i = 0; i < THREAD_COUNT && i < monoliths.size(); i++) {
			Vec3 mono = monoliths.get(i);
			threadAnchors.add(new Vec3(mono.f_82479_, FLOOR_Y + 10.0, mono.f_82481_));
		}
		broadcastThreads(true);
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PULL.get(), SoundSource.HOSTILE, 1.4f, 0.7f);
	}

	private static void broadcastThreads(boolean fresh) {
		// Clients get the anchors, the cut mask and whether this is a fresh growth; cuts and
		// regrowth send the same data with fresh false.
		java.util.List<double[]> raw = new ArrayList<>();
		for (Vec3 v : threadAnchors) raw.add(new double[]{v.f_82479_, v.f_82480_, v.f_82481_});
		for (ServerPlayer p : players)
			if (p.m_6084_())
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
						new net.mcreator.evilhunter.network.BossThreadPacket(raw,
								threadCutMask, fresh));
	}

	// ---- phase 3 attacks ----

	// three telegraphed swipes; the last one reaches further and hits harder
	private static void p3Combo() {
		// Swipes land at ticks 12, 30 and 52, each telegraphed 8 ticks earlier by a ring lasting 8
		// ticks; reach is 3.4, 3.4 and 5.0 and damage 5, 5 and 9, in full 3-D distance. No hit
		// list is used, so each swipe can hit every player in range.
		int[] beats = {12, 30, 52};
		for (int i = 0; i < 3; i++) {
			if (p1Tick == beats[i] - 8) {
				setAnim("Attack");
				double reach = i == 2 ? 5.0 : 3.4;
				fxRing(hunter.m_20185_(), FLOOR_Y + 1.05, hunter.m_20189_(), reach, 8, FX_RED);
			}
			if (p1Tick == beats[i]) {
				double reach = i == 2 ? 5.0 : 3.4;
				float dmg = i == 2 ? 9f : 5f;
				for (ServerPlayer p : players) {
					if (!p.m_6084_() || p.m_20182_().m_82554_(hunter.m_20182_()) >= reach) continue;
					p.m_6469_(level.m_269111_().m_269333_(hunter), dmg);
					Vec3 away = p.m_20182_().m_82546_(hunter.m_20182_()).m_82541_();
					p.m_20334_(away.f_82479_ * 0.7, 0.35, away.f_82481_ * 0.7);
					p.f_19864_ = true;
				}
				level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(),
						SoundSource.HOSTILE, 1.1f, i == 2 ? 0.8f : 1.2f);
			}
		}
		// Ends after tick 70.
		if (p1Tick > 70) endP3Attack();
	}

	// telegraphed lunge toward the nearest player; stops at the deck edge
	private static void p3Lunge() {
		if (p1Tick == 1) {
			ServerPlayer tgt = nearestPlayer();
			if (tgt == null) { endP3Attack(); return; }
			dashDir = new Vec3(tgt.m_20185_() - hunter.m_20185_(), 0, tgt.m_20189_() - hunter.m_20189_()).m_82541_();
			setAnim("Dash");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DASH.get(), SoundSource.HOSTILE, 1.2f, 0.9f);
		}
		// Ticks 1–16: aim, then a 26-block telegraph drawn at tick 2 for 15 ticks.
		if (p1Tick <= 16) {
			if (p1Tick == 2) fxLine(new Vec3(hunter.m_20185_(), FLOOR_Y + 1.6, hunter.m_20189_()),
					new Vec3(hunter.m_20185_() + dashDir.f_82479_ * 26, FLOOR_Y + 1.6,
							hunter.m_20189_() + dashDir.f_82481_ * 26), 15, FX_RED);
			return;
		}
		// Then 0.85 per tick: ticks 17 through 47 give 31 steps, about 26.4 blocks, unless the
		// next step would lie more than 21.5 from the centre on either axis, which ends the lunge
		// early.
		Vec3 nxt = hunter.m_20182_().m_82549_(dashDir.m_82490_(0.85));
		boolean edge = Math.abs(nxt.f_82479_ - midX) > PLAT_HALF - 2.5
				|| Math.abs(nxt.f_82481_ - midZ) > PLAT_HALF - 2.5;
		if (edge) {
			setAnim("No");
			animRevert = 22;
			level.m_8767_(ParticleTypes.f_123813_, nxt.f_82479_, FLOOR_Y + 2, nxt.f_82481_, 3, 0.4, 0.4, 0.4, 0);
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.RAMS_INTO_SERVER2.get(),
					SoundSource.HOSTILE, 1.5f, 0.8f);
			endP3Attack();
			return;
		}
		hunter.m_6021_(nxt.f_82479_, FLOOR_Y + 1, nxt.f_82481_);
		// Contact within 2.0 deals 8, once per player.
		for (ServerPlayer p : players)
			if (p.m_6084_() && !hitThisMove.contains(p) && p.m_20182_().m_82554_(hunter.m_20182_()) < 2.0) {
				hitThisMove.add(p);
				p.m_6469_(level.m_269111_().m_269333_(hunter), 8f);
			}
		if (p1Tick > 46) endP3Attack();
	}

	// rise up, slam down — expanding ring that hits grounded players
	private static void p3Quake() {
		if (p1Tick == 1) {
			setAnim("Attack up");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_TELEPORT.get(), SoundSource.HOSTILE, 1.2f, 0.8f);
		}
		// He rises 0.18 per tick for 25 ticks, up to 4.5 blocks, then slams at tick 26.
		if (p1Tick < 26) {
			hunter.m_6021_(hunter.m_20185_(), FLOOR_Y + 1 + p1Tick * 0.18, hunter.m_20189_());
			return;
		}
		if (p1Tick == 26) {
			hunter.m_6021_(hunter.m_20185_(), FLOOR_Y + 1, hunter.m_20189_());
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(), SoundSource.HOSTILE, 1.6f, 0.6f);
			level.m_8767_(ParticleTypes.f_123813_, hunter.m_20185_(), FLOOR_Y + 1.2, hunter.m_20189_(), 4, 0.6, 0.2, 0.6, 0);
		}
		if (p1Tick >= 26) {
			// The ring grows 1.15 per tick; the move ends at tick 60, whose radius 39.1 is the
			// first past 24 × 1.6 = 38.4.
			double r = (p1Tick - 26) * 1.15;
			if (r > PLAT_HALF * 1.6) { endP3Attack(); return; }
			if (p1Tick % 2 == 0) fxRing(hunter.m_20185_(), FLOOR_Y + 1.05, hunter.m_20189_(), r, 6, FX_AMBER);
			for (ServerPlayer p : players) {
				if (!p.m_6084_() || hitThisMove.contains(p)) continue;
				double pd = p.m_20182_().m_82554_(new Vec3(hunter.m_20185_(), p.m_20186_(), hunter.m_20189_()));
				// Grounded players within 1.5 of the ring's edge take 7 once and are thrown
				// upward; being in the air when the edge passes avoids it.
				if (Math.abs(pd - r) < 1.5 && p.m_20096_()) {
					hitThisMove.add(p);
					p.m_6469_(level.m_269111_().m_269333_(hunter), 7f);
					p.m_20334_(p.m_20184_().f_82479_, 1.1, p.m_20184_().f_82481_);
					p.f_19864_ = true;
					p.m_183634_();
				}
			}
		}
	}

	// three rotating arms around the hunter that hit grounded players
	private static void p3ThreadWhip() {
		if (p1Tick == 1) {
			setAnim("Attack  laser");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.PULL.get(), SoundSource.HOSTILE, 1.3f, 1f);
		}
		if (p1Tick > 90) { endP3Attack(); return; }
		// Three 14-block arms 120° apart turn 0.09 radians per tick, 8.1 radians over 90 ticks,
		// just under 1.3 turns. Grounded players within 1.3 of an arm take 4 with no hit list, so
		// they can be struck on several ticks.
		double sweep = p1Tick * 0.09;
		for (int arm = 0; arm < 3; arm++) {
			double a = sweep + arm * (Math.PI * 2 / 3);
			Vec3 tip = new Vec3(hunter.m_20185_() + Math.cos(a) * 14, FLOOR_Y + 1.3,
					hunter.m_20189_() + Math.sin(a) * 14);
			if (p1Tick % 4 == 0)
				fxLine(new Vec3(hunter.m_20185_(), FLOOR_Y + 1.3, hunter.m_20189_()), tip, 6, FX_RED);
			for (ServerPlayer p : players) {
				if (!p.m_6084_() || !p.m_20096_()) continue;
				Vec3 pp = new Vec3(p.m_20185_(), FLOOR_Y + 1.3, p.m_20189_());
				if (distToSegment(pp, new Vec3(hunter.m_20185_(), FLOOR_Y + 1.3, hunter.m_20189_()), tip) < 1.3) {
					p.m_6469_(level.m_269111_().m_269333_(hunter), 4f);
					p.m_20334_(p.m_20184_().f_82479_, 0.4, p.m_20184_().f_82481_);
					p.f_19864_ = true;
				}
			}
		}
	}

	// the train tightens its ring, then releases
	private static void p3Cinch() {
		if (p1Tick == 1)
			level.m_5594_(null, new BlockPos(midX, FLOOR_Y, midZ), SoundEvents.f_12311_, SoundSource.HOSTILE, 2f, 0.5f);
		// inset climbs 0.11 per tick to 8.1 at tick 60 and falls back to 1.5 by tick 120, capped
		// at 9. This runs after tickPhase3's own tickTrain(0.55, 1.5) in the same tick, so
		// trainPos advances by both speeds and this tighter ring sets the velocities that remain.
		double inset = p1Tick < 60 ? 1.5 + p1Tick * 0.11
				: 1.5 + Math.max(0, (120 - p1Tick)) * 0.11;
		tickTrain(0.8, Math.min(9.0, inset));
		if (p1Tick > 120) endP3Attack();
	}

	/** The hunter pulls blocks out of the train and fires them at the nearest
	 *  player; every shot is glitched, so it can be deflected back at him. */
	private static void p3Commandeer() {
		if (p1Tick == 1) {
			setAnim("Attack");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
					SoundSource.HOSTILE, 1.3f, 0.8f);
		}
		// one shot every 12 ticks, up to five
		if (p1Tick % 12 == 0 && p1Tick <= 60 && !train.isEmpty()) {
			ServerPlayer tgt = nearestPlayer();
			if (tgt == null) { endP3Attack(); return; }
			FallingBlockEntity fb = train.remove(RNG.nextInt(train.size()));
			if (!fb.m_6084_()) return;
			Vec3 dir = tgt.m_20182_().m_82520_(0, 1.1, 0).m_82546_(fb.m_20182_()).m_82541_();
			projectiles.add(new Object[]{fb, dir, true, false});
			fb.m_146915_(true);
			fb.m_20256_(dir.m_82490_(1.0));
			fb.f_19812_ = true;
			level.m_5594_(null, fb.m_20183_(), EvilhunterModSounds.DASH.get(),
					SoundSource.HOSTILE, 1f, 1.3f);
		}
		if (p1Tick > 75) endP3Attack();
	}

	/** Shrinking laser rings toward the centre, then every player is launched upward. */
	private static void p3Converge() {
		if (p1Tick == 1) {
			setAnim("Attack  laser");
			level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.SUMMON.get(),
					SoundSource.HOSTILE, 1.4f, 0.6f);
		}
		if (p1Tick <= 42 && p1Tick % 7 == 0) {
			// Rings at ticks 7 to 35 have radii 13.4, 10.8, 8.2, 5.6 and 3.0 with 14, 11, 9, 8 and
			// 8 lasers; tick 42 gives 0.4 and is skipped. Each ring is rotated by 0.05 radians per
			// tick of its start.
			double r = 16 - (p1Tick / 7.0) * 2.6;
			if (r > 2) {
				fxRing(midX + 0.5, FLOOR_Y + 1.05, midZ + 0.5, r, 14, FX_AMBER);
				int n = Math.max(8, (int) (r * 1.1));
				for (int k = 0; k < n; k++) {
					double a = k * Math.PI * 2 / n + p1Tick * 0.05;
					spawnLaserClamped(midX + 0.5 + Math.cos(a) * r, midZ + 0.5 + Math.sin(a) * r);
				}
			}
		}
		// Players are launched at tick 60 and the move ends after 78.
		if (p1Tick == 60) launchPlayers(1.25);
		if (p1Tick > 78) endP3Attack();
	}

	/** Launches every living player upward with the given vertical speed, for a small hit. */
	private static void launchPlayers(double power) {
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HUNTER_IMPACT.get(),
				SoundSource.HOSTILE, 1.5f, 0.7f);
		fxRing(hunter.m_20185_(), FLOOR_Y + 1.05, hunter.m_20189_(), 6, 12, FX_RED);
		for (ServerPlayer p : players) {
			if (!p.m_6084_()) continue;
			// Keeps 40% of horizontal motion and sets vertical speed to power (1.25 from
			// p3Converge), then deals 3.
			p.m_20334_(p.m_20184_().f_82479_ * 0.4, power, p.m_20184_().f_82481_ * 0.4);
			p.f_19864_ = true;
			p.m_183634_();
			p.m_6469_(level.m_269111_().m_269333_(hunter), 3f);
		}
	}

	private static void endP3Attack() {
		p1Attack = -1;
		p1Tick = 0;
		hitThisMove.clear();
		// Idle is set only when no stun runs, so the No animation from a cut thread is not
		// overwritten.
		if (stunTicks <= 0) setAnim("Idle");
	}

	// ---------------------------------------------------------------------
	//  SHIELD_DOWN — the hunter is beaten; unseal, then victory
	// ---------------------------------------------------------------------

	private static void tickShieldDown() {
		// Thunder at t = 1, unseal at 60, victory at 80; no music updates or pursuit run in this
		// state.
		if (t == 1) {
			level.m_5594_(null, hunter.m_20183_(), ModSfx.thunder(),
					SoundSource.HOSTILE, 2f, 0.7f);
			level.m_8767_(ParticleTypes.f_123813_, hunter.m_20185_(), hunter.m_20186_() + 1,
					hunter.m_20189_(), 4, 0.5, 0.5, 0.5, 0);
		}
		if (t == 60) unseal();
		if (t >= 80) victory();
	}

	// hands the hunter entity to the true ending; the room is restored later
	// through finishArena()
	private static void victory() {
		// Achievements go to every participant. The ending's player is the initiator, else the
		// nearest living participant, chosen while hunter is still set because nearestPlayer reads
		// it.
		stopMusic();
		for (ServerPlayer p : players) {
			Achievements.grant(p, Achievements.BOSS_DEAD);
		}
		ServerPlayer who = initiator != null ? initiator : nearestPlayer();
		FinalBossEntity handover = hunter;
		// hunter is cleared before clearProps so the entity survives into the ending, and state
		// goes to IDLE directly, with no transition or onEnter.
		hunter = null; // the ending owns him from here
		clearProps();
		// The room is not restored here; finishArena does that when called, and only while
		// arenaPending is set.
		arenaPending = true;
		state = State.IDLE;
		t = 0;
		if (who != null && handover != null) net.mcreator.evilhunter.procedures.ending.TrueEnding.begin(who, handover);
		else if (handover != null) {
			handover.m_146870_();
			finishArena();
		}
	}

	public static boolean testPhase(ServerPlayer who, int phase) {
		// Jumps a running fight to a phase with hp already past the earlier threshold: 999 sits
		// below 1000 and 499 below 500, matching where that phase normally begins.
		if (state == State.IDLE || hunter == null || level == null) return false;
		switch (phase) {
			case 1 -> { hp = MAX_HP; transition(State.PHASE1); }
			case 2 -> { hp = 999; transition(State.PHASE2_INTRO); }
			case 3 -> { hp = 499; transition(State.PHASE3_RISE); }
			default -> { return false; }
		}
		if (bossBar != null)
			bossBar.m_142711_((float) Math.max(0, hp / MAX_HP));
		return true;
	}

	public static void finishArena() {
		// The flag is cleared before restoring and resetting, so a second call does nothing.
		if (!arenaPending) return;
		arenaPending = false;
		restoreRoom();
		hardReset();
	}

	// ---------------------------------------------------------------------
	//  Damage to the hunter
	// ---------------------------------------------------------------------

	@SubscribeEvent
	public static void onHunterHurt(LivingHurtEvent event) {
		if (state == State.IDLE || hunter == null) return;
		if (event.getEntity() != hunter) return;
		// Damage in the intro states is cancelled outright.
		if (state == State.BREAKING || state == State.WALK || state == State.PORTAL_BREAK || state == State.DIALOGUE
				|| state == State.THROW || state == State.BARFILL) {
			event.setCanceled(true);
			return;
		}
		// Outside phase 3 and the rise, hp drops by three times the damage only while the phase-1
		// hunter is stunned, so an 8-damage hit costs 24; otherwise a blocked sound plays. The
		// event is cancelled either way, so the entity's own health never changes.
		if (state != State.PHASE3 && state != State.PHASE3_RISE) {
			// phases 1 and 2: only a stunned phase-1 hunter takes melee damage
			if (isVulnerable()) {
				hp = Math.max(0, hp - event.getAmount() * 3.0);
				level.m_8767_(ParticleTypes.f_123798_, hunter.m_20185_(), hunter.m_20186_() + 1.2,
						hunter.m_20189_(), 5, 0.3, 0.3, 0.3, 0.1);
				level.m_5594_(null, hunter.m_20183_(), randomHurtSound(), SoundSource.HOSTILE, 1f, 1f);
			} else {
				level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 0.8f, 0.6f);
			}
			event.setCanceled(true);
			return;
		}
		// phase 3: every intact thread reduces the damage taken
		int active = threadAnchors.isEmpty() ? THREAD_COUNT : threadAnchors.size() - Integer.bitCount(threadCutMask);
		active = Math.max(0, Math.min(THREAD_COUNT, active));
		// Each intact thread blocks a sixth of 70%, applied after multiplying the damage by 4: an
		// 8-damage hit costs 9.6 hp with six intact, about 24.5 with two and 32 with none.
		double reduction = 0.7 * (active / 6.0);
		hp = Math.max(0, hp - event.getAmount() * 4.0 * (1.0 - reduction));
		// Five or six intact threads play the blocked sound even though hp still drops.
		if (active >= 5) {
			level.m_5594_(null, hunter.m_20183_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 0.9f, 0.5f);
		} else {
			level.m_8767_(ParticleTypes.f_123798_, hunter.m_20185_(), hunter.m_20186_() + 1.2,
					hunter.m_20189_(), 6, 0.3, 0.4, 0.3, 0.12);
			level.m_5594_(null, hunter.m_20183_(), randomHurtSound(), SoundSource.HOSTILE, 1.1f, 1.05f);
		}
		// hp at 0 moves to SHIELD_DOWN and removes projectiles and orbit blocks.
		if (hp <= 0) {
			transition(State.SHIELD_DOWN);
			clearProjectiles();
		}
		event.setCanceled(true);
	}

	// explosions close to a sphere are cancelled
	@SubscribeEvent
	public static void onExplosion(ExplosionEvent.Start event) {
		// Applies only while a fight runs with spheres tracked; the first sphere whose m_82531_
		// value to the blast is under 16 cancels the explosion, with a small puff.
		if (state == State.IDLE || crystals.isEmpty()) return;
		if (!(event.getLevel() instanceof ServerLevel slvl)) return;
		Vec3 pos = event.getExplosion().getPosition();
		for (SphereEntity ec : crystals) {
			if (pos.m_82531_(ec.m_20185_(), ec.m_20186_(), ec.m_20189_()) < 16.0) {
				event.setCanceled(true);
				slvl.m_8767_(ParticleTypes.f_123813_, ec.m_20185_(), ec.m_20186_() + 1, ec.m_20189_(), 3, 0.3,
						0.3, 0.3, 0);
				return;
			}
		}
	}

	// ---------------------------------------------------------------------
	//  Test helpers
	// ---------------------------------------------------------------------

	/** Spawns a test hunter in the player's server room if none is alive.
	 *  @return false if the player isn't inside a server room. */
	public static boolean ensureTestBoss(ServerPlayer sp) {
		int[] anchor = BackroomsSpecialRooms.serverRoomOf(sp.m_146903_(), sp.m_146907_());
		if (anchor == null) return false;
		// A test hunter is set up when idle or when the current hunter is gone: bounds as in
		// tryStart, but with no disk check, no achievements and no state change, and the hunter
		// goes straight to hover height.
		if (state == State.IDLE || hunter == null || !hunter.m_6084_()) {
			level = (ServerLevel) sp.m_9236_();
			initiator = sp;
			players.clear();
			for (ServerPlayer pl : level.m_6907_())
				if (pl.m_20270_(sp) < 70) players.add(pl);
			int S = 65;
			x0 = anchor[0] * 13;
			z0 = anchor[1] * 13;
			x1 = x0 + S;
			z1 = z0 + S;
			midX = x0 + S / 2;
			midZ = z0 + S / 2;
			hp = MAX_HP;
			spawnHunter();
			hunter.m_6021_(midX + 0.5, hoverY(), midZ + 0.5);
			hunter.setAnim("Up Idle");
			// A bar is only created when none exists, so a running fight keeps its own.
			if (bossBar == null) {
				bossBar = new ServerBossEvent(Component.m_237113_("\u00a74Pg-00Z5 \u00a77[test]"),
						BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
				forAll(bossBar::m_6543_);
			}
		}
		return true;
	}

	/** Starts a single attack of the given phase on the test hunter. */
	public static boolean testAttack(ServerPlayer sp, int phase, int idx) {
		if (!ensureTestBoss(sp)) return false;
		// Phase 1: the state is set directly, skipping onEnter, and the clamped index 0–9 starts
		// on the next tick with stun and recovery cleared.
		if (phase == 1) {
			state = State.PHASE1;
			stunTicks = 0;
			recoverTicks = 0;
			returning = false;
			hunter.setVulnerable(false);
			p1Attack = Math.max(0, Math.min(9, idx));
			p1Tick = 0;
			hitThisMove.clear();
			safeSpot = null;
			return true;
		}
		// Phase 2: the state is forced and one special attack fires at once; the intro is skipped,
		// so the orbit and spheres may be empty.
		if (phase == 2) {
			state = State.PHASE2;
			ServerPlayer tgt = nearestPlayer();
			switch (Math.max(0, Math.min(9, idx))) {
				case 0 -> p2LaserRain(tgt);
				case 1 -> p2RadialFan();
				case 2 -> p2SpinThrow(tgt);
				case 3 -> p2LaserSweep();
				case 4 -> p2SlamWave();
				case 5 -> p2BlockBarrage(tgt);
				case 6 -> p2LaneGrid(tgt);
				case 7 -> p2Metronome();
				case 8 -> p2ClockHand(tgt);
				default -> p2EchoClones(tgt);
			}
			return true;
		}
		if (phase == 3) {
			// Phase 3 with idx 0 starts the rise with hp at most 500; idx 1 and up jump straight
			// into phase 3 and run move idx − 1 (clamped to 0–6), assembling the train if needed.
			if (idx == 0) {
				spheresDown = true;
				hp = Math.min(hp, 500.0);
				state = State.PHASE3_RISE;
				t = 0;
				return true;
			}
			if (state != State.PHASE3) {
				state = State.PHASE3;
				spheresDown = true;
				hunter.m_6021_(midX + 0.5, FLOOR_Y + 1, midZ + 0.5);
				if (train.isEmpty()) assembleTrain();
				t = 0;
			}
			stunTicks = 0;
			p1Attack = Math.max(0, Math.min(6, idx - 1));
			p1Tick = 0;
			hitThisMove.clear();
			return true;
		}
		return false;
	}

	public static int phase1AttackCount() {
		return ATTACK_COUNT;
	}

	// ---------------------------------------------------------------------
	//  Teardown
	// ---------------------------------------------------------------------

	// everyone died: restore the room and send them to the overworld on respawn
	private static void defeat() {
		// Restores the room and queues every participant's UUID before hardReset empties the list;
		// hardReset leaves the queue alone, and onRespawn consumes it.
		stopMusic();
		restoreRoom();
		for (ServerPlayer p : players) pendingReturn.add(p.m_20148_());
		hardReset();
	}

	private static void abort() {
		// Like defeat, but nobody is sent to the overworld; restoring needs the level, so it is
		// skipped without one.
		stopMusic();
		if (level != null) restoreRoom();
		hardReset();
	}

	private static void stopMusic() {
		// Sends part −1 to all participants; then, when the initiator and their server are known,
		// runs two stopsound commands from the initiator's command source for the mod's fun and
		// the_end sounds.
		musicThird = -1;
		for (ServerPlayer p : players)
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
					new net.mcreator.evilhunter.network.BossThemePacket(-1));
		if (initiator == null || initiator.f_8924_ == null) return;
		// also stop the sounds played in the world
		initiator.f_8924_.m_129892_().m_230957_(
				initiator.m_20203_().m_81324_().m_81325_(2), "stopsound @a * evilhunter:fun");
		initiator.f_8924_.m_129892_().m_230957_(
				initiator.m_20203_().m_81324_().m_81325_(2), "stopsound @a * evilhunter:the_end");
	}

	// rebuilds the shell and the rack rows, and puts the portal back if there was one
	private static void restoreRoom() {
		if (level == null) return;
		// rebuildShell resets FLOOR_Y to the base before the rack rows below are placed relative
		// to it.
		broadcastMonoliths(false);
		monoliths.clear();
		unseal();
		rebuildShell();
		DirectionProperty FACING = BlockStateProperties.f_61374_;
		BlockState rack = EvilhunterModBlocks.SERVER_RACK.get().m_49966_()
				.m_61124_(FACING, Direction.SOUTH);
		int S = 65;
		// Racks cover local coordinates 1–64, skipping wall columns: row lz 1 in full, row 2
		// except the 3-wide corridor around midX, then every third row (3, 6 … 63) except the
		// corridor. Each column gets racks every other block from floor + 1 to 22, nine blocks at
		// the base floor of 5, all facing south.
		for (int lz = 1; lz < S; lz++)
			for (int lx = 1; lx < S; lx++) {
				int wx = x0 + lx, wz = z0 + lz;
				if (net.mcreator.evilhunter.world.BackroomsChunkGenerator.isWall(wx, wz)) continue;
				boolean corridor = Math.abs(wx - midX) <= 1;
				boolean place = lz <= 2 ? (lz != 2 || !corridor) : (!corridor && lz % 3 == 0);
				if (!place) continue;
				for (int y = FLOOR_Y + 1; y <= 22; y += 2)
					level.m_7731_(new BlockPos(wx, y, wz), rack, 18);
			}
		// The portal is only put back when one was found at the start.
		if (portalWasReal && portalPos != null)
			level.m_7731_(portalPos, EvilhunterModBlocks.WORMHOLE_PORTAL.get().m_49966_(), 3);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// A running fight is aborted first, which restores the room and removes its entities;
		// then references and counters are dropped.
		if (state != State.IDLE && level != null) abort();
		state = State.IDLE;
		t = 0;
		level = null;
		initiator = null;
		hunter = null;
		players.clear();
		crystals.clear();
		clones.clear();
		orbit.clear();
		projectiles.clear();
		train.clear();
		lifts.clear();
		floorLasers.clear();
		attackWatchers.clear();
		// The return queue is cleared too, so a player queued at shutdown is not moved after the
		// next start.
		pendingReturn.clear();
		if (bossBar != null) {
			bossBar.m_7706_();
			bossBar = null;
		}
		hp = MAX_HP;
		// static state must not carry over into the next world
		FLOOR_Y = BASE_FLOOR_Y;
		riseDone = 0;
		shellBroken = false;
		spheresDown = false;
		shieldWindow = 0;
		staggerTicks = 0;
		p1Attack = -1;
		musicThird = -1;
		threadAnchors.clear();
		threadCutMask = 0;
		Arrays.fill(threadRegrow, 0);
		monoliths.clear();
		platforms.clear();
		deckSettled = false;
		riseStarted = false;
		riseY = 0;
		arenaPending = false;
		deflectHintDone = false;
		missedGlitched = 0;
		throwsDone = 0;
		trainPos = 0;
		recoverTicks = 0;
		returning = false;
		regrowTimer = 0;
		animRevert = 0;
		p2AttackTimer = 120;
		p2Last = -1;
		p3Last = -1;
		p3AttackTimer = 70;
	}

	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp)) return;
		// a participant who respawns mid-fight is tracked through their new player object
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).m_20148_().equals(sp.m_20148_())) players.set(i, sp);
		if (initiator != null && initiator.m_20148_().equals(sp.m_20148_())) initiator = sp;
		// Only players queued by defeat continue; remove both checks and consumes the entry, so
		// the move happens once per defeat.
		if (!pendingReturn.remove(sp.m_20148_())) return;
		// after a defeat, everyone goes to the overworld spawn
		ServerLevel overworld = sp.f_8924_.m_129783_();
		BlockPos spawn = overworld.m_220360_();
		int surfaceY = overworld.m_6924_(Heightmap.Types.WORLD_SURFACE, spawn.m_123341_(), spawn.m_123343_());
		// They land over the overworld spawn column, one above its surface and 3 blocks toward +z,
		// with FallDamageGuard granted.
		sp.m_8999_(overworld, spawn.m_123341_() + 0.5, surfaceY + 1, spawn.m_123343_() + 3.5, sp.m_146908_(), 0);
		FallDamageGuard.grant(sp);
		sp.m_213846_(Component.m_237115_("evilhunter.fb.defeat"));
	}

	private static void clearProps() {
		// Removes every prop the fight tracks (spheres, watchers, projectiles, orbit, train,
		// lasers, clones) and the boss bar, but not the hunter, lifts or platforms; victory relies
		// on this to hand the hunter on.
		for (net.mcreator.evilhunter.entity.SphereEntity ec : crystals)
			if (ec.m_6084_()) ec.m_146870_();
		crystals.clear();
		clearAttackWatchers();
		for (Object[] pr : projectiles) {
			FallingBlockEntity fb = (FallingBlockEntity) pr[0];
			if (fb.m_6084_()) fb.m_146870_();
		}
		projectiles.clear();
		for (FallingBlockEntity fb : orbit)
			if (fb.m_6084_()) fb.m_146870_();
		orbit.clear();
		for (FallingBlockEntity fb : train)
			if (fb.m_6084_()) fb.m_146870_();
		train.clear();
		for (net.mcreator.evilhunter.entity.LaserEntity l : floorLasers) if (l.m_6084_()) l.m_146870_();
		floorLasers.clear();
		clearClones(false);
		if (bossBar != null) {
			bossBar.m_7706_();
			bossBar = null;
		}
	}

	private static void hardReset() {
		// The hunter is removed first, then the props, then counters and flags return to their
		// start values. pendingReturn is left alone for defeat, and FLOOR_Y is set back directly
		// without touching any blocks.
		if (hunter != null && hunter.m_6084_()) hunter.m_146870_();
		clearProps();
		hunter = null;
		players.clear();
		initiator = null;
		level = null;
		state = State.IDLE;
		t = 0;
		hp = MAX_HP;
		p1Attack = -1;
		stunTicks = 0;
		recoverTicks = 0;
		returning = false;
		deflectHintDone = false;
		missedGlitched = 0;
		shieldWindow = 0;
		staggerTicks = 0;
		spheresDown = false;
		throwsDone = 0;
		for (FallingBlockEntity fb : train)
			if (fb.m_6084_()) fb.m_146870_();
		train.clear();
		trainPos = 0;
		threadAnchors.clear();
		threadCutMask = 0;
		regrowTimer = 0;
		p3AttackTimer = 70;
		p3Last = -1;
		riseDone = 0;
		riseY = 0;
		// Each living lift gets m_20153_ before it is removed.
		for (LiftEntity lift : lifts.values()) {
			if (lift.m_6084_()) {
				lift.m_20153_();
				lift.m_146870_();
			}
		}
		lifts.clear();
		for (MovingPlatformEntity plat : platforms)
			if (plat.m_6084_()) plat.m_146870_();
		platforms.clear();
		deckSettled = false;
		riseStarted = false;
		FLOOR_Y = BASE_FLOOR_Y;
		animRevert = 0;
		p2AttackTimer = 120;
		p2Last = -1;
		arenaPending = false;
	}
}
