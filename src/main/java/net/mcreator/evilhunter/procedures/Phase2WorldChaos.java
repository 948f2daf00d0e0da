package net.mcreator.evilhunter.procedures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.EvilhunterModConfig;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.Phase2GlitchPacket;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class Phase2WorldChaos {
	private static final Random RNG = new Random();
	// délai minimal entre deux rires, par joueur
	private static final int LAUGH_MIN_GAP = 3600; // 3 min (ticks : 20 TPS)
	private static final Map<UUID, Long> LAST_LAUGH = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// rien pendant la vraie fin
		if (TrueEnding.isRunning())
			return;
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
			return;
		}
		ServerLevel level = (ServerLevel) player.m_9236_();
		if (PhaseManager.getCurrentPhase(level) != 2) {
			return;
		}

		// Runs once every 5 ticks; the 10-tick test nested inside only matches on every other one
		// of these passes.
		if (player.f_19797_ % 5 == 0) { // Les checks entités tournent toutes les 5 ticks

			if (player.f_19797_ % 10 == 0) { // Les animaux alentour fixent et suivent le joueur, tous les 10 ticks
				AABB searchBox = player.m_20191_().m_82400_(30.0);
				List<Animal> animals = level.m_45976_(Animal.class, searchBox);
				for (Animal animal : animals) {
					animal.m_21563_().m_24960_(player, 30.0F, 30.0F);
					animal.m_21573_().m_5624_(player, 1.2);
				}
			}

			// Chaos d'inventaire : deux slots échangés, une chance sur 120 à chaque check
			if (RNG.nextInt(120) == 0) {
				var inventory = player.m_150109_();
				// Slots 0..35. Equal picks, or two empty slots, leave the inventory unchanged.
				int slot1 = RNG.nextInt(36), slot2 = RNG.nextInt(36);
				if (slot1 != slot2) {
					var item1 = inventory.m_8020_(slot1);
					var item2 = inventory.m_8020_(slot2);
					if (!item1.m_41619_() || !item2.m_41619_()) {
						inventory.m_6836_(slot1, item2);
						inventory.m_6836_(slot2, item1);
					}
				}
			}
		}

		// rires, avec un délai minimal par joueur
		long now = level.m_46467_();
		// Same MIN_VALUE/2 default as elsewhere: the first laugh has no gap to wait for, and the
		// subtraction cannot overflow.
		long since = now - LAST_LAUGH.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2);
		if (since >= LAUGH_MIN_GAP || since < 0) {
			// Per-tick odds of 1 in (chance / multiplier) once the gap has passed. For example
			// 1200 / 2 gives 1 in 600. The floor of 1 keeps nextInt valid.
			int mean = Math.max(1, (int) (EvilhunterModConfig.SERVER.phase2LaughChance.get() / EvilhunterModConfig.SERVER.eventFrequencyMultiplier.get()));
			if (RNG.nextInt(mean) == 0) {
				LAST_LAUGH.put(player.m_20148_(), now);
				level.m_5594_(null, player.m_20183_(), EvilhunterModSounds.LAUGHT.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
			}
		}

		// glitch visuel : une chance sur phase2GlitchChance par tick, ajustée par le multiplicateur de fréquence
		if (RNG.nextInt(Math.max(1, (int) (EvilhunterModConfig.SERVER.phase2GlitchChance.get() / EvilhunterModConfig.SERVER.eventFrequencyMultiplier.get()))) == 0) {
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new Phase2GlitchPacket());
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.get(), SoundSource.HOSTILE, 0.8F, 0.5F);
		}
	}
}
