package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.evilhunter.network.FogPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side view effects for the Fog phase: an eased fog density that pulls the
 * fog planes in and tints the fog grey, a grey screen wash and a pulsing warning
 * line. The server drives the timing through packets and the synced density.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class FogClient {
    private static final int ACTION_BAR_Y = 68;

    // Warning line offset from the screen bottom and the fog plane distances at full density.
    private static final int WARNING_Y = 80;
    private static final float FAR_MIN = 4.5f;
    private static final float NEAR_MIN = 0.1f;

    private static boolean active = false;
    private static float target = 0f;
    private static float prev = 0f, now = 0f;

    private FogClient() {
    }

    /** Applies a server-authored fog packet. */
    public static void receive(FogPacket.Action action, int giriId) {
        switch (action) {
            case START -> {
                active = true;
                // START only opens the fog. Its density then comes from setTarget.
                target = 0f;
            }
            case FORCE_LOOK -> {
                // The view is locked but walking stays free (lockMove false).
                CinematicLock.captureCamera(giriId, false);
                FogDarkTint.mark(giriId);
            }
            case END -> {
                active = false;
                CinematicLock.releaseCamera();
                FogDarkTint.clear();
            }
            default -> {
            }
        }
    }

    /** Updates the replicated fog thickness (0 = clear, 1 = thickest). */
    public static void setTarget(float t) {
        target = Mth.clamp(t, 0f, 1f);
    }

    public static void reset() {
        active = false;
        // Unlike END, this snaps straight to clear with no fade.
        now = prev = target = 0f;
        CinematicLock.releaseCamera();
        FogDarkTint.clear();
    }

    /** The eased fog amount (0..1) at the given partial tick. */
    public static float density(float partialTick) {
        return amount(partialTick);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        prev = now;
        // Ease toward the target, or back to clear once the fog has ended.
        now = Mth.lerp(0.055f, now, active ? target : 0f);
        // The lerp never reaches 0 exactly, so snap once it is negligible and stop the overlay and
        // fog work.
        if (!active && now < 0.004f) prev = now = 0f;
    }

    private static float amount(float partialTick) {
        return Mth.lerp(partialTick, prev, now);
    }

    /** Pulls the fog planes in as the density rises. */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog e) {
        float p = amount((float) e.getPartialTick());
        // Below the threshold, vanilla fog is left untouched.
        if (p <= 0.004f) return;
        e.setFogShape(FogShape.CYLINDER);

        // Squaring makes the far plane close slowly at first. At p = 0.5 it has moved only 25% of
        // the way toward FAR_MIN.
        float m = p * p;
        e.setNearPlaneDistance(Mth.lerp(p, e.getNearPlaneDistance(), NEAR_MIN));
        e.setFarPlaneDistance(Mth.lerp(m, e.getFarPlaneDistance(), FAR_MIN));
        // Forge applies changed fog distances and shape only when this event is cancelled.
        e.setCanceled(true);
    }

    /** Blends the fog colour toward a light grey as the density rises. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFogColour(ViewportEvent.ComputeFogColor e) {
        float p = amount((float) e.getPartialTick());
        if (p <= 0.004f) return;
        e.setRed(Mth.lerp(p, e.getRed(), 0.4f));
        e.setGreen(Mth.lerp(p, e.getGreen(), 0.39f));
        e.setBlue(Mth.lerp(p, e.getBlue(), 0.37f));
    }

    /** Draws the grey screen wash and the pulsing fog warning. */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Keeps drawing during the fade-out after END until the density is negligible.
        if (!active && now <= 0.004f) return;

        float partial = e.getPartialTick();
        float p = amount(partial);

        GuiGraphics g = e.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // At most 150/255 alpha at full density.
        int wash = (int) (p * 150f);
        if (wash > 2) {
            g.fill(0, 0, w, h, (wash << 24) | 0x6E6E70);
        }

        // 0.42 ± 0.58 swings from -0.16 to 1.0 (clamped below), with a period of about 63 ticks.
        float warning = 0.42f + 0.58f * Mth.sin((mc.player.tickCount + partial) * 0.1f);
        // The pulse is scaled by 0.35 + p, capped at 1, so the warning is readable even at low
        // density.
        int alpha = (int) (Mth.clamp(warning, 0f, 1f) * 255f * Math.min(1f, 0.35f + p));
        if (alpha > 8) {
            Component text = Component.translatable("event.evilhunter.fog.warning");
            g.pose().pushPose();
            g.pose().translate(w / 2f, h - WARNING_Y, 0);
            g.drawString(mc.font, text, -mc.font.width(text) / 2, 0, (alpha << 24) | 0xFFFFFF, false);
            g.pose().popPose();
        }
        RenderSystem.disableBlend();
    }
}
