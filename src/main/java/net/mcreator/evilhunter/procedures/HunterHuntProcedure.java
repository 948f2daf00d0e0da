/*
 * Runs a server-side hunt: nearby players are pulled together and held while a falling distance
 * readout counts down, then a hunter entity chases them until they get away, time runs out or one
 * is caught. startHunt builds a HuntState and adds player UUIDs to the shared sets that the block,
 * damage and hold checks read. The server tick handler advances every HuntState once per tick and
 * stops those whose tick() reports the end. stopHunt and release undo the sets, effects, client
 * overlays and music, and the hunter is discarded only when no other hunt still refers to it.
 * Max-health penalties are stored in persistent player data and restored on login, respawn and
 * clone, while further listeners handle cross hits, boat mounts and a periodic sweep of stray
 * hunters.
 */
package net.mcreator.evilhunter.procedures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.hunt.CrossExorcism;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.hunt.MaxHealthPenalty;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.HuntHorrorPacket;
import net.mcreator.evilhunter.network.RunTextPacket;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

@Mod.EventBusSubscriber
public class HunterHuntProcedure {

	/**
	 * A copy-on-write list, so the tick loop can iterate while stopHunt removes entries without a
	 * concurrent-modification exception.
	 */
	private static final List<HuntState> activeHunts = new CopyOnWriteArrayList<>();

	/**
	 * Player UUIDs held during the countdown; startHunt adds them and startRunPhase or release
	 * removes them.
	 */
	public static final Set<UUID> frozenPlayers = ConcurrentHashMap.newKeySet();
	/**
	 * Read by onBlockBreak and onBlockPlace; filled for every participant at startHunt and emptied
	 * only by release or server stop, so building stays blocked through the run phase too.
	 */
	public static final Set<UUID> blockBreakForbidden = ConcurrentHashMap.newKeySet();
	public static final Set<UUID> blockPlaceForbidden = ConcurrentHashMap.newKeySet();
	/**
	 * UUIDs whose hunt has entered the run phase; added in startRunPhase and removed by release.
	 */
	public static final Set<UUID> runPhaseActive = ConcurrentHashMap.newKeySet();

	/**
	 * Players within this many blocks of the primary player join the same hunt; also bounds which
	 * other hunts share a freshly spawned hunter.
	 */
	private static final double PULL_RADIUS = 128.0;

	// Teleport Phase
	private static final int TELEPORT_INTERVAL = 20;
	/**
	 * Blocks the hunter gains on each walk-in teleport, which happens every TELEPORT_INTERVAL
	 * ticks.
	 */
	private static final double TELEPORT_STEP = 1.0;
	/**
	 * Within this distance the walk-in teleports stop and the stare pause that leads to the run
	 * phase begins.
	 */
	private static final double RUN_TRIGGER_DISTANCE = 6.0;

	// Run-Phase
	private static final double HUNTER_CHASE_SPEED = 0.28;
	/**
	 * Beyond this distance from the nearest player, tick() returns true in the run phase and the
	 * hunt stops without a catch.
	 */
	private static final double MAX_HUNT_DISTANCE = 120.0;
	/**
	 * Run-phase length in ticks; the hard limit in tick() is COUNTER_DURATION + HUNT_DURATION + 60
	 * = 1130 ticks of the hunt timer.
	 */
	private static final int HUNT_DURATION = 650;
	/**
	 * Run-phase periods in ticks for the fence wall, the front teleport and the shadow; each has
	 * its own counter in HuntState that resets when it fires.
	 */
	private static final int FENCE_INTERVAL = 100;
	private static final int FRONT_TELEPORT_INTERVAL = 300;
	private static final int SHADOW_INTERVAL = 150;

	// Countdown
	private static final int COUNTER_DURATION = 420;

	// Fast-Phase 
	private static final int FAST_PHASE_START = 260;

	// Countdown distances
	private static final int COUNTER_START_DIST = 500;
	/**
	 * Readout value at which the countdown spawns the hunter; baseDist is also clamped so it never
	 * shows less.
	 */
	private static final int SPAWN_THRESHOLD = 8;

	// theme time
	private static final int CHASE_MUSIC_DURATION = 640;

	// Health penalty
	private static final String MAX_HEALTH_MODIFIER_NAME = "hunter_soul_penalty";
	/**
	 * Full max health, which restoreHealthWithSoul never exceeds.
	 */
	public static final double BASE_MAX_HEALTH = 20.0;
	/**
	 * Max health taken per catch and given back per soul; applyHealthPenalty refuses a step that
	 * would leave less than 4, so from 20 the values go 16, 12, 8, 4 and stop there.
	 */
	private static final double HEALTH_PENALTY = 4.0;

	/**
	 * Linear scan over every hunt's player list comparing UUIDs rather than references, so a
	 * different ServerPlayer object with the same UUID still matches; null when the player is in
	 * no hunt.
	 */
	public static HuntState getHuntFor(ServerPlayer player) {
		UUID id = player.m_20148_();
		for (HuntState state : activeHunts) {
			for (ServerPlayer p : state.players) {
				if (p.m_20148_().equals(id)) return state;
			}
		}
		return null;
	}

	// =====================  Hunt =====================
	public static boolean isHunted(ServerPlayer player) {
		return getHuntFor(player) != null;
	}

	/**
	 * Refuses when the primary player is in a ritual boss fight or already hunted. Any alive
	 * player in the same level within PULL_RADIUS joins if not in a boss fight or another hunt,
	 * including the primary player at distance 0. The hunter may be passed in or left null for the
	 * countdown to spawn.
	 */
	public static void startHunt(ServerPlayer primaryPlayer, Entity predefinedHunter) {
		if (RitualBossfightProcedure.isActive(primaryPlayer.m_20148_())) return;
		if (isHunted(primaryPlayer)) return;

		ServerLevel level = (ServerLevel) primaryPlayer.m_9236_();
		List<ServerPlayer> participants = new ArrayList<>();
		for (ServerPlayer p : level.m_6907_()) {
			if (p.m_6084_() && p.m_20270_(primaryPlayer) <= PULL_RADIUS && !RitualBossfightProcedure.isActive(p.m_20148_()) && !isHunted(p))
				participants.add(p);
		}
		// The primary player always passes the distance, boss-fight and hunted tests, so the list
		// is only empty when it fails the m_6084_ check.
		if (participants.isEmpty()) return;

		HuntState state = new HuntState(participants, level);
		state.hunter = predefinedHunter;
		// Registered before the players are moved and restricted, so isHunted reports true for
		// them from here on.
		activeHunts.add(state);

		for (ServerPlayer p : participants) {
			if (p != primaryPlayer) {
				// Other participants land at the primary player's height within a random offset of
				// −1.5 to 1.5 blocks on x and z, with no check for a safe spot.
				p.m_6021_(primaryPlayer.m_20185_() + (Math.random() - 0.5) * 3, primaryPlayer.m_20186_(), primaryPlayer.m_20189_() + (Math.random() - 0.5) * 3);
			}
			frozenPlayers.add(p.m_20148_());
			blockBreakForbidden.add(p.m_20148_());
			blockPlaceForbidden.add(p.m_20148_());
			// A 99999-tick effect that lasts until release or startRunPhase strips it;
			// releaseStaleHold also removes effects longer than 72000 ticks at login.
			p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 99999, 1, false, false));
		}
		clearNearbyMonsters(primaryPlayer, null);
	}

	public static void stopHuntFor(ServerPlayer player) {
		HuntState state = getHuntFor(player);
		if (state != null) stopHunt(state);
	}
	/**
	 * Same as startHunt with no predefined hunter, so the countdown spawns one; the boss-fight
	 * check repeats the one inside startHunt.
	 */
	public static void spawnNow(ServerPlayer player) { 
		if (RitualBossfightProcedure.isActive(player.m_20148_())) return; 
		startHunt(player, null); 
	}

	/**
	 * The state is removed first, so the hunterStillNeeded test below sees only other hunts; then
	 * every remaining player is released.
	 */
	public static void stopHunt(HuntState state) {
		if (state == null) return;
		activeHunts.remove(state);
		for (ServerPlayer p : state.players) {
			release(p);
		}
		if (state.hunter != null && state.hunter.m_6084_()) {
			// Several hunts can hold the same entity after the countdown shares a spawned hunter,
			// so it is discarded only when no other hunt refers to it.
			boolean hunterStillNeeded = activeHunts.stream().anyMatch(s -> s.hunter != null && s.hunter == state.hunter);
			if (!hunterStillNeeded) {
				state.hunter.m_142687_(Entity.RemovalReason.DISCARDED);
			}
		}
		// Shadows are cleared only within 30 blocks of the first listed player.
		if (!state.players.isEmpty()) removeShadows(state.level, state.players.get(0));
	}

	// ===================== Caught effect =====================
	public static void applyCaughtEffect(ServerPlayer player) {
		// Plays the scare sound, applies two short effects of 40 and 60 ticks, and asks this
		// player's client to show the screamer.
		playScareSound(player); 
		player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 5, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1, false, false));
		var dist = PacketDistributor.PLAYER.with(() -> player);
		EvilhunterMod.PACKET_HANDLER.send(dist, new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_SCREAMER));
	}

	/**
	 * Turns the chase music off in two ways, a packet for the client and a stopsound command,
	 * because the run phase plays evilhunter:chase1 as a world sound on the ambient source.
	 */
	private static void stopChaseMusic(ServerPlayer player) {
		var dist = PacketDistributor.PLAYER.with(() -> player);
		EvilhunterMod.PACKET_HANDLER.send(dist, new GenericClientEventPacket(GenericClientEventPacket.EventType.CLASSIC_CHASE_OFF));
		// Without a server reference only the command step is skipped; the packet has already been
		// sent.
		if (player.f_8924_ == null) return;
		player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81324_().m_81325_(2), "stopsound " + player.m_6302_() + " ambient evilhunter:chase1");
	}

	private static void playScareSound(ServerPlayer player) {
		if (player.m_9236_() instanceof ServerLevel level) {
			// The sound is looked up by registry name on each call and skipped without error if it
			// is not registered.
			SoundEvent scare = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:scare"));
			if (scare != null) {
				level.m_5594_(null, player.m_20183_(), scare, SoundSource.AMBIENT, 1.0F, 1.0F);
			}
		}
	}

	// ===================== Max health penalty / soul restore =====================
	public static void applyHealthPenalty(ServerPlayer player) {
		// Lowers the base max-health value by HEALTH_PENALTY, e.g. 12 becomes 8, but does nothing
		// once the result would fall below 4 (from 4, 4 − 4 = 0 is refused); the new value is then
		// written to persistent data.
		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null) return;
		double cur = attr.m_22115_();
		if (cur - HEALTH_PENALTY < 4.0) return;
		attr.m_22100_(cur - HEALTH_PENALTY);
		// clamp current health to the reduced maximum
		if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
		saveHealthPenalty(player);
	}

	/**
	 * Adds HEALTH_PENALTY back, capped at BASE_MAX_HEALTH (18 becomes 20, not 22), fills health to
	 * the new maximum and saves; a player already at 20 or more is left alone.
	 */
	public static void restoreHealthWithSoul(ServerPlayer player) {
		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null) return;
		double cur = attr.m_22115_();
		if (cur >= BASE_MAX_HEALTH) return;
		attr.m_22100_(Math.min(cur + HEALTH_PENALTY, BASE_MAX_HEALTH));
		player.m_21153_(player.m_21233_());
		saveHealthPenalty(player);
	}
	/**
	 * Persistent-data key holding the current base max health; read at login and respawn and
	 * copied across player clones.
	 */
	private static final String SAVED_MAX_HEALTH_KEY = "hunter_max_health";

	/**
	 * Stores the whole current base value, not a count of penalties, so loading restores the exact
	 * value.
	 */
	public static void saveHealthPenalty(ServerPlayer player) {
		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null) return;
		player.getPersistentData().m_128347_(SAVED_MAX_HEALTH_KEY, attr.m_22115_());
	}

	/**
	 * Does nothing for players who never had a value saved; otherwise sets the base value, clamps
	 * current health to the new maximum and then runs MaxHealthPenalty.reapply.
	 */
	public static void loadHealthPenalty(ServerPlayer player) {
		CompoundTag nbt = player.getPersistentData();
		if (!nbt.m_128441_(SAVED_MAX_HEALTH_KEY)) return;
		double saved = nbt.m_128459_(SAVED_MAX_HEALTH_KEY);

		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null) return;

		attr.m_22100_(saved);

		if (player.m_21223_() > player.m_21233_()) {
			player.m_21153_(player.m_21233_());
		}

		MaxHealthPenalty.reapply(player);
	}

	// Banishes the hunter with the cross and rewards a hunter soul
	public static void banishHunter(ServerPlayer player, Entity hunter, ItemStack crossStack) {
		// Works only server-side; the hunter's position is captured first because the entity is
		// discarded further down.
		if (!(hunter.m_9236_() instanceof ServerLevel level)) return;
		double hx = hunter.m_20185_();
		double hy = hunter.m_20186_();
		double hz = hunter.m_20189_();
		// The bolt is created at the hunter's position, and m_20874_(false) is applied before it
		// is added to the level.
		LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
		if (bolt != null) {
			bolt.m_6027_(hx, hy, hz);
			bolt.m_20874_(false);
			level.m_7967_(bolt);
		}
		// White dust of scale 1.4 plus a burst of a second particle type, one block above the
		// hunter's feet.
		DustParticleOptions white = new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 1.4F);
		level.m_8767_(white, hx, hy + 1.0, hz, 90, 0.5, 0.9, 0.5, 0.02);
		level.m_8767_(ParticleTypes.f_123810_, hx, hy + 1.0, hz, 50, 0.35, 0.7, 0.35, 0.06);
		// 24 points at π/12 steps make one full turn (24 × π/12 = 2π) of radius 0.7 while climbing
		// 0.12 per point, a spiral from 0.2 to 2.96 blocks up.
		for (int i = 0; i < 24; i++) {
			double a = i * Math.PI / 12.0;
			level.m_8767_(ParticleTypes.f_123810_, hx + Math.cos(a) * 0.7, hy + 0.2 + i * 0.12, hz + Math.sin(a) * 0.7, 1, 0.02, 0.1, 0.02, 0.01);
		}
		// The cross loses one durability point; if it breaks, the callback reports the main hand.
		if (!crossStack.m_41619_()) {
			crossStack.m_41622_(1, player, pl -> pl.m_21190_(InteractionHand.MAIN_HAND));
		}
		// Ends this player's hunt, ends the HuntManager run when its active hunter is this entity,
		// then discards the entity if still alive, so banishing works for both kinds of hunt.
		HuntState state = getHuntFor(player);
		if (state != null) stopHunt(state);
		if (HuntManager.get().activeHunter() == hunter) HuntManager.get().end();
		if (hunter.m_6084_()) hunter.m_142687_(Entity.RemovalReason.DISCARDED);
		// The reward comes last; ItemHandlerHelper puts it in the inventory or drops it at the
		// player when there is no room.
		ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EvilhunterModItems.HUNTER_SOUL.get()));
	}
	// True if the player is currently hunted or the target is the FSM hunter.
	private static boolean crossWorksOn(ServerPlayer player, Entity target) {
		// Any hunted player may banish any EvilHunterEntity, not only the hunter of their own
		// hunt; otherwise the target must be exactly the HuntManager's active hunter.
		if (isHunted(player)) {
			return true;
		}
		Mob fsm = HuntManager.get().activeHunter();
		return fsm != null && fsm == target;
	}

	// Hitting the hunter with the cross banishes it.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onAttackEntity(AttackEntityEvent event) {
		// Registered at highest priority; cancelling after a banish stops the normal attack on the
		// hunter.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(event.getTarget() instanceof EvilHunterEntity hunter)) return;

		ItemStack held = player.m_21205_();
		// The cross item is fetched from the registry by name on each attack; any other held item
		// ends the handler without effect.
		if (!held.m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("evilhunter:cross")))) return;
		if (!crossWorksOn(player, hunter)) return;
		banishHunter(player, hunter, held);
		event.setCanceled(true); 
	}

	// Using the cross on the hunter banishes it.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
		// Same checks as onAttackEntity, but the cross is read from whichever hand the interaction
		// used.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(event.getTarget() instanceof EvilHunterEntity hunter)) return;

		ItemStack held = player.m_21120_(event.getHand());
		if (!held.m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("evilhunter:cross")))) return;
		if (!crossWorksOn(player, hunter)) return; 
		banishHunter(player, hunter, held);
		event.setCanceled(true);
	}


	@SubscribeEvent
	public static void onEntityMount(EntityMountEvent event) {
		// A hunted player cannot board a boat: the mount is cancelled, the boat removed with a
		// particle puff, and the player moved onto a dry spot.
		if (!event.isMounting()) return;
		if (!(event.getEntityMounting() instanceof ServerPlayer player)) return;
		if (!isHunted(player)) return;

		if (!(event.getEntityBeingMounted() instanceof Boat boat)) return;

		event.setCanceled(true);

		if (!(player.m_9236_() instanceof ServerLevel level)) return;
		level.m_8767_(ParticleTypes.f_123762_,
				boat.m_20185_(), boat.m_20186_() + 0.5, boat.m_20189_(),
				15, 0.5, 0.3, 0.5, 0.05);

		boat.m_6074_();

		BlockPos safe = findDryPosition(level, player.m_20185_(), player.m_20186_(), player.m_20189_());
		player.m_6021_(safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5);

		HuntState state = getHuntFor(player);
		if (state != null && state.hunter != null && state.hunter.m_6084_()) {
			// angle points from the hunter toward the player, so stepping back 5 along it puts the
			// hunter 5 blocks from the player on the hunter's side; e.g. hunter at x 0 and player
			// at x 10 on the same z gives x 5, then a dry-spot search.
			double angle = Math.atan2(
					player.m_20189_() - state.hunter.m_20189_(),
					player.m_20185_() - state.hunter.m_20185_());
			BlockPos hunterPos = findDryPosition(level,
					player.m_20185_() - Math.cos(angle) * 5,
					player.m_20186_(),
					player.m_20189_() - Math.sin(angle) * 5);
			state.hunter.m_6021_(hunterPos.m_123341_() + 0.5, hunterPos.m_123342_(), hunterPos.m_123343_() + 0.5);
		}
	}


	/**
	 * Tick counter shared by all levels; the sweep below runs once every 100 server ticks.
	 */
	private static int worldCleanTimer = 0;

	@SubscribeEvent
	public static void onServerTickCleanup(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		worldCleanTimer++;
		if (worldCleanTimer < 100) return;
		worldCleanTimer = 0;

		// Collects the UUIDs of every hunt's hunter and of the HuntManager hunter; any other
		// entity of the hunter type is removed.
		Set<UUID> legalHunters = new HashSet<>();
		for (HuntState state : activeHunts) {
			if (state.hunter != null) legalHunters.add(state.hunter.m_20148_());
		}
		Mob fsmHunter = HuntManager.get().activeHunter();
		if (fsmHunter != null) legalHunters.add(fsmHunter.m_20148_());

		MinecraftServer currentServer = ServerLifecycleHooks.getCurrentServer();
		if (currentServer == null) return;

		// Every entity returned for every level is visited, so the sweep's cost grows with the
		// total entity count.
		for (ServerLevel server : currentServer.m_129785_()) {
			for (Entity e : server.m_142646_().m_142273_()) {
				// Any EvilHunterEntity in any level that is neither a hunt's hunter, the FSM
				// hunter nor the hunter of a running cross rite is discarded. New hunters must be
				// registered in a HuntState or HuntManager before this runs.
				if (e instanceof EvilHunterEntity && !legalHunters.contains(e.m_20148_()) && !CrossExorcism.owned(e)) {
					e.m_142687_(Entity.RemovalReason.DISCARDED);
				}
			}
		}
	}

	// ===================== Tick =====================
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase is used, so each hunt advances once per server tick.
		if (event.phase != TickEvent.Phase.END) return;

		// Finished states are gathered first and stopped after the loop, so every hunt is ticked
		// in the same pass before any cleanup runs.
		List<HuntState> toRemove = new ArrayList<>();
		for (HuntState state : activeHunts) {
			if (state.tick()) {
				toRemove.add(state);
			}
		}
		for (HuntState state : toRemove) {
			stopHunt(state);
		}
	}

	// ===================== Block restrictions =====================
	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// Break events without a player are ignored; for a restricted player the cancel applies in
		// any level.
		if (event.getPlayer() == null) return;
		if (blockBreakForbidden.contains(event.getPlayer().m_20148_())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Only placements by players count; other entities placing blocks are unaffected.
		if (event.getEntity() instanceof Player p) {
			if (blockPlaceForbidden.contains(p.m_20148_())) {
				event.setCanceled(true);
			}
		}
	}

	// ===================== Hunter damage only counts in the run phase =====================
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		// Damage whose source entity (m_7639_) is a hunter is cancelled while the player's hunt is
		// not yet in the run phase; outside a hunt, or once running, it goes through.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(event.getSource().m_7639_() instanceof EvilHunterEntity)) return;
		HuntState s = getHuntFor(player);
		if (s != null && !s.runPhase) {
			event.setCanceled(true);
		}
	}


	// ===================== Login =====================
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// The saved max health is restored first, then any hold effects longer than 72000 ticks
		// are dropped.
		loadHealthPenalty(player);
		releaseStaleHold(player);
		// One-shot flags in persistent data: the reset message is cleared and shown at once, the
		// silver message after a delay.
		if (player.getPersistentData().m_128471_("evilhunter_show_reset_message")) {
			player.getPersistentData().m_128379_("evilhunter_show_reset_message", false);
			player.m_213846_(Component.m_237115_("evilhunter.message.something_happened"));
		}
		if (player.getPersistentData().m_128471_("evilhunter_show_silver_message")) {
			// 3 × 20 = 60 ticks later; the flag is cleared only when the message is actually sent,
			// so if m_9232_() is true by then the message waits for the next login.
			EvilhunterMod.queueServerWork(3 * 20, () -> {
				if (player.m_9232_()) return;
				player.getPersistentData().m_128379_("evilhunter_show_silver_message", false);
				player.m_213846_(Component.m_237115_("evilhunter.message.silver_stronger"));
			});
		}

		if (player.m_9236_() instanceof ServerLevel level) {
			// Removes every hunter and shadow entity in a box grown by 1000 blocks around the
			// joining player, then ends any hunt still listing this player.
			level.m_6443_(EvilHunterEntity.class, player.m_20191_().m_82400_(1000.0), e -> true).forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
			level.m_6443_(EvilHunterShadowEntity.class, player.m_20191_().m_82400_(1000.0), e -> true).forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
			HuntState state = getHuntFor(player);
			if (state != null) stopHunt(state);
		}

		// Phase and shader state are pushed to the client last, after the hunt cleanup.
		PhaseManager.syncPhaseToPlayer(player);
		PhaseManager.syncShaderToPlayer(player);
	}

	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// Respawn reapplies the saved base max health, which onPlayerClone has already copied into
		// the new player's data.
		loadHealthPenalty(player);
	}

	// Releases all hunted players when the server stops.
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Here only effects, overlays and music are undone per player; the shared sets are emptied
		// wholesale afterwards and no hunter entity is discarded.
		for (HuntState state : activeHunts) {
			for (ServerPlayer p : state.players) {
				releaseHold(p);
				sendPackets(p, false);
				stopChaseMusic(p);
			}
		}
		activeHunts.clear();
		frozenPlayers.clear();
		blockBreakForbidden.clear();
		blockPlaceForbidden.clear();
		runPhaseActive.clear();
	}

	/** Lets a player go from a hunt: its restrictions, holds, overlays and chase music end. */
	private static void release(ServerPlayer p) {
		// Used by stopHunt and by tick() when a player drops out; it undoes what startHunt and
		// startRunPhase added for this UUID.
		UUID id = p.m_20148_();
		frozenPlayers.remove(id);
		blockBreakForbidden.remove(id);
		blockPlaceForbidden.remove(id);
		runPhaseActive.remove(id);
		releaseHold(p);
		sendPackets(p, false);
		stopChaseMusic(p);
	}

	private static void releaseHold(ServerPlayer p) {
		// All three effects are removed by type whatever their duration, including ones not
		// applied by the hunt.
		p.m_21195_(MobEffects.f_19597_);      // SLOWNESS
		p.m_21195_(MobEffects.f_19610_);      // BLINDNESS
		p.m_21195_(MobEffects.f_19603_);      // JUMP
	}

	/**
	 * Unlike releaseHold, this removes only instances longer than 72000 ticks whose m_19572_() is
	 * false, so shorter effects from other sources stay; e.g. a 99999-tick effect still has 72001
	 * ticks left after 27998 ticks.
	 */
	private static void releaseStaleHold(ServerPlayer p) {
		for (MobEffect effect : new MobEffect[]{MobEffects.f_19597_, MobEffects.f_19610_, MobEffects.f_19603_}) {
			MobEffectInstance inst = p.m_21124_(effect);
			if (inst != null && inst.m_19557_() > 72000 && !inst.m_19572_()) {
				p.m_21195_(effect);
			}
		}
	}

	// Carries the saved max health over to the cloned player.
	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Copies the saved value onto the new player and applies it right away, clamping health if
		// it now exceeds the maximum; nothing happens if the old player never had a value.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(event.getOriginal() instanceof ServerPlayer original)) return;
		CompoundTag originalNbt = original.getPersistentData();
		if (!originalNbt.m_128441_(SAVED_MAX_HEALTH_KEY)) return;
		double saved = originalNbt.m_128459_(SAVED_MAX_HEALTH_KEY);
		player.getPersistentData().m_128347_(SAVED_MAX_HEALTH_KEY, saved);
		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null) return;
		attr.m_22100_(saved);
		if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
	}

	// ===================== UTILITY =====================
	private static void setHunterSpeed(Entity hunter, double speed) {
		// Sets the base value of the f_22279_ attribute directly; an entity that is not a Mob or
		// lacks the attribute is left unchanged.
		if (hunter instanceof Mob mob) {
			AttributeInstance attr = mob.m_21051_(Attributes.f_22279_);
			if (attr != null) attr.m_22100_(speed);
		}
	}

	/**
	 * Both overlays follow the same flag: true when the run phase starts, false on release and
	 * server stop.
	 */
	private static void sendPackets(ServerPlayer player, boolean active) {
		var dist = PacketDistributor.PLAYER.with(() -> player);
		EvilhunterMod.PACKET_HANDLER.send(dist, new HuntHorrorPacket(active));
		EvilhunterMod.PACKET_HANDLER.send(dist, new RunTextPacket(active));
	}

	private static void removeShadows(ServerLevel level, ServerPlayer player) {
		// Removes shadow entities in a box grown by 30 blocks around the player; spawnShadow calls
		// this, so a new shadow replaces any within that box.
		level.m_6443_(EvilHunterShadowEntity.class, player.m_20191_().m_82400_(30.0), e -> true).forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
	}

	private static void clearNearbyMonsters(ServerPlayer player, Entity hunter) {
		if (!(player.m_9236_() instanceof ServerLevel level)) return;
		// Monsters within 64 blocks whose current target is this player lose that target; other
		// monsters keep theirs.
		level.m_6443_(Monster.class, player.m_20191_().m_82400_(64.0), e -> e.m_5448_() == player).forEach(e -> e.m_6710_(null));
	}

	// ======================= Safe teleport positions =======================
	public static boolean isSafeSpawn(ServerLevel level, BlockPos pos) {
		// A spot qualifies when it and the block below hold no fluid, the block below passes
		// either of two state checks, and the shapes at the spot and the block above are empty,
		// giving two cells of room.
		if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7495_()).m_76178_()) return false;
		BlockState belowState = level.m_8055_(pos.m_7495_());
		BlockState posState = level.m_8055_(pos);
		BlockState aboveState = level.m_8055_(pos.m_7494_());
		return (belowState.m_280296_() || belowState.m_60815_()) && posState.m_60812_(level, pos).m_83281_() && aboveState.m_60812_(level, pos.m_7494_()).m_83281_();
	}

	/**
	 * Searches square rings around the start with radius 0 to 10; ring r holds 8r columns, and
	 * radius 0 is just the start column. Each column is tried outward from the start height and
	 * then at its heightmap surface, and the first qualifying spot wins. If none of the 441
	 * columns yields one, the heightmap top at the start is returned without the safety check.
	 */
	public static BlockPos findDryPosition(ServerLevel level, double x, double y, double z) {
		BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
		// Floored, so y = -3.7 gives -4, as do the x and z columns below.
		BlockPos origin = BlockPos.m_274561_(x, y, z);
		int originY = origin.m_123342_();
		for (int radius = 0; radius <= 10; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// only the outer ring of the current radius
					if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
					int bx = origin.m_123341_() + dx;
					int bz = origin.m_123343_() + dz;
					
					// With dy = 0 the same cell is tested twice; for a start at y 64 the order is
					// 64, 64, 65, 63, 66, 62 and so on, out to 76 and 52.
					for (int dy = 0; dy <= 12; dy++) { 
						mpos.m_122178_(bx, originY + dy, bz);
						if (isSafeSpawn(level, mpos)) return mpos.m_7949_();
						mpos.m_122178_(bx, originY - dy, bz);
						if (isSafeSpawn(level, mpos)) return mpos.m_7949_();
					}

					// Queried from y 0; the heightmap result depends only on x and z.
					BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(bx, 0, bz));
					if (isSafeSpawn(level, surface)) return surface;
				}
			}
		}
		return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin);
	}


	// ===================== HuntState =====================
	static class HuntState {
		/**
		 * The state's own copy of the participant list; tick() drops players who died or left the
		 * level.
		 */
		final List<ServerPlayer> players;
		final ServerLevel level;
		/**
		 * May be shared with other HuntState objects; null until the countdown spawns or moves
		 * one.
		 */
		Entity hunter = null;
		/**
		 * Ticks since the hunt started, counted after the player check; the walk-in release at
		 * 460, the time readout and the hard limit all read it.
		 */
		int timer = 0;
		boolean runPhase = false;
		/**
		 * Countdown ticks; the displayed distance and the spawn moment are derived from it.
		 */
		int counterTick = 0;
		boolean counterDone = false;
		boolean counterSoundPlayed = false;
		int fenceTimer = 0;
		int frontTeleportTimer = 0;
		int shadowTimer = 0;
		int pauseTimer = 0;
		boolean pauseDone = false;
		/**
		 * While true and not in the run phase, tick() returns early after the water and monster
		 * checks until timer reaches 460.
		 */
		boolean hunterFrozen = true;
		int waterCheckTimer = 0;
		int runPhaseTimer = 0;
		int monsterClearTimer = 0;
		int waterTimer = 0;
		int chaseMusicTimer = CHASE_MUSIC_DURATION; // plays right away on the first run-phase tick

		/**
		 * WATER_CHECK_INTERVAL spaces the hunter's fluid check, and GRACE_PERIOD is the number of
		 * run-phase ticks before a catch counts.
		 */
		private static final int WATER_CATCH_TICKS = 100;
		private static final int WATER_CHECK_INTERVAL = 10;
		private static final int GRACE_PERIOD = 120;

		private static final int MONSTER_CLEAR_INTERVAL = 100;

		HuntState(List<ServerPlayer> players, ServerLevel level) {
			this.players = new ArrayList<>(players);
			this.level = level;
		}

		/**
		 * Picks the player closest to the hunter by squared distance; with no hunter yet it falls
		 * back to the first listed player, or null for an empty list.
		 */
		ServerPlayer getNearestPlayer() {
			ServerPlayer nearest = null;
			double minDist = Double.MAX_VALUE;
			if (hunter == null) return players.isEmpty() ? null : players.get(0);
			for (ServerPlayer p : players) {
				double d = p.m_20280_(hunter);
				if (d < minDist) { minDist = d; nearest = p; }
			}
			return nearest;
		}

		/**
		 * Advances the hunt one tick and returns true when it should be stopped. Players who died
		 * or left the level are released and dropped first; then the countdown runs until the
		 * hunter appears, followed by the hunter logic.
		 */
		boolean tick() {
			players.removeIf(p -> {
				if (p.m_6084_() && p.m_9236_() == level) return false;
				release(p);
				return true;
			});
			if (players.isEmpty()) return true;
			timer++;

			ServerPlayer nearest = getNearestPlayer();
			if (nearest == null) return true;

			// ═══════ COUNTDOWN ═══════
			if (!counterDone) {
				counterTick++;

				// Sent once per hunt, on the first countdown tick.
				if (!counterSoundPlayed) {
					counterSoundPlayed = true;
					for (ServerPlayer p : players) {
						var dist = PacketDistributor.PLAYER.with(() -> p);
						EvilhunterMod.PACKET_HANDLER.send(dist, new GenericClientEventPacket(GenericClientEventPacket.EventType.CLASSIC_CHASE_ON));
					}
				}

				// Two curves: up to tick 260 the readout falls as a cube from 500 to 300 (tick 130
				// gives 500 − 0.125 × 200 = 475). After that the power 0.15 makes it drop at once
				// and then creep: tick 261 gives about 300 − 0.467 × 292 = 163, and it reaches 8
				// only in the last few ticks before 420.
				int baseDist;
				if (counterTick <= FAST_PHASE_START) {
					double progress = (double) counterTick / FAST_PHASE_START;
					baseDist = (int) (COUNTER_START_DIST - (progress * progress * progress) * (COUNTER_START_DIST - 300));
				} else {
					double progress = (double) (counterTick - FAST_PHASE_START) / (COUNTER_DURATION - FAST_PHASE_START);
					baseDist = (int) ((COUNTER_START_DIST - 200) - Math.pow(progress, 0.15) * ((COUNTER_START_DIST - 200) - SPAWN_THRESHOLD));
				}

				baseDist = Math.max(baseDist, SPAWN_THRESHOLD);

				for (ServerPlayer p : players) {
					int dist = baseDist;
					p.m_5661_(Component.m_237110_("event.evilhunter.hunt.distance", dist), true);
					// Once the readout is 20 or less, the slowness and jump holds are renewed for
					// 40 ticks on each tick, keeping players in place as the hunter is about to
					// appear.
					if (dist <= 20) {
						p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 127, false, false));
						p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 128, false, false));
					}
				}

				// Triggers when the readout reaches the threshold or 420 countdown ticks pass,
				// whichever comes first.
				if (baseDist <= SPAWN_THRESHOLD || counterTick >= COUNTER_DURATION) {
					// Adding π flips the facing, so the point lies 8 blocks behind the nearest
					// player: at yaw 0 the player faces +z and the target is at z − 8.
					double angle = nearest.m_146908_() * Math.PI / 180.0 + Math.PI;
					double targetX = nearest.m_20185_() - Math.sin(angle) * 8.0;
					double targetZ = nearest.m_20189_() + Math.cos(angle) * 8.0;
					BlockPos safePos = findDryPosition(level, targetX, nearest.m_20186_(), targetZ);
					// A predefined or shared hunter that is still alive is moved instead of
					// spawning a new one.
					if (hunter != null && hunter.m_6084_()) {
						hunter.m_6021_(safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5);
					} else {
						Entity spawned = EvilhunterModEntities.EVIL_HUNTER.get().m_20615_(level);
						if (spawned != null) {
							spawned.m_7678_(safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5, (float) (Math.random() * 360), 0);
							hunter = spawned;
							level.m_7967_(spawned);
							// Hunts in the same level that still have no hunter, and whose first
							// player is within PULL_RADIUS of this hunt's nearest player, adopt
							// the same entity; stopHunt then keeps it while any of them runs.
							for (HuntState other : activeHunts) {
								if (other != this && other.hunter == null && other.level == level && !other.players.isEmpty() && other.players.get(0).m_20270_(nearest) < PULL_RADIUS) {
									other.hunter = spawned;
								}
							}
						}
					}
					if (hunter instanceof Mob mob) mob.m_6710_(nearest);
					clearNearbyMonsters(nearest, hunter);
					counterDone = true;
					// Finishing the countdown goes straight into the run phase, with the walk-in
					// stages marked done.
					hunterFrozen = false;
					pauseDone = true;
					startRunPhase();
				}
				// Every countdown tick ends here, so the hunter logic starts on the tick after the
				// spawn.
				return false;
			}

			// ═══════ Hard time limit ═══════
			if (timer > COUNTER_DURATION + HUNT_DURATION + 60) return true;

			// ═══════ HUNTER-LOGIK ═══════
			if (hunter != null && hunter.m_6084_()) {
				// Every 10 ticks the hunter is lifted out of fluid.
				waterCheckTimer++;
				if (waterCheckTimer >= WATER_CHECK_INTERVAL) {
					waterCheckTimer = 0;
					checkHunterInWater();
				}

				if (!runPhase) {
					// Walk-in stage: monster targets are cleared every 100 ticks, players are held
					// and shown the real distance, steps sound within 10 blocks, and the hunter
					// hops closer until it is within 6 blocks.
					monsterClearTimer++;
					if (monsterClearTimer >= MONSTER_CLEAR_INTERVAL) {
						monsterClearTimer = 0;
						clearNearbyMonsters(nearest, hunter);
					}

					if (hunterFrozen) {
						// Ends the frozen wait at hunt tick 460, 40 ticks after the latest
						// possible end of the countdown.
						if (timer >= 460) hunterFrozen = false;
						return false;
					}

					for (ServerPlayer p : players) {
						p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 1, false, false));
						p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 127, false, false));
						p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 128, false, false));
						p.m_5661_(Component.m_237110_("event.evilhunter.hunt.distance", (int) p.m_20270_(hunter)), true);
					}

					// Every 8 ticks within 10 blocks, a step sound plays 30% of the way from the
					// hunter to the player and is louder when closer: at 5 blocks the volume is
					// 0.5 × 1.2 + 0.3 = 0.9, at 0 blocks 1.5. The two step sounds alternate every
					// 16 ticks.
					if (nearest.m_20270_(hunter) <= 10.0 && timer % 8 == 0) {
						double sx = hunter.m_20185_() + (nearest.m_20185_() - hunter.m_20185_()) * 0.3;
						double sz = hunter.m_20189_() + (nearest.m_20189_() - hunter.m_20189_()) * 0.3;
						BlockPos soundPos = new BlockPos((int) sx, (int) nearest.m_20186_(), (int) sz);
						SoundEvent step = timer % 16 == 0 ? SoundEvents.f_11992_ : SoundEvents.f_11990_;
						float vol = (float) (1.0 - nearest.m_20270_(hunter) / 10.0) * 1.2f + 0.3f;
						level.m_5594_(null, soundPos, step, SoundSource.HOSTILE, vol, 0.85f + (float) (Math.random() * 0.3));
					}

					if (timer % TELEPORT_INTERVAL == 0 && nearest.m_20270_(hunter) > RUN_TRIGGER_DISTANCE) {
						teleportHunterCloser(nearest);
					}

					// Within 6 blocks the players are turned toward a point 1 block above the
					// hunter's feet on each tick; after 20 such ticks, or at once within 5 blocks,
					// the run phase begins.
					if (nearest.m_20270_(hunter) <= RUN_TRIGGER_DISTANCE && !pauseDone) {
						for (ServerPlayer p : players) {
							p.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(hunter.m_20185_(), hunter.m_20186_() + 1.0, hunter.m_20189_()));
						}
						pauseTimer++;
						if (pauseTimer >= 20 || nearest.m_20270_(hunter) <= 5.0) {
							pauseDone = true;
							startRunPhase();
						}
					}
				}

				// ═══════ RUN PHASE ═══════
				else {
					// Run stage; the same 100-tick monster clear as in the walk-in stage keeps
					// other mobs off the nearest player.
					monsterClearTimer++;
					if (monsterClearTimer >= MONSTER_CLEAR_INTERVAL) {
						monsterClearTimer = 0;
						clearNearbyMonsters(nearest, hunter);
					}

					// Counts run-phase ticks for the catch grace period.
					runPhaseTimer++;

					for (ServerPlayer p : players) {
						if (p.m_20142_()) p.m_6858_(false);
					}

					// Replays the chase sound for each player at 0.25 volume every 640 ticks;
					// while HuntManager reports an active hunt the counter stays at 0, so the
					// sound waits a full 640 ticks after that ends.
					chaseMusicTimer++;
					if (HuntManager.get().isActive()) {
						// the FSM hunt plays its own music
						chaseMusicTimer = 0;
					} else if (chaseMusicTimer >= CHASE_MUSIC_DURATION) {
						chaseMusicTimer = 0;
						SoundEvent chaseMusic = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:chase1"));
						if (chaseMusic != null) {
							for (ServerPlayer p : players) {
								level.m_5594_(null, p.m_20183_(), chaseMusic, SoundSource.AMBIENT, 0.25f, 1.0f);
							}
						}
					}

					// Being too far from the nearest player ends the hunt with no catch and no
					// health penalty.
					if (nearest.m_20270_(hunter) > MAX_HUNT_DISTANCE) return true;

					// Seconds left until the hard limit: at timer 800 this is (650 − 320) / 20 =
					// 16, and it reaches 0 at 1130; integer division rounds toward zero.
					int timeLeft = Math.max(0, (HUNT_DURATION - (timer - COUNTER_DURATION - 60)) / 20);
					for (ServerPlayer p : players) {
						p.m_5661_(Component.m_237110_("event.evilhunter.hunt.run", (int) p.m_20270_(hunter), timeLeft), true);
					}

					// The chase target is renewed every tick because the nearest player can
					// change.
					if (hunter instanceof Mob mob) {
						mob.m_6710_(nearest);
						mob.m_21573_().m_5624_(nearest, 1.0);
					}

					fenceTimer++;
					if (fenceTimer >= FENCE_INTERVAL) {
						fenceTimer = 0;
						spawnFenceBarrier(nearest);
					}

					frontTeleportTimer++;
					if (frontTeleportTimer >= FRONT_TELEPORT_INTERVAL) {
						frontTeleportTimer = 0;
						teleportInFrontOfPlayer(nearest);
					}

					shadowTimer++;
					if (shadowTimer >= SHADOW_INTERVAL) {
						shadowTimer = 0;
						spawnShadow(nearest);
					}

					// Players caught by either of the two fluid checks are moved to a dry spot,
					// and particles mark their new position.
					for (ServerPlayer p : players) {
						if (p.m_20069_() || p.m_20077_()) {
							BlockPos safe = findDryPosition(level, p.m_20185_(), p.m_20186_(), p.m_20189_());
							p.m_6021_(safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5);
							level.m_8767_(ParticleTypes.f_123762_, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(), 10, 0.3, 0.5, 0.3, 0.02);
						}
					}

					// Catches count only after 120 run-phase ticks and within 2 blocks; the first
					// listed player in range is caught and the hunt ends.
					if (runPhaseTimer > GRACE_PERIOD) {
						for (ServerPlayer p : players) {
							if (p.m_20270_(hunter) < 2.0) {
								onCaught(p);
								return true;
							}
						}
					}
				}
				// A living hunter keeps the hunt going; a missing or dead one ends it on the next
				// line.
				return false;
			}

			return true;
		}

		/**
		 * Treats the hunter as in fluid when its block or the block above holds any, and moves it
		 * to the spot findDryPosition returns.
		 */
		void checkHunterInWater() {
			if (hunter == null) return;
			BlockPos hp = hunter.m_20183_();
			if (!level.m_6425_(hp).m_76178_() || !level.m_6425_(hp.m_7494_()).m_76178_()) {
				BlockPos dry = findDryPosition(level, hunter.m_20185_(), hunter.m_20186_(), hunter.m_20189_());
				hunter.m_6021_(dry.m_123341_() + 0.5, dry.m_123342_(), dry.m_123343_() + 0.5);
				level.m_8767_(ParticleTypes.f_123762_, hunter.m_20185_(), hunter.m_20186_() + 1.0, hunter.m_20189_(), 8, 0.3, 0.3, 0.3, 0.01);
			}
		}

		/**
		 * Moves the hunter along the horizontal line to the player so it stands 1 block closer but
		 * never nearer than 6: at 20 blocks it lands 19 away, at 6.5 exactly 6, before the
		 * dry-spot search may shift it.
		 */
		void teleportHunterCloser(ServerPlayer target) {
			if (hunter == null) return;
			double dx = target.m_20185_() - hunter.m_20185_();
			double dz = target.m_20189_() - hunter.m_20189_();
			double dist = Math.sqrt(dx * dx + dz * dz);
			if (dist <= RUN_TRIGGER_DISTANCE) return;

			double nx = dx / dist, nz = dz / dist;
			double targetDist = Math.max(dist - TELEPORT_STEP, RUN_TRIGGER_DISTANCE);
			double targetX = target.m_20185_() - nx * targetDist;
			double targetZ = target.m_20189_() - nz * targetDist;

			BlockPos surface = findDryPosition(level, targetX, target.m_20186_(), targetZ);

			hunter.m_6021_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5);

			SoundEvent teleportSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:teleport"));
			if (teleportSnd != null) {
				level.m_5594_(null, hunter.m_20183_(), teleportSnd, SoundSource.HOSTILE, 1.0F, 1.0F);
			}
			level.m_8767_(ParticleTypes.f_123762_, hunter.m_20185_(), hunter.m_20186_() + 1.0, hunter.m_20189_(), 5, 0.2, 0.3, 0.2, 0.01);
		}

		/**
		 * Moves every player from the countdown hold into the run: they leave frozenPlayers, join
		 * runPhaseActive, lose the three hold effects and get a 99999-tick one of amplifier 1.
		 * Their chase music is stopped and the run overlays turned on. Then the hunter gets the
		 * chase speed and is aimed at the nearest player.
		 */
		void startRunPhase() {
			runPhase = true;
			for (ServerPlayer p : players) {
				frozenPlayers.remove(p.m_20148_());
				runPhaseActive.add(p.m_20148_());
				p.m_21195_(MobEffects.f_19610_);  // BLINDNESS
				p.m_21195_(MobEffects.f_19597_);  // SLOWNESS
				p.m_21195_(MobEffects.f_19603_);  // JUMP

				p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 99999, 1, false, false));

				p.m_6858_(false);
				stopChaseMusic(p);
				sendPackets(p, true);
			}
			setHunterSpeed(hunter, HUNTER_CHASE_SPEED);

			if (hunter instanceof Mob mob) {
				ServerPlayer n = getNearestPlayer();
				if (n != null) {
					mob.m_6710_(n);
					mob.m_21573_().m_5624_(n, 1.0);
				}
			}
		}

		/**
		 * Places the hunter 15 blocks ahead of where the target faces, snapped to a dry spot, with
		 * sound and particles, and renews its chase.
		 */
		void teleportInFrontOfPlayer(ServerPlayer target) {
			if (hunter == null) return;
			// 0.017453292 is π/180, turning the yaw from degrees into radians; (−sin, cos) of it
			// is the facing, e.g. yaw 0 faces +z.
			float yaw = target.m_146908_() * 0.017453292F;
			double dx = -Math.sin(yaw);
			double dz = Math.cos(yaw);

			BlockPos surface = findDryPosition(level, target.m_20185_() + dx * 15.0, target.m_20186_(), target.m_20189_() + dz * 15.0);

			hunter.m_6021_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5);

			SoundEvent teleportSnd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter:teleport"));
			if (teleportSnd != null) {
				level.m_5594_(null, hunter.m_20183_(), teleportSnd, SoundSource.HOSTILE, 1.0F, 1.0F);
			}
			level.m_8767_(ParticleTypes.f_123762_, hunter.m_20185_(), hunter.m_20186_() + 1.0, hunter.m_20189_(), 15, 0.3, 0.5, 0.3, 0.05);

			if (hunter instanceof Mob mob) {
				mob.m_6710_(target);
				mob.m_21573_().m_5624_(target, 1.0);
			}
		}

		/**
		 * Replaces any shadow within 30 blocks of the target with one 3 to 5 blocks ahead of them,
		 * jittered by up to 1 block on x and z, turned to face the target and registered with
		 * ShadowTracker.
		 */
		void spawnShadow(ServerPlayer target) {
			HunterHuntProcedure.removeShadows(level, target);

			float yaw = target.m_146908_() * 0.017453292F;
			double dx = -Math.sin(yaw);
			double dz = Math.cos(yaw);
			double dist = 3.0 + Math.random() * 2.0;

			BlockPos surface = HunterHuntProcedure.findDryPosition(level, target.m_20185_() + dx * dist + (Math.random() - 0.5) * 2.0, target.m_20186_(), target.m_20189_() + dz * dist + (Math.random() - 0.5) * 2.0);

			EvilHunterShadowEntity shadow = EvilhunterModEntities.EVIL_HUNTER_SHADOW.get().m_20615_(level);
			if (shadow != null) {
				shadow.m_7678_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5, 0f, 0f);

				double sdx = target.m_20185_() - shadow.m_20185_();
				double sdz = target.m_20189_() - shadow.m_20189_();
				// atan2 gives the direction to the target in degrees from +x; subtracting 90
				// converts it to the yaw where 0 faces +z, e.g. a target due +z gives 90 − 90 = 0.
				float sy = (float) (Math.atan2(sdz, sdx) * 180.0 / Math.PI) - 90.0f;
				shadow.m_146922_(sy);
				shadow.m_5616_(sy);
				shadow.m_5618_(sy);

				level.m_7967_(shadow);
				ShadowTracker.register(shadow, target);
			}
		}

		/**
		 * Builds a wall 8 blocks ahead of the target: 9 columns along the perpendicular (dz, −dx),
		 * each 4 blocks high from the target's feet, filled only where m_46859_ holds. Each placed
		 * block is scheduled to be cleared 160 ticks later if it is still the same block type, so
		 * blocks changed in the meantime stay.
		 */
		void spawnFenceBarrier(ServerPlayer target) {
			float yaw = target.m_146908_() * 0.017453292F;
			double dx = -Math.sin(yaw);
			double dz = Math.cos(yaw);
			// (int) truncates toward zero, so x = −3.7 gives −3 here, unlike the floored
			// conversion in findDryPosition.
			int bx = (int) (target.m_20185_() + dx * 8.0);
			int by = (int) target.m_20186_();
			int bz = (int) (target.m_20189_() + dz * 8.0);
			double px = dz, pz = -dx;
			for (int i = -4; i <= 4; i++) {
				// Offsets are truncated too: when facing diagonally px is about 0.707, so i = 1
				// adds 0 and i = 2 adds 1.
				int fx = bx + (int) (px * i);
				int fz = bz + (int) (pz * i);
				for (int h = 0; h < 4; h++) {
					BlockPos pos = new BlockPos(fx, by + h, fz);
					if (level.m_46859_(pos)) {
						level.m_7731_(pos, Blocks.f_50198_.m_49966_(), 3);
						EvilhunterMod.queueServerWork(160, () -> {
							if (level.m_8055_(pos).m_60713_(Blocks.f_50198_)) {
								level.m_7471_(pos, false);
							}
						});
					}
				}
			}
		}

		/**
		 * Decides what a catch does: when CrossExorcism.crossHand finds a cross, the hunter is
		 * handed to CrossExorcism; otherwise the caught effect and the max-health penalty apply.
		 */
		void onCaught(ServerPlayer caughtPlayer) {
			// With a cross in hand the hunter gets exorcised instead.
			if (hunter != null && CrossExorcism.crossHand(caughtPlayer) != null) {
				// hunter is cleared before stopHunt so that stopHunt does not discard the entity
				// the exorcism needs; if the exorcism does not begin, the entity is discarded here
				// instead.
				Entity exorcised = hunter;
				hunter = null;
				HunterHuntProcedure.stopHunt(this);
				if (CrossExorcism.begin(caughtPlayer, exorcised)) {
					return; // the exorcism takes over, no caught effect
				}
				if (exorcised.m_6084_()) exorcised.m_142687_(Entity.RemovalReason.DISCARDED);
			}
			// Reached with no cross, or when the exorcism did not begin; the penalty is skipped
			// once max health would drop below 4.
			applyCaughtEffect(caughtPlayer);
			applyHealthPenalty(caughtPlayer);
		}
	}
}
