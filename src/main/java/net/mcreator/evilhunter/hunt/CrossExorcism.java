package net.mcreator.evilhunter.hunt;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.ExorcismFxPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public final class CrossExorcism {

	/**
	 * The timeline counts t from 1: ticks 1..24 raise the cross, 25..83 shudder, and 84 finishes.
	 */
	private static final int RISE = 24; // ticks for the cross to rise to its seat above the hunter
	private static final int BURN = 84; // total ticks before the hunter dissolves

	/**
	 * Holds at most one rite per player, because begin() refuses while isRunningFor is true. A
	 * rite leaves the list only when its tick() returns true.
	 */
	private static final List<Rite> RUNNING = new ArrayList<>();

	private CrossExorcism() {
	}

	/**
	 * Main hand is checked before offhand. Returns null when neither hand holds a cross.
	 */
	public static InteractionHand crossHand(ServerPlayer player) {
		for (InteractionHand hand : InteractionHand.values()) {
			if (player.m_21120_(hand).m_150930_(EvilhunterModItems.CROSS.get()))
				return hand;
		}
		return null;
	}

	public static boolean isRunningFor(ServerPlayer player) {
		for (Rite r : RUNNING)
			if (r.player == player)
				return true;
		return false;
	}

	/**
	 * Starts the rite: the cross leaves the hand and rises above the hunter, which is
	 * frozen and, if farther away, moved in front of the player at
	 * {@code 2.5 * hunterWidth} blocks (5 to 45); the hunter then burns there and
	 * drops its soul.
	 *
	 * @return whether a rite was started
	 */
	public static boolean begin(ServerPlayer player, Entity hunter) {
		// No rite starts for a dead hunter, off a server level, while this player already has one
		// running, or without a cross in hand.
		if (hunter == null || !hunter.m_6084_())
			return false;
		if (!(player.m_9236_() instanceof ServerLevel level) || isRunningFor(player))
			return false;

		InteractionHand hand = crossHand(player);
		if (hand == null)
			return false;

		// The copy is taken before the slot is emptied, so the floating item carries the stack.
		// Damage may reach the maximum here; release() then breaks the cross.
		ItemStack cross = player.m_21120_(hand).m_41777_();
		player.m_21008_(hand, ItemStack.f_41583_);
		cross.m_41721_(cross.m_41773_() + 1); // the use costs one durability

		Vec3 from = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.4));
		Vec3 toward = hunter.m_20182_().m_82546_(from).m_82541_();

		// The cross flies as a real item entity.
		ItemEntity floating = new ItemEntity(level, from.f_82479_, from.f_82480_, from.f_82481_, cross);
		floating.m_20242_(true);
		floating.m_32062_();
		floating.m_20331_(true);
		// This is only the launch drift. From tick 1 the rise overrides the motion.
		floating.m_20256_(toward.m_82490_(0.12).m_82520_(0, 0.15, 0));
		level.m_7967_(floating);

		freeze(hunter);
		stage(player, hunter);
		level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.HOLYCROSS.get(), SoundSource.PLAYERS, 1.2F, 1.0F);

		Rite rite = new Rite(player, hunter, floating, level);
		RUNNING.add(rite);
		rite.send(ExorcismFxPacket.Stage.BEGIN);

		EvilhunterMod.LOGGER.info("[exorcism] {} caught with a cross: {} staged {} blocks away, scale {}", player.m_6302_(),
				hunter.m_6095_().m_20675_(), String.format("%.1f", player.m_20270_(hunter)),
				String.format("%.1f", rite.s));
		return true;
	}

	/**
	 * The hunter is repositioned to the fixed presence spot: a flat look vector from
	 * the player scaled 2.5 * hunterWidth (5 to 45). If it is farther than that, it
	 * is teleported onto the spot - at ground level, but no lower than 4 blocks below
	 * the player - and turned to face the player.
	 */
	private static void stage(ServerPlayer player, Entity hunter) {
		// Width 4 gives 10 blocks; width 1 is clamped up to 5, and width 20 down to 45.
		double want = Math.max(5.0, Math.min(45.0, hunter.m_20205_() * 2.5));
		if (player.m_20270_(hunter) <= want)
			return; // already inside the presence - just freeze it here

		Vec3 look = player.m_20154_();
		Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
		// Looking straight up or down leaves no horizontal direction, so +Z is used.
		if (flat.m_82556_() < 1.0E-6)
			flat = new Vec3(0, 0, 1);
		Vec3 at = player.m_20182_().m_82549_(flat.m_82541_().m_82490_(want));

		int ground = player.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82481_));
		// Lands on the heightmap top, but never lower than 4 blocks under the player's feet.
		hunter.m_6021_(at.f_82479_, Math.max(ground, player.m_20186_() - 4.0), at.f_82481_);
		float yaw = (float) (Math.toDegrees(Math.atan2(player.m_20189_() - at.f_82481_, player.m_20185_() - at.f_82479_)) - 90.0);
		hunter.m_146922_(yaw);
		hunter.m_5616_(yaw);
	}

	private static void freeze(Entity hunter) {
		hunter.m_20256_(Vec3.f_82478_);
		hunter.m_20331_(true);
		if (hunter instanceof Mob mob) {
			mob.m_21557_(true);
			mob.m_6710_(null);
			mob.m_21573_().m_26573_();
		}
		if (hunter instanceof EvilHunterEntity eh)
			eh.setAnimation("undefined"); // stop whatever animation was playing
	}

	public static boolean owned(Entity e) {
		for (Rite r : RUNNING)
			if (r.hunter == e)
				return true;
		return false;
	}

	// While the rite runs the hunter cannot be damaged and cannot die.
	@SubscribeEvent
	public static void onHurt(LivingHurtEvent e) {
		// Matches by identity against running rites only. Once a rite is removed, hurting works
		// again.
		if (owned(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void onDeath(LivingDeathEvent e) {
		if (owned(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Runs once per server tick, at END.
		if (event.phase != TickEvent.Phase.END || RUNNING.isEmpty())
			return;
		RUNNING.removeIf(Rite::tick);
	}

	private static final class Rite {

		private final ServerPlayer player;
		private final Entity hunter;
		private final ItemEntity cross;
		private final ServerLevel level;
		private final double s; // hunterWidth / 0.9, clamped to 1..12

		private int t = 0;
		private ItemEntity soul;

		// where the hunter was while it was still alive (the hunter can be discarded)
		private double lx, ly, lz;

		Rite(ServerPlayer player, Entity hunter, ItemEntity cross, ServerLevel level) {
			this.player = player;
			this.hunter = hunter;
			this.cross = cross;
			this.level = level;
			// Width 0.9 gives 1, width 3.6 gives 4, and width 18 is clamped to 12.
			this.s = Math.max(1.0, Math.min(12.0, hunter.m_20205_() / 0.9));
			this.lx = hunter.m_20185_();
			this.ly = hunter.m_20186_();
			this.lz = hunter.m_20189_();
		}

		/** @return true when the rite is over */
		boolean tick() {
			t++;
			if (soul != null)
				return carrySoul();
			// Also triggers when the hunter was removed without dying.
			if (!hunter.m_6084_() || hunter.m_213877_()) {
				// Something else took the hunter: the rite still finishes where it last stood.
				EvilhunterMod.LOGGER.warn("[exorcism] the Hunter was taken at tick {} of {} (reason={}, health={}) — finishing the rite where it stood",
						t, BURN, hunter.m_146911_(),
						hunter instanceof LivingEntity le ? le.m_21223_() : -1F);
				return finish(lx, ly, lz);
			}

			hunter.m_20256_(Vec3.f_82478_);
			// The last position is refreshed every tick, so a later removal still finishes at the
			// spot where the hunter stood.
			final double hx = hunter.m_20185_(), hy = hunter.m_20186_(), hz = hunter.m_20189_();
			lx = hx;
			ly = hy;
			lz = hz;

			// The cross hangs above the hunter's head, lower for small hunters.
			Vec3 seat = new Vec3(hx, hy + Math.min(hunter.m_20206_() + 1.1, 3.0 + s * 1.2), hz);

			if (t <= RISE) {
				double k = t / (double) RISE;
				k = 1.0 - (1.0 - k) * (1.0 - k); // ease out: the rise starts fast and settles
				cross.m_20242_(true);
				cross.m_20256_(Vec3.f_82478_);
				// Each tick covers a fraction of the remaining gap. At t 12, k eases to 0.75 and
				// the fraction is 0.435; at t 24 it is only 0.56, so the snap below closes the
				// rest.
				cross.m_146884_(cross.m_20182_().m_165921_(seat, Math.min(1.0, k * 0.5 + 0.06)));
				if (t == RISE)
					level.m_5594_(null, hunter.m_20183_(), EvilhunterModSounds.CHURCH_BELLS.get(), SoundSource.PLAYERS, 1.1F, 1.0F);
				return false;
			}

			cross.m_6034_(seat.f_82479_, seat.f_82480_, seat.f_82481_);
			cross.m_20256_(Vec3.f_82478_);

			// Shudders that grow as it burns.
			final double burn = (t - RISE) / (double) (BURN - RISE);
			hunter.m_146922_(hunter.m_146908_() + (float) ((level.f_46441_.m_188500_() - 0.5) * 22.0 * burn));
			hunter.m_5616_(hunter.m_146908_());

			if (t < BURN)
				return false;

			// The moment: one release of light, at the hunter's position.
			return finish(hx, hy, hz);
		}

		/** Releases the burst, drops the soul, hands the cross back. */
		private boolean finish(double hx, double hy, double hz) {
			send(ExorcismFxPacket.Stage.CLIMAX);
			level.m_5594_(null, new BlockPos((int) hx, (int) hy, (int) hz), EvilhunterModSounds.SPHERE_BREAK.get(),
					SoundSource.PLAYERS, 1.3F, 1.1F);
			// Only a hunter that is still alive is killed here; a taken one is left as is.
			if (hunter.m_6084_())
				hunter.m_142687_(Entity.RemovalReason.KILLED);
			release();
			soul = dropSoul(hx, hy, hz);
			// If the soul could not be spawned, it was handed over directly and the rite ends now.
			// Otherwise the rite keeps running to carry it.
			return soul == null;
		}

		private boolean carrySoul() {
			if (!soul.m_6084_())
				return true;
			int st = t - BURN;
			Vec3 cur = soul.m_20182_();
			if (st < 12) { // 0.6 s to drift up out of the remains
				soul.m_6034_(cur.f_82479_, cur.f_82480_ + 0.06, cur.f_82481_);
				return false;
			}
			if (!player.m_6084_()) {
				land();
				return true;
			}
			Vec3 to = player.m_20182_().m_82520_(0, 1.0, 0);
			Vec3 d = to.m_82546_(cur);
			double dist = d.m_82553_();
			if (dist < 1.1 || st > 90) { // absorbed - or 4.5 s elapsed and it lands rather than follow forever
				land();
				return true;
			}
			// At a distance of 1.5 the step is 0.43; from about 2.95 on it is capped at 0.75.
			double step = Math.min(0.75, 0.10 + dist * 0.22); // accelerates as it heads home
			soul.m_146884_(cur.m_82549_(d.m_82541_().m_82490_(step)));
			return false;
		}

		private void land() {
			soul.m_20242_(false); // it hovered while it waited; from now it falls like an ordinary item
			soul.m_20334_(0, 0.08, 0);
			soul.m_32060_();
		}

		private void send(ExorcismFxPacket.Stage stage) {
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new ExorcismFxPacket(stage, hunter.m_19879_(), cross.m_19879_(), (float) s));
		}

		private ItemEntity dropSoul(double hx, double hy, double hz) {
			// The soul hangs for a moment before settling into a gravity-fall: that is the
			// "hovers, then falls on the ground" the player sees.
			ItemEntity it = new ItemEntity(level, hx, hy + Math.min(1.0 + s * 0.6, 2.5), hz,
					new ItemStack(EvilhunterModItems.HUNTER_SOUL.get()));
			it.m_20242_(true);
			it.m_32010_(200);
			it.m_20331_(true);
			it.m_32064_();
			it.m_146915_(true);
			it.m_20256_(Vec3.f_82478_);
			if (!level.m_7967_(it)) {
				// Even when dropping is impossible (it should not be) the item is never lost.
				EvilhunterMod.LOGGER.warn("[exorcism] the soul could not be spawned at {} {} {}", hx, hy, hz);
				ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EvilhunterModItems.HUNTER_SOUL.get()));
				return null;
			}
			EvilhunterMod.LOGGER.info("[exorcism] soul dropped at {} {} {} (id {})",
					String.format("%.1f", hx), String.format("%.1f", hy),
					String.format("%.1f", hz), it.m_19879_());
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new ExorcismFxPacket(ExorcismFxPacket.Stage.SOUL, it.m_19879_(), 0, (float) s));
			return it;
		}

		private void release() {
			ItemStack stack = cross.m_32055_();
			// A cross whose damage has reached the maximum breaks with a sound and is not
			// returned.
			if (stack.m_41773_() >= stack.m_41776_()) {
				level.m_5594_(null, cross.m_20183_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 0.9F);
				cross.m_146870_();
				return;
			}
			// The comparison is squared: more than 8 blocks away, the cross is moved to 1 block
			// above the player's feet.
			if (player.m_6084_() && cross.m_20280_(player) > 8 * 8)
				cross.m_6034_(player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());
			cross.m_20242_(false);
			cross.m_20331_(false);
			cross.m_32060_();
			cross.m_20334_(0, 0.16, 0);
		}
	}
}
