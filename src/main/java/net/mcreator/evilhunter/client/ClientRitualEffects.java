package net.mcreator.evilhunter.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Côté client : fait monter progressivement les effets d'horreur pendant le
 * rituel, et fait régulièrement surgir le screamer.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ClientRitualEffects {

    /** true = l'ambiance d'horreur est activée. */
    public static boolean horrorActive = false;
    /** Intensité 0..1, montée progressivement puis redescend à la fin. */
    public static float horrorIntensity = 0f;

    private static final Random RNG = new Random();
    /** Délai restant avant le prochain screamer possible. */
    private static int screamerCd = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Rises 0.005 per tick, so 0 to 1 takes 200 ticks. It falls 0.003 per tick, about 334
        // ticks back to 0.
        horrorIntensity = horrorActive
                ? Math.min(1f, horrorIntensity + 0.005f)
                : Math.max(0f, horrorIntensity - 0.003f);

        // Alimente l'atmosphère du rituel (ciel).
        RitualAtmosphere.sky = horrorIntensity;
        // Closing s'active après ~0.45 d'intensité et monte jusqu'à 0.75.
        RitualAtmosphere.closing =
                Math.max(0f, (horrorIntensity - 0.45f) / 0.55f) * 0.75f;

        Minecraft mc = Minecraft.m_91087_();
        // Plafonne pluie et orage à (1 - intensité).
        if (horrorIntensity > 0.01f && mc.f_91073_ != null) {
            float darkness = 1f - horrorIntensity;
            mc.f_91073_.m_46734_(Math.min(mc.f_91073_.m_46722_(1f), darkness));
            mc.f_91073_.m_46707_(Math.min(mc.f_91073_.m_46661_(1f), darkness));
        }

        // Screamer à intervalles aléatoires (plus fréquent au fil de l'horreur).
        if (screamerCd > 0) screamerCd--;
        // No screamer rolls while mc.m_91104_() is true, though the cooldown still counts down.
        if (horrorActive && screamerCd <= 0 && !mc.m_91104_()) {
            // The per-tick chance goes from 1 in 200 at intensity 0 to 1 in 140 at intensity 1.
            int range = 200 - (int) (horrorIntensity * 60);
            if (RNG.nextInt(Math.max(40, range)) == 0) {
                // Duration is 5 to 11 ticks. The cooldown adds 180 to 299 ticks on top of it.
                int dur = 5 + RNG.nextInt(7);
                WorldGlitch.screamer(dur);
                screamerCd = dur + 180 + RNG.nextInt(120);
            }
        }
        // Cleared when inactive, so the next activation can scream right away.
        if (!horrorActive) screamerCd = 0;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        horrorActive = false;
        horrorIntensity = 0f;
        screamerCd = 0;
    }
}
