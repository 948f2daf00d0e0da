package net.mcreator.evilhunter.client.hunt;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shared client-side cinematic effects used by phases that "do something to the
 * player": the camera grab, an eased screen darkening, a typewriter line and a
 * panic camera shake.
 *
 * <p>All state is per-client and wiped by {@link #reset()}.</p>
 *
 * <p>{@link #onMovementInput} only touches the movement, jump and sneak fields of
 * the local player's {@code Input}, and {@link #onClientTick} only turns the local
 * player's view.</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class CinematicLock {
    /** Fraction of the remaining turn toward the target applied each tick. */
    private static final float TURN_RATE = 0.10f;

    private static boolean capture = false;
    private static boolean lockMovement = false;
    private static int targetId = -1;
    private static float yawPrev, yawNow, pitchPrev, pitchNow;

    /** Darkness shroud: the screen eases toward this opacity (0 = nothing drawn,
     *  1 = fully black). */
    private static float darkTarget = 0.0f;
    private static float darkPrev = 0.0f, darkNow = 0.0f;

    /** Typewriter text reveal. */
    private static boolean typing = false;
    private static int typeTicks = 0;

    /** Panic: a decaying camera shake. */
    private static int panicTicks = 0;
    private static float panicPhase = 0f;

    private CinematicLock() {
    }

    /**
     * Locks the local player's view onto the entity with {@code entityId}; their
     * facing turns toward it every client tick. Cleared with {@link #releaseCamera()}.
     *
     * @param lockMove {@code true} also freezes the player's movement, jump and
     *                 sneak input; {@code false} leaves walking free.
     */
    public static void captureCamera(int entityId, boolean lockMove) {
        Minecraft mc = Minecraft.getInstance();
        capture = true;
        lockMovement = lockMove;
        targetId = entityId;
        if (mc.player != null) {
            // Seed both tick samples from the current facing so the turn starts where the player
            // is looking. With no player, the previous values stay.
            yawPrev = yawNow = mc.player.getYRot();
            pitchPrev = pitchNow = mc.player.getXRot();
        }
    }

    public static void releaseCamera() {
        capture = false;
        lockMovement = false;
        targetId = -1;
    }

    /** Starts the cinematic: locks the player onto the entity, reveals the
     *  "be quiet" line with a typing effect and darkens the screen heavily.
     *  Released by {@link #endCinematic()}. */
    public static void beginCinematic(int entityId) {
        captureCamera(entityId, true);
        typing = true;
        typeTicks = 0;
        darkTarget = 0.94f;
    }

    /** Releases the cinematic camera lock, stops the typing and eases the dark
     *  down to a lighter level. */
    public static void endCinematic() {
        releaseCamera();
        typing = false;
        darkTarget = 0.38f;
    }

    /** Starts/extends the panic camera shake. */
    public static void panic(int ticks) {
        // Reset the phase only when no shake is running, so extending a live shake does not jump
        // it.
        if (panicTicks <= 0) {
            panicPhase = 0f;
        }
        // Max means a shorter request never cuts a running shake short.
        panicTicks = Math.max(panicTicks, ticks);
    }

    /** Stops a running panic effect immediately. */
    public static void panicOff() {
        panicTicks = 0;
    }

    /** Wipes everything; the darkness fades out from its current level. */
    public static void reset() {
        releaseCamera();
        typing = false;
        typeTicks = 0;
        panicTicks = 0;
        // darkNow is left alone, so onClientTick eases the shroud down from where it is.
        darkTarget = 0f;
    }

    public static boolean isCapturing() {
        return capture;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        // Shroud always eases, even with target 0, so it fades out gradually
        // instead of vanishing at once.
        darkPrev = darkNow;
        // Closes 7% of the remaining gap per tick. From 0 toward 0.94, 0.93^10 ≈ 0.48 of the gap
        // is still left after 10 ticks.
        darkNow = Mth.lerp(0.07f, darkNow, darkTarget);

        if (panicTicks > 0) {
            panicTicks--;
            panicPhase += 1.7f;
        }

        if (typing) {
            typeTicks++;
        }

        // The shroud, shake and typing advance above even when no camera is captured.
        if (!capture || mc.player == null || mc.level == null) {
            return;
        }

        Entity actor = mc.level.getEntity(targetId);
        // Shift the samples every tick so onCameraAngles interpolates between the last two ticks.
        yawPrev = yawNow;
        pitchPrev = pitchNow;
        // If the target entity is not in the client level, the view holds its last angles but
        // stays pinned.
        if (actor != null) {
            Vec3 eye = mc.player.getEyePosition();
            // Aims at 88% of the target's bounding-box height, not its feet.
            Vec3 toActor = actor.position().add(0, actor.getBbHeight() * 0.88, 0).subtract(eye);
            double horiz = Math.sqrt(toActor.x * toActor.x + toActor.z * toActor.z);
            // Minecraft yaw: 0 faces +Z and yaw grows toward -X, hence atan2(-x, z). Negative
            // pitch looks up, hence the negation.
            float wantYaw = (float) Math.toDegrees(Math.atan2(-toActor.x, toActor.z));
            float wantPitch = (float) -Math.toDegrees(Math.atan2(toActor.y, horiz));
            // wrapDegrees turns the short way round. For example, want 170 with now -170 gives a
            // 340 gap, wrapped to -20, so the step is -2.
            yawNow += Mth.wrapDegrees(wantYaw - yawNow) * TURN_RATE;
            pitchNow += (wantPitch - pitchNow) * TURN_RATE;
        }
        mc.player.setYRot(yawNow);
        mc.player.setYHeadRot(yawNow);
        mc.player.setXRot(pitchNow);
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent e) {
        if (!capture || !lockMovement) {
            return;
        }
        Input in = e.getInput();
        in.forwardImpulse = 0f;
        in.leftImpulse = 0f;
        in.up = false;
        in.down = false;
        in.left = false;
        in.right = false;
        in.jumping = false;
        in.shiftKeyDown = false;
    }

    /**
     * HIGHEST runs this before normal-priority listeners, so they see and can build on the locked
     * angles.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
        float partial = (float) e.getPartialTick();
        if (capture) {
            // rotLerp keeps the yaw from spinning the long way when it crosses ±180.
            e.setYaw(Mth.rotLerp(partial, yawPrev, yawNow));
            e.setPitch(Mth.lerp(partial, pitchPrev, pitchNow));
        }
        // Panic: a decaying camera shake, nothing world-side.
        if (panicTicks > 0) {
            // Full 2.6° amplitude while 12 or more ticks remain, then it falls linearly. At 6
            // ticks left it is 1.3°.
            float strength = Math.min(1f, panicTicks / 12f) * 2.6f;
            // The partial step uses the same 1.7 as the per-tick increment, so the shake is
            // continuous between ticks.
            float p = panicPhase + partial * 1.7f;
            // Different frequencies per axis keep yaw, pitch and roll out of step.
            e.setYaw(e.getYaw() + Mth.sin(p * 2.3f) * strength);
            e.setPitch(e.getPitch() + Mth.cos(p * 3.1f) * strength * 0.7f);
            e.setRoll(e.getRoll() + Mth.sin(p * 1.3f) * strength * 0.9f);
        }
    }

    /** Draws the darkness shroud, then (drawn above it) the typewritten line. */
    @SubscribeEvent
    public static void onRender(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        float partial = e.getPartialTick();
        float dark = Mth.lerp(partial, darkPrev, darkNow);

        GuiGraphics g = e.getGuiGraphics();
        int w = g.guiWidth();
        int h = g.guiHeight();

        // Darkness shroud: one full-screen black wash at `dark` alpha.
        if (dark > 0.01f) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Alpha byte with RGB 0 gives a black wash. For example, 0.94 gives 239.
            int a = (int) (Mth.clamp(dark, 0f, 1f) * 255f);
            g.fill(0, 0, w, h, a << 24);
            RenderSystem.disableBlend();
        }

        if (typing) {
            String full = Component.translatable("event.evilhunter.silence.bequiet").getString();
            // One character per 3 ticks, clamped to the line length.
            int shown = Mth.clamp(typeTicks / 3, 0, full.length());
            if (shown <= 0) {
                return;
            }
            String text = full.substring(0, shown);
            // Baseline 68 pixels above the screen bottom.
            int y = h - 54 - 14;
            g.pose().pushPose();
            g.pose().translate(w / 2f, y, 0);
            // Centred: the origin is at mid-screen and the text is shifted left by half its width.
            g.drawString(mc.font, text, -mc.font.width(text) / 2, 0, 0xFFFFFFFF, false);
            g.pose().popPose();
        }
    }
}
