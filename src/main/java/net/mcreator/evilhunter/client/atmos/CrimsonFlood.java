package net.mcreator.evilhunter.client.atmos;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A deep red wash floods in from every edge, dark enough to eat the corners
 * of the screen, and breathes with a heartbeat.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class CrimsonFlood {
    private CrimsonFlood() {
    }

    private static final int RISE = 900;
    private static final int HOLD = 480;
    private static final int FALL = 300;
    /**
     * 1680 ticks in all, about 84 seconds at 20 ticks per second.
     */
    private static final int LEN = RISE + HOLD + FALL;

    private static final float PEAK = 0.80F;

    private static boolean active = false;
    private static int tick = 0;

    public static void trigger() {
        active = true;
        tick = 0;
    }

    public static void stop() {
        active = false;
        tick = 0;
    }

    public static boolean isActive() {
        return active;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        stop();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active)
            return;
        if (Minecraft.m_91087_().m_91104_())
            return;
        // stop() resets tick to 0, so the heartbeat check below sees 0 % 24 == 0, but amount()
        // returns 0 once inactive, so no beat plays.
        if (++tick >= LEN)
            stop();

        // A heartbeat every 24 ticks, its volume scaled by the flood's level.
        if (tick % 24 == 0) {
            // The beat becomes audible only once the cube passes 0.06, around tick 352, and stays
            // audible in the fall until about tick 1662.
            float loud = amount(0F);
            if (loud > 0.06F)
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        EvilhunterModSounds.HEARTBEAT.get(), 1.0F, 0.85F * loud));
        }
    }

    private static float amount(float partial) {
        if (!active)
            return 0F;
        float t = tick + partial;
        if (t < RISE) {
            // Cubing the rise keeps it faint for a long while, then carries it up.
            float k = t / RISE;
            // At tick 450, halfway through the rise, k = 0.5 gives only 0.125.
            return k * k * k;
        }
        if (t < RISE + HOLD)
            return 1F;
        float k = 1F - (t - RISE - HOLD) / (float) FALL;
        return Mth.m_14036_(k, 0F, 1F);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post e) {
        float a = amount(Minecraft.m_91087_().m_91296_());
        if (a <= 0.004F)
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        GuiGraphics g = e.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();

        // The flood breathes with a double heartbeat at about 50 bpm.
        // `strength` scales reach and opacity.
        float t = (tick + mc.m_91296_()) / 20F;
        float beat = pulse(t * 0.83F);
        // The beat adds at most 14%, so strength stays between 0.86 × a and a.
        float strength = a * (0.86F + 0.14F * beat);

        // How far the flood creeps from each edge — up to ~76% of the short axis at peak.
        int reach = (int) (Math.min(w, h) * (0.30F + 0.46F * strength));
        // Edge opacity.
        int peak = (int) (204 * strength);
        // The lambda can only capture effectively final locals, hence these copies.
        int fReach = reach, fPeak = peak, fw = w, fh = h;
        g.m_286007_(() -> {
            for (int i = 0; i < fReach; i++) {
                float k = 1F - i / (float) fReach; // 1 at the screen edge, 0 at the inner end
                // At k = 0.5 alpha is fPeak × 0.25 × 0.675, about 17% of the edge value.
                int alpha = (int) (fPeak * k * k * (0.35F + 0.65F * k));
                if (alpha <= 2)
                    continue;
                // Brighter crimson at the edge, darker red further in.
                int red = (int) Mth.m_14179_(k, 0x6E, 0xC4);
                // ARGB packing: alpha ≤ 204 and red ≤ 0xC4 each fit one byte, and green and blue
                // are fixed at 0x06 and 0x04.
                int colour = (alpha << 24) | (red << 16) | 0x0604;
                // The four bands overlap at the corners, so corner pixels are drawn twice and come
                // out darker.
                g.m_280509_(0, i, fw, i + 1, colour); // top edge band
                g.m_280509_(0, fh - i - 1, fw, fh - i, colour); // bottom edge band
                g.m_280509_(i, 0, i + 1, fh, colour); // left edge band
                g.m_280509_(fw - i - 1, 0, fw - i, fh, colour); // right edge band
            }
        });

        // A flat crimson wash over the whole screen, breathing with the beat.
        int wash = (int) (0x2E * strength);
        if (wash > 2)
            g.m_280509_(0, 0, w, h, (wash << 24) | 0x8E0303);
    }

    /**
     * A double-beat waveform: two quick pulses then a long rest, repeating.
     * Each pulse is a half sine hump that returns to zero, so there's no
     * discontinuity when {@code t} wraps. {@code t} is in cycles. Returns 0..1.
     */
    private static float pulse(float t) {
        // Subtracting the floor keeps p in [0, 1) even for negative t.
        float p = t - Mth.m_14143_(t); // fractional position across the cycle
        // pulse 1: opens the cycle. pulse 2: a weaker echo right after it.
        if (p < 0.12F) {
            float k = p / 0.12F; // 0→1 across pulse 1
            return Mth.m_14031_(k * (float) Math.PI); // rise-and-fall hump
        }
        if (p < 0.30F) {
            // The second pulse spans p from 0.12 to 0.30.
            float k = (p - 0.12F) / 0.18F;
            return Mth.m_14031_(k * (float) Math.PI) * 0.45F; // lighter second beat
        }
        return 0F; // rest until the next cycle
    }
}
