package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the "found you" text huge in the middle of the screen. Each glyph gets a few fading ghost
 * copies that trail downward while their colour shifts from bright red to dark blood-red, then the
 * plain glyph is drawn on top. Timed entirely client-side (a fixed duration).
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class FoundYouOverlay {

    private static int timer = 0;
    private static int duration = 0;

    private static final int TRAIL = 7;
    private static final int BRIGHT = 0xC81010;
    private static final int DARK = 0x4A0202;

    /** Fire the overlay for {@code ticks} ticks. */
    public static void trigger(int ticks) {
        // The duration is floored at 1 so the `clock / duration` division in onRender can never
        // divide by zero. A zero or negative request still shows the overlay for one tick.
        duration = Math.max(1, ticks);
        timer = duration;
    }

    /** Cancel immediately. */
    public static void clear() {
        timer = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counts down once per tick, in the END phase only. At 0 the render handler draws nothing.
        if (event.phase == TickEvent.Phase.END && timer > 0) timer--;
    }

    @SubscribeEvent
    public static void onRender(RenderGuiEvent.Post event) {
        if (timer <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        float partial = event.getPartialTick();
        // The clock runs forward from trigger time. With duration 60, it is just the partial tick
        // right after trigger and 59 + partial on the last tick.
        float clock = (float) (duration - timer) + partial; // 0 -> duration, smooth
        float t = Mth.m_14036_(clock / (float) duration, 0f, 1f);

        // The overlay fades in over the first 25%, holds, then fades out over the last 30%. For
        // example, t 0.1 gives 0.4 and t 0.85 gives 0.5. Both branches give 1 at their edges, so
        // there is no jump.
        float alpha = t < 0.25f ? t / 0.25f : t > 0.70f ? (1f - t) / 0.30f : 1f;
        alpha = Mth.m_14036_(alpha, 0f, 1f);
        // Frames that would be almost invisible skip all blend and matrix work.
        if (alpha <= 0.02f) return;

        GuiGraphics g = event.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();
        String s = Component.m_237115_("event.evilhunter.hide.found").getString();
        Font font = mc.f_91062_;

        // The drip grows quadratically: t 0.5 gives 6.5 and t 1 gives 26. It is applied inside the
        // scaled matrix, so on screen it is multiplied by `scale`, which is about 3.
        float run = t * t * 26f;                                  // how far each glyph drips downward
        float scale = 3.0f + 0.12f * Mth.m_14031_(clock * 0.55f); // huge, gently breathing

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // This outer push is popped at the end. Every per-glyph push inside the loops has its own
        // pop, so the stack stays balanced.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(w / 2f, h / 2f - 26f, 0f);
        g.m_280168_().m_85841_(scale, scale, 1f);

        // Starts at minus half the full string width, so the glyphs laid out by summing `cw` are
        // centred on the translated origin.
        float x = -font.m_92895_(s) / 2f;
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i));
            float cw = font.m_92895_(ch);
            float phase = 0.5f + 0.5f * Mth.m_14031_(clock * 0.8f + i * 1.9f); // 0..1 per glyph
            float drip = run * (0.35f + 0.65f * phase);                         // staggered downward travel
            float sway = Mth.m_14031_(clock * 1.4f + i * 0.8f) * 0.6f * alpha;  // gentle sideways sway

            // Trail: drawn first (behind), fading out toward its far end.
            for (int k = TRAIL; k >= 1; k--) {
                float f = k / (float) TRAIL;
                // Alpha falls off as (1 - f)^2. At full alpha, k = 1 gives about 110 and k = TRAIL
                // gives 0. The check below therefore always drops the last copy.
                int a = (int) (150 * alpha * (1f - f) * (1f - f));
                if (a < 4) continue;
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x + cw / 2f + sway * f, drip * f, 0f);
                g.m_280168_().m_85841_(1f - 0.25f * f, 1f + 1.4f * f, 1f); // stretch as it runs down
                // `a` is at most 150, so it fits in the top byte above the 24-bit colour from
                // lerpColor.
                g.m_280056_(font, ch, (int) (-cw / 2f), 0, (a << 24) | lerpColor(BRIGHT, DARK, f), false);
                g.m_280168_().m_85849_();
            }

            // The core glyph: a solid bright blood-red, only fading with `alpha`.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x + cw / 2f + sway, drip * 0.25f, 0f);
            g.m_280168_().m_85841_(1f, 1f + 0.22f * phase, 1f);
            // `alpha` is at most 1, so `a` stays within 0..255 for the alpha byte.
            int a = (int) (255 * alpha);
            g.m_280056_(font, ch, (int) (-cw / 2f), 0, (a << 24) | 0xC81010, false);
            g.m_280168_().m_85849_();

            x += cw;
        }
        g.m_280168_().m_85849_();

        RenderSystem.disableBlend();
    }

    /**
     * Blends the red, green and blue bytes separately. Any top byte of the inputs is ignored, and
     * the result carries no alpha, so callers OR one in.
     */
    private static int lerpColor(int from, int to, float f) {
        int fr = (from >> 16) & 0xFF, fg = (from >> 8) & 0xFF, fb = from & 0xFF;
        int tr = (to >> 16) & 0xFF, tg = (to >> 8) & 0xFF, tb = to & 0xFF;
        int rr = (int) Mth.m_14179_(f, fr, tr);
        int rg = (int) Mth.m_14179_(f, fg, tg);
        int rb = (int) Mth.m_14179_(f, fb, tb);
        return (rr << 16) | (rg << 8) | rb;
    }
}
