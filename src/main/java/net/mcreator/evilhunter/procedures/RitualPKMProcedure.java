/*
 * Handles an offering made at a ritual altar on the server. It checks the held item, the world's
 * saved ritual flags and the current phase, then turns one item from the hand into a flying
 * offering entity. It also records a RitualState under the player's UUID. A server-tick handler
 * advances every recorded state at the end of each tick and drops it once its tick returns true,
 * and server stop clears them all. Each state runs a timed script chosen by its mode, sending
 * rune, rift and horror packets to nearby players. Only the book script flips the saved ritualUsed
 * flag and moves the world to phase 1.
 */
package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.RitualItemEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.AtmosPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.RitualHorrorPacket;
import net.mcreator.evilhunter.network.RitualRiftPacket;
import net.mcreator.evilhunter.network.RitualRunesPacket;
import net.mcreator.evilhunter.procedures.ending.Afterward;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class RitualPKMProcedure {

	/**
	 * Keyed by player UUID, so each player has at most one running ritual; the entry stays until
	 * that state's tick returns true or the server stops.
	 */
	private static final Map<UUID, RitualState> activeRituals = new HashMap<>();
	/**
	 * Blocks between the ritual's player and each other player in the same level; a distance of
	 * exactly 64 still counts as nearby.
	 */
	private static final double BROADCAST_RADIUS = 64.0;

	public static void execute(Level world, BlockPos pos, Player player) {
		if (world.m_5776_() || !(world instanceof ServerLevel serverLevel))
			return;
		if (!(player instanceof ServerPlayer sp))
			return;

		UUID id = player.m_20148_();
		// A player whose ritual is still running is ignored, so a second click does not consume
		// another item.
		if (activeRituals.containsKey(id))
			return;

		ItemStack held = player.m_21205_();
		boolean hasRitualBook = held.m_150930_(EvilhunterModItems.RITUAL_BOOK.get());
		boolean hasBloodSphere = held.m_150930_(EvilhunterModItems.BLOOD_SPHERE.get());

		// If the altar detonates on this offering, nothing else happens.
		// Runs before anything else so it takes priority over every ritual mode below.
		if ((hasRitualBook || hasBloodSphere) && Afterward.altarDetonates(serverLevel, pos, sp)) {
			return;
		}

		RitualSavedData savedData = RitualSavedData.get(serverLevel);

		// With neither item in hand, the hint depends on the saved flag: before the book ritual
		// has been broken it asks for the book, afterwards for the sphere.
		if (!hasRitualBook && !hasBloodSphere) {
			if (!savedData.isRitualUsed()) {
				player.m_5661_(Component.m_237115_("evilhunter.ritual.need_book"), true);
			} else {
				player.m_5661_(Component.m_237115_("evilhunter.ritual.need_sphere"), true);
			}
			return;
		}

		// Phase 2 or later refuses every offering, book or sphere.
		if (PhaseManager.getCurrentPhase(serverLevel) >= 2) {
			playRitualSound(world, pos);
			RitualState st = new RitualState(pos, player, Mode.REFUSED);
			st.setOffering(spawnOffering(sp, pos, held));
			activeRituals.put(id, st);
			return;
		}

		if (hasRitualBook) {
			// Once ritualUsed is set, a book is turned away here before any item is consumed.
			if (savedData.isRitualUsed()) {
				player.m_5661_(Component.m_237115_("evilhunter.ritual.need_sphere"), true);
				return;
			}
			playRitualSound(world, pos);
			Achievements.grant(sp, Achievements.THE_CIRCLE);
			RitualState st = new RitualState(pos, player, Mode.BOOK);
			st.setOffering(spawnOffering(sp, pos, held));
			activeRituals.put(id, st);
			return;
		}

		// Blood Sphere branch
		if (!savedData.isRitualUsed()) {
			player.m_5661_(Component.m_237115_("evilhunter.ritual.not_awakened"), true);
			return;
		}

		playRitualSound(world, pos);
		Achievements.grant(sp, Achievements.THE_CIRCLE);
		// A sphere starts the bossfight until the saved data marks it completed; after that every
		// sphere leads to the fracture.
		RitualState st = new RitualState(pos, player, savedData.isBossfightCompleted() ? Mode.FRACTURE : Mode.BOSSFIGHT);
		st.setOffering(spawnOffering(sp, pos, held));
		activeRituals.put(id, st);
	}

	private static void playRitualSound(Level world, BlockPos pos) {
		world.m_5594_(null, pos, EvilhunterModSounds.RITUAL.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	// Consumes one item from the hand stack and spawns a RitualItemEntity at the
	// player's eye position, aimed at a point above the altar block. Returns
	// null if the entity can't be created.
	private static RitualItemEntity spawnOffering(ServerPlayer sp, BlockPos altar, ItemStack held) {
		ServerLevel level = sp.m_284548_();
		// The copy is set to one item and the hand shrinks by one, so a hand of 3 books leaves 2
		// while the offering carries 1.
		ItemStack one = held.m_41777_();
		one.m_41764_(1);
		held.m_41774_(1);
		RitualItemEntity off = EvilhunterModEntities.RITUAL_ITEM.get().m_20615_(level);
		if (off == null)
			return null;
		// Starts 0.6 blocks ahead of the eyes along the look direction and 0.25 lower, so the item
		// appears just in front of the player.
		Vec3 start = sp.m_146892_().m_82549_(sp.m_20154_().m_82490_(0.6)).m_82492_(0, 0.25, 0);
		off.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
		off.setItem(one);
		// Aims at the horizontal centre of the altar block, 1.7 blocks above its base.
		off.setTarget(new Vec3(altar.m_123341_() + 0.5, altar.m_123342_() + 1.7, altar.m_123343_() + 0.5));
		level.m_7967_(off);
		return off;
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		// Checking the END phase makes each state advance exactly once per server tick; removeIf
		// drops states whose tick reports they are finished.
		activeRituals.entrySet().removeIf(entry -> entry.getValue().tick());
	}

	// ====== RITUAL STATE ======
	enum Mode {
		BOSSFIGHT, BOOK, FRACTURE, REFUSED
	}

	static class RitualState {

		final BlockPos pos;
		final Player player;
		final ServerLevel level;
		/**
		 * Counts ticks since the state was stored; the first tick sees 1, which is when the runes
		 * turn on.
		 */
		int timer = 0;
		RitualItemEntity offering = null;
		/**
		 * Holds the stack to return or drop separately from the entity, so it survives if the
		 * entity is removed first.
		 */
		ItemStack offeringStack = ItemStack.f_41583_;
		final Mode mode;

		RitualState(BlockPos pos, Player player, Mode mode) {
			this.pos = pos;
			this.player = player;
			this.level = (ServerLevel) player.m_9236_();
			this.mode = mode;
		}

		// All ritual UI packets (runes, rift, horror) are only dispatched to players
		// near the ritual's player.
		void broadcastToNearby(Consumer<ServerPlayer> action) {
			for (Player p : level.m_6907_()) {
				// Distance is measured from the ritual's player, not from the altar, so the
				// audience follows that player as they move.
				if (p instanceof ServerPlayer sp && p.m_20270_(player) <= BROADCAST_RADIUS) {
					action.accept(sp);
				}
			}
		}

		/**
		 * Returns true when the ritual is finished. Timelines: refused ends at 45; the others
		 * break at 101, then bossfight ends at 110, fracture prompts at 175 and ends at 190, and
		 * the book runs horror from 120 until it ends at 501.
		 */
		boolean tick() {
			timer++;

			if (timer == 1) {
				sendRunes(true);
			}

			if (mode == Mode.REFUSED) {
				if (timer < 45)
					return false;
				sendRunes(false);
				broadcastToNearby(sp -> EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualRiftPacket(true, 1.0f, 14)));
				returnOffering();
				player.m_5661_(Component.m_237115_("evilhunter.ritual.not_now"), true);
				return true;
			}

			if (timer <= 100)
				return false;

			if (timer == 101) {
				sendRunes(false);
				// Only BOOK reaches the default branch, because REFUSED has already returned
				// above.
				switch (mode) {
					case BOSSFIGHT -> interruptByBossfight();
					case FRACTURE -> fracture();
					default -> breakRitual();
				}
				return false;
			}

			if (mode == Mode.FRACTURE) {
				if (timer == 175) {
					broadcastToNearby(sp -> EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_YES_NO)));
				}
				if (timer >= 190) {
					returnOffering();
					return true;
				}
				return false;
			}

			if (mode == Mode.BOSSFIGHT) {
				if (timer >= 110) {
					discardOffering();
					return true;
				}
				return false;
			}

			// Only BOOK gets here. Horror starts at 120, rain and effects run each tick from 121
			// to 500, lightning strikes at 200, and at 501 the ritual ends and the offering drops.
			if (timer == 120) {
				startHorror();
			} else if (timer > 120 && timer <= 500) {
				spawnBloodRainParticles();
				applyHorrorEffects();
				if (timer == 200)
					strikeLightning();
			} else if (timer == 501) {
				endRitual();
				releaseOffering();
				return true;
			}

			return false;
		}

		void setOffering(RitualItemEntity e) {
			this.offering = e;
			if (e != null)
				this.offeringStack = e.getItem();
		}

		/**
		 * Replaces the stack that will later be dropped; the entity shows the new item only while
		 * it is still alive.
		 */
		void morphOffering(ItemStack now) {
			this.offeringStack = now;
			if (offering != null && offering.m_6084_())
				offering.setItem(now);
		}

		void releaseOffering() {
			if (!offeringStack.m_41619_()) {
				// Drops from the offering entity's current position if it is alive, otherwise from
				// the same point above the altar used as the flight target.
				Vec3 at = (offering != null && offering.m_6084_()) ? offering.m_20182_() : new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.7, pos.m_123343_() + 0.5);
				ItemEntity drop = new ItemEntity(level, at.f_82479_, at.f_82480_, at.f_82481_, offeringStack.m_41777_());
				drop.m_20334_(0, 0.12, 0);
				// The 10-tick pickup delay, together with the small upward push, lets the drop pop
				// up visibly before it can be collected.
				drop.m_32010_(10);
				level.m_7967_(drop);
			}
			discardOffering();
		}

		void discardOffering() {
			if (offering != null && offering.m_6084_())
				offering.m_142687_(Entity.RemovalReason.DISCARDED);
			// Turning the runes off here covers every path that ends a ritual, even if an earlier
			// tick already sent the off packet.
			sendRunes(false);
		}

		void sendRunes(boolean on) {
			broadcastToNearby(sp -> EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualRunesPacket(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), on)));
		}

		static MobEffectInstance hidden(MobEffect what, int ticks, int level) {
			// Ambient, particles and icon are all false, so the effect applies without any
			// on-screen sign.
			return new MobEffectInstance(what, ticks, level, false, false, false);
		}

		void breakBeat() {
			// First silences every sound category except PLAYERS for nearby players. Five ticks
			// later, players still alive get the impact sound, a rift pulse and a one-second
			// effect.
			broadcastToNearby(sp -> {
				for (SoundSource src : SoundSource.values()) {
					if (src != SoundSource.PLAYERS)
						sp.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, src));
				}
			});
			EvilhunterMod.queueServerWork(5, () -> broadcastToNearby(sp -> {
				if (!sp.m_6084_())
					return;
				sp.m_6330_(EvilhunterModSounds.HUNTER_IMPACT.get(), SoundSource.MASTER, 1.6f, 0.5f);
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualRiftPacket(true, 1.0f, 22));
				sp.m_7292_(hidden(MobEffects.f_19610_, 20, 0));
			}));
		}

		void fracture() {
			breakBeat();
			broadcastToNearby(sp -> EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new AtmosPacket(AtmosPacket.Hallucination.SHATTER)));
		}

		void returnOffering() {
			// Copies the stack before discardOffering removes the entity, so the player receives
			// an independent stack.
			ItemStack back = offeringStack.m_41619_() ? ItemStack.f_41583_ : offeringStack.m_41777_();
			discardOffering();
			if (!back.m_41619_() && player instanceof ServerPlayer sp)
				ItemHandlerHelper.giveItemToPlayer(sp, back);
		}

		void interruptByBossfight() {
			breakBeat();
			if (player instanceof ServerPlayer sp) {
				// The bossfight starts 10 ticks after the break, at tick 111, one tick after this
				// state has already been removed at 110.
				EvilhunterMod.queueServerWork(10, () -> RitualBossfightProcedure.start(sp, pos));
			}
		}

		void breakRitual() {
			breakBeat();
			broadcastToNearby(sp -> {
				sp.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, 1.0F));
				boolean replaced = false;
				// Removes one ritual book from the first inventory slot holding one, and gives an
				// evil book only if a book was found; this applies to every nearby player, not
				// just the one performing the ritual.
				for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
					ItemStack stack = sp.m_150109_().m_8020_(i);
					if (stack.m_150930_(EvilhunterModItems.RITUAL_BOOK.get())) {
						stack.m_41774_(1);
						replaced = true;
						break;
					}
				}
				if (replaced) {
					sp.m_36356_(new ItemStack(EvilhunterModItems.EVIL_BOOK.get(), 1));
				}
			});
			morphOffering(new ItemStack(EvilhunterModItems.EVIL_BOOK.get(), 1));
			broadcastToNearby(sp -> Achievements.grant(sp, Achievements.RITUAL_BROKEN));
			// Setting this flag makes later book offerings be refused and makes blood spheres
			// accepted.
			RitualSavedData.get(level).setRitualUsed(true);
		}

		void startHorror() {
			// Sets 6000 ticks of rain with thunder for the whole level; endRitual reverses this at
			// tick 501.
			level.m_8606_(0, 6000, true, true);
			broadcastToNearby(sp -> {
				sp.m_7292_(hidden(MobEffects.f_19610_, 40, 1));
				sp.m_7292_(hidden(MobEffects.f_216964_, 200, 2));
				sp.m_7292_(hidden(MobEffects.f_19615_, 100, 0));
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualHorrorPacket(true));
			});
		}

		void applyHorrorEffects() {
			// Reapplied every 40 ticks with an 80-tick duration, so the effect is renewed before
			// it runs out during ticks 121 to 500.
			if (timer % 40 == 0)
				broadcastToNearby(sp -> sp.m_7292_(hidden(MobEffects.f_216964_, 80, 1)));
		}

		void spawnBloodRainParticles() {
			double px = player.m_20185_();
			double py = player.m_20186_() + 10.0; // higher above player
			double pz = player.m_20189_();

			var drop = EvilhunterModParticles.BLOOD_DROP.get();
			// Loop for a "wall" of particles raining down
			for (int i = 0; i < 16; i++) {
				// Spread particles wider in X Z domain
				double ox = (level.f_46441_.m_188500_() - 0.5) * 20.0;
				double oz = (level.f_46441_.m_188500_() - 0.5) * 20.0;
				// Downward speed
				level.m_8767_(drop, px + ox, py, pz + oz, 0, 0, -0.55D, 0, 1.0);
			}
			// Every fifth tick adds a blood effect near the player's feet, within 5 blocks on each
			// horizontal axis.
			if (timer % 5 == 0) {
				RenderFx.blood(level, px + (level.f_46441_.m_188500_() - .5) * 10, player.m_20186_() + .15,
						pz + (level.f_46441_.m_188500_() - .5) * 10, 4);
			}
		}

		void strikeLightning() {
			LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
			if (bolt != null) {
				bolt.m_20219_(Vec3.m_82512_(pos));
				bolt.m_20874_(false);
				level.m_7967_(bolt);
			}
			double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 1, cz = pos.m_123343_() + 0.5;
			RenderFx.wave(level, cx, cy, cz, 4.5F, 16);
			RenderFx.burst(level, cx, cy, cz, 0.3, 3.5, 14, 0f, 12,
					0x9B0F0F);
			RenderFx.blood(level, cx, cy, cz, 24);
			broadcastToNearby(sp -> {
				sp.m_7292_(hidden(MobEffects.f_19610_, 60, 5));
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new RitualRiftPacket(true, 1.0f, 16));
			});
		}

		void endRitual() {
			// Clears rain and thunder, leaving 6000 ticks of clear weather.
			level.m_8606_(6000, 0, false, false);
			broadcastToNearby(sp1 -> {
				sp1.m_21195_(MobEffects.f_216964_);
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp1), new RitualHorrorPacket(false));
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp1), new RitualRiftPacket(false));
			});
			if (player instanceof ServerPlayer sp) {
				// Reached only when the ritual's player is a ServerPlayer; execute only ever
				// creates states with one, so the phase moves to 1 and the hunter systems start
				// for that player.
				PhaseManager.setPhase(level, 1);
				HunterSpawnProcedure.activate(player);
				HunterFollowerProcedure.startFollowing(sp);
				AtmosphericEventsProcedure.activate(sp);
			}
		}
	}

	// Clear state on server stop
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Unfinished rituals are dropped without returning or dropping their offerings.
		activeRituals.clear();
	}
}
