/*
 * Client-side freeze driven by spot packets: handle sets or clears the shared frozen flag and
 * stalker id, and the event handlers below read them. While frozen, each tick's end zeroes the
 * player's velocity, movement input, jump and sprint, then eases yaw and pitch towards a point on
 * the stalker. The movement-input event clears the input again as it is read, the camera angles
 * are pinned to the player's rotation, and scroll events are cancelled. If the player or level
 * disappears, reset runs so the freeze does not outlive the world.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.network.StalkerSpotPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Spot Scene. While frozen the player cannot move or scroll, and the view
 * is pulled towards the stalker that spotted them.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class StalkerSpotHandler {
    private static boolean frozen = false;
    /**
     * -1 stands for no stalker and is set whenever the freeze ends.
     */
    private static int stalkerId = -1;

    public static boolean isFrozen() {
        return frozen;
    }

    public static void handle(StalkerSpotPacket.Stage stage, int entityId) {
        switch (stage) {
            case FREEZE -> {
                frozen = true;
                stalkerId = entityId;
            }
            case RELEASE -> {
                frozen = false;
                stalkerId = -1;
            }
            // Any other stage leaves both fields unchanged.
            default -> {
            }
        }
    }

    public static void reset() {
        frozen = false;
        stalkerId = -1;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !frozen) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            reset();
            return;
        }

        //Zero both the motion and the input so the player cannot move.
        player.m_20256_(Vec3.f_82478_);
        player.f_108618_.f_108567_ = 0F;
        player.f_108618_.f_108566_ = 0F;
        player.f_108618_.f_108572_ = false;
        player.m_6858_(false);

        //Turn the view towards the stalker's upper body.
        Entity stalker = mc.f_91073_.m_6815_(stalkerId);
        // With no living entity under that id the player stays locked but the view is left alone.
        if (stalker == null || !stalker.m_6084_()) return;

        Vec3 eye = player.m_146892_();
        // The aim point is 80% of the stalker's bounding-box height above its feet.
        Vec3 tgt = stalker.m_20182_().m_82520_(0, stalker.m_20206_() * 0.8, 0);
        Vec3 diff = tgt.m_82546_(eye);
        double horiz = Math.sqrt(diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_);
        // Yaw 0 faces +Z, so a stalker straight along +X gives atan2(-1, 0) = -90 degrees; an
        // upward target gives a negative pitch.
        float wantYaw = (float) Math.toDegrees(Math.atan2(-diff.f_82479_, diff.f_82481_));
        float wantPitch = (float) -Math.toDegrees(Math.atan2(diff.f_82480_, horiz));

        //ease rather than snap
        float curYaw = player.m_146908_();
        // Wrapping keeps the turn on the short side: wanting 170 from -170 gives 340, wrapped to
        // -20.
        float yawDiff = wantYaw - curYaw;
        while (yawDiff > 180F) yawDiff -= 360F;
        while (yawDiff < -180F) yawDiff += 360F;
        // Each tick closes 35% of what is left, so after 5 ticks about 0.65^5 ≈ 12% of the gap
        // remains; the view approaches without ever snapping.
        player.m_146922_(curYaw + yawDiff * 0.35F);
        player.m_146926_(player.m_146909_() + (wantPitch - player.m_146909_()) * 0.35F);
        // The head rotation is set to the new yaw as well, so it turns together with the body.
        player.m_5616_(player.m_146908_());
    }

    //Clear the freshly read input before the player moves with it.
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!frozen) return;
        event.getInput().f_108567_ = 0F;
        event.getInput().f_108566_ = 0F;
        event.getInput().f_108572_ = false;
    }

    //Pin the camera to the player's rotation while frozen.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!frozen) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Highest priority sets these angles before lower-priority handlers see the event.
        event.setYaw(mc.f_91074_.m_146908_());
        event.setPitch(mc.f_91074_.m_146909_());
    }

    //No scrolling while frozen.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (frozen) event.setCanceled(true);
    }
}
