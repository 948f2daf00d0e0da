/*
 * A server-driven stalker monster run by a four-state machine kept in the synced STATE value. In
 * wander it patrols 16-block cells around a nearby player. In spot it freezes the player it saw
 * and stares at them. In run it chases and strikes, and in search it circles the last seen point
 * before giving up. m_8024_ switches on STATE, and transitions go through beginSpot, toSearch,
 * toWander or direct STATE writes. FREEZE and RELEASE packets bracket the spot stage for that
 * player, and the animation predicate reads the same STATE.
 */
package net.mcreator.evilhunter.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.StalkerSpotPacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TwixStalkerEntity extends Monster implements GeoEntity {

	/**
	 * Holds one of the S_ constants, registered as S_WANDER in m_8097_. Both m_8024_ and predicate
	 * read it, so a new state needs handling in both.
	 */
	public static final EntityDataAccessor<Integer> STATE =
			SynchedEntityData.m_135353_(TwixStalkerEntity.class, EntityDataSerializers.f_135028_);

	/**
	 * These are the values stored in STATE; isHunting counts every state except S_WANDER as
	 * hunting.
	 */
	private static final int S_WANDER = 0, S_SPOT = 1, S_RUN = 2, S_SEARCH = 3;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("Idle");
	private static final RawAnimation WALK = RawAnimation.begin().thenLoop("Walk");
	/**
	 * Played once and held on its last frame for as long as STATE stays S_SPOT.
	 */
	private static final RawAnimation TRANSIST = RawAnimation.begin().thenPlayAndHold("Transist to run");
	private static final RawAnimation RUN = RawAnimation.begin().thenLoop("Run");

	private static final double VIEW_RANGE = 22.0;
	/**
	 * Cones are compared against the yaw difference in degrees, so 30 allows 30 degrees either
	 * side of facing. Search uses VIEW_RANGE - 6 = 16 blocks and VIEW_CONE - 10 = 20 degrees.
	 */
	private static final double VIEW_CONE = 30.0;   
	private static final double CHASE_RANGE = 32.0;  
	private static final double CHASE_CONE = 55.0;
	private static final double RUN_SPEED_MULT = 1.6;   
	/**
	 * Ticks spent in S_SPOT before switching to run; the seen player stays frozen for all of them.
	 */
	private static final int SPOT_TICKS = 58;    
	/**
	 * In run, more than 20 consecutive ticks without sight send the stalker to search.
	 */
	private static final int LOST_TICKS = 20;     
	/**
	 * Search ends with toWander once searchTimer passes 180.
	 */
	private static final int SEARCH_MAX = 180;
	/**
	 * Compared squared: 2.2 * 2.2 = 4.84 against the squared distance to the target.
	 */
	private static final double REACH = 2.2;   
	// пауза между ударами, в тиках
	private static final int SWING_EVERY = 22;

	/**
	 * Cell side in blocks for roomKey: x from 0 up to 15.99 is cell 0, and x = -0.5 is cell -1
	 * because floorDiv rounds down.
	 */
	private static final int ROOM_SIZE = 16;
	// в этом радиусе от игрока тварь «охотится за ним» — патрулирует соседние
	// комнаты, а не бредёт наугад по всей локации за её пределами
	private static final double PATROL_NEAR_DIST = 64.0;

	/**
	 * spotTimer, lostTimer and searchTimer count up within their states. wanderRepick and
	 * searchRepick count down to a forced new target. stuckTimer counts unmoved 20-tick checks,
	 * and swingCooldown counts down between strikes.
	 */
	private int spotTimer;
	private int lostTimer;
	private int searchTimer;
	private int wanderRepick;
	private int searchRepick;
	private int stuckTimer;
	private int swingCooldown;

	/**
	 * lastSeen is the centre of the search and is cleared only by toWander. frozenPlayer is a UUID
	 * looked up each tick, so a departed player shows up as a null lookup.
	 */
	private Vec3 lastSeen;
	private Vec3 stuckCheckPos;
	private Vec3 wanderTarget;
	private UUID frozenPlayer;

	// зацикленность патруля: последняя и предпоследняя посещённые ячейки
	// вернуться обратно разрешено, только если выбора больше нет
	private long patrolPrevRoom = Long.MIN_VALUE;
	/**
	 * Long.MIN_VALUE marks no history; pickPatrolPoint excludes only patrolPrevRoom, so the
	 * current cell stays eligible.
	 */
	private long patrolCurrRoom = Long.MIN_VALUE;

	public TwixStalkerEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world);
		this.f_21364_ = 0;
		this.m_274367_(1.0f);
		this.m_21530_();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// A freshly created stalker starts in wander.
		this.f_19804_.m_135372_(STATE, S_WANDER);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		// FloatGoal is the only goal; all other movement comes from the state machine in m_8024_.
		this.f_21345_.m_25352_(0, new FloatGoal(this));
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	/**
	 * This and the next two overrides return false for any argument.
	 */
	@Override
	public boolean m_6785_(double dist) {
		return false;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_7998_(Entity vehicle, boolean force) {
		return false;
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22279_, 0.30)
				.m_22268_(Attributes.f_22276_, 200)
				.m_22268_(Attributes.f_22281_, 4)
				.m_22268_(Attributes.f_22284_, 0)
				.m_22268_(Attributes.f_22277_, 64);
	}

	@Override
	protected void m_8024_() {
		super.m_8024_();
		// A value outside the four states hits the default branch and the stalker does nothing
		// that tick.
		int s = this.f_19804_.m_135370_(STATE);

		switch (s) {
			case S_WANDER: tickWander(); break;
			case S_SPOT: tickSpot(); break;
			case S_RUN: tickRun(); break;
			case S_SEARCH: tickSearch(); break;
			default: break;
		}
	}

	private void tickWander() {
		// ведём учёт посещённых ячеек (prev/curr) для защиты от зацикливания
		long myCell = roomKey(this.m_20185_(), this.m_20189_());
		// History shifts only when the cell changes, so patrolPrevRoom is the last different cell,
		// not the current one repeated.
		if (myCell != this.patrolCurrRoom) {
			this.patrolPrevRoom = this.patrolCurrRoom;
			this.patrolCurrRoom = myCell;
		}
		// новая точка — когда старая достигнута, путь закончился или истёк таймер
		if (this.wanderTarget == null
				|| --this.wanderRepick <= 0
				|| this.m_21573_().m_26571_()
				|| this.wanderTarget.m_82546_(this.m_20182_()).m_165925_() < 4.0) {
			// The condition short-circuits, so wanderRepick is only decremented while a target
			// exists. A target closer than 2 blocks (squared value under 4.0) also forces a new
			// pick.
			this.wanderTarget = pickPatrolPoint();
			this.m_21573_().m_26519_(this.wanderTarget.f_82479_, this.wanderTarget.f_82480_, this.wanderTarget.f_82481_, 0.8);
			// 80 plus a random value under 60 gives a forced repick after 80 to 139 ticks.
			this.wanderRepick = 80 + this.m_217043_().m_188503_(60);
		}
		// бредёт и осматривается — ждёт игрока в своей зоне видимости
		Player p = findVisiblePlayer(VIEW_RANGE, VIEW_CONE);
		if (p != null)
			beginSpot(p);
	}

	private void tickSpot() {
		// If the frozen player can no longer be found, it is released wherever it is and the
		// stalker drops back to wandering.
		Player p = this.frozenPlayer != null ? this.m_9236_().m_46003_(this.frozenPlayer) : null;
		if (p == null) {
			// The level lookup failed, so the server player list is tried to still send RELEASE.
			// If that also fails, nothing is sent.
			ServerPlayer gone = this.frozenPlayer != null ? this.m_9236_().m_7654_().m_6846_().m_11259_(this.frozenPlayer) : null;
			if (gone != null)
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> gone),
						new StalkerSpotPacket(StalkerSpotPacket.Stage.RELEASE, this.m_19879_()));
			toWander();
			return;
		}
		// Stops the path and zeroes horizontal velocity while keeping vertical, so it can still
		// fall. Facing is reapplied every tick to track the player.
		this.m_21573_().m_26573_();
		this.m_20334_(0, this.m_20184_().f_82480_, 0);
		facePoint(p.m_20182_());

		// spotTimer starts at 0 in beginSpot, so the pre-increment reaches 58 on the 58th spot
		// tick. frozenPlayer is kept so tickRun chases the same player.
		if (++this.spotTimer >= SPOT_TICKS) {
			this.f_19804_.m_135381_(STATE, S_RUN);
			this.lastSeen = p.m_20182_();
			this.lostTimer = 0;
			// по окончании стойки освобождаем игрока
			if (p instanceof ServerPlayer sp) {
				EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
						new StalkerSpotPacket(StalkerSpotPacket.Stage.RELEASE, this.m_19879_()));
			}
		}
	}

	private void tickRun() {
		// If the frozen player is gone, the nearest player within 32 blocks is chased, but
		// frozenPlayer is not changed to them.
		Player p = this.frozenPlayer != null ? this.m_9236_().m_46003_(this.frozenPlayer) : null;
		if (p == null)
			p = this.m_9236_().m_45930_(this, CHASE_RANGE);
		if (p == null) {
			toSearch();
			return;
		}

		// бьёт цель, если она в досягаемости
		if (this.swingCooldown > 0)
			this.swingCooldown--;
		// The cooldown is decremented before this test, so a swing with cooldown set to 22 allows
		// the next swing exactly 22 ticks later.
		if (this.swingCooldown == 0 && p.m_6084_() && !p.m_5833_()
				&& this.m_20280_(p) < REACH * REACH) {
			this.swingCooldown = SWING_EVERY;
			this.m_6674_(InteractionHand.MAIN_HAND);
			this.m_7327_(p);
		}

		// защита от застревания на месте (лестницы, углы): раз в 20 тиков сверяем позицию,
		// четыре проверки подряд без заметного сдвига → бросить погоню
		if (this.f_19797_ % 20 == 0) {
			// stuckCheckPos is overwritten at every check, so each comparison is against the spot
			// 20 ticks earlier. Moving less than about 0.22 blocks (squared 0.05) per interval
			// four times in a row, roughly 80 ticks, counts as stuck.
			Vec3 cur = this.m_20182_();
			if (this.stuckCheckPos != null && cur.m_82546_(this.stuckCheckPos).m_165925_() < 0.05) {
				this.stuckTimer++;
				if (this.stuckTimer >= 4) {
					this.stuckTimer = 0;
					this.stuckCheckPos = null;
					toSearch();
					return;
				}
			} else {
				this.stuckTimer = 0;
			}
			this.stuckCheckPos = cur;
		}

		// Sight during the chase uses a 180-degree cone, far wider than the 30 used for first
		// detection, so turning away rarely breaks it.
		boolean sees = canSee(p, CHASE_RANGE, 180.0);
		if (sees) {
			this.lastSeen = p.m_20182_();
			this.lostTimer = 0;
			// путь к цели обновляем раз в 5 тиков или когда он закончился
			if (this.f_19797_ % 5 == 0 || this.m_21573_().m_26571_())
				this.m_21573_().m_5624_(p, RUN_SPEED_MULT);
		} else {
			this.lostTimer++;
			if (this.lastSeen != null && (this.f_19797_ % 5 == 0 || this.m_21573_().m_26571_()))
				this.m_21573_().m_26519_(this.lastSeen.f_82479_, this.lastSeen.f_82480_, this.lastSeen.f_82481_, RUN_SPEED_MULT);
			// Reaching within 2 blocks of lastSeen, or 21 unseen ticks, ends the chase. For
			// example, with lastSeen 10 blocks away, the stalker switches after 21 ticks even if
			// still walking.
			boolean reached = this.lastSeen != null && this.lastSeen.m_82546_(this.m_20182_()).m_165925_() < 4.0;
			if (reached || this.lostTimer > LOST_TICKS)
				toSearch();
		}
	}

	private void tickSearch() {
		// Without lastSeen no search point is chosen. Otherwise a new point is picked when the
		// path ends or searchRepick runs out, every 35 to 59 ticks.
		if (this.lastSeen != null && (this.m_21573_().m_26571_() || --this.searchRepick <= 0)) {
			// первые 60 тиков кружит поблизости от последней замеченной точки,
			// потом иногда срывается дальше
			boolean drifting = this.searchTimer > 60 && this.m_217043_().m_188503_(3) == 0;
			double minR = drifting ? 8.0 : 3.0;
			double maxR = drifting ? 18.0 : 9.0;
			double a = this.m_217043_().m_188500_() * Math.PI * 2;
			double r = minR + this.m_217043_().m_188500_() * (maxR - minR);
			this.m_21573_().m_26519_(this.lastSeen.f_82479_ + Math.cos(a) * r, this.lastSeen.f_82480_,
					this.lastSeen.f_82481_ + Math.sin(a) * r, drifting ? 0.75 : 0.9);
			this.searchRepick = 35 + this.m_217043_().m_188503_(25);
		}
		// Re-detection here goes straight to run with no spot stage and no FREEZE packet.
		Player p = findVisiblePlayer(VIEW_RANGE - 6, VIEW_CONE - 10);
		if (p != null) {
			this.m_21573_().m_26573_();
			this.frozenPlayer = p.m_20148_();
			this.lastSeen = p.m_20182_();
			this.lostTimer = 0;
			this.f_19804_.m_135381_(STATE, S_RUN);
			return;
		}
		// searchTimer is reset in toSearch, so wander resumes on the 181st search tick if nobody
		// is seen.
		if (++this.searchTimer > SEARCH_MAX)
			toWander();
	}

	// ключ ячейки комнаты под точкой (x, z) — для защиты патруля от зацикливания
	private long roomKey(double x, double z) {
		// Packs cell x into the high 32 bits and cell z, zero-extended, into the low 32 bits so a
		// negative z cannot spill into the x half. For x = -1 and z = 20 this gives rx = -1, rz =
		// 1.
		int rx = Math.floorDiv((int) Math.floor(x), ROOM_SIZE);
		int rz = Math.floorDiv((int) Math.floor(z), ROOM_SIZE);
		return ((long) rx << 32) | Integer.toUnsignedLong(rz);
	}

	// патруль: рядом с игроком — соседние ячейки навигационной сетки локации
	// (комнаты и коридоров), с правом тихо заглянуть в комнату игрока; вдали
	// от игрока — обычное короткое бродяжничество рядом
	private Vec3 pickPatrolPoint() {
		Player near = this.m_9236_().m_45930_(this, PATROL_NEAR_DIST);
		if (near == null)
			return pickWanderPoint();
		long playerCell = roomKey(near.m_20185_(), near.m_20189_());
		// The shift recovers rx, and the int cast keeps the low 32 bits, which is rz.
		int prx = (int) (playerCell >> 32), prz = (int) playerCell;
		List<int[]> candidates = new ArrayList<>(9);
		for (int dRx = -1; dRx <= 1; dRx++)
			for (int dRz = -1; dRz <= 1; dRz++) {
				int rx = prx + dRx, rz = prz + dRz;
				long key = ((long) rx << 32) | Integer.toUnsignedLong(rz);
				// Candidates are the 3x3 cells around the player minus the previous cell; flag 1
				// marks the player's own cell.
				if (key != this.patrolPrevRoom)
					candidates.add(new int[]{rx, rz, key == playerCell ? 1 : 0});
			}
		if (candidates.isEmpty()) {
			// все ячейки отсеяны — берём все девять без учёта зацикленности
			for (int dRx = -1; dRx <= 1; dRx++)
				for (int dRz = -1; dRz <= 1; dRz++)
					candidates.add(new int[]{prx + dRx, prz + dRz, 0});
		}
		int[] chosen = null;
		// With probability 0.35 the player's own cell is taken if it survived filtering; otherwise
		// the pick is uniform over all candidates.
		if (this.m_217043_().m_188501_() < 0.35f)
			for (int[] c : candidates) {
				if (c[2] == 1) { chosen = c; break; }
			}
		if (chosen == null)
			chosen = candidates.get(this.m_217043_().m_188503_(candidates.size()));
		// Picks a point inside the cell with a 1-block margin: cell 2 gives x from 33 up to 47. Y
		// is the stalker's own floored height.
		double wx = chosen[0] * ROOM_SIZE + 1 + this.m_217043_().m_188500_() * (ROOM_SIZE - 2);
		double wz = chosen[1] * ROOM_SIZE + 1 + this.m_217043_().m_188500_() * (ROOM_SIZE - 2);
		return new Vec3(wx, Math.floor(this.m_20186_()), wz);
	}

	private Vec3 pickWanderPoint() {
		Player near = this.m_9236_().m_45930_(this, PATROL_NEAR_DIST);
		double playerAng = near != null
				? Math.atan2(near.m_20185_() - this.m_20185_(), near.m_20189_() - this.m_20189_()) : Double.NaN;
		// Up to ten random angles are tried, skipping any within 70 degrees of playerAng after
		// wrapping. If all ten are skipped, the fallback below takes any angle, with a radius of 8
		// to 18 blocks.
		for (int i = 0; i < 10; i++) {
			double a = this.m_217043_().m_188500_() * Math.PI * 2;
			if (!Double.isNaN(playerAng)
					&& Math.abs(Mth.m_14177_((float) Math.toDegrees(a - playerAng))) < 70.0)
				continue;
			double r = 8.0 + this.m_217043_().m_188500_() * 10.0;
			return new Vec3(this.m_20185_() + Math.cos(a) * r, Math.floor(this.m_20186_()), this.m_20189_() + Math.sin(a) * r);
		}
		double a = this.m_217043_().m_188500_() * Math.PI * 2;
		double r = 8.0 + this.m_217043_().m_188500_() * 10.0;
		return new Vec3(this.m_20185_() + Math.cos(a) * r, Math.floor(this.m_20186_()), this.m_20189_() + Math.sin(a) * r);
	}

	private void beginSpot(Player p) {
		this.f_19804_.m_135381_(STATE, S_SPOT);
		this.spotTimer = 0;
		this.frozenPlayer = p.m_20148_();
		this.m_21573_().m_26573_();
		this.m_20334_(0, this.m_20184_().f_82480_, 0);
		facePoint(p.m_20182_());
		// игрок замирает до конца стойки (RELEASE отправляется в tickSpot)
		if (p instanceof ServerPlayer sp) {
			// Sent only to a ServerPlayer; other Player instances enter the spot stage without
			// being frozen.
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
					new StalkerSpotPacket(StalkerSpotPacket.Stage.FREEZE, this.m_19879_()));
		}
	}

	private void toWander() {
		this.f_19804_.m_135381_(STATE, S_WANDER);
		this.frozenPlayer = null;
		this.lastSeen = null;
		this.searchTimer = 0;
		// wanderRepick 0 makes the pre-decrement in tickWander hit -1 and pick a fresh point on
		// the next wander tick. This does not stop the current path, which is why forceWander does
		// so first.
		this.wanderRepick = 0;
		this.stuckTimer = 0;
		this.stuckCheckPos = null;
		// сброс истории патруля
		this.patrolPrevRoom = Long.MIN_VALUE;
		this.patrolCurrRoom = Long.MIN_VALUE;
	}

	// переход в обыск вокруг последней замеченной точки
	private void toSearch() {
		this.f_19804_.m_135381_(STATE, S_SEARCH);
		this.searchTimer = 0;
		// lastSeen and frozenPlayer are kept as the search centre and target, and searchRepick 0
		// forces a new search point on the first search tick.
		this.searchRepick = 0;
		this.stuckTimer = 0;
		this.stuckCheckPos = null;
	}

	// внешний сброс в обычное бродяжничество
	public void forceWander() {
		this.m_21573_().m_26573_();
		toWander();
	}

	public boolean isHunting() {
		int s = this.f_19804_.m_135370_(STATE);
		return s == S_SPOT || s == S_RUN || s == S_SEARCH;
	}

	private void moveStraight(Vec3 target, double speed, boolean faceMove) {
		double dx = target.f_82479_ - this.m_20185_(), dz = target.f_82481_ - this.m_20189_();
		// Within 0.15 blocks nothing changes, which also avoids dividing by a near-zero d.
		double d = Math.sqrt(dx * dx + dz * dz);
		if (d > 0.15) {
			this.m_20334_(dx / d * speed, this.m_20184_().f_82480_, dz / d * speed);
			if (faceMove) {
				float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
				this.m_146922_(yaw);
				this.f_20883_ = yaw;
				this.f_20885_ = yaw;
			}
		}
	}

	private void facePoint(Vec3 point) {
		double dx = point.f_82479_ - this.m_20185_(), dz = point.f_82481_ - this.m_20189_();
		// Yaw from atan2(-dx, dz): a target straight along +z gives 0, and along +x gives -90. All
		// three rotation fields get the same value, so the stalker turns at once.
		float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		this.m_146922_(yaw);
		this.f_20883_ = yaw;
		this.f_20885_ = yaw;
	}

	private Player findVisiblePlayer(double range, double cone) {
		// Only the nearest player is tested, so a farther player inside the cone goes unnoticed
		// while a nearer one is outside it.
		Player p = this.m_9236_().m_45930_(this, range);
		if (p == null || !p.m_6084_() || p.m_5833_())
			return null;
		return canSee(p, range, cone) ? p : null;
	}

	private boolean canSee(Player p, double range, double cone) {
		// Cheapest test first: range, then yaw difference against the cone, and only then
		// m_142582_.
		if (this.m_20270_(p) > range)
			return false;
		double dx = p.m_20185_() - this.m_20185_(), dz = p.m_20189_() - this.m_20189_();
		float toYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		if (Mth.m_14145_(this.m_146908_(), toYaw) > cone)
			return false;
		return this.m_142582_(p);
	}

	private PlayState predicate(AnimationState<TwixStalkerEntity> event) {
		int s = this.f_19804_.m_135370_(STATE);
		// Spot and run pick their animations whatever the movement; wander and search fall through
		// to WALK or IDLE depending on movement.
		if (s == S_SPOT)
			return event.setAndContinue(TRANSIST);
		if (s == S_RUN)
			return event.setAndContinue(RUN);
		if (event.isMoving())
			return event.setAndContinue(WALK);
		return event.setAndContinue(IDLE);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// GeckoLib blends between the predicate's animations over 4 ticks.
		data.add(new AnimationController<>(this, "movement", 4, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
