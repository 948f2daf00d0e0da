package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.network.GiantPacket;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client mirror of the giant round: camera and HUD rumble, the appearance fade-in/out, the corrupted
 * readout while it arrives, the static/glitch overlay and the screamer flash.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class GiantClient {

    public static final float SCALE = 70f;

    private static final RandomSource RNG = RandomSource.m_216327_();

    /**
     * -1 means no giant. isGiant, shakeAmp and the fade-in all test for it.
     */
    private static int giantId = -1;
    private static boolean headHunting = false;

    // Step shake: kicked to 1 on each step, decays every tick.
    private static float shake = 0f, shakePrev = 0f, shakePhase = 0f;
    // Appearance fade: 0 -> 1 while the giant is present, -> 0 once fading out.
    private static float fade = 0f, fadePrev = 0f;
    private static boolean fadingOut = false;
    private static boolean arriving = false; // corrupted readout; cleared when it walks off
    // Static/glitch: eased towards a host-driven target.
    private static float glitch = 0f, glitchTarget = 0f, glitchPrev = 0f;
    // Host-driven screamer flash (ticks remaining).
    private static int screamer = 0;
    private static boolean hudShaken = false;

    private GiantClient() {}

    public static void receive(GiantPacket.Action action, int value) {
        switch (action) {
            case START -> {
                giantId = value;
                headHunting = false;
                glitchTarget = 0f;
                fade = 0f;
                fadingOut = false;
                arriving = true;
                GiantAtmosphere.set(0f);
                // This camera capture is paired with releaseCamera on WALKING.
                CinematicLock.captureCamera(value, false);
            }
            case WALKING -> {
                arriving = false;
                CinematicLock.releaseCamera();
            }
            // The value is a percent, so 60 becomes 0.6. GiantAtmosphere clamps it to 0..1.
            case DARKEN -> GiantAtmosphere.set(value / 100f);
            case STEP -> {
                shake = 1f;
                shakePhase = 0f;
            }
            case FREEZE -> headHunting = true;
            case GLITCH -> glitchTarget = Mth.m_14036_(value / 100f, 0f, 1f);
            case FADE_OUT -> fadingOut = true;
            case SCREAMER -> {
                // Counted down once per tick in onClientTick. While it is above 0, the overlay
                // shows only the flash.
                screamer = 22;
                Minecraft mc = Minecraft.m_91087_();
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSfx.glitchLong(), 1.0f, 1.0f));
            }
            case END -> reset();
            default -> {
            }
        }
    }

    /**
     * This also resets the atmosphere and turns the post effect off, so the END action or a
     * disconnect leaves no residue.
     */
    public static void reset() {
        giantId = -1;
        headHunting = false;
        shakePrev = 0f;
        shake = 0f;
        shakePhase = 0f;
        fadePrev = 0f;
        fade = 0f;
        fadingOut = false;
        arriving = false;
        glitchPrev = 0f;
        glitchTarget = 0f;
        glitch = 0f;
        screamer = 0;
        hudShaken = false;
        GiantAtmosphere.reset();
        VhsPostEffect.off();
    }

    public static boolean isGiant(int entityId) {
        return giantId != -1 && giantId == entityId;
    }

    public static boolean isHeadHunting(int entityId) {
        return headHunting && isGiant(entityId);
    }

    /** Interpolated appearance fade. */
    public static float fade(float partial) {
        return Mth.m_14179_(partial, fadePrev, fade);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;

        shakePrev = shake;
        // The step shake drops 0.09 per tick and returns to 0 within 12 ticks.
        shake = Math.max(0f, shake - 0.09f);
        shakePhase += 1f;

        fadePrev = fade;
        if (fadingOut) {
            // `fadingOut` wins over presence. Going from 1 to 0 takes about 167 ticks, while the
            // fade-in takes about 182.
            fade = Math.max(0f, fade - 0.006f); // fade out
        } else if (giantId != -1) {
            fade = Math.min(1f, fade + 0.0055f); // slow fade in
        }
        glitchPrev = glitch;
        // The glitch eases 12% of the gap per tick and is pushed to the post effect every tick
        // while a giant is present, even at 0.
        glitch = Mth.m_14179_(0.12f, glitch, glitchTarget);
        if (giantId != -1) VhsPostEffect.setIntensity(glitch);
        if (screamer > 0) screamer--;
    }

    // Junk characters for the corrupted readout.
    private static final char[] JUNK = "?#@%&*/|_=+~<>[]{}$".toCharArray();

    /**
     * A short glitched junk string that re-rolls every two ticks, drawn with an RGB-split jitter so it
     * reads as corrupted. Shown only until the giant starts walking.
     */
    private static void drawCorruptedReadout(GuiGraphics g, Minecraft mc, int w, int h, float partial) {
        // Seeded by the world time, so the string only changes every two ticks rather than every frame.
        long roll = (mc.f_91073_ == null ? 0L : mc.f_91073_.m_46467_()) / 2L;
        // With no level loaded the seed is always 0, so the string stays fixed.
        RandomSource rand = RandomSource.m_216335_(roll);
        int len = 3 + rand.m_188503_(3); // 3 to 5 characters
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(rand.m_188503_(4) == 0 ? JUNK[rand.m_188503_(JUNK.length)] : '?');
        }
        String text = sb.toString();

        float t = (mc.f_91073_ == null ? 0L : mc.f_91073_.m_46467_()) + partial;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // RGB-split layers (red / blue ghosts + bright core), each jittered, for the corrupted look.
        for (int pass = 2; pass >= 0; pass--) {
            boolean lead = pass == 0;
            // Ghosts jump randomly every frame, while the lead drifts smoothly with time.
            float jx = lead ? Mth.m_14031_(t * 1.9f) * 1.6f : (RNG.m_188501_() - 0.5f) * 7f;
            float jy = lead ? Mth.m_14089_(t * 2.7f) * 1.2f : (RNG.m_188501_() - 0.5f) * 3f;
            int col = lead ? 0xFFFFFF : pass == 1 ? 0xC81010 : 0x2040C8;
            int alpha = lead ? 0xFF : 0x5A;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(w / 2f + jx, h - 68f + jy, 0f);
            g.m_280168_().m_85841_(1.55f, 1.55f, 1f);
            g.m_280056_(mc.f_91062_, text, -mc.f_91062_.m_92895_(text) / 2, 0, (alpha << 24) | col, false);
            g.m_280168_().m_85849_();
        }
        RenderSystem.disableBlend();
    }

    /** Rock the player's view by the current rumble amplitude. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
        float partial = (float) e.getPartialTick();
        float amp = shakeAmp(partial);
        // While a giant is present, shakeAmp is at least 1.15, so this only returns early when
        // there is none.
        if (amp <= 0.01f) return;
        float t = shakePhase + partial;
        e.setYaw(e.getYaw() + Mth.m_14031_(t * 2.7f) * amp);
        e.setPitch(e.getPitch() + Mth.m_14089_(t * 3.9f) * amp * 0.75f);
        e.setRoll(e.getRoll() + Mth.m_14031_(t * 1.6f) * amp * 0.9f);
    }

    private static float shakeAmp(float partial) {
        if (giantId == -1) return 0f;
        // Baseline rumble while the giant is present, plus the step shake and the glitch level.
        float shakeAmt = Mth.m_14179_(partial, shakePrev, shake);
        float glitchAmt = Mth.m_14179_(partial, glitchPrev, glitch);
        // A 1.15 baseline, plus up to 7.5 from a step and 3 from the glitch, gives a maximum of
        // 11.65.
        return 1.15f + shakeAmt * 7.5f + glitchAmt * 3.0f;
    }

    // ---- HUD shake: nudge every gui layer with the camera so the whole screen rocks ----
    // Push the matrix before the GUI renders and pop it after.

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHudShakePre(RenderGuiEvent.Pre e) {
        // Cleared first so that Post pops only what this frame pushed. HIGH and LOWEST priorities
        // bracket other GUI handlers inside the offset.
        hudShaken = false;
        float amp = shakeAmp(e.getPartialTick());
        if (amp <= 0.05f) return;
        float t = shakePhase + e.getPartialTick();
        float ox = Mth.m_14031_(t * 2.7f) * amp * 0.85f;
        float oy = Mth.m_14089_(t * 3.9f) * amp * 0.65f;
        e.getGuiGraphics().m_280168_().m_85836_();
        e.getGuiGraphics().m_280168_().m_252880_(ox, oy, 0f);
        hudShaken = true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHudShakePost(RenderGuiEvent.Post e) {
        // Pops only after a matching push, which keeps the GUI pose stack balanced.
        if (!hudShaken) return;
        e.getGuiGraphics().m_280168_().m_85849_();
        hudShaken = false;
    }

    /**
     * The 2D screen overlay: the corrupted readout while arriving, the host-driven screamer flash, and
     * the static/glitch pass (noise flecks, horizontal scan-tears, edge vignette and a red wash) ramped
     * by the glitch level.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics g = e.getGuiGraphics();
        int w = g.m_280182_(), h = g.m_280206_();

        // The readout draws before the screamer check, but the screamer's opaque fill covers it.
        if (arriving) drawCorruptedReadout(g, mc, w, h, e.getPartialTick());

        if (screamer > 0) {
            // The jumpscare: fill the screen with a flashing red frame torn by scan lines.
            g.m_280509_(0, 0, w, h, 0xFF000000);
            // The brighter red is shown on every third tick.
            int flash = (screamer % 3 == 0) ? 0xFF3A0000 : 0xFF120000;
            g.m_280509_(0, 0, w, h, flash);
            g.m_286007_(() -> {
                for (int i = 0; i < 40; i++) {
                    int y = RNG.m_188503_(h);
                    g.m_280509_(0, y, w, y + 1 + RNG.m_188503_(4), 0x66FF0000);
                }
            });
            // While the screamer runs, the glitch pass is skipped entirely.
            return;
        }

        float gl = Mth.m_14179_(e.getPartialTick(), glitchPrev, glitch);
        if (gl <= 0.01f) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The fleck count is quadratic: gl 0.5 gives 225 and gl 1 gives 900.
        int flecks = (int) (gl * gl * 900f);
        g.m_286007_(() -> {
            for (int i = 0; i < flecks; i++) {
                int x = RNG.m_188503_(w), y = RNG.m_188503_(h);
                int sz = 1 + RNG.m_188503_(2);
                int alpha = 40 + RNG.m_188503_(150);
                int color = RNG.m_188503_(6) == 0 ? 0xC81010 : (RNG.m_188499_() ? 0xFFFFFF : 0x9A9AA0);
                g.m_280509_(x, y, x + sz, y + sz, (alpha << 24) | color);
            }
        });

        // There are at most 5 tears, and none below gl 0.2.
        int tears = (int) (gl * 5f);
        g.m_286007_(() -> {
            for (int i = 0; i < tears; i++) {
                int y = RNG.m_188503_(h);
                // The bound is always at least 4, so the random call never gets a zero bound.
                int bh = 2 + RNG.m_188503_((int) (4f + gl * 16f));
                int alpha = (int) (gl * (60 + RNG.m_188503_(90)));
                g.m_280509_(0, y, w, y + bh, (alpha << 24) | (RNG.m_188499_() ? 0x101014 : 0xE0E0E6));
            }
        });

        // The vignette is 30% of the shorter side at gl 1; for example, 480 gives 144 px. At 0 the
        // loop does not run, so the division inside is never by zero.
        int edge = (int) (Math.min(w, h) * 0.30f * gl);
        g.m_286007_(() -> {
            for (int i = 0; i < edge; i++) {
                // Alpha falls linearly from the screen edge inwards. Rows at alpha 2 or below are
                // skipped.
                int alpha = (int) (gl * 210f * (1f - (float) i / edge));
                if (alpha <= 2) continue;
                int color = alpha << 24;
                g.m_280509_(0, i, w, i + 1, color);
                g.m_280509_(0, h - 1 - i, w, h - i, color);
                g.m_280509_(i, 0, i + 1, h, color);
                g.m_280509_(w - 1 - i, 0, w - i, h, color);
            }
        });

        int wash = (int) (gl * 45f);
        // The red wash reaches at most alpha 45 and is skipped when faint.
        if (wash > 3) g.m_280509_(0, 0, w, h, (wash << 24) | 0x180000);

        RenderSystem.disableBlend();
    }
}
