package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Meta-narracja: od fazy 2 Omega Log co jakis czas szepcze do losowego gracza.
 * Odstep miedzy szeptami jest losowy i skalowany mnoznikiem czestotliwosci zdarzen z konfiguracji.
 */
@Mod.EventBusSubscriber
public class MetaNarrativeEvents {

    private static final Random RNG = new Random();

    private static int ticker = 0;
    private static int logTimer = 2400; // pierwszy whisper po ~2min

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // The body runs every 20th server tick, so logTimer drops by 20 per pass and still counts
        // in ticks.
        if (++ticker % 20 != 0) return;
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks
                .getCurrentServer();
        if (server == null) return;
        ServerLevel level = server.m_129783_();
        if (level.m_6907_().isEmpty()) return;

        int phase = PhaseManager.getCurrentPhase(level);
        if (phase < 2) return; // meta-narracja od fazy 2

        double freq = net.mcreator.evilhunter.EvilhunterModConfig.SERVER.eventFrequencyMultiplier.get();
        logTimer -= 20;
        if (logTimer <= 0) {
            // Next whisper comes after (3000..7199)/freq ticks, e.g. 150-360 s at freq 1 and half
            // that at freq 2. The timer only runs while the phase is at least 2 and players are
            // online.
            logTimer = (int) ((3000 + RNG.nextInt(4200)) / freq);
            ServerPlayer target = level.m_6907_()
                    .get(RNG.nextInt(level.m_6907_().size()));
            OmegaLog.whisper(level, target);
        }
    }
}
