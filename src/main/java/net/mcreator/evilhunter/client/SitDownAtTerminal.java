package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The pedestal click. The camera turns onto the desk and the FOV narrows;
 * once the turn lands, the boot screen takes over.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class SitDownAtTerminal {

    /** Length of the turn in client ticks. */
    private static final int LENGTH = 9;
    private static final float FOV_PULL = 0.30F;

    private static Vec3 target = null;
    private static boolean adminAccess = false;
    private static int tick = 0;
    private static float fromYaw, fromPitch;

    private SitDownAtTerminal() {
    }

    /** Starts the turn towards the given block. */
    public static void begin(BlockPos at, boolean admin) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Aims at the block's centre rather than its corner.
        target = new Vec3(at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5);
        adminAccess = admin;
        // Restarting resets the clock, so calling this mid-turn begins a new turn from the current
        // view.
        tick = 0;
        //locks in where she was looking
        fromYaw = mc.f_91074_.m_146908_();
        fromPitch = mc.f_91074_.m_146909_();
    }

    public static void cancel() {
        target = null;
        tick = 0;
    }

    public static boolean running() {
        return target != null;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        cancel();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // With no target there is nothing to animate.
        if (e.phase != TickEvent.Phase.END || target == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // Losing the player mid-turn drops the animation instead of resuming it in the next world.
        if (mc.f_91074_ == null) {
            cancel();
            return;
        }
        //game paused: hold the animation where it is
        if (mc.m_91104_()) return;
        tick++;

        //ease-out quint: quick off the mark, a heavy soft landing.
        float t = Mth.m_14036_(tick / (float) LENGTH, 0F, 1F);
        // Worked number: after tick 1 of 9, t is 0.111 and ease is already about 0.44. At tick 9
        // ease is exactly 1, so the view lands on the target.
        float ease = 1F - (float) Math.pow(1F - t, 5.0);

        Vec3 eye = mc.f_91074_.m_20299_(1F);
        Vec3 to = target.m_82546_(eye);
        //finds out what angle points at the desk from where she is standing
        float wantYaw = (float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90F);
        float wantPitch = (float) -Math.toDegrees(Math.atan2(to.f_82480_, Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_)));

        //only the view turns; her position is never touched
        mc.f_91074_.m_146922_(fromYaw + Mth.m_14177_(wantYaw - fromYaw) * ease);
        mc.f_91074_.m_146926_(fromPitch + (wantPitch - fromPitch) * ease);

        if (tick >= LENGTH) {
            Vec3 arrived = target;
            // Clearing the target first stops both the tick and FOV handlers. cancel leaves
            // adminAccess untouched, so it can still be read below.
            cancel();
            // hand over to the boot screen
            if (arrived != null)
                mc.m_91152_(new BootScreen(adminAccess));
        }
    }

    //the FOV narrows as the turn progresses
    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov e) {
        if (target == null) return;
        float t = Mth.m_14036_(tick / (float) LENGTH, 0F, 1F);
        // Quadratic in t, so the narrowing lags the turn. Halfway, the factor is 0.925; at the end
        // it is 0.70.
        e.setFOV(e.getFOV() * (1F - FOV_PULL * t * t));
    }
}
