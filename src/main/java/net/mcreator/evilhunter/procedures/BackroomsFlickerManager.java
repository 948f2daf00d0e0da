package net.mcreator.evilhunter.procedures;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.world.BackroomsChunkGenerator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Backrooms flickering lights. Lights chosen by the chunk generator
 * (BackroomsChunkGenerator.isFlicker) near players cycle on and off, playing a flicker
 * sound whenever they switch off.
 *
 * When a light switches off it may burn out: with a high chance if a TwixStalker is within
 * 16 blocks, otherwise rarely. A burning light plays LAMP_BURNT, then 24 ticks later
 * LAMP_BREAK with smoke, and stays off from then on (kept in memory only).
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class BackroomsFlickerManager {
	private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey
			.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "backrooms"));

	private static final BlockState ON = Blocks.f_50386_.m_49966_();
	private static final BlockState OFF = Blocks.f_50497_.m_49966_();
	/** Scan radius around each player. */
	private static final int RADIUS = 30;
	/** Maximum block changes per scan. */
	private static final int MAX_TOGGLES = 4;

    /**
     * Counts server ticks; only every 5th tick runs a scan, so light states are sampled at that
     * rate.
     */
    private static int ticker = 0;
    /**
     * Packed keys of burnt-out lamps. Kept in memory only and cleared on server stop, so burnt
     * lamps flicker again after a restart.
     */
    private static final Set<Long> BROKEN = new HashSet<>();
    /**
     * Keys with a break already scheduled, so a second burn-out cannot be queued during the
     * 24-tick delay.
     */
    private static final Set<Long> BREAKING = new HashSet<>();

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Clear runtime state between server sessions
        BROKEN.clear();
        BREAKING.clear();
    }

    private static long key(int lx, int lz) {
        // Packs two ints into one long: X in the high 32 bits, Z masked to the low 32. Example:
        // (1, -1) gives 0x00000001FFFFFFFF.
        return ((long) lx << 32) ^ ((long) lz & 0xFFFFFFFFL);
    }

    private static double nearestStalkerDist(List<TwixStalkerEntity> stalkers, int lx, int lz) {
        // With no stalkers the result stays Double.MAX_VALUE, so the low burn-out chance applies.
        double best = Double.MAX_VALUE;
        for (TwixStalkerEntity s : stalkers) {
            double dx = s.m_20185_() - (lx + 0.5), dz = s.m_20189_() - (lz + 0.5);
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d < best) best = d;
        }
        return best;
    }

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || (++ticker % 5) != 0)
			return;
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null)
			return;
		ServerLevel br = server.m_129880_(BACKROOMS_DIM);
		if (br == null)
			return;
		var players = br.m_6907_();
		if (players.isEmpty())
			return;
		long time = br.m_46467_();
		// Shared by all players in the scan: at most MAX_TOGGLES block changes per scan in total,
		// not per player.
		int toggles = 0;
		for (ServerPlayer p : players) {
			int px = Mth.m_14107_(p.m_20185_()), pz = Mth.m_14107_(p.m_20189_());
			// Collected once per player within a box grown by 55 blocks (scan reach of up to 38
			// blocks plus the 16-block stalker range), then reused for every light near that player.
			List<TwixStalkerEntity> stalkers = br.m_45976_(TwixStalkerEntity.class,
					p.m_20191_().m_82400_(55.0));
			// nearby light grid cells
			int minX = Math.floorDiv(px - RADIUS, 9) * 9;
			int maxX = px + RADIUS;
			int minZ = Math.floorDiv(pz - RADIUS, 9) * 9;
			int maxZ = pz + RADIUS;
			for (int lx = minX; lx <= maxX && toggles < MAX_TOGGLES; lx += 9) {
				for (int lz = minZ; lz <= maxZ && toggles < MAX_TOGGLES; lz += 9) {
					if (!BackroomsChunkGenerator.isLightGrid(lx, lz) || !BackroomsChunkGenerator.isLitRegion(lx, lz)
							|| BackroomsChunkGenerator.isBrokenLight(lx, lz)
							|| !BackroomsChunkGenerator.isFlicker(lx, lz))
						continue;
					// Lamps sit at Y 12; any other block there is left alone.
					BlockPos pos = new BlockPos(lx, 12, lz);
					BlockState cur = br.m_8055_(pos);
					if (!cur.m_60713_(Blocks.f_50386_) && !cur.m_60713_(Blocks.f_50497_))
						continue; // only touch lamp blocks
					// Burnt lamps stay off
					if (BROKEN.contains(key(lx, lz))) {
						if (cur.m_60713_(Blocks.f_50386_)) {
							// A burnt lamp found lit is forced off, and this counts toward the
							// cap.
							br.m_7731_(pos, OFF, 3);
							toggles++;
						}
						continue;
					}
					boolean wantOn = flickerOn(lx, lz, time);
					boolean isOn = cur.m_60713_(Blocks.f_50386_);
					if (wantOn == isOn)
						continue;
					br.m_7731_(pos, wantOn ? ON : OFF, 3);
					toggles++;
					// sound and burn-out logic only at the moment it switches OFF
					if (!wantOn) {
						long k = key(lx, lz);
						double dS = nearestStalkerDist(stalkers, lx, lz);
						// 10% per switch-off when a stalker is within 16 blocks horizontally,
						// otherwise 0.08%.
						double breakChance = dS < 16.0 ? 0.10 : 0.0008;
						if (!BREAKING.contains(k) && br.f_46441_.m_188501_() < breakChance) {
							BREAKING.add(k);
							br.m_5594_(null, pos, EvilhunterModSounds.LAMP_BURNT.get(), SoundSource.AMBIENT, 0.9F, 1.0F);
							BlockPos fp = pos.m_7949_();
							// Delay is 24 ticks = 1.2s
							EvilhunterMod.queueServerWork(24, () -> {
								BREAKING.remove(k);
								BROKEN.add(k);
								br.m_5594_(null, fp, EvilhunterModSounds.LAMP_BREAK.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
								br.m_7731_(fp, OFF, 3);
								br.m_8767_(ParticleTypes.f_123762_, fp.m_123341_() + 0.5, fp.m_123342_() - 0.2, fp.m_123343_() + 0.5, 6, 0.2, 0.1, 0.2, 0.01);
							});
						} else {
							br.m_5594_(null, pos, br.f_46441_.m_188499_() ? EvilhunterModSounds.LAMP_FLICKER1.get() : EvilhunterModSounds.LAMP_FLICKER2.get(), SoundSource.AMBIENT, 0.5F, 1.0F);
						}
					}
				}
			}
		}
	}

	/**
	 * Flicker lights are on for most of the cycle and off briefly. Cycle length,
	 * off-window and phase are derived from the light's hash. Burnt lights are
	 * handled in the caller.
	 */
	private static boolean flickerOn(int lx, int lz, long time) {
		long h = BackroomsChunkGenerator.hash(lx, lz);
		// Example: h = 250 gives cycle = 160 + 10 = 170 and offWin = 5 + 5 = 10, so the light is
		// off while (time + 250) mod 170 is 0 to 9.
		long cycle = 160 + (h % 120);
		long offWin = 5 + (h % 7);
		// Adding h offsets each light's phase, so lights do not switch together.
		long phase = Math.floorMod(time + h, cycle);
		return phase >= offWin;
	}
}
