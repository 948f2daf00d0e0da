package net.mcreator.evilhunter.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.evilhunter.client.ending.EndingClient;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Screen distortion that grows as a stalker comes within range: sliding
 * bands, grain clusters, falling warning words and a dark vignette.
 *
 * Everything is drawn with GuiGraphics under RenderGuiEvent.Pre.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class StalkerProximityOverlay {

    /**
     * Measured as distance, but stalkers are first gathered from a cube of this half-size.
     */
    private static final double RANGE = 26.0D;
    private static final Random RNG = new Random();

    private static final int BANDS = 5;
    private static final float ROLL_PER_TICK = 0.9F; //how fast the image slides

    private static final String[] WARNINGS = {
            "evilhunter.stalker.warn.1", "evilhunter.stalker.warn.2",
            "evilhunter.stalker.warn.3", "evilhunter.stalker.warn.4",
            "evilhunter.stalker.warn.5", "evilhunter.stalker.warn.6",
            "evilhunter.stalker.warn.7", "evilhunter.stalker.warn.8",
            "evilhunter.stalker.warn.9", "evilhunter.stalker.warn.10",
            "evilhunter.stalker.warn.11", "evilhunter.stalker.warn.12"
    };

    /** One falling warning word. */
    private static final class Drip {
        String text;
        float x, y, speed, scale;
        int colour; // 0xRRGGBB
        float life; // 0 -> 1 as it falls down the screen
    }

    private static final List<Drip> DRIPS = new ArrayList<>();
    private static float roll = 0.0F;
    /**
     * Written by the render handler and read by the tick handler. Zero means no stalker is near,
     * and the tick handler then clears the drips.
     */
    private static float lastCloseness = 0.0F;

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        DRIPS.clear();
        roll = 0F;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null || lastCloseness <= 0F) {
            if (!DRIPS.isEmpty()) DRIPS.clear();
            return;
        }

        // Slides 0.36 px per tick at the edge of range, up to 1.26 px per tick up close.
        roll += ROLL_PER_TICK * (0.4F + lastCloseness);
        int sh = mc.m_91268_().m_85446_();
        // Walking backwards lets removal by index skip nothing.
        for (int i = DRIPS.size() - 1; i >= 0; i--) {
            Drip d = DRIPS.get(i);
            d.speed += 0.16F;        // gravity
            d.y += d.speed;
            // life is the fraction of screen height fallen, clamped to 0..1.
            d.life = Mth.m_14036_(d.y / sh, 0F, 1F);
            // Kept 40 px past the bottom so the trail above the word also leaves the screen.
            if (d.y > sh + 40) DRIPS.remove(i);
        }

        // spawn rate climbs with the square of closeness: a gentle drizzle
        // at the edge of the range and a downpour up close.
        float rate = lastCloseness * lastCloseness * 1.4F;
        // Worked number: at closeness 0.5 the chance is 0.35 per tick. At 1.0 it exceeds 1, so one
        // spawns every tick until the cap of 14.
        if (DRIPS.size() < 14 && RNG.nextFloat() < rate) {
            spawn(mc);
        }
    }

    private static void spawn(Minecraft mc) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();

        Drip d = new Drip();
        d.text = Component.m_237115_(WARNINGS[RNG.nextInt(WARNINGS.length)]).getString();
        // At full closeness the scale ranges from 1.0 to 3.6.
        d.scale = 1.0F + RNG.nextFloat() * (0.8F + lastCloseness * 1.8F);
        // The max keeps the random bound positive on windows 40 px wide or less.
        d.x = RNG.nextInt(Math.max(1, sw - 40));
        d.y = -20 + RNG.nextFloat() * (sh * 0.5F); // may start already on screen
        d.speed = 0.4F + RNG.nextFloat() * 1.2F;
        // mostly pale grey, one in four blood-red
        d.colour = RNG.nextInt(4) == 0 ? 0xC01010 : 0xE8E8E8;
        DRIPS.add(d);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        //nothing is drawn while the ending plays
        if (EndingClient.active()) {
            lastCloseness = 0F;
            return;
        }

        // With no stalker this is Double.MAX_VALUE, which fails the range test below.
        double dist = nearestStalkerDistance(mc);
        if (dist > RANGE) {
            lastCloseness = 0F;
            return;
        }

        // Worked number: at 13 of 26 blocks this is 0.5, squared to 0.25.
        float closeness = (float) (1.0 - dist / RANGE);
        closeness *= closeness; // stays subtle until she is genuinely near
        lastCloseness = closeness;

        GuiGraphics g = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        // The vignette is drawn last so it darkens everything above it.
        bands(g, sw, sh, closeness);
        grain(g, sw, sh, closeness);
        drips(g, mc, closeness);
        vignette(g, sw, sh, closeness);
    }

    /**
     * Horizontal bands that slide DOWN the screen — analogue tracking error,
     * the image wandering on the tape.
     */
    private static void bands(GuiGraphics g, int sw, int sh, float closeness) {
        g.m_286007_(() -> {
            for (int b = 0; b < BANDS; b++) {
                float phase = (b / (float) BANDS) + (roll / sh);
                // The double modulo keeps y within 0..sh-1.
                int y = (int) ((phase % 1.0F + 1.0F) % 1.0F * sh);
                int h = 2 + (int) (RNG.nextFloat() * (3F + closeness * 9F));

                //the edges go ragged, because torn tape is never a clean cut
                int base = (int) ((0.10F + closeness * 0.45F) * 255F);
                for (int x = 0; x < sw; ) {
                    int seg = 6 + RNG.nextInt(40);
                    if (RNG.nextFloat() < 0.22F) { // a dropped stretch
                        x += seg;
                        continue;
                    }
                    int jitter = RNG.nextInt(5) - 2;
                    // base is at most 140, so alpha stays under 175 and never spills past the top
                    // byte.
                    int alpha = Math.max(0, base + RNG.nextInt(70) - 35);
                    //mostly white, one segment in six black
                    int shade = (RNG.nextInt(6) == 0) ? 0x000000 : 0xFFFFFF;
                    // The last segment is clipped at the right edge.
                    g.m_280509_(x, y + jitter, Math.min(sw, x + seg), y + jitter + h, (alpha << 24) | shade);
                    x += seg;
                }
            }
        });
    }

    /** Analogue grain that THICKENS with her, in places rather than sheets. */
    private static void grain(GuiGraphics g, int sw, int sh, float closeness) {
        int clusters = (int) (closeness * 55F);
        for (int c = 0; c < clusters; c++) {
            int cx = RNG.nextInt(sw);
            int cy = RNG.nextInt(sh);
            int spread = 8 + RNG.nextInt(40);
            int count = 4 + RNG.nextInt(14);
            g.m_286007_(() -> {
                for (int i = 0; i < count; i++) {
                    int x = cx + RNG.nextInt(spread) - spread / 2;
                    // Vertical spread is half the horizontal, giving flat clusters. The +1 keeps
                    // the bound positive.
                    int y = cy + RNG.nextInt(spread / 2 + 1) - spread / 4;
                    if (x < 0 || y < 0 || x >= sw || y >= sh) continue;
                    int alpha = 70 + RNG.nextInt(160);
                    int size = 1 + RNG.nextInt(2);
                    g.m_280509_(x, y, x + size * (1 + RNG.nextInt(3)), y + size, (alpha << 24) | (RNG.nextBoolean() ? 0xFFFFFF : 0x000000));
                }
            });
        }
    }

    /**
     * The falling words. Each leaves a short trail above it; they fade in near
     * the top and fade out over the lower part of the screen.
     */
    private static void drips(GuiGraphics g, Minecraft mc, float closeness) {
        Font font = mc.f_91062_;
        for (Drip d : DRIPS) {
            //fade in over the first pixels, fade out once past 60% of the screen
            float in = Mth.m_14036_(d.y / 30F + 0.35F, 0F, 1F);
            // At 60% of the screen height the word is fully opaque, falling to zero at the bottom.
            float out = 1F - Mth.m_14036_((d.life - 0.6F) / 0.4F, 0F, 1F);
            float alpha = (0.35F + 0.65F * closeness) * in * out;
            if (alpha <= 0.02F) continue;

            // Between 4 and 13 copies are drawn, more for faster words.
            int trail = 3 + (int) Math.min(9F, d.speed * 2.2F);
            // The pose is pushed and popped in pairs, so each word's translate and scale are
            // undone before the next word.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(d.x, d.y, 0);
            g.m_280168_().m_85841_(d.scale, d.scale, 1F);
            for (int i = trail; i >= 0; i--) {
                float fade = 1F - (i / (float) (trail + 1));
                int a = (int) (alpha * fade * fade * 255F);
                if (a <= 3) continue;
                // Divided by scale because it is drawn inside the scaled pose, so copies sit speed
                // screen pixels apart.
                g.m_280056_(font, d.text, 0, (int) (-i * d.speed / d.scale), (a << 24) | d.colour, false);
            }
            g.m_280168_().m_85849_();
        }
    }

    /** Darkened screen edges, stronger the closer she is. */
    private static void vignette(GuiGraphics g, int sw, int sh, float closeness) {
        // At most 140 alpha at the outer rim.
        int edge = (int) (closeness * 140F);
        if (edge <= 0) return;
        g.m_286007_(() -> {
            //cheap concentric black rim, fading inward over 60 pixels
            for (int i = 0; i < 60; i++) {
                int a = (int) (edge * (1F - i / 60F));
                int col = a << 24;
                // The strips overlap at the corners, so the corners come out darker.
                g.m_280509_(0, i, sw, i + 1, col);
                g.m_280509_(0, sh - i - 1, sw, sh - i, col);
                g.m_280509_(i, 0, i + 1, sh, col);
                g.m_280509_(sw - i - 1, 0, sw - i, sh, col);
            }
        });
    }

    private static double nearestStalkerDistance(Minecraft mc) {
        List<TwixStalkerEntity> list = mc.f_91073_.m_45976_(TwixStalkerEntity.class, mc.f_91074_.m_20191_().m_82400_(RANGE));
        double best = Double.MAX_VALUE;
        for (Entity e : list) {
            double d = mc.f_91074_.m_20270_(e);
            if (d < best) best = d;
        }
        return best;
    }
}
