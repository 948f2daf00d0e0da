package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.entity.SaverEntity;
import net.mcreator.evilhunter.entity.SoulEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.BossfightStatePacket;
import net.mcreator.evilhunter.network.DarkWorldPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.RitualHorrorPacket;
import net.mcreator.evilhunter.network.RitualRiftPacket;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

// ============================================================================
// RitualBossfightProcedure
// ----------------------------------------------------------------------------
// Orchestrates the four-phase Evil Hunter ritual boss fight.
//
// Structure of the system:
//
//   start(player)      ──► creates BossfightState, spawns the Saver
//   onServerTick       ──► drives every active BossfightState each tick,
//                          delegating phase-specific work to helper methods
//
//   Phase 0  DEFEND    Shadows approach the ritual scroll; defend it.
//   Phase 1  HUNTER 1  Evil Hunter fight until half HP.
//   Phase 2  DODGE     Hunter keeps fighting; dodge projectiles.
//   Phase 3  SHIELD    Hunter returns shielded; rip out 5 shield shadows.
//   Phase 4  FINISH    Saver finishes the Hunter; ritual completes, reward.
// ============================================================================
@Mod.EventBusSubscriber public class RitualBossfightProcedure {

	// ── Phase constants ───────────────────────────────────────────────────────
	public static final int PHASE_DEFEND    = 0;
	/**
	 * Phases only advance 0 → 1 → 2 → 3 → 4. Queued tasks compare state.phase against these values
	 * to drop stale work.
	 */
	public static final int PHASE_HUNTER_1  = 1;
	public static final int PHASE_DODGE     = 2;
	public static final int PHASE_SHIELD    = 3;
	public static final int PHASE_FINISH    = 4;

	// ── Radius to consider "nearby" when joining the co-op boss fight ────────
	private static final double JOIN_RADIUS = 32.0;

	// ── State holder ──────────────────────────────────────────────────────────
	private static final Random RNG = new Random();

	/**
	 * One state per fight, shared by every participant. The player list is fixed when the state is
	 * built.
	 */
	public static class BossfightState {
		// Players participating (spawner + nearby).
		public final ServerPlayer initiator;
		/**
		 * The initiator is always first. Players who join later or move away are never added or
		 * dropped. Dead ones stay in the list and are only skipped by forEachPlayer.
		 */
		public final List<ServerPlayer> players;
		public final BlockPos ritualPos;
		public final ServerLevel level;

		// Spawned entities
		public SaverEntity saver = null;
		public HunterEntity hunter = null;  // the boss

		// Bossbar for HP visible to all participants.
		public ServerBossEvent bossBar = null;

		// Timers / cycle state
		public int phase  = PHASE_DEFEND;
		public int timer  = 0;   // total fight ticks
		public int phaseTimer = 0;   // ticks in current phase
		public int shadowSpawnTimer = 0;
		public int shadowsKilled = 0;
		public int shadowsReached = 0;  // Shadows that reached the scroll
		public boolean failed = false;
		public boolean finished = false;

		// Flag: saver has already been ordered to finish, don't re-trigger.
		public boolean saverFinishing = false;

		// Ambient horror effects only run before the finish phase.
		public int horrorAmbientTimer = 0;

		// Hunter combat + abilities.
		public int blinkCooldown = 160;   // teleport-to-player every ~8 s
		public boolean blinking = false;  // mid-blink, model hidden
		public int geyserCooldown = 100;  // blood geyser under a random player
		public boolean enraged = false;   // true once the shield breaks → faster everything
		public int attackCooldown = 60;
		public int lastAttack = -1;

		// Corrupted shadows currently alive.
		public final List<EvilHunterShadowEntity> activeShadows = new ArrayList<>();

		// ── Durations in ticks (20/s) ─────────────────────────────────────────
		// Phase durations are config-driven. Read at runtime.
		public static int getDefendDuration()  { return EvilhunterModConfig.SERVER.bossfightDefendDuration.get(); }
		public static int getDodgeDuration()   { return EvilhunterModConfig.SERVER.bossfightDodgeDuration.get(); }
		public static int getShieldDuration()  { return EvilhunterModConfig.SERVER.bossfightShieldDuration.get(); }

		BossfightState(ServerPlayer initiator, BlockPos ritualPos) {
			this.initiator = initiator;
			this.ritualPos = ritualPos;
			this.level = (ServerLevel) initiator.m_9236_();
			this.players = new ArrayList<>();
			this.players.add(initiator);
			// Collect nearby players (join logic) within JOIN_RADIUS.
			for (Player p : level.m_6907_()) {
				// Players within 32 blocks of the initiator at start are included. The initiator
				// is excluded here so it appears only once.
				if (p instanceof ServerPlayer sp && sp != initiator
						&& sp.m_20270_(initiator) <= JOIN_RADIUS) {
					this.players.add(sp);
				}
			}
		}

		/**
		 * Entries failing m_6084_ are skipped, so dead participants receive no packets, effects or
		 * rewards.
		 */
		public void forEachPlayer(Consumer<ServerPlayer> action) {
			for (ServerPlayer sp : players) {
				if (sp.m_6084_()) action.accept(sp);
			}
		}

		public void sendPacketAll(Object packet) {
			forEachPlayer(sp ->
					EvilhunterMod.PACKET_HANDLER.send(
							PacketDistributor.PLAYER.with(() -> sp), packet));
		}
	}

	// Player UUID → their BossfightState (one entry per participant,
	// so every participant can look up the same state).
	private static final Map<UUID, BossfightState> activeFights = new HashMap<>();

	// ── Public API ────────────────────────────────────────────────────────────

	/** Starts the boss fight triggered by the sacred scroll. */
	public static void start(ServerPlayer initiator, BlockPos ritualPos) {
		// Only the initiator is checked. A nearby player already mapped to another fight is
		// remapped to this one by the put below.
		if (activeFights.containsKey(initiator.m_20148_())) return;
		BossfightState state = new BossfightState(initiator, ritualPos);
		// Register every participant to the same state.
		for (ServerPlayer p : state.players) activeFights.put(p.m_20148_(), state);

		// Activate Ritual Mode on every participant's client.
		state.sendPacketAll(new BossfightStatePacket(true));
		OmegaLog.ritualBreach(initiator);

		// Stop the ritual ambience the moment the boss fight begins.
		if (initiator.f_8924_ != null) {
			initiator.f_8924_.m_129892_().m_230957_(initiator.m_20203_().m_81324_().m_81325_(2), "stopsound " + initiator.m_6302_() + " * evilhunter:ritual");
		}

		// Reveal the horror world + kick off the ambience.
		SoundEvent ritualFinalSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:ritualfinal"));
		// Registry lookups by id can come back null. The sound is then skipped.
		if (ritualFinalSnd != null) state.level.m_5594_(null, ritualPos, ritualFinalSnd, SoundSource.PLAYERS, 1.0f, 1.0f);
		enableHorrorSky(state, true);

		// Spawn the Saver immediately at the ritual position.
		spawnSaver(state);
	}

	public static boolean isActive(UUID id) {
		return activeFights.containsKey(id);
	}

	public static boolean anyActive() {
		return !activeFights.isEmpty();
	}

	// ── Entity-join guard ───────────────────────────────────────────────────
	// Boss-fight entities carry a persistent tag set at spawn time. While no
	// fight is running, any tagged one that joins a level is a leftover and is
	// cancelled.
	private static final String[] FIGHT_MARKS = {"bossfight_hunter", "bossfight_shadow", "bossfight_saver"};

	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		// Returns early when m_5776_ is true on the level, and whenever any fight anywhere is
		// running. While a fight runs, tagged entities join freely.
		if (event.getLevel().m_5776_() || anyActive()) return;
		Entity e = event.getEntity();
		// Only these four types are checked for the tags.
		if (!(e instanceof HunterEntity) && !(e instanceof SaverEntity)
				&& !(e instanceof EvilHunterShadowEntity) && !(e instanceof EvilHunterEntity))
			return;
		for (String mark : FIGHT_MARKS) {
			if (e.getPersistentData().m_128471_(mark)) {
				event.setCanceled(true);
				return;
			}
		}
	}

	// ── Horror world --------------------------------------------------------
	/**
	 * Toggles the ritual horror-world sky for every boss-fight participant.
	 * On: dark world + horror layer + thunder. Off: everything cleared.
	 */
	private static void enableHorrorSky(BossfightState state, boolean enable) {
		state.forEachPlayer(sp -> {
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new DarkWorldPacket(enable));
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualHorrorPacket(enable));
			if (enable) {
				// Thunder level up, rain level off.
				sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
						ClientboundGameEventPacket.f_132161_, 0.4f));
				sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
						ClientboundGameEventPacket.f_132160_, 0.0f));
			} else {
				sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
						ClientboundGameEventPacket.f_132161_, sp.m_9236_().m_46661_(1f)));
				sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
						ClientboundGameEventPacket.f_132160_, sp.m_9236_().m_46722_(1f)));
			}
		});
		if (!enable) {
			// Sent after the per-player packets so the reset comes last.
			clientEvent(state, GenericClientEventPacket.EventType.RESET_DARK_WORLD);
		}
	}

	// ── Client-only effects via packets ----------------------------------
	private static void clientEvent(BossfightState state,
									GenericClientEventPacket.EventType type) {
		state.sendPacketAll(new GenericClientEventPacket(type));
	}

	private static void playGlitchScream(BossfightState state) {
		clientEvent(state, GenericClientEventPacket.EventType.WORLD_GLITCH);
		SoundEvent glitch = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:glitch"));
		if (glitch != null)
			state.level.m_5594_(null, state.initiator.m_20183_(), glitch, SoundSource.AMBIENT, 0.7f, 1.0f);
	}

	private static void playScareScream(BossfightState state) {
		clientEvent(state, GenericClientEventPacket.EventType.SHOW_SCREAMER);
		SoundEvent scare = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:scare"));
		if (scare != null)
			state.level.m_5594_(null, state.initiator.m_20183_(), scare, SoundSource.AMBIENT, 0.08f, 1.0f);
	}

	/** Blood burst around the initiator. */
	private static void bloodExplosion(BossfightState state, float power, int particles) {
		double cx = state.initiator.m_20185_();
		double cy = state.initiator.m_20186_() + 1.0;
		double cz = state.initiator.m_20189_();
		// Blast wave sized by power, plus blood scaled by the particle count.
		int life = 14 + Math.min(20, particles / 5);
		RenderFx.wave(state.level, cx, cy, cz, power, life);
		RenderFx.blood(state.level, cx, cy, cz, Math.min(28, 8 + particles / 4));
		// Blast sound; pitch drops as power grows.
		state.level.m_5594_(null, new BlockPos((int) cx, (int) cy, (int) cz),
				net.mcreator.evilhunter.util.ModSfx.explosion(), SoundSource.HOSTILE, 0.8f, 0.4f + 0.4f / Math.max(1f, power));
	}

	/** One ring of 24 segments; damage knocks some segments out as gaps. */
	private static void brokenRing(BossfightState state, double cx, double cy, double cz,
								   double radius, int rgb, float hurt, int seed) {
		final int segs = 24;
		for (int i = 0; i < segs; i++) {
			// The gap test is deterministic per segment. ((i * 73) + seed / 40) % 100 is scaled to
			// 0–1 and compared with hurt * 0.55. seed / 40 is integer division, so the pattern
			// holds for 40 ticks and then shifts. With seed 0 and hurt 1, segment 1 scores 0.73
			// against 0.55 and stays drawn. hurt 0 never skips a segment.
			if (hurt > 0 && (((i * 73) + seed / 40) % 100) / 100f < hurt * 0.55f) continue; // gap
			double a0 = (Math.PI * 2 * i) / segs;
			double a1 = (Math.PI * 2 * (i + 1)) / segs;
			RenderFx.line(state.level,
					new Vec3(cx + Math.cos(a0) * radius, cy, cz + Math.sin(a0) * radius),
					new Vec3(cx + Math.cos(a1) * radius, cy, cz + Math.sin(a1) * radius),
					14, rgb);
		}
	}

	/**
	 * The bloody ritual circle: two breathing broken rings plus two
	 * counter-rotating star polygons.
	 */
	private static void bloodRing(BossfightState state, double cx, double cy, double cz,
								  double radius, int steps) {
		double t = state.phaseTimer;
		// Shadows that reached the scroll break, glitch and recolor the ring.
		float hurt = Math.min(1f, state.shadowsReached / 3f);
		// The breathing amplitude grows with damage: ±2.5 % at hurt 0, up to ±7.5 % at hurt 1.
		double breath = 1.0 + Math.sin(t * 0.05) * 0.025 * (1f + hurt * 2f);
		double stagger = hurt > 0 ? Math.sin(t * 0.4) * hurt * 0.05 : 0;
		double spin = t * 0.012 + stagger;
		int outer = hurt > 0.66f ? 0xB8A090 : hurt > 0.33f ? 0xB03018 : 0x9B0F0F;
		int inner = hurt > 0.66f ? 0x6A5A50 : 0x7A0A0A;
		int sig = hurt > 0.66f ? 0xD8C8B8 : 0xC81428;
		// Outer and inner broken rings.
		brokenRing(state, cx, cy + 0.05, cz, radius * breath, outer, hurt, (int) t);
		// The inner ring divides by breath while the outer multiplies by it, so the two pulse in
		// opposite directions. The +37 seed offset keeps its gaps out of line with the outer ring.
		brokenRing(state, cx, cy + 0.05, cz, radius * 0.72 / breath, inner, hurt * 0.7f, (int) t + 37);
		RenderFx.star(state.level, cx, cy + 0.06, cz, radius * 0.70 * breath, 7, 3, -spin, 14, sig);
		RenderFx.star(state.level, cx, cy + 0.07, cz, radius * 0.44, 5, 2, spin * 1.7, 14, sig);
	}

	// ── Saver spawn at ritual ---------------------------------------------
	private static void spawnSaver(BossfightState state) {
		SaverEntity saver = EvilhunterModEntities.SAVER.get().m_20615_(state.level);
		if (saver == null) return;

		saver.m_7678_(state.ritualPos.m_123341_() + 0.5,
				state.ritualPos.m_123342_() + 1,
				state.ritualPos.m_123343_() + 0.5, 0, 0);
		saver.m_21557_(true);
		saver.getPersistentData().m_128379_("bossfight_saver", true);

		state.level.m_7967_(saver);
		state.saver = saver;
		saver.setAnimation("Start");

		// Push every player from the scroll so none is caught in it.
		state.forEachPlayer(sp -> {
			Vec3 dir = sp.m_20182_().m_82546_(Vec3.m_82512_(state.ritualPos)).m_82541_();
			sp.m_20334_(dir.f_82479_ * 1.5, 0.6, dir.f_82481_ * 1.5);
			sp.f_19864_ = true;
		});

		// Start the boss-fight cycle after the Saver animation (~3 s).
		EvilhunterMod.queueServerWork(60, () -> {
			state.forEachPlayer(sp -> {
				sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 1, false, false));
				// Dark Ambience sting at each player.
				state.level.m_5594_(null, sp.m_20183_(), EvilhunterModSounds.DARK_AMBIENCE.get(), SoundSource.HOSTILE, 1.0f, 0.5f);
				// Give every participant the True Cross.
				ItemStack cross = new ItemStack(EvilhunterModItems.TRUECROSS.get(), 1);
				ItemStack currentMain = sp.m_21205_();
				sp.m_21008_(InteractionHand.MAIN_HAND, cross);
				// The displaced main-hand stack is offered to the inventory first. It goes to
				// m_36176_ only when that insert returns false.
				if (!currentMain.m_41619_() && !sp.m_150109_().m_36054_(currentMain)) {
					sp.m_36176_(currentMain, false);
				}
			});
			state.timer = 0;
		});
	}

	// ── Cleanup on server stop --------------------------------------------
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Collect unique states (one per fight, but may be mapped to several
		// players) to avoid double-removing entities.
		for (BossfightState s : new java.util.HashSet<>(activeFights.values())) {
			if (s.bossBar != null) s.bossBar.m_7706_();
			if (s.saver != null && s.saver.m_6084_()) {
				s.saver.m_142687_(Entity.RemovalReason.DISCARDED);
			}
		}
		activeFights.clear();
		// The sweep counter is shared by all fights, so it restarts with the next server.
		saverCleanTimer = 0;
	}

	// ── Main tick --------------------------------------------------------
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase is handled, so each fight advances once per server tick.
		if (event.phase != TickEvent.Phase.END) return;

		// Several players share ONE BossfightState (multiplayer join) → dedupe via
		// identity so each fight ticks once per server tick, and snapshot the set
		// so removing every entry during iteration is safe.
		Set<BossfightState> uniqueStates = Collections.newSetFromMap(new IdentityHashMap<>());
		uniqueStates.addAll(activeFights.values());
		Set<BossfightState> toRemove = new java.util.HashSet<>();

		for (BossfightState state : uniqueStates) {
			boolean shouldEnd = tickFight(state);
			if (shouldEnd) toRemove.add(state);
		}

		// Clean up ended fights — remove every participant mapped to the state.
		toRemove.forEach(state -> {
			for (ServerPlayer sp : state.players) activeFights.remove(sp.m_20148_());
			if (state.bossBar != null) state.bossBar.m_7706_();
		});

		// Periodically drop tagged Savers that are not tied to an active fight.
		saverCleanTimer++;
		// The sweep runs every 100 ticks (5 s). The allow list is built from the snapshot taken
		// this tick, so a fight that ended this tick still protects its Saver in this sweep. After
		// that, a Saver of a removed state is discarded. A finished fight is removed 300 ticks
		// into phase 4, so its Saver goes within the following 100 ticks.
		if (saverCleanTimer >= 100) {
			saverCleanTimer = 0;
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server != null) {
				Set<UUID> legalSavers = new HashSet<>();
				for (BossfightState s : uniqueStates) {
					if (s.saver != null) legalSavers.add(s.saver.m_20148_());
				}
				for (ServerLevel lvl : server.m_129785_()) {
					for (Entity e : lvl.m_142646_().m_142273_()) {
						if (e instanceof SaverEntity
								&& e.getPersistentData().m_128471_("bossfight_saver")
								&& !legalSavers.contains(e.m_20148_())) {
							e.m_142687_(Entity.RemovalReason.DISCARDED);
						}
					}
				}
			}
		}
	}

	/**
	 * Static and not tied to any single fight.
	 */
	private static int saverCleanTimer = 0;

	/** Returns true when the state should be removed from activeFights. */
	private static boolean tickFight(BossfightState state) {
		// Check all participants are still alive.
		boolean anyAlive = state.players.stream().anyMatch(LivingEntity::m_6084_);
		// failBossfight reaches only participants that still pass m_6084_.
		if (!anyAlive) { failBossfight(state); return true; }

		state.timer++;
		state.phaseTimer++;

		// Ambient horror runs for the entire boss fight except the finish
		// phase (phase 4 goes silent for the kill).
		tickHorrorAmbient(state);

		return switch (state.phase) {
			case PHASE_DEFEND   -> tickDefend(state);
			case PHASE_HUNTER_1 -> tickHunter1(state);
			case PHASE_DODGE    -> tickDodge(state);
			case PHASE_SHIELD   -> tickShield(state);
			// The ending chain keeps running from queued work after the state is removed. Its
			// steps at 170 and 670 ticks after the finish starts therefore outlive the fight's
			// entry in activeFights.
			case PHASE_FINISH   -> state.phaseTimer > 300; // auto-end after 15 s safety
			default -> false;
		};
	}

	// ── Eerie survival ambience ------------------------------------------
	/**
	 * Low-intensity horror flavor for the whole boss fight:
	 *  - a pulsing blood ring around the scroll, sparse blood motes
	 *  - souls drifting toward the scroll
	 *  - the occasional blood burst and thunder crack.
	 * Off during Phase 4 (the Saver's finishing move).
	 */
	private static void tickHorrorAmbient(BossfightState state) {
		if (state.phase == PHASE_FINISH) return;
		// Pre-increment: the first value is 1. This counter is separate from timer and stops
		// advancing during phase 4.
		int t = ++state.horrorAmbientTimer;

		// Pulsing blood ring along the floor around the scroll.
		if (t % 3 == 0) {
			double cx = state.ritualPos.m_123341_() + 0.5;
			double cy = state.ritualPos.m_123342_() + 0.1;
			double cz = state.ritualPos.m_123343_() + 0.5;
			// The radius swings between 1.2 and 1.8.
			double r = 1.5 + Math.sin(t * 0.05) * 0.3;
			bloodRing(state, cx, cy, cz, r, 12);
		}

		// Sparse blood motes seeping out around the scroll.
		if (t % 8 == 0) {
			double cx = state.ritualPos.m_123341_() + 0.5 + (RNG.nextDouble() - 0.5) * 3.5;
			double cy = state.ritualPos.m_123342_() + 0.3 + RNG.nextDouble() * 1.4;
			double cz = state.ritualPos.m_123343_() + 0.5 + (RNG.nextDouble() - 0.5) * 3.5;
			RenderFx.blood(state.level, cx, cy, cz, 3);
			// And the occasional thin ring just above the floor.
			if (t % 24 == 0) {
				RenderFx.ring(state.level, state.ritualPos.m_123341_() + 0.5,
						state.ritualPos.m_123342_() + 0.08,
						state.ritualPos.m_123343_() + 0.5, 2.4 + RNG.nextDouble(), 6, 0x5A0808);
			}
		}

		// A soul spawns at a random point around the scroll every 55 ticks.
		if (t % 55 == 0) {
			double a = RNG.nextDouble() * Math.PI * 2;
			// Souls appear 2.5–7.5 blocks from the scroll.
			double r = 2.5 + RNG.nextDouble() * 5.0;
			double cx = state.ritualPos.m_123341_() + 0.5 + Math.cos(a) * r;
			double cz = state.ritualPos.m_123343_() + 0.5 + Math.sin(a) * r;
			double cy = state.ritualPos.m_123342_() + 0.3 + RNG.nextDouble() * 1.2;
			SoulEntity soul = EvilhunterModEntities.SOUL.get().m_20615_(state.level);
			if (soul != null) {
				Vec3 from = new Vec3(cx, cy, cz);
				// Drift toward a point above the scroll.
				Vec3 toward = Vec3.m_82512_(state.ritualPos).m_82520_(0, 1.5 + RNG.nextDouble(), 0);
				soul.driftAmbient(from, toward);
				state.level.m_7967_(soul);
			}
		}

		// Periodic small blood burst around the initiator.
		if (t % 90 == 0) {
			bloodExplosion(state, 3.5f + RNG.nextFloat() * 2.0f, 18);
		}

		// Rare thunder crack (visual flash + rumble) for atmosphere spikes.
		if (t % 240 == 0 && RNG.nextFloat() < 0.4f) {
			state.forEachPlayer(sp -> sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
					ClientboundGameEventPacket.f_132161_, 1.0f)));
			state.level.m_5594_(null, state.initiator.m_20183_(), ModSfx.thunder(), SoundSource.HOSTILE, 0.6f, 0.5f + RNG.nextFloat() * 0.3f);
			EvilhunterMod.queueServerWork(20, () -> state.forEachPlayer(sp -> sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
					ClientboundGameEventPacket.f_132161_, 0.6f))));
		}
	}

	// ══════════════════════════════════════════════════════════════════════
	// PHASE 0 — DEFEND
	// Shadows keep emerging from all directions and walking toward the
	// ritual scroll; they must be killed before they reach it. After the
	// configured duration the Hunter phase begins.
	// ══════════════════════════════════════════════════════════════════════
	private static boolean tickDefend(BossfightState state) {
		// tickFight increments phaseTimer before dispatching, so 1 is the first tick of a phase.
		// This block runs exactly once.
		if (state.phaseTimer == 1) {
			// Brief darkness pulse.
			state.forEachPlayer(sp -> sp.m_7292_(
					new MobEffectInstance(MobEffects.f_216964_, 10, 1, false, false)));
			// Phase opens with a pulsing blood ring welling up around the scroll.
			for (int ring = 1; ring <= 6; ring++) {
				final int r = ring;
				// Six rings at 4, 8 … 24 ticks, with radius 1.2 to 7.2 blocks, so the circle
				// spreads outward.
				EvilhunterMod.queueServerWork(ring * 4, () ->
						bloodRing(state, state.ritualPos.m_123341_() + 0.5,
								state.ritualPos.m_123342_() + 0.1,
								state.ritualPos.m_123343_() + 0.5, r * 1.2, r * 10));
			}
		}

		// Spawn shadows periodically.
		state.shadowSpawnTimer++;
		// The threshold is re-rolled every tick within 80–159. A spawn can come at 80 ticks at the
		// earliest and always comes by 160, when the counter passes every possible roll.
		if (state.shadowSpawnTimer >= 80 + state.level.f_46441_.m_188503_(80)) {
			state.shadowSpawnTimer = 0;
			spawnBossShadow(state);
		}

		// Tick shadows — if three reach the scroll, fail.
		if (tickShadows(state)) return true;

		// Ritual particles.
		if (state.phaseTimer % 3 == 0) {
			spawnRitualParticles(state);
		}

		// Transition after the configured DEFEND duration.
		if (state.phaseTimer >= BossfightState.getDefendDuration()) {
			state.forEachPlayer(sp -> sp.m_5661_(Component.m_237113_(""), true));
			// Clean up any remaining shadows silently.
			clearShadows(state);
			startPhaseHunter1(state);
		}
		return false;
	}

	// ══════════════════════════════════════════════════════════════════════
	// PHASE 1 — HUNTER 1
	// The Evil Hunter appears at full 150 HP.
	// Transitions to DODGE at 75 HP.
	// ══════════════════════════════════════════════════════════════════════
	private static void startPhaseHunter1(BossfightState state) {
		// phaseTimer restarts, so the next tick is phase tick 1.
		state.phase = PHASE_HUNTER_1;
		state.phaseTimer = 0;

		playGlitchScream(state);
		SoundEvent phase1Snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:phase1"));
		if (phase1Snd != null) state.level.m_5594_(null, state.initiator.m_20183_(), phase1Snd, SoundSource.HOSTILE, 1.0f, 1.0f);

		// Brief blindness and darkness.
		state.forEachPlayer(sp -> {
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 1, false, false));
			sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 1, false, false));
		});

		// Blood detonation around the initiator.
		bloodExplosion(state, 8.0f, 40);

		// Spawn the Evil Hunter with a bloody ritual summon.
		state.level.m_5594_(null, state.initiator.m_20183_(), ModSfx.shriek(), SoundSource.HOSTILE, 1.5f, 0.4f);
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.SPAWN.get(), SoundSource.HOSTILE, 1.0f, 0.7f);
		state.forEachPlayer(sp -> sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
				ClientboundGameEventPacket.f_132161_, 1.0f)));

		// Boss bar for the Hunter.
		state.bossBar = new ServerBossEvent(
				Component.m_237113_("\u00A74[EH-RIT] ").m_7220_(Component.m_237115_("entity.evilhunter.hunter")),
				BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
		state.forEachPlayer(state.bossBar::m_6543_);

		// Create the hunter entity.
		HunterEntity hunter = EvilhunterModEntities.HUNTER.get().m_20615_(state.level);
		if (hunter == null) return;
		// Spawn on the surface ~10 blocks from the initiator at a random bearing.
		double angle = state.level.f_46441_.m_188500_() * Math.PI * 2;
		double hx = state.initiator.m_20185_() + Math.cos(angle) * 10.0;
		double hz = state.initiator.m_20189_() + Math.sin(angle) * 10.0;
		BlockPos surface = state.level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				BlockPos.m_274561_(hx, state.initiator.m_20186_(), hz));
		hunter.m_7678_(surface.m_123341_() + 0.5, surface.m_123342_(),
				surface.m_123343_() + 0.5, 0f, 0f);

		// Tag as boss-fight Hunter so the hurt and join handlers can detect it.
		hunter.getPersistentData().m_128379_("bossfight_hunter", true);
		hunter.getPersistentData().m_128362_("bossfight_player", state.initiator.m_20148_());
		// Hide during summon, play spawn anim, then materialize at surface.
		hunter.m_6842_(true);
		hunter.m_21557_(true);
		hunter.m_20331_(true);
		state.level.m_7967_(hunter);
		state.hunter = hunter;
		// 150 is the full-HP value that every bossbar ratio and HP threshold divides by.
		hunter.m_21153_(150f);
		RitualCombat.summonHunter(state, surface.m_123341_() + 0.5, surface.m_123343_() + 0.5, () -> {
			// The summon callback is skipped if the fight has failed or the Hunter is gone.
			if (state.failed || !hunter.m_6084_()) return;
			hunter.m_6842_(false);
			hunter.m_21557_(false);
			hunter.m_20331_(false);
			// Face toward the player.
			double dx = state.initiator.m_20185_() - hunter.m_20185_();
			double dz = state.initiator.m_20189_() - hunter.m_20189_();
			// atan2 measures from +X while this yaw is 0 toward +Z, hence the −90°. A target
			// straight along +Z gives atan2(1, 0) = 90°, so yaw 0.
			float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
			hunter.m_146922_(yaw);
			hunter.m_5616_(yaw);
		});
	}

	/** Returns true if fight should end. */
	private static boolean tickHunter1(BossfightState state) {
		if (state.hunter == null || !state.hunter.m_6084_()) {
			// No live Hunter: nothing to do in this phase.
			return false;
		}

		float curHp = state.hunter.m_21223_();

		// Update bossbar.
		if (state.bossBar != null) {
			state.bossBar.m_142711_(Math.max(0, curHp / 150f));
		}

		// Skip while the Hunter is still hidden by the summon.
		if (state.hunter.m_20145_()) return false;

		// Hunter aura.
		if (state.phaseTimer % 3 == 0) {
			spawnHunterAuraRed(state);
		}

		// Hunter re-emits a blood ring that ramps up as he weakens.
		if (state.phaseTimer % 10 == 0 && curHp < 100f) {
			double intensity = 1.0 - curHp / 150.0;
			bloodRing(state, state.hunter.m_20185_(), state.hunter.m_20186_() + 0.1,
					state.hunter.m_20189_(), 2.0 + intensity * 1.5, (int) (8 + intensity * 16));
		}

		// Heartbeat pulse.
		if (state.phaseTimer % 60 == 0) {
			state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.HEARTBEAT.get(), SoundSource.HOSTILE, 1.2f, 0.8f + state.level.f_46441_.m_188501_() * 0.2f);
		}

		// Combat: attacks, blinks and blood geysers.
		tickAttacks(state, 130, 70);
		tickHunterBlink(state, PHASE_HUNTER_1);
		tickBloodGeyser(state);

		// Keep the Hunter from dropping below 1 HP.
		if (curHp < 1.0f) {
			state.hunter.m_21153_(1.0f);
			return false;
		}

		// Move to the dodge phase once the Hunter is at half HP.
		if (state.phaseTimer > 40 && curHp <= 75f) {
			startPhaseDodge(state);
		}
		return false;
	}

	// ── Shared Hunter combat driver ----------------------------------------
	/** Picks the next Hunter attack; the cooldown shrinks from calm toward frantic as HP drops. */
	private static void tickAttacks(BossfightState state, int calmCooldown, int franticCooldown) {
		if (state.hunter == null || !state.hunter.m_6084_()) return;
		if (--state.attackCooldown > 0) return;
		// Lower HP -> faster attacks.
		float wounded = 1f - Math.max(0f, Math.min(1f, state.hunter.m_21223_() / 150f));
		int base = (int) (calmCooldown - (calmCooldown - franticCooldown) * wounded);
		state.attackCooldown = base + RNG.nextInt(20);
		RitualCombat.nextAttack(state);
	}

	/** Faint blood-crimson aura around the Hunter (phase 1). */
	private static void spawnHunterAuraRed(BossfightState state) {
		if (state.hunter == null) return;
		double cx = state.hunter.m_20185_();
		double cy = state.hunter.m_20186_() + 0.1;
		double cz = state.hunter.m_20189_();

		// Only emit when phaseTimer is a multiple of 16.
		if (state.phaseTimer % 16 != 0) return;

		// Breathing (pulsing) ring around the Hunter's feet.
		double breath = 0.8 + Math.sin(state.phaseTimer * 0.06) * 0.15;
		RenderFx.ring(state.level, cx, cy, cz, breath, 10, 0x4E0808);
	}

	// ══════════════════════════════════════════════════════════════════════
	// PHASE 2 — DODGE
	// The Hunter keeps fighting while projectiles fire at the players.
	// Transitions to PHASE 3 (SHIELD) on timeout or at 50 HP.
	// ══════════════════════════════════════════════════════════════════════
	private static void startPhaseDodge(BossfightState state) {
		state.phase = PHASE_DODGE;
		state.phaseTimer = 0;

		// A scare beat; the Hunter is made fully active again.
		playScareScream(state);
		SoundEvent phase3Snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:phase3"));
		if (phase3Snd != null) state.level.m_5594_(null, state.initiator.m_20183_(), phase3Snd, SoundSource.HOSTILE, 1.0f, 1.0f);
		bloodExplosion(state, 10.0f, 60);
		// Undoes any hidden state left by a blink or the summon.
		if (state.hunter != null) {
			state.hunter.m_21557_(false);
			state.hunter.m_6842_(false);
			state.hunter.m_20331_(false);
		}
		state.level.m_5594_(null, state.initiator.m_20183_(), ModSfx.shriek(), SoundSource.HOSTILE, 1.5f, 0.3f);
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.DARK_AMBIENCE.get(), SoundSource.HOSTILE, 1.0f, 0.5f);
	}

	/** Returns true if fight should end. */
	private static boolean tickDodge(BossfightState state) {
		// Thunder flashes and heartbeat pulses.
		if (state.phaseTimer % 40 == 0) {
			state.forEachPlayer(sp -> sp.f_8906_.m_9829_(new ClientboundGameEventPacket(
					ClientboundGameEventPacket.f_132161_, 0.8f + RNG.nextFloat() * 0.2f)));
			state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.HEARTBEAT.get(), SoundSource.HOSTILE, 1.5f, 0.5f);
		}

		// Without a live Hunter the fight moves straight to the shield phase.
		if (state.hunter == null || !state.hunter.m_6084_()) {
			startPhaseShield(state);
			return false;
		}

		// The Hunter keeps fighting in the dodge phase — same combat driver as
		// phase 1, just faster.
		if (state.phaseTimer % 90 == 40) RitualCombat.soulWave(state);
		tickAttacks(state, 55, 30);

		// Projectile emitters: red shard lines flying at the player.
		if (state.phaseTimer % 26 == 0) {
			state.forEachPlayer(sp -> spawnDodgeProjectile(state, sp));
		}
		if (state.bossBar != null)
			state.bossBar.m_142711_(Math.max(0, state.hunter.m_21223_() / 150f));

		// The 60-tick grace keeps an already low Hunter from skipping straight past this phase.
		if (state.phaseTimer >= BossfightState.getDodgeDuration()
				|| (state.phaseTimer > 60 && state.hunter.m_21223_() <= 50f)) {
			startPhaseShield(state);
		}
		return false;
	}

	private static void spawnDodgeProjectile(BossfightState state, ServerPlayer target) {
		if (state.hunter == null) return;
		int type = state.level.f_46441_.m_188503_(3);
		switch (type) {
			case 0 -> {
				// Bolt from the Hunter's eyes straight at the player.
				Vec3 start = state.hunter.m_146892_();
				Vec3 dir = target.m_146892_().m_82546_(start).m_82541_();
				// 35 steps at 0.4 per tick give 14 blocks. The direction is fixed at fire time, so
				// moving aside dodges it. Each step tests independently, so one bolt can register
				// on several consecutive steps.
				for (int t = 1; t <= 35; t++) {
					final int ft = t;
					EvilhunterMod.queueServerWork(ft, () -> {
						// Queued steps stop once the target fails m_6084_ or the phase has moved
						// past DODGE.
						if (!target.m_6084_() || state.phase != PHASE_DODGE) return;
						double px = start.f_82479_ + dir.f_82479_ * ft * 0.4;
						double py = start.f_82480_ + dir.f_82480_ * ft * 0.4;
						double pz = start.f_82481_ + dir.f_82481_ * ft * 0.4;
						RenderFx.line(state.level, new Vec3(px - dir.f_82479_ * 1.6, py - dir.f_82480_ * 1.6, pz - dir.f_82481_ * 1.6), new Vec3(px, py, pz), 3, 0x9B0F0F);
						if (target.m_146892_().m_82554_(new Vec3(px, py, pz)) < 1.3) {
							target.m_6469_(state.level.m_269111_().m_269425_(), 1.5f);
						}
					});
				}
			}
			case 1 -> {
				// Three bolts converging on the player from around.
				Vec3 center = target.m_20182_().m_82520_(0, 1, 0);
				for (int i = 0; i < 3; i++) {
					// Three bolts at 120° intervals start 7 blocks out. At 0.35 per tick for 30
					// ticks they cross the fixed centre at step 20 and continue 3.5 blocks beyond
					// it.
					final double startAngle = i * (Math.PI * 2 / 3);
					Vec3 from = center.m_82520_(Math.cos(startAngle) * 7.0, RNG.nextDouble() - 0.5, Math.sin(startAngle) * 7.0);
					Vec3 dir = center.m_82546_(from).m_82541_();
					for (int t = 1; t <= 30; t++) {
						final int ft = t;
						final Vec3 fFrom = from;
						EvilhunterMod.queueServerWork(ft, () -> {
							if (!target.m_6084_() || state.phase != PHASE_DODGE) return;
							double px = fFrom.f_82479_ + dir.f_82479_ * ft * 0.35;
							double py = fFrom.f_82480_ + dir.f_82480_ * ft * 0.35;
							double pz = fFrom.f_82481_ + dir.f_82481_ * ft * 0.35;
							RenderFx.line(state.level, new Vec3(px - dir.f_82479_ * 1.8, py - dir.f_82480_ * 1.8, pz - dir.f_82481_ * 1.8), new Vec3(px, py, pz), 3, 0xB01414);
							if (target.m_20182_().m_82520_(0, 1, 0).m_82554_(new Vec3(px, py, pz)) < 1.2) {
								target.m_6469_(state.level.m_269111_().m_269425_(), 1.0f);
							}
						});
					}
				}
			}
			case 2 -> {
				// Three shards rising out of the ground around the player.
				for (int i = 0; i < 3; i++) {
					// Each shard starts within ±2 blocks and 1 block below the feet. It rises 8.75
					// blocks over 25 ticks, and shards start 5 ticks apart.
					double ox = (RNG.nextDouble() - 0.5) * 4.0;
					double oz = (RNG.nextDouble() - 0.5) * 4.0;
					final Vec3 start = new Vec3(target.m_20185_() + ox, target.m_20186_() - 1, target.m_20189_() + oz);
					for (int t = 1; t <= 25; t++) {
						final int ft = t;
						final Vec3 fs = start;
						EvilhunterMod.queueServerWork(ft + i * 5, () -> {
							if (!target.m_6084_() || state.phase != PHASE_DODGE) return;
							double px = fs.f_82479_;
							double py = fs.f_82480_ + ft * 0.35;
							double pz = fs.f_82481_;
							RenderFx.line(state.level, new Vec3(px, py - 1.7, pz), new Vec3(px, py, pz), 3, 0x7A0A0A);
							if (target.m_20182_().m_82554_(new Vec3(px, py + 1, pz)) < 1.2) {
								target.m_6469_(state.level.m_269111_().m_269425_(), 1.0f);
							}
						});
					}
				}
			}
		}
	}

	// ══════════════════════════════════════════════════════════════════════
	// PHASE 3 — SHIELD
	// The Hunter is shielded. The player must kill 5 protective shadows
	// that surround him to break it.
	// ══════════════════════════════════════════════════════════════════════
	private static void startPhaseShield(BossfightState state) {
		state.phase = PHASE_SHIELD;
		state.phaseTimer = 0;

		playGlitchScream(state);
		SoundEvent phase4Snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:phase4"));
		if (phase4Snd != null) state.level.m_5594_(null, state.initiator.m_20183_(), phase4Snd, SoundSource.HOSTILE, 1.0f, 1.0f);

		EvilhunterMod.queueServerWork(30, () -> playScareScream(state));
		EvilhunterMod.queueServerWork(5, () -> bloodExplosion(state, 12.0f, 80));

		// Put the Hunter in his shielded state.
		if (state.hunter != null) {
			// This flag blocks all damage in onLivingHurt. It is cleared only when the True Cross
			// removes the last shield shadow.
			state.hunter.getPersistentData().m_128379_("shielded", true);
			state.hunter.m_6842_(false);
			state.hunter.m_20331_(false);
			state.hunter.m_21557_(false);

			// The effect lasts exactly as long as the shield phase may run.
			state.hunter.m_7292_(new MobEffectInstance(MobEffects.f_19596_,
					BossfightState.getShieldDuration(), 1, false, false));
		}

		// Spawn 5 protective shadows around the Hunter.
		for (int i = 0; i < 5; i++) {
			double angle = (2 * Math.PI / 5) * i;
			double sx = state.hunter != null
					? state.hunter.m_20185_() + Math.cos(angle) * 4.0
					: state.ritualPos.m_123341_() + Math.cos(angle) * 4.0;
			double sz = state.hunter != null
					? state.hunter.m_20189_() + Math.sin(angle) * 4.0
					: state.ritualPos.m_123343_() + Math.sin(angle) * 4.0;
			BlockPos surface = state.level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					BlockPos.m_274561_(sx, state.initiator.m_20186_(), sz));
			spawnShieldShadow(state, surface);
		}

		state.forEachPlayer(sp -> sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 1, false, false)));
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.DARK_AMBIENCE.get(), SoundSource.HOSTILE, 1.5f, 0.3f);
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(), SoundSource.HOSTILE, 1.0f, 0.6f);
	}

	private static void spawnShieldShadow(BossfightState state, BlockPos pos) {
		EvilHunterShadowEntity shadow = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(state.level);
		if (shadow == null) return;
		shadow.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
		shadow.m_21557_(false);
		// The predicates match everything, so all goals and targets are removed. tickShadows
		// drives these shadows instead.
		shadow.f_21345_.m_262460_(g -> true);
		shadow.f_21346_.m_262460_(g -> true);
		shadow.setBossfightShadow(true);
		shadow.getPersistentData().m_128379_("shield_shadow", true);
		shadow.getPersistentData().m_128379_("no_discard", true);
		state.level.m_7967_(shadow);
		state.activeShadows.add(shadow);
		// Ground-rupture materialization flourish.
		RenderFx.rupture(state.level, shadow.m_20185_(),
				shadow.m_20186_() + 1.0, shadow.m_20189_(), 1.4f);
	}

	/** Returns true if fight ends. */
	private static boolean tickShield(BossfightState state) {
		if (state.hunter == null || !state.hunter.m_6084_()) {
			startPhaseFinish(state);
			return false;
		}

		float curHp = state.hunter.m_21223_();

		if (state.bossBar != null) state.bossBar.m_142711_(Math.max(0, curHp / 150f));

		// Shield visuals while shielded.
		if (state.phaseTimer % 3 == 0) {
			spawnHunterShieldParticlesRed(state);
		}

		// Ambient danger loop.
		if (state.phaseTimer % 100 == 0) {
			state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.DARK_AMBIENCE.get(), SoundSource.HOSTILE, 1.2f, 0.4f);
		}

		// ── Energy Tethers ─────────────────────────────────────────────────────
		if (state.phaseTimer % 4 == 0) {
			tickShieldTethers(state);
		}

		// ── Real combat the whole fight ────────────────────────────────────────
		boolean shielded = state.hunter.getPersistentData().m_128471_("shielded");
		// Shield broken → permanent enrage (faster everything).
		if (!shielded && !state.enraged) triggerEnrage(state);
		tickAttacks(state, shielded ? 60 : 40, shielded ? 32 : 24);
		if (state.enraged) {
			tickHunterBlink(state, PHASE_SHIELD);
			if (state.phaseTimer % 40 == 0) {
				state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.HEARTBEAT.get(), SoundSource.HOSTILE, 1.5f, 1.1f);
			}
		}
		tickBloodGeyser(state);

		// Tick protective shadows.
		if (tickShadows(state)) return true;

		// Phase timeout → fail.
		if (state.phaseTimer >= BossfightState.getShieldDuration()) {
			state.forEachPlayer(sp -> sp.m_5661_(Component.m_237113_(""), true));
			failBossfight(state);
			return true;
		}

		// Shield broken and Hunter at 30 HP or less → Saver finishes the Hunter.
		if (curHp <= 30f && !state.hunter.getPersistentData().m_128471_("shielded") && !state.saverFinishing) {
			state.forEachPlayer(sp -> sp.m_5661_(Component.m_237113_(""), true));
			startPhaseFinish(state);
		}
		return false;
	}

	private static void spawnHunterShieldParticlesRed(BossfightState state) {
		if (state.hunter == null) return;
		if (!state.hunter.getPersistentData().m_128471_("shielded")) return;
		double cx = state.hunter.m_20185_();
		double cy = state.hunter.m_20186_() + 1.0;
		double cz = state.hunter.m_20189_();

		// Shield visuals every 6 ticks.
		if (state.phaseTimer % 6 != 0) return;
		double spin = state.phaseTimer * 0.06;
		// Shield ring + two counter-rotating hexagons above and below.
		RenderFx.ring(state.level, cx, cy, cz, 2.0, 8, 0xB8AC98);
		RenderFx.polygon(state.level, cx, cy + 0.6, cz, 1.5, 6, spin, 6, 0x8C8172);
		RenderFx.polygon(state.level, cx, cy - 0.6, cz, 1.5, 6, -spin, 6, 0x8C8172);
	}

	private static ServerPlayer randomAlivePlayer(BossfightState state) {
		List<ServerPlayer> alive = state.players.stream()
				.filter(LivingEntity::m_6084_).toList();
		return alive.isEmpty() ? null : alive.get(RNG.nextInt(alive.size()));
	}

	// ── Hunter blink: vanish, reappear beside a player ────────────────────
	/** Teleport ability — used in phase 1 and the enraged shield phase; faster when enraged. */
	private static void tickHunterBlink(BossfightState state, int phase) {
		if (state.blinking || state.hunter == null || !state.hunter.m_6084_()) return;
		if (--state.blinkCooldown > 0) return;
		// The next blink comes 160–239 ticks later, or 110–189 when enraged. The first one waits
		// for the initial 160.
		state.blinkCooldown = (state.enraged ? 110 : 160) + RNG.nextInt(80);
		// Prevents overlapping blinks. It is cleared on the no-target path and in the 25-tick task
		// on every path.
		state.blinking = true;

		HunterEntity hunter = state.hunter;
		// Vanish: hide model + rupture at origin.
		RenderFx.rupture(state.level, hunter.m_20185_(), hunter.m_20186_() + 1.0,
				hunter.m_20189_(), 2.2f);
		state.level.m_5594_(null, hunter.m_20183_(), ModSfx.shriek(), SoundSource.HOSTILE, 1.0f, 0.5f);
		hunter.m_6842_(true);
		hunter.m_20331_(true);

		ServerPlayer target = randomAlivePlayer(state);
		// With no living participant the blink ends here.
		if (target == null) { state.blinking = false; return; }
		// Reappear 2.5 blocks behind the target (opposite its look vector).
		Vec3 look = target.m_20154_();
		double bx = target.m_20185_() - look.f_82479_ * 2.5;
		double bz = target.m_20189_() - look.f_82481_ * 2.5;
		BlockPos surf = state.level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				BlockPos.m_274561_(bx, target.m_20186_(), bz));
		final Vec3 out = new Vec3(bx, surf.m_123342_(), bz);
		final ServerPlayer ft = target;
		// Charge rings at the destination, then materialize into it.
		for (int t = 5; t <= 20; t += 3) {
			final int fd = t;
			EvilhunterMod.queueServerWork(fd, () -> {
				if (state.failed || state.phase != phase) return;
				bloodRing(state, out.f_82479_, out.f_82480_ + 0.1, out.f_82481_, 1.2, 10);
			});
		}
		// This task always makes the Hunter visible again, even when the blink is cancelled by
		// failure or a phase change.
		EvilhunterMod.queueServerWork(25, () -> {
			state.blinking = false;
			if (state.failed || state.phase != phase || !hunter.m_6084_()) {
				hunter.m_6842_(false);
				hunter.m_20331_(false);
				return;
			}
			hunter.m_6021_(out.f_82479_, out.f_82480_, out.f_82481_);
			hunter.m_6842_(false);
			hunter.m_20331_(false);
			RenderFx.rupture(state.level, out.f_82479_, out.f_82480_ + 1.0,
					out.f_82481_, 2.4f);
			state.level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(),
					SoundSource.HOSTILE, 1.2f, 0.7f);
			// Instant retaliation on arrival if the target is still in reach.
			if (ft.m_6084_() && ft.m_20182_().m_82554_(out) < 3.0) {
				ft.m_6469_(state.level.m_269111_().m_269333_(hunter), 3.0f);
				Vec3 kb = ft.m_20182_().m_82546_(out).m_82541_();
				ft.m_20334_(kb.f_82479_ * 0.8, 0.4, kb.f_82481_ * 0.8);
				ft.f_19864_ = true;
			}
		});
	}

	// ── Blood geyser: delayed AoE under a player ──────────────────────────
	/**
	 * Telegraph ring shrinks under a random player for 1.5 s, then erupts:
	 * 3 damage + launch if still standing in it.
	 */
	private static void tickBloodGeyser(BossfightState state) {
		if (--state.geyserCooldown > 0) return;
		// The next geyser comes 140–219 ticks later, or 90–169 when enraged. The first one waits
		// for the initial 100.
		state.geyserCooldown = (state.enraged ? 90 : 140) + RNG.nextInt(80);
		ServerPlayer target = randomAlivePlayer(state);
		if (target == null) return;
		// Lock the telegraph position (player escapes by moving out of this circle).
		final Vec3 at = target.m_20182_();
		state.level.m_5594_(null, new BlockPos((int) at.f_82479_, (int) at.f_82480_, (int) at.f_82481_),
				EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), SoundSource.HOSTILE, 1.2f, 0.5f);
		// Eleven rings, shrinking from radius 2.2 to 0.55 (2.2 − 30 × 0.055).
		for (int t = 0; t <= 30; t += 3) {
			final int fd = t;
			EvilhunterMod.queueServerWork(fd, () -> {
				if (state.failed) return;
				double r = 2.2 - fd * 0.055; // shrinking telegraph ring
				bloodRing(state, at.f_82479_, at.f_82480_ + 0.1, at.f_82481_, r, 14);
			});
		}
		EvilhunterMod.queueServerWork(32, () -> {
			if (state.failed) return;
			// Eruption: blood pillar, wave and burst, then damage and launch
			// anyone still inside the circle.
			RenderFx.pillar(state.level, at.f_82479_, at.f_82480_,
					at.f_82481_, 5.5, 12, 0x9B0F0F);
			RenderFx.wave(state.level, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 2.6f, 14);
			RenderFx.blood(state.level, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 22);
			state.level.m_5594_(null, new BlockPos((int) at.f_82479_, (int) at.f_82480_, (int) at.f_82481_),
					ModSfx.explosion(), SoundSource.HOSTILE, 0.7f, 0.6f);
			state.forEachPlayer(sp -> {
				double dx = sp.m_20185_() - at.f_82479_;
				double dz = sp.m_20189_() - at.f_82481_;
				// The hit zone keeps the full 2.2 radius regardless of the shrunken ring, and
				// allows 2.5 blocks vertically. It uses every participant, not only the target.
				if (dx * dx + dz * dz < 2.2 * 2.2 && Math.abs(sp.m_20186_() - at.f_82480_) < 2.5) {
					sp.m_6469_(state.level.m_269111_().m_269425_(), 3.0f);
					// Horizontal velocity is kept and only the vertical component is set, to 0.85.
					sp.m_20334_(sp.m_20184_().f_82479_, 0.85, sp.m_20184_().f_82481_);
					sp.f_19864_ = true;
				}
			});
		});
	}

	// ── Energy Tethers: Disorientation ─────────────────────────────────────
	private static void tickShieldTethers(BossfightState state) {
		RitualCombat.tickShieldThreads(state);
	}

	// ── Permanent enrage once the shield breaks ───────────────────────────
	private static void triggerEnrage(BossfightState state) {
		state.enraged = true;
		// Long-lasting speed and strength on the Hunter.
		if (state.hunter != null && state.hunter.m_6084_()) {
			state.hunter.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 6000, 1, false, false));
			state.hunter.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 6000, 0, false, false));
		}
		playScareScream(state);
		bloodExplosion(state, 10.0f, 60);
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.HUNTER_ROAR.get(), SoundSource.HOSTILE, 1.5f, 0.5f);
	}

	// ══════════════════════════════════════════════════════════════════════
	// PHASE 4 — FINISH
	// The Hunter is frozen, the Saver teleports next to him and strikes;
	// a lightning bolt and blood rings hit the Hunter, who is then removed
	// and the ritual ending begins.
	// ══════════════════════════════════════════════════════════════════════
	private static void startPhaseFinish(BossfightState state) {
		state.phase = PHASE_FINISH;
		state.phaseTimer = 0;
		// Set first so tickShield cannot start the finish again.
		state.saverFinishing = true;

		clearShadows(state);

		// Defeat sting.
		SoundEvent defeatSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:defeat"));
		if (defeatSnd != null) state.level.m_5594_(null, state.initiator.m_20183_(), defeatSnd, SoundSource.HOSTILE, 1.0f, 1.0f);

		// Freeze the Hunter in place.
		if (state.hunter != null) {
			state.hunter.m_21557_(true);
			state.hunter.m_21051_(Attributes.f_22279_).m_22100_(0.0);
		}

		// Let the Saver work: one final strike.
		state.forEachPlayer(sp -> sp.m_5661_(Component.m_237113_(""), true));
		playGlitchScream(state);
		EvilhunterMod.queueServerWork(10, () -> bloodExplosion(state, 15.0f, 100));
		// Finish timeline from this call: Saver strike at +5, blood burst at +10, bolt at +10,
		// rings at +12…+26, Hunter discarded at +20, ending at +30.
		EvilhunterMod.queueServerWork(5, () -> {
			if (state.saver == null || !state.saver.m_6084_()) return;
			if (state.hunter == null || !state.hunter.m_6084_()) {
				EvilhunterMod.queueServerWork(25, () -> startRitualEnding(state));
				return;
			}
			double dx = state.hunter.m_20185_() - state.initiator.m_20185_();
			double dz = state.hunter.m_20189_() - state.initiator.m_20189_();
			double len = Math.sqrt(dx * dx + dz * dz);
			// Skips the move when Hunter and initiator share x and z, which avoids dividing by
			// zero. Otherwise the Saver lands 1.5 blocks from the Hunter on the initiator's side.
			if (len > 0) {
				state.saver.m_6021_(state.hunter.m_20185_() - dx / len * 1.5,
						state.hunter.m_20186_(),
						state.hunter.m_20189_() - dz / len * 1.5);
			}
			double sdx = state.hunter.m_20185_() - state.saver.m_20185_();
			double sdz = state.hunter.m_20189_() - state.saver.m_20189_();
			float yaw = (float) Math.toDegrees(Math.atan2(sdz, sdx)) - 90f;
			state.saver.m_146922_(yaw);
			state.saver.m_5616_(yaw);
			state.saver.setAnimation("attack");

			// Slam shockwave.
			state.forEachPlayer(sp -> {
				Vec3 knockDir = sp.m_20182_().m_82546_(state.hunter.m_20182_()).m_82541_();
				sp.m_20334_(knockDir.f_82479_ * 2, 0.5, knockDir.f_82481_ * 2);
				sp.f_19864_ = true;
			});

			// Lightning strike shortly after the Saver's swing.
			EvilhunterMod.queueServerWork(5, () -> {
				if (state.hunter == null || !state.hunter.m_6084_()) return;

				// Lightning bolt at the Hunter.
				LightningBolt bolt = EntityType.f_20465_.m_20615_(state.level);
				if (bolt != null) {
					bolt.m_20219_(state.hunter.m_20182_());
					bolt.m_20874_(false);
					state.level.m_7967_(bolt);
				}
				// Thunder beat + expanding rings at the Hunter.
				state.level.m_5594_(null, state.hunter.m_20183_(), ModSfx.thunder(), SoundSource.HOSTILE, 1.5f, 0.8f);
				final double hx = state.hunter.m_20185_();
				final double hy = state.hunter.m_20186_() + 0.1;
				final double hz = state.hunter.m_20189_();
				for (int ring = 1; ring <= 8; ring++) {
					final int r = ring;
					EvilhunterMod.queueServerWork(r * 2, () -> {
						// The radius curve front-loads growth. Ring 1 ≈ 3.2, ring 4 ≈ 7.3, ring 8
						// = 11 blocks.
						double radius = Math.pow(r / 8.0, 0.6) * 11.0;
						int rgb = r <= 2 ? 0xE8DCC8 : r <= 4 ? 0xC81428 : 0x7A0A0A;
						RenderFx.ring(state.level, hx, hy, hz, radius, 12, rgb);
					});
				}

				// Kill the Hunter.
				EvilhunterMod.queueServerWork(10, () -> {
					if (state.hunter != null && state.hunter.m_6084_()) {
						state.hunter.m_142687_(Entity.RemovalReason.DISCARDED);
					}
					if (state.bossBar != null) {
						state.bossBar.m_7706_();
						// Nulled so the tick cleanup and failBossfight do not remove the bar a
						// second time.
						state.bossBar = null;
					}
					EvilhunterMod.queueServerWork(10, () -> startRitualEnding(state));
				});
			});
		});
	}

	/** Leave Ritual Mode, then complete the ritual and reward the participants. */
	private static void startRitualEnding(BossfightState state) {
		state.sendPacketAll(new BossfightStatePacket(false));
		state.sendPacketAll(new RitualRiftPacket(false));
		enableHorrorSky(state, false);

		final double cx = state.ritualPos.m_123341_() + 0.5;
		final double cy = state.ritualPos.m_123342_();
		final double cz = state.ritualPos.m_123343_() + 0.5;

		// After a long silence, a single sound plays at the ritual.
		EvilhunterMod.queueServerWork(130, () ->
				state.level.m_5594_(null, state.ritualPos, SoundEvents.f_12496_, SoundSource.PLAYERS, 1.5f, 1.0f));
		EvilhunterMod.queueServerWork(140, () -> {
			// The ending is abandoned if every participant has died in the meantime.
			if (!state.players.stream().anyMatch(LivingEntity::m_6084_)) return;
			if (state.saver == null || !state.saver.m_6084_()) return;
			// The Saver appears in front of the initiator, facing them.
			float yaw = state.initiator.m_146908_() * 0.017453292f;
			state.saver.m_6021_(state.initiator.m_20185_() - Math.sin(yaw) * 2.0,
					state.initiator.m_20186_(),
					state.initiator.m_20189_() + Math.cos(yaw) * 2.0);
			double sdx = state.initiator.m_20185_() - state.saver.m_20185_();
			double sdz = state.initiator.m_20189_() - state.saver.m_20189_();
			float sy = (float) Math.toDegrees(Math.atan2(sdz, sdx)) - 90f;
			state.saver.m_146922_(sy);
			state.saver.m_5616_(sy);
			state.saver.setAnimation("Final");
			// Completion: save progress and reward every participant.
			EvilhunterMod.queueServerWork(50, () -> {
				if (!state.players.stream().anyMatch(LivingEntity::m_6084_)) return;
				RitualSavedData.get(state.level).setBossfightCompleted(true);
				state.forEachPlayer(sp -> Achievements.grant(sp, Achievements.RITUAL_WON));
				// Take the True Cross and Ritual Sword, give the True Silver Sword.
				state.forEachPlayer(sp -> {
					// Only the first matching stack of each item is cleared, one slot per search.
					for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
						ItemStack s = sp.m_150109_().m_8020_(i);
						if (s.m_150930_(EvilhunterModItems.TRUECROSS.get())) {
							sp.m_150109_().m_6836_(i, ItemStack.f_41583_);
							break;
						}
					}
					for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
						ItemStack s = sp.m_150109_().m_8020_(i);
						if (s.m_150930_(EvilhunterModItems.RITUAL_SWORD.get())) {
							sp.m_150109_().m_6836_(i, ItemStack.f_41583_);
							break;
						}
					}
					sp.m_36356_(new ItemStack(EvilhunterModItems.TRUE_SILVER_SWORD.get(), 1));
				});
				state.forEachPlayer(sp -> sp.m_213846_(Component.m_237115_("evilhunter.bf.done")));
				// Message timing after completion: "done" at once, "fake" plus the game-break
				// event at +60, the yes/no prompt at +220.
				EvilhunterMod.queueServerWork(60, () ->
						state.forEachPlayer(sp2 -> {
							sp2.m_213846_(Component.m_237115_("evilhunter.bf.fake"));
							PacketDistributor.PacketTarget d = PacketDistributor.PLAYER.with(() -> sp2);
							EvilhunterMod.PACKET_HANDLER.send(d, new GenericClientEventPacket(GenericClientEventPacket.EventType.GAME_BREAK));
						}));
				// Yes/no prompt, sent to each participant individually.
				EvilhunterMod.queueServerWork(220, () ->
						state.forEachPlayer(sp2 -> {
							PacketDistributor.PacketTarget dist = PacketDistributor.PLAYER.with(() -> sp2);
							EvilhunterMod.PACKET_HANDLER.send(dist, new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_YES_NO));
						}));
				// Stop atmospheric events and Hunter following for every participant.
				state.forEachPlayer(sp -> {
					AtmosphericEventsProcedure.deactivate(sp);
					HunterFollowerProcedure.stopFollowing(sp.m_20148_());
					HunterHuntProcedure.runPhaseActive.remove(sp.m_20148_());
				});
			});
			// The Saver departs once the story has played out.
			EvilhunterMod.queueServerWork(500, () -> {
				if (state.saver != null && state.saver.m_6084_()) {
					RenderFx.rupture(state.level, state.saver.m_20185_(),
							state.saver.m_20186_() + 1.0, state.saver.m_20189_(), 2.0f);
					state.saver.m_142687_(Entity.RemovalReason.DISCARDED);
				}
			});
		});
	}

	// ══════════════════════════════════════════════════════════════════════
	// TRUE CROSS INTERACTION
	// ══════════════════════════════════════════════════════════════════════
	@SubscribeEvent
	public static void onPlayerInteractEntity(PlayerInteractEvent.EntityInteract event) {
		// Only main-hand interactions are handled, so the cross acts once per click.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (event.getHand() != InteractionHand.MAIN_HAND) return;
		ItemStack held = player.m_21205_();
		if (!held.m_150930_(EvilhunterModItems.TRUECROSS.get())) return;

		if (!(event.getTarget() instanceof EvilHunterShadowEntity shadow)) return;
		if (!shadow.isBossfightShadow()) return;

		// Players not mapped to a fight cannot use the cross on shadows.
		BossfightState state = activeFights.get(player.m_20148_());
		if (state == null) return;

		ServerLevel level = (ServerLevel) player.m_9236_();

		// True Cross sound.
		SoundEvent crossSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:holycross"));
		if (crossSnd != null) level.m_5594_(null, shadow.m_20183_(), crossSnd, SoundSource.PLAYERS, 1.0f, 1.0f);
		// Kill animation.
		shadow.setAnimation("attack");

		EvilHunterShadowEntity shadowRef = shadow;
		// The kill lands 10 ticks later. A second click during the delay queues another task,
		// which finds the shadow gone and returns, so each shadow counts once.
		EvilhunterMod.queueServerWork(10, () -> {
			if (!shadowRef.m_6084_()) return;

			// Visual-only lightning at the shadow.
			net.minecraft.world.entity.LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
			if (bolt != null) {
				bolt.m_6027_(shadowRef.m_20185_(), shadowRef.m_20186_(), shadowRef.m_20189_());
				bolt.m_20874_(true);
				level.m_7967_(bolt);
			}
			// Rupture where the shadow stood.
			RenderFx.rupture(level, shadowRef.m_20185_(),
					shadowRef.m_20186_() + 1.0, shadowRef.m_20189_(), 2.0f);
			level.m_5594_(null, shadowRef.m_20183_(), EvilhunterModSounds.DARK_AMBIENCE.get(), SoundSource.HOSTILE, 0.7f, 1.2f);
			level.m_5594_(null, shadowRef.m_20183_(), SoundEvents.f_12089_, SoundSource.HOSTILE, 0.8f, 1.0f);

			// The tag is read before the discard.
			boolean isShieldShadow = shadowRef.getPersistentData().m_128471_("shield_shadow");
			// Removing from the list before the discard keeps tickShadows from counting the same
			// shadow again as a dead entry.
			state.activeShadows.remove(shadowRef);
			shadowRef.m_142687_(Entity.RemovalReason.DISCARDED);
			state.shadowsKilled++;

			// Check if all shield shadows killed → remove the Hunter's shield.
			if (isShieldShadow && state.phase == PHASE_SHIELD) {
				// Only live shield shadows count. When the last one goes, clearing "shielded" is
				// what makes the next tickShield call trigger the enrage.
				long remaining = state.activeShadows.stream()
						.filter(s -> s.m_6084_()
								&& s.getPersistentData().m_128471_("shield_shadow"))
						.count();
				if (remaining == 0) {
					if (state.hunter != null) {
						state.hunter.getPersistentData().m_128379_("shielded", false);
						state.hunter.m_21195_(MobEffects.f_19596_);
					}
					level.m_5594_(null, player.m_20183_(), ModSfx.thunder(), SoundSource.HOSTILE, 0.8f, 1.2f);
					bloodExplosion(state, 8.0f, 50);
				}
			}
		});

		// Cancel the default interaction.
		event.setCanceled(true);
	}

	// ══════════════════════════════════════════════════════════════════════
	// HUNTER HURT INTERCEPTION
	// Only players holding the Ritual Sword can hurt the boss-fight Hunter,
	// and nothing hurts him while he is shielded.
	// ══════════════════════════════════════════════════════════════════════
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		if (!(event.getEntity() instanceof HunterEntity hunter)) return;
		if (!hunter.getPersistentData().m_128471_("bossfight_hunter")) return;

		DamageSource src = event.getSource();

		// This damage type is always blocked during the fight.
		if (src.m_276093_(DamageTypes.f_268450_)) {
			event.setCanceled(true);
			return;
		}

		// Shielded hunter never takes damage from anything.
		if (hunter.getPersistentData().m_128471_("shielded")) {
			event.setCanceled(true);
			return;
		}

		// Who attacked?
		if (src.m_7640_() instanceof Player player) {
			ItemStack held = player.m_21205_();
			if (held.m_150930_(EvilhunterModItems.RITUAL_SWORD.get())) {
				// Play sword hit sound.
				BossfightState state = activeFights.get(player.m_20148_());
				if (state != null) {
					SoundEvent swordHitSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:swordhit"));
					if (swordHitSnd != null) state.level.m_5594_(null, hunter.m_20183_(), swordHitSnd, SoundSource.PLAYERS, 1.0f, 1.0f);
				}
				// Cap the hit so it leaves at least 1 HP; after it lands, snap HP back to 1 as well.
				event.setAmount(Math.min(event.getAmount(), Math.max(0f, hunter.m_21223_() - 1f)));
				EvilhunterMod.queueServerWork(1, () -> {
					if (hunter.m_6084_() && hunter.m_21223_() < 1f) {
						hunter.m_21153_(1.0f);
					}
				});
				// Allow this hit through.
				return;
			} else {
				// Non-sword attacker: cancel.
				event.setCanceled(true);
				if (player instanceof ServerPlayer sp) {
					sp.m_5661_(Component.m_237115_("evilhunter.bf.need_sword"),
							true);
				}
				return;
			}
		}

		// Non-player damage source: cancel.
		event.setCanceled(true);
	}

	// ══════════════════════════════════════════════════════════════════════
	// SHADOW HELPERS
	// ══════════════════════════════════════════════════════════════════════
	/**
	 * Tick all active corrupted shadows.
	 * - Shield shadows (phase 3): circle the Hunter.
	 * - Regular shadows (phase 0): walk toward the ritual pos; kill them with
	 *   the True Cross. If three reach the scroll the fight fails.
	 * Returns true if the fight should end due to shadows reaching the scroll.
	 */
	private static boolean tickShadows(BossfightState state) {
		Vec3 ritualTarget = Vec3.m_82512_(state.ritualPos);
		// An index loop with i-- after each removal, so no entry is skipped while the list shrinks
		// mid-loop.
		for (int i = 0; i < state.activeShadows.size(); i++) {
			EvilHunterShadowEntity shadow = state.activeShadows.get(i);
			if (!shadow.m_6084_()) {
				state.activeShadows.remove(shadow);
				// Shadows that died by other means also count as killed here.
				state.shadowsKilled++;
				i--;
				continue;
			}

			boolean isShieldShadow = shadow.getPersistentData().m_128471_("shield_shadow");

			if (isShieldShadow) {
				// Shield shadow: circle around hunter; disorient player via velocity noise.
				if (state.hunter == null || !state.hunter.m_6084_()) continue;
				// One orbit lap takes 2π / 0.08 ≈ 78.5 ticks. Slots are 72° apart by list index,
				// so when a shadow dies the later ones shift into new slots.
				double angle = (state.timer * 0.08) + i * Math.PI * 2 / 5;
				double tx = state.hunter.m_20185_() + Math.cos(angle) * 4.0;
				double tz = state.hunter.m_20189_() + Math.sin(angle) * 4.0;
				// Set path to target circular position
				if (state.timer % 5 == 0) {
					shadow.m_21573_().m_26519_(tx, state.hunter.m_20186_(), tz, 1.5);
				}
				// Aggressive jitter
				if (state.timer % (10 + state.level.f_46441_.m_188503_(10)) == 0) {
					double dashX = (state.level.f_46441_.m_188500_() - 0.5) * 2.0;
					double dashZ = (state.level.f_46441_.m_188500_() - 0.5) * 2.0;
					shadow.m_20256_(shadow.m_20184_().m_82520_(dashX, 0.2, dashZ));
				}
				// Face player roughly.
				double dx = state.initiator.m_20185_() - shadow.m_20185_();
				double dz = state.initiator.m_20189_() - shadow.m_20189_();
				float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
				shadow.m_146922_(yaw);
				shadow.m_5616_(yaw);
			} else {
				// Regular shadow: walk toward ritual pos.
				double dx = ritualTarget.f_82479_ - shadow.m_20185_();
				double dz = ritualTarget.f_82481_ - shadow.m_20189_();
				double dist = Math.sqrt(dx * dx + dz * dz);

				// Proactive block destruction ahead of the shadow.
				if (state.timer % 10 == 0) {
					// Checks the block one step ahead along the shadow's yaw. It breaks both the
					// foot-level and head-level cell.
					float sYaw = shadow.m_146908_() * (float) (Math.PI / 180.0);
					double cx = shadow.m_20185_() - Math.sin(sYaw) * 1.0;
					double cz = shadow.m_20189_() + Math.cos(sYaw) * 1.0;
					BlockPos p1 = BlockPos.m_274561_(cx, shadow.m_20186_(), cz);
					BlockPos p2 = p1.m_7494_();
					breakIfSoft(state.level, p1);
					breakIfSoft(state.level, p2);
				}

				// Steering only applies beyond 1.5 blocks horizontally. Closer shadows rely on the
				// reach check below.
				if (dist > 1.5) {
					float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
					shadow.m_146922_(yaw);
					shadow.m_5616_(yaw);

					// Navigation logic
					if (state.timer % 5 == 0) {
						shadow.m_21573_().m_26519_(ritualTarget.f_82479_, ritualTarget.f_82480_, ritualTarget.f_82481_, 0.8);
					}
					double speed = 0.08;
					// Horizontal velocity is overwritten each tick to 0.08 toward the scroll and
					// vertical velocity is kept. This works alongside the repath every 5 ticks.
					shadow.m_20334_(dx / dist * speed, shadow.m_20184_().f_82480_, dz / dist * speed);
				}

				// Reached the scroll?
				if (shadow.m_20275_(ritualTarget.f_82479_, ritualTarget.f_82480_, ritualTarget.f_82481_) < 4.0) {
					shadow.m_142687_(Entity.RemovalReason.DISCARDED);
					state.activeShadows.remove(shadow);
					state.shadowsReached++;
					i--;
					SoundEvent niceSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:nice"));
					if (niceSnd != null) state.level.m_5594_(null, state.ritualPos, niceSnd, SoundSource.HOSTILE, 1.0f, 1.0f);
					// The third shadow to reach the scroll fails the fight. The first two only
					// trigger the warning shriek.
					if (state.shadowsReached >= 3) {
						failBossfight(state);
						return true;
					} else {
						// Warning to players
						state.level.m_5594_(null, state.ritualPos, ModSfx.shriek(), SoundSource.HOSTILE, 0.8f, 0.5f);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Spawns a corrupted shadow at a random position around the ritual scroll
	 * (phase 0). Its movement is driven by the tick loop toward the scroll.
	 */
	private static void spawnBossShadow(BossfightState state) {
		EvilHunterShadowEntity shadow = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(state.level);
		if (shadow == null) return;

		// A ground position at a random bearing ~7–20 m from the scroll.
		double angle = state.level.f_46441_.m_188500_() * Math.PI * 2;
		double dist = 7.0 + state.level.f_46441_.m_188500_() * 13.0;
		double sx = state.ritualPos.m_123341_() + 0.5 + Math.cos(angle) * dist;
		double sz = state.ritualPos.m_123343_() + 0.5 + Math.sin(angle) * dist;
		BlockPos surface = state.level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				BlockPos.m_274561_(sx, state.ritualPos.m_123342_(), sz));
		// A failed check drops this spawn with no retry. shadowSpawnTimer is already reset, so the
		// next try waits another 80–159 ticks.
		if (!state.level.m_6425_(surface).m_76178_()) return;
		final double fx = surface.m_123341_() + 0.5;
		final double fy = surface.m_123342_();
		final double fz = surface.m_123343_() + 0.5;

		// Telegraph, then the shadow ruptures out of the ground.
		state.level.m_5594_(null, surface,
				EvilhunterModSounds.DISTANT_ATTACK_CHARGE.get(), SoundSource.HOSTILE, 0.6f, 0.5f);
		// Six telegraph rings at ticks 0, 3 … 15, shrinking from radius 1.4 to 0.7 (p = 15/18).
		for (int t = 0; t < 18; t += 3) {
			final int fd = t;
			EvilhunterMod.queueServerWork(t, () -> {
				if (state.failed) return;
				float p = fd / 18f;
				RenderFx.ring(state.level, fx, fy + 0.1, fz, 1.4 * (1f - p * 0.6f), 5, 0x4E0A0A);
				if (fd % 6 == 0) RenderFx.blood(state.level, fx, fy + 0.3, fz, 2);
			});
		}
		// The shadow entity exists from the call, but it is positioned, added to the level and
		// tracked only at tick 18, unless the fight failed first.
		EvilhunterMod.queueServerWork(18, () -> {
			if (state.failed || state.phase != PHASE_DEFEND) return;
			shadow.m_7678_(fx, fy, fz, 0, 0);
			shadow.m_21557_(false);
			shadow.setBossfightShadow(true);
			// Strip all goals; the tick loop drives the movement.
			shadow.f_21345_.m_262460_(g -> true);
			shadow.f_21346_.m_262460_(g -> true);
			state.level.m_7967_(shadow);
			state.activeShadows.add(shadow);
			RenderFx.burst(state.level, fx, fy + 0.1, fz, 0.2, 1.6, 8,
					RNG.nextDouble(), 8, 0x8A0C0C);
			RenderFx.rupture(state.level, fx, fy + 1.0, fz, 1.8f);
			state.level.m_5594_(null, surface, SoundEvents.f_215781_, SoundSource.HOSTILE, 0.7f, 1.4f);
		});
	}

	private static void spawnRitualParticles(BossfightState state) {
		// Pulsing blood sigil + counter-spinning dark star over the scroll.
		double cx = state.ritualPos.m_123341_() + 0.5;
		double cy = state.ritualPos.m_123342_() + 0.15;
		double cz = state.ritualPos.m_123343_() + 0.5;
		double spin = state.timer * 0.04;
		double breath = 1.5 + Math.sin(state.timer * 0.06) * 0.2;
		RenderFx.star(state.level, cx, cy, cz, breath, 8, 3, spin, 8, 0x9B0F0F);
		RenderFx.star(state.level, cx, cy, cz, breath * 0.6, 6, 2, -spin, 8, 0x6E0A0A);
	}

	private static void clearShadows(BossfightState state) {
		for (EvilHunterShadowEntity s : state.activeShadows) {
			if (s.m_6084_()) s.m_142687_(Entity.RemovalReason.DISCARDED);
		}
		state.activeShadows.clear();
	}

	// ── Fail ──────────────────────────────────────────────────────────────
	public static void failBossfight(BossfightState state) {
		// Makes failing idempotent. Queued tasks check failed to stop after a failure.
		if (state.failed) return;
		state.failed = true;

		clearShadows(state);

		// Rift burst on clients and leave Ritual Mode.
		state.sendPacketAll(new RitualRiftPacket(true, 1f, 28));
		state.sendPacketAll(new BossfightStatePacket(false));

		// Stop all sounds for the initiator.
		if (state.initiator.f_8924_ != null) {
			// Stops every sound, but only for the initiator.
			state.initiator.f_8924_.m_129892_().m_230957_(state.initiator.m_20203_().m_81324_().m_81325_(2), "stopsound " + state.initiator.m_6302_());
		}

		// Revert the horror-world overlays.
		enableHorrorSky(state, false);

		// Fail effect for every participant.
		playScareScream(state);
		EvilhunterMod.queueServerWork(15, () -> {
			playGlitchScream(state);
		});
		bloodExplosion(state, 12.0f, 80);

		// Hand every participant over to the Dark World event.
		state.forEachPlayer(sp -> {
			// Skips players whose Dark World event is already running.
			if (!DarkWorldEventProcedure.isActive(sp.m_20148_()))
				DarkWorldEventProcedure.trigger(sp);
		});

		// Despawn endgame actors (the player is on their own now).
		if (state.saver != null && state.saver.m_6084_())
			state.saver.m_142687_(Entity.RemovalReason.DISCARDED);
		if (state.hunter != null && state.hunter.m_6084_())
			state.hunter.m_142687_(Entity.RemovalReason.DISCARDED);
		if (state.bossBar != null) {
			state.bossBar.m_7706_();
			state.bossBar = null;
		}

		// Clear all overlays.
		state.forEachPlayer(sp -> sp.m_5661_(Component.m_237113_(""), true));

		// Strip True Cross from every participant + curse effect.
		state.forEachPlayer(sp -> {
			for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
				ItemStack s = sp.m_150109_().m_8020_(i);
				if (s.m_150930_(EvilhunterModItems.TRUECROSS.get())) {
					sp.m_150109_().m_6836_(i, ItemStack.f_41583_);
					break;
				}
			}
			sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 2, false, false));
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
		});

		// Drop a blood sphere at ritual position.
		state.level.m_5594_(null, state.initiator.m_20183_(), EvilhunterModSounds.EVIL_HUNTER_DEATH.get(), SoundSource.HOSTILE, 0.8f, 0.7f);
		ItemEntity sphere = new ItemEntity(
				state.level,
				state.ritualPos.m_123341_() + 0.5,
				state.ritualPos.m_123342_() + 1.2,
				state.ritualPos.m_123343_() + 0.5,
				new ItemStack(EvilhunterModItems.BLOOD_SPHERE.get(), 1));
		sphere.m_20334_(0, 0.15, 0);
		sphere.m_32010_(20);
		state.level.m_7967_(sphere);

		// Notify everyone.
		state.forEachPlayer(sp -> sp.m_213846_(Component.m_237115_("evilhunter.bf.failed")));
		// Turn the rift off after 2.5 s.
		EvilhunterMod.queueServerWork(50, () -> {
			state.forEachPlayer(sp -> EvilhunterMod.PACKET_HANDLER.send(
					PacketDistributor.PLAYER.with(() -> sp), new RitualRiftPacket(false)));
		});
	}

	// ── Utility ───────────────────────────────────────────────────────────
	private static void breakIfSoft(ServerLevel level, BlockPos pos) {
		BlockState bs = level.m_8055_(pos);
		// Breaks only blocks that fail both m_60795_ and m_278721_ and whose m_60800_ value is in
		// [0, 10). Negative values are excluded.
		if (!bs.m_60795_() && !bs.m_278721_() && bs.m_60800_(level, pos) >= 0f && bs.m_60800_(level, pos) < 10f) {
			level.m_46961_(pos, true);
		}
	}
}
