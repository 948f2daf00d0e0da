package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Red pulse + fog tint that builds up while {@link #active} is set and fades
 * out once it is cleared, with sudden red flashes on top.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class HuntHorrorOverlay {

    public static boolean active = false;
    private static float intensity = 0f;      // sustained pressure
    private static final Random rng = new Random();

    // Supernatural episodes: sudden flashes + glitch offsets.
    private static float flashIntensity = 0f;
    private static int flashTimer = 0;
    private static int nextFlashIn = 20 + (int) (Math.random() * 40);
    private static float glitchX = 0f, glitchY = 0f;
    private static int glitchTimer = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so handling only END keeps every
        // ramp at exactly one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (active) {
            // Builds up by 0.04 per tick and is capped at 0.35, so full pressure is reached after
            // 9 ticks.
            intensity = Math.min(0.35f, intensity + 0.04f);
            // Sudden bright flash at unpredictable intervals.
            flashTimer++;
            if (flashTimer >= nextFlashIn) {
                flashTimer = 0;
                // nextInt(35) returns 0..34, so the next flash comes 15 to 49 ticks later.
                nextFlashIn = 15 + rng.nextInt(35);
                flashIntensity = 0.9f + rng.nextFloat() * 0.1f;
            }
            // This decay also runs on the tick a flash fires. A 0.9 flash shows as 0.81 at first
            // and is gone after 10 ticks.
            flashIntensity = Math.max(0f, flashIntensity - 0.09f);
        } else {
            // Fades faster than it builds: from the 0.35 cap it reaches zero in 6 ticks.
            intensity = Math.max(0f, intensity - 0.06f);
            flashIntensity = Math.max(0f, flashIntensity - 0.15f);
        }
        // Every 4 ticks, randomly jitter the glitch offset while a strong flash
        // is active; otherwise let it decay.
        glitchTimer++;
        if (glitchTimer % 4 == 0) {
            float totalIntensity = intensity + flashIntensity;
            // Only the strong early part of a flash jitters. A 0.9 flash drops below 0.3 after 7
            // ticks (0.9 - 7 * 0.09 = 0.27).
            if (active && flashIntensity > 0.3f && rng.nextFloat() < 0.5f) {
                // The offsets stay within ±4 * flashIntensity horizontally and ±2.5 *
                // flashIntensity vertically.
                glitchX = (rng.nextFloat() - 0.5f) * 8f * flashIntensity;
                glitchY = (rng.nextFloat() - 0.5f) * 5f * flashIntensity;
            } else {
                // Otherwise each offset halves on every fourth tick.
                glitchX *= 0.5f;
                glitchY *= 0.5f;
            }
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Only sustained pressure tints the fog; flashes alone leave it unchanged.
        if (intensity <= 0f) return;
        // At the 0.35 cap, red rises by 0.21 and green and blue fall by 0.14, each clamped to
        // 0..1.
        event.setRed((float) Math.min(1.0, event.getRed() + intensity * 0.6f));
        event.setGreen((float) Math.max(0.0, event.getGreen() - intensity * 0.4f));
        event.setBlue((float) Math.max(0.0, event.getBlue() - intensity * 0.4f));
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        float total = intensity + flashIntensity;
        if (total <= 0.004f) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // A heartbeat modulates the calm pulse, while flashes can
        // briefly blow past it. This is a client-only visual — no server data.
        float beat = 0.80f + 0.20f * Mth.m_14031_((mc.f_91074_.f_19797_ + event.getPartialTick()) * 0.13f);
        // Flashes are weighted by 1.2 so they can exceed the heartbeat pulse. The sum is clamped
        // to 1.
        float amount = Mth.m_14036_(intensity * beat + flashIntensity * 1.20f, 0f, 1f);
        if (amount <= 0.004f) return;

        // The frame depth runs from 24% to 58% of the shorter screen side as amount goes from 0 to
        // 1.
        int edge = (int) (Math.min(w, h) * (0.24f + 0.34f * amount));
        if (edge < 2) return;
        // The edge alpha runs from 183 (255 * 0.72, truncated) at low amount up to 255.
        int peak = (int) (255f * Math.min(1f, 0.72f + 0.28f * amount));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Edge-weighted red frame. It peaks hard at the edge and fades inward.
        gui.m_286007_(() -> {
            for (int i = 0; i < edge; i++) {
                float t = 1f - (float) i / edge;
                // t is 1 at the screen edge. With t*(0.45+0.55t), alpha at halfway (t = 0.5) is
                // about 36% of peak.
                int alpha = (int) (peak * t * (0.45f + 0.55f * t));
                if (alpha <= 2) continue;
                // ARGB: alpha goes in the top byte above the fixed red.
                int color = (alpha << 24) | 0x8E0606;
                gui.m_280509_(0, i, w, i + 1, color);
                gui.m_280509_(0, h - 1 - i, w, h - i, color);
                gui.m_280509_(i, 0, i + 1, h, color);
                gui.m_280509_(w - 1 - i, 0, w - i, h, color);
            }
        });

        if (flashIntensity > 0.05f) {
            // The full-screen flash wash is capped at alpha 90.
            int flashAlpha = (int) (Mth.m_14036_(flashIntensity, 0f, 1f) * 90f);
            if (flashAlpha > 3) {
                gui.m_280509_(0, 0, w, h, (flashAlpha << 24) | 0x6E0202);
            }
        }
        RenderSystem.disableBlend();
    }

}
