/*
 * Drives peeker spawns from the server tick. onServerTick only acts on every 20th tick and keeps
 * each player's wait, in ticks, in a static map. When a wait runs out and no peeker is close,
 * trySpawnPeeker samples random spots around the player. A spot needs floor and headroom, a solid
 * block toward the player, an open side and a passing sight-line test. spawnPeeker then places the
 * entity and plays a sound there.
 */
package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.evilhunter.entity.TwixPeekerEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.util.ModSfx;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Once a second, for each player in the backrooms dimension, counts down a
 * per-player cooldown and then tries to spawn a peeker around a nearby wall
 * corner. Special rooms and an existing nearby peeker reset the cooldown;
 * while the stalker is away, peekers come back sooner.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class TwixPeekManager {
	private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "backrooms"));
	private static final int FEET_Y = 6;

	/**
	 * Waits in ticks keyed by player UUID; entries stay until the server stops.
	 */
	private static final Map<UUID, Integer> cooldown = new HashMap<>();
	private static int ticker = 0;

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		// Each pass stands for 20 ticks, so every wait drops by 20 per pass.
		if (++ticker % 20 != 0)
			return;
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null)
			return;
		ServerLevel br = server.m_129880_(BACKROOMS_DIM);
		if (br == null)
			return;
		for (ServerPlayer p : br.m_6907_()) {
			UUID uuid = p.m_20148_();
			// Inside a special room the wait resets to a full 200 ticks, so a peeker can appear no
			// sooner than ten seconds after leaving.
			if (BackroomsSpecialRooms.serverRoomOf(p.m_146903_(), p.m_146907_()) != null) {
				cooldown.put(uuid, 200);
				continue;
			}
			// A player without an entry starts at 200, so the first attempt comes on the tenth
			// pass: 200 becomes 180, 160, and so on down to 0.
			int cd = cooldown.getOrDefault(uuid, 200) - 20;
			if (cd > 0) {
				cooldown.put(uuid, cd);
				continue;
			}
			// A peeker that is already close resets the full wait without trying to spawn.
			if (peekerNearby(br, p)) {
				cooldown.put(uuid, 200);
				continue;
			}
			boolean spawned = trySpawnPeeker(br, p);
			boolean away = TwixStalkerManager.isAway();
			int next;
			if (spawned) {
				next = away
						? 160 + br.f_46441_.m_188503_(160)
						: 600 + br.f_46441_.m_188503_(400);
			} else {
				// After a failed try with the stalker away, 30 becomes 10 on the next pass and -10
				// on the one after, so the retry comes about two seconds later instead of five.
				next = away ? 30 : 100;
			}
			cooldown.put(uuid, next);
		}
	}

	private static boolean peekerNearby(ServerLevel br, ServerPlayer p) {
		// Only one peeker within 30 blocks of the player at a time.
		return !br.m_45976_(TwixPeekerEntity.class, p.m_20191_().m_82400_(30)).isEmpty();
	}

	public static boolean trySpawnPeeker(ServerLevel br, ServerPlayer p) {
		RandomSource r = br.f_46441_;
		Vec3 eye = p.m_146892_();
		int feetY = Mth.m_14107_(p.m_20186_());
		// Gives up after 90 random samples, which means a false result and the short retry wait.
		for (int i = 0; i < 90; i++) {
			double ang = r.m_188500_() * Math.PI * 2;
			// Samples lie between 12 and 26 blocks from the player horizontally.
			double dist = 12 + r.m_188500_() * 14;
			int bx = Mth.m_14107_(p.m_20185_() + Math.cos(ang) * dist);
			int bz = Mth.m_14107_(p.m_20189_() + Math.sin(ang) * dist);
			if (BackroomsSpecialRooms.serverRoomOf(bx, bz) != null)
				continue;

			BlockPos feet = null;
			// The scan runs top-down from three above the player's feet level to four below, so
			// the highest valid standing spot wins.
			for (int dy = 3; dy >= -4 && feet == null; dy--) {
				BlockPos c = new BlockPos(bx, feetY + dy, bz);
				if (br.m_8055_(c).m_60795_() && br.m_8055_(c.m_7494_()).m_60795_()
						&& br.m_8055_(c.m_7495_()).m_60804_(br, c.m_7495_()))
					feet = c;
			}
			if (feet == null)
				continue;
			int standY = feet.m_123342_();

			// A solid block must stand between the spot and the player, with open
			// space on at least one side to peek around.
			Direction toPlayer = cardinalToward(p.m_20185_() - (bx + 0.5), p.m_20189_() - (bz + 0.5));
			// The wall is the neighbour on the player's side of the spot, so the peeker stands
			// hidden behind it.
			BlockPos wallBlock = feet.m_121945_(toPlayer);
			if (!br.m_8055_(wallBlock).m_60804_(br, wallBlock))
				continue;
			Direction cw = toPlayer.m_122427_();
			Direction ccw = toPlayer.m_122428_();
			boolean cwOpen = br.m_8055_(feet.m_121945_(cw)).m_60795_();
			boolean ccwOpen = br.m_8055_(feet.m_121945_(ccw)).m_60795_();
			Direction peekSide;
			if (cwOpen && ccwOpen)
				peekSide = r.m_188499_() ? cw : ccw;
			else if (cwOpen)
				peekSide = cw;
			else if (ccwOpen)
				peekSide = ccw;
			else
				continue;

			// The player must see the peek edge but not the spot's centre.
			Vec3 peekEdge = new Vec3(bx + 0.5 + peekSide.m_122429_() * 0.88, standY + 2.4,
					bz + 0.5 + peekSide.m_122431_() * 0.88);
			Vec3 centre = new Vec3(bx + 0.5, standY + 2.8, bz + 0.5);
			// The edge point sits 0.88 toward the open side and lower than the centre point, so
			// only a partly hidden spot passes.
			if (!clear(br, p, eye, peekEdge) || clear(br, p, eye, centre))
				continue;

			// Body faces toward the peek side.
			float yaw = (float) Math.toDegrees(Math.atan2(-peekSide.m_122429_(), peekSide.m_122431_()));
			spawnPeeker(br, bx, standY, bz, yaw);
			return true;
		}
		return false;
	}

	private static Direction cardinalToward(double dx, double dz) {
		// Ties go to the z axis; with dx=3 and dz=-5 the result is NORTH.
		if (Math.abs(dx) > Math.abs(dz))
			return dx > 0 ? Direction.EAST : Direction.WEST;
		return dz > 0 ? Direction.SOUTH : Direction.NORTH;
	}

	private static boolean clear(ServerLevel br, ServerPlayer p, Vec3 from, Vec3 to) {
		// Only block collision shapes stop the ray and fluids are ignored, so a MISS means nothing
		// solid lies between the two points.
		BlockHitResult hit = br.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, p));
		return hit.m_6662_() == HitResult.Type.MISS;
	}

	private static void spawnPeeker(ServerLevel br, int bx, int feetY, int bz, float yaw) {
		TwixPeekerEntity peeker = EvilhunterModEntities.TWIX_PEEKER.get().m_20615_(br);
		if (peeker == null)
			return;
		// Spawn the peeker and play the doorway laugh at it.
		peeker.m_7678_(bx + 0.5, feetY, bz + 0.5, yaw, 0);
		peeker.m_5618_(yaw);
		peeker.m_5616_(yaw);
		br.m_7967_(peeker);
		br.m_6263_(null, bx + 0.5, feetY + 1.5, bz + 0.5,
				ModSfx.doorwayLaugh(), SoundSource.HOSTILE,
				0.8f, 0.95f);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// The map is static, so clearing it keeps old waits out of a later server run in the same
		// process.
		cooldown.clear();
	}
}
