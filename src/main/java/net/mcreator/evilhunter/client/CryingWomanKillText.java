package net.mcreator.evilhunter.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Overlay client qui affiche un texte traduit au centre de l'écran,
 * avec un léger effet de glitch pour l'ambiance.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class CryingWomanKillText {

    private static boolean visible = false;
    private static int glitchTimer = 0;
    private static float glitchOffsetX = 0;
    private static float glitchOffsetY = 0;
    private static boolean isGlitch = false;
    private static final Random rng = new Random();

    /**
     * Affiche le texte ; glitch choisit la variante du message.
     */
    public static void show(boolean glitch) {
        visible = true;
        isGlitch = glitch;
        // Restarting the timer also restarts the red flash cycle.
        glitchTimer = 0;
    }

    /** Masque le texte. */
    public static void hide() {
        visible = false;
    }

    public static boolean isVisible() {
        return visible;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!visible) return;

        glitchTimer++;

        // Décalage de glitch
        if (glitchTimer % 3 == 0) {
            glitchOffsetX = (rng.nextFloat() - 0.5f) * 6f;
            glitchOffsetY = (rng.nextFloat() - 0.5f) * 4f;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (!visible) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        String text = Component.m_237115_(isGlitch
                ? "event.evilhunter.woman.must"
                : "event.evilhunter.woman.kill").getString();

        // Mesurer la largeur pour centrer et scaler
        int textWidth = mc.f_91062_.m_92895_(text);
        float scale = isGlitch ? 2.5f : 3.0f;
        // The scale is capped so the text spans at most 90% of the screen. For example, w = 400
        // and width 200 give 1.8 instead of 3. The max(1, ...) avoids dividing by zero on empty
        // text.
        scale = Math.min(scale, (float) w * 0.90f / Math.max(1, textWidth));

        // Centring uses the scaled width. The jitter offsets are in unscaled screen pixels, and y
        // sits 30 pixels above centre.
        int x = (int)((float)w / 2f - textWidth * scale / 2f + glitchOffsetX);
        int y = (int)((float)h / 2f - 30f + glitchOffsetY);

        // Rendu avec ombre (effet de texte qui saigne)
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0);
        gui.m_280168_().m_85841_(scale, scale, 1f);

        // Couleur du texte principal
        int baseColor = 0xFFCC0000;
        // Pure red on 2 of every 7 ticks.
        if (glitchTimer % 7 < 2) {
            // Flash rouge pur
            baseColor = 0xFFFF0000;
        }
        // Ombre rouge foncée
        gui.m_280056_(mc.f_91062_, text, 1, 1, 0xFF220000, false);

        // Texte principal
        gui.m_280056_(mc.f_91062_, text, 0, 0, baseColor, false);

        // Glitch : copie rouge translucide décalée qui clignote
        if (rng.nextFloat() < 0.3f) {
            int glitchColor = 0x88FF0000;
            gui.m_280056_(mc.f_91062_, text,
                    (int)((rng.nextFloat() - 0.5f) * 4),
                    (int)((rng.nextFloat() - 0.5f) * 3),
                    glitchColor, false);
        }

        gui.m_280168_().m_85849_();
    }
}
