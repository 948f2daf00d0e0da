package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Look-back: hold the look-back key in the Void Path to turn your camera
 * 180° and glimpse what's behind you. Release to turn back. Pure client
 * camera offset, no server component.
 *
 * <p>The turn is eased over a short tween instead of snapping, and the
 * player's yaw is locked while the key is held so mouse look can't fight
 * the turn.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class LookBackHandler {

    /** The look-back key (default R) — bound in Minecraft's Controls screen. */
    public static final KeyMapping KEY = new KeyMapping("key.evilhunter.look_back",
            InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_R, "key.categories.misc");

    private static final ResourceKey<Level> VOID_PATH =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("evilhunter", "void_path"));

    private static final int TURN_TICKS = 9;      // half-turn animation length

    private static float offset = 0f;             // current camera yaw offset (deg)
    private static float turnFrom = 0f;
    /**
     * When turnTick equals TURN_TICKS, no tween runs and offset stays where it is.
     */
    private static int turnTick = TURN_TICKS;     // == TURN_TICKS means settled
    private static boolean turningIn = false;     // true = turning to 180, false = back to 0

    @Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Reg {
        /**
         * Key mappings are registered through the mod event bus, which is why this is a separate
         * nested subscriber.
         */
        @SubscribeEvent
        public static void onRegister(RegisterKeyMappingsEvent event) {
            event.register(KEY);
        }
    }

    private static float lockedYaw = 0f;          // body yaw frozen while held
    private static boolean wasHeld = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean canPeek = mc.f_91074_ != null && mc.f_91073_ != null
                && mc.f_91073_.m_46472_().equals(VOID_PATH);
        // Leaving the dimension counts as releasing the key.
        boolean held = canPeek && KEY.m_90857_();

        // Capture the body yaw on press; while held, freeze both the body and
        // head yaw so mouse look can't fight the tween.
        if (held && !wasHeld) lockedYaw = mc.f_91074_.m_146908_();
        // The yaw is re-applied every tick while held. Any mouse movement is overwritten and the
        // body keeps facing its press-time direction.
        if (held) {
            mc.f_91074_.m_146922_(lockedYaw);
            mc.f_91074_.m_5616_(lockedYaw);
        }

        // The new tween starts from the current offset, so releasing mid-turn reverses smoothly
        // with no jump.
        if (held != wasHeld) {                    // retarget the turn from where we are
            turnFrom = offset;
            turnTick = 0;
            turningIn = held;
        }
        wasHeld = held;

        if (turnTick < TURN_TICKS) {
            turnTick++;
            float p = turnTick / (float) TURN_TICKS;
            // After 1 of 9 ticks, p = 0.111 and ease = 1 - 0.889³ ≈ 0.30, so about 54° of the 180°
            // turn is already done.
            float ease = 1f - (float) Math.pow(1f - p, 3);   // cubic ease-out
            float target = turningIn ? 180f : 0f;
            // On the last tick p = 1, so offset lands exactly on 0 or 180.
            offset = turnFrom + (target - turnFrom) * ease;   // eases to the right end either way
        }
    }

    /** Apply the look-back yaw offset to the camera. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        // offset stays between 0 and 180, so this skips the settled, un-turned case.
        if (offset > 0.1f) {
            event.setYaw(event.getYaw() + offset);
        }
    }
}
