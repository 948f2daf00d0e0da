package net.mcreator.evilhunter.client.atmos;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows the world through another entity's eyes by making it the camera
 * entity. When the view starts, black bars open over {@link #FADE} ticks and
 * a dark vignette frames the screen. The camera goes back to the player on
 * release or once the watched entity is gone.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class WatcherView {

    /**
     * At 20 ticks per second, 14 ticks is 0.7 s for the bars to fully open.
     */
    private static final int FADE = 14;

    private static boolean active = false;
    private static int tick = 0;
    private static int held = -1;

    private WatcherView() {}

    public static void apply(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // A negative id means give the view back.
        if (entityId < 0) {
            release();
            return;
        }
        Entity target = mc.f_91073_.m_6815_(entityId);
        // An id not found in the level leaves the current view untouched.
        if (target == null) return;
        // Switching straight to another entity restarts the fade.
        mc.m_91118_(target);
        held = entityId;
        active = true;
        tick = 0;
    }

    public static void release() {
        Minecraft mc = Minecraft.m_91087_();
        // The camera goes back to the player only if one exists.
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
        active = false;
        held = -1;
        tick = 0;
    }

    public static boolean isActive() {
        return active;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        // Only state is cleared here; the camera is left alone.
        active = false;
        held = -1;
        tick = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active) return;
        Minecraft mc = Minecraft.m_91087_();
        // While paused the fade freezes and the entity check is skipped.
        if (mc.m_91104_()) return;
        tick++;
        // the level is gone or the watched entity vanished → give the view back
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.f_91073_.m_6815_(held) == null) {
            release();
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post e) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        GuiGraphics g = e.getGuiGraphics();
        int w = g.m_280182_(), h = g.m_280206_();
        // For example tick 7 gives 7 / 14 = 0.5.
        float open = Mth.m_14036_((tick + mc.m_91296_()) / FADE, 0f, 1f);

        // two black bars opening from the top and bottom edges
        if (open < 1f) {
            // Each bar is 75% of the larger side at first, so on 480×270 each is 360 tall and
            // together they cover the screen. They part once shut drops below 135, at open 0.625,
            // about tick 8.75.
            int shut = (int) (Math.max(w, h) * 0.75f * (1f - open));
            g.m_280509_(0, 0, w, shut, 0xFF000000);
            g.m_280509_(0, h - shut, w, h, 0xFF000000);
        }

        // dark vignette along the edges, widening as the bars open
        int edge = (int) (Math.min(w, h) * 0.26f * open);
        g.m_286007_(() -> {
            // When edge is 0 the loop does not run, so k never divides by zero.
            for (int i = 0; i < edge; i++) {
                // k is 1 at the outer row, giving alpha 238, and falls toward 0 inward. The
                // corners, where both bands cross, come out darker.
                float k = 1f - (i / (float) edge);
                int a = (int) (238 * k * k);
                if (a > 2) {
                    int c = a << 24;
                    g.m_280509_(0, i, w, i + 1, c);
                    g.m_280509_(0, h - i - 1, w, h - i, c);
                    g.m_280509_(i, 0, i + 1, h, c);
                    g.m_280509_(w - i - 1, 0, w - i, h, c);
                }
            }
        });
    }
}
