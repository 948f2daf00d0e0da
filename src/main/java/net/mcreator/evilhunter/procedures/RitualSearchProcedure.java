/*
 * Finds the nearest ritual altar for a player on the server and guides them to it for a short
 * time. It first scans the loaded chunks around the player for the ritual block. Only if that
 * finds nothing does it ask the chunk generator for the nearest "ritual_struct" structure and lift
 * that result to the surface. A found target is sent to the player as a chat message with its
 * distance, stored as a per-player guide and pushed to the client in a guide packet. The
 * server-tick handler counts each guide down from 100 ticks, chimes every 20 ticks and drops it at
 * zero; stopping the server clears all guides.
 */
package net.mcreator.evilhunter.procedures;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.block.GeckoBlockEntitySync;
import net.mcreator.evilhunter.block.entity.RitualTileEntity;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.network.RitualGuidePacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class RitualSearchProcedure {

	/** player UUID -> active guide, lasting 100 ticks (~5s) */
	private static final Map<UUID, ActiveGuide> activeGuides = new ConcurrentHashMap<>();
	private static final int MAX_TICKS = 100;

	public static void execute(Level world, Player player) {
		// Runs only on the server side; a client-side call does nothing.
		if (world.m_5776_()) return;
		if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer sp)) return;

		sp.m_6915_();
		BlockPos playerPos = sp.m_20183_();
		// A loaded altar always wins over the structure lookup and is reported at its exact block
		// position, with no surface adjustment.
		BlockPos target = findNearbyAltar(level, playerPos);
		if (target != null) {
			report(sp, target, playerPos);
			return;
		}

		// If the registry lookup or the structure key yields nothing, target stays null and the
		// player gets the "nothing near" message.
		var registry = level.m_9598_().m_6632_(Registries.f_256944_).orElse(null);
		if (registry != null) {
			ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("evilhunter", "ritual_struct"));
			var holder = registry.m_203636_(key).orElse(null);
			if (holder != null) {
				HolderSet<Structure> holderSet = HolderSet.m_205809_(holder);
				// Searches with a radius of 100, and false means already-known structures are not
				// skipped; only the first element, the structure position, is used, and its height
				// is replaced below.
				Pair<BlockPos, Holder<Structure>> foundPair = level.m_7726_().m_8481_()
						.m_223037_(level, holderSet, playerPos, 100, false);
				if (foundPair != null)
					target = foundPair.getFirst();
			}
		}

		if (target == null) {
			sp.m_213846_(Component.m_237115_("evilhunter.ritual.nothing_near"));
			return;
		}
		// Uses chunk coordinates (x >> 4) and in-chunk coordinates (x & 15); for x = -37 that is
		// chunk -3 and local 11, since -48 + 11 = -37. The surface height + 1 is the first block
		// above the top block.
		int _py = level.m_6325_(target.m_123341_() >> 4, target.m_123343_() >> 4).m_5885_(Heightmap.Types.WORLD_SURFACE, target.m_123341_() & 15, target.m_123343_() & 15) + 1;
		target = new BlockPos(target.m_123341_(), _py, target.m_123343_());
		report(sp, target, playerPos);
	}

	private static void report(ServerPlayer sp, BlockPos target, BlockPos playerPos) {
		// Distance is horizontal only and truncated toward zero: dx = 30 and dz = 40 give 50.
		double ddx = target.m_123341_() - playerPos.m_123341_();
		double ddz = target.m_123343_() - playerPos.m_123343_();
		int dist = (int) Math.sqrt(ddx * ddx + ddz * ddz);
		sp.m_213846_(Component.m_237110_("evilhunter.ritual.search_found", target.m_123341_(), target.m_123342_(), target.m_123343_(), dist));
		// Replaces any guide this player already has, so a new search restarts the 100-tick
		// countdown.
		activeGuides.put(sp.m_20148_(), new ActiveGuide(target, MAX_TICKS));
		// The packet carries the same MAX_TICKS, so the client's guide runs for as long as the
		// server-side countdown.
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RitualGuidePacket(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), target, MAX_TICKS));
	}

	/**
	 * Scans a 17 x 17 square of chunks (289) centred on the player's chunk, skipping chunks that
	 * are not loaded. Returns the ritual block closest by squared 3D distance, or null. Every
	 * ritual block it meets gets a block entity if missing, not just the nearest one.
	 */
	private static BlockPos findNearbyAltar(ServerLevel level, BlockPos from) {
		final int chunkRadius = 8;
		final Block ritual = EvilhunterModBlocks.RITUAL.get();
		final int cx = from.m_123341_() >> 4;
		final int cz = from.m_123343_() >> 4;
		BlockPos best = null;
		double bestSq = Double.MAX_VALUE;
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
			for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
				LevelChunk chunk = level.m_7726_().m_7131_(cx + dx, cz + dz);
				if (chunk == null)
					continue;
				LevelChunkSection[] sections = chunk.m_7103_();
				for (int i = 0; i < sections.length; i++) {
					LevelChunkSection section = sections[i];
					// A quick test that skips sections that are absent, all air, or whose palette
					// cannot hold the ritual block, before the 4096-block loop.
					if (section == null || section.m_188008_() || !section.m_63002_(s -> s.m_60713_(ritual)))
						continue;
					// Section i starts 16 * i blocks above the chunk's lowest build height; with a
					// minimum of -64 and i = 5 that is -64 + 80 = 16.
					int baseY = chunk.m_141937_() + (i << 4);
					int baseX = (cx + dx) << 4;
					int baseZ = (cz + dz) << 4;
					for (int y = 0; y < 16; y++)
						for (int x = 0; x < 16; x++)
							for (int z = 0; z < 16; z++) {
								if (section.m_62982_(x, y, z).m_60713_(ritual)) {
									cursor.m_122178_(baseX + x, baseY + y, baseZ + z);
									ensureRitualBlockEntity(level, cursor);
									double d = cursor.m_123331_(from);
									// Strict less-than keeps the first-found block on equal
									// distances.
									if (d < bestSq) {
										bestSq = d;
										// The cursor is reused for every block, so an immutable
										// copy must be stored.
										best = cursor.m_7949_();
									}
								}
							}
				}
			}
		}
		return best;
	}

	/** Creates and syncs the altar's block entity if the ritual block has none. */
	private static void ensureRitualBlockEntity(ServerLevel level, BlockPos pos) {
		// Any block entity already present, of whatever type, means nothing is created.
		if (level.m_7702_(pos) != null)
			return;
		BlockState state = level.m_8055_(pos);
		if (!state.m_60713_(EvilhunterModBlocks.RITUAL.get()))
			return;
		RitualTileEntity created = EvilhunterModBlockEntities.RITUAL.get().m_155264_(pos, state);
		if (created == null)
			return;
		// The new entity is attached to the level first, so the sync call sends an entity that is
		// already in place.
		level.m_151523_(created);
		GeckoBlockEntitySync.sync(created);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase counts, so each guide loses exactly one tick per server tick.
		if (event.phase != TickEvent.Phase.END)
			return;
		// The countdown happens inside the removal predicate. Starting at 100, ticksLeft goes 99
		// down to 0 and chimes at 80, 60, 40, 20 and 0, five in all. The entry is removed on the
		// same tick as the last chime.
		activeGuides.entrySet().removeIf(entry -> {
			ActiveGuide g = entry.getValue();
			g.ticksLeft--;
			// one soft chime every second while the guide is active
			ServerPlayer sp = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(entry.getKey());
			if (sp != null && sp.m_9236_() instanceof ServerLevel sl && g.ticksLeft % 20 == 0) {
				SoundEvent ping = ForgeRegistries.SOUND_EVENTS
						.getValue(new ResourceLocation("evilhunter", "light"));
				// If the "light" sound is not registered, the chime is silently skipped.
				if (ping != null)
					sl.m_5594_(null, sp.m_20183_(), ping, SoundSource.PLAYERS, 0.6f, 1f);
			}
			return g.ticksLeft <= 0;
		});
	}

	/**
	 * Mutable per-player guide state; the tick handler decrements ticksLeft in place, while target
	 * stays fixed.
	 */
	static class ActiveGuide {
		final BlockPos target;
		int ticksLeft;

		ActiveGuide(BlockPos target, int ticksLeft) {
			this.target = target;
			this.ticksLeft = ticksLeft;
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// The map is static and outlives a server, so clearing it keeps guides from carrying into
		// the next server started in the same process.
		activeGuides.clear();
	}
}
