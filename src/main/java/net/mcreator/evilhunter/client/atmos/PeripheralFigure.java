package net.mcreator.evilhunter.client.atmos;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A tall, featureless black silhouette planted at the edge of sight.
 *
 * It is only drawn where you are not looking. Every render pass the spot is
 * re-checked against the camera ray; the moment you turn toward it, or get
 * too close, it is gone. Drawn through {@link Silhouette}.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class PeripheralFigure {

    /**
     * Lifetime in client ticks, counted only while the game is unpaused: 240 ticks is 12 s at 20
     * ticks per second. progress() divides by this, so it must stay above zero.
     */
    private static final int LEN = 240;

    // place it this far off the facing (degrees), on either side
    private static final float MIN_YAW = 54f;
    /**
     * With VANISH_DOT at 0.94 (about 20° off the look), a figure placed 54 to 74° to the side
     * starts well outside the vanish cone.
     */
    private static final float MAX_YAW = 74f;
    private static final double MIN_DIST = 6.5;
    private static final double MAX_DIST = 10.0;
    // vanish the instant it is within this dot-product of the camera look
    private static final double VANISH_DOT = 0.94;
    /**
     * Kept below MIN_DIST so a freshly placed figure is not dropped at once for closeness.
     */
    private static final double VANISH_NEAR = 4.5;
    private static final float STRETCH_Y = 2.15f; // unnaturally tall
    private static final float STRETCH_XZ = 0.62f;

    private static final RandomSource RNG = RandomSource.m_216327_();

    private static boolean active = false;
    private static int tick = 0;
    /** Foot position of the planted figure (null while inactive). */
    private static Vec3 at = null;

    private PeripheralFigure() {}

    /** Put it somewhere you are looking away from, somewhere with ground. */
    public static void trigger() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        boolean right = RNG.m_188499_();
        // Picks a side, then an angle 54 to 74° away from the player's facing on that side.
        float yaw = mc.f_91074_.m_146908_()
                + (right ? 1f : -1f) * (MIN_YAW + RNG.m_188501_() * (MAX_YAW - MIN_YAW));
        double dist = MIN_DIST + RNG.m_188500_() * (MAX_DIST - MIN_DIST);
        double rad = Math.toRadians(yaw);
        // This matches the game's facing convention. At yaw 0 and dist 8 the offset is x 0, z +8,
        // straight ahead, so the added angle swings it to the side.
        double x = mc.f_91074_.m_20185_() - Math.sin(rad) * dist;
        double z = mc.f_91074_.m_20189_() + Math.cos(rad) * dist;
        Vec3 ground = ground(mc, x, mc.f_91074_.m_20186_(), z);
        if (ground == null) return; // nothing to stand on
        // State changes only once ground is found, so a failed trigger leaves any running figure
        // as it was.
        at = ground;
        tick = 0;
        active = true;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance
                .m_119755_(EvilhunterModSounds.AFTERIMAGE.get(), 0.9f, 0.55f));
    }

    public static void stop() {
        active = false;
        tick = 0;
        at = null;
    }

    public static boolean isActive() {
        return active;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        stop();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        // Reaching LEN ends the figure even if it was never looked at.
        if (++tick >= LEN) stop();
    }

    /** Surface the figure stands on: ray-drop from above, first block hit. */
    private static Vec3 ground(Minecraft mc, double x, double y, double z) {
        // Only surfaces from 3 above to 6 below the player's feet height are found. Anything else
        // counts as no ground.
        Vec3 from = new Vec3(x, y + 3, z);
        Vec3 to = new Vec3(x, y - 6, z);
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_));
        if (hit.m_6662_() != HitResult.Type.BLOCK) return null;
        // Keeps the chosen x/z and takes the height of the hit, so the feet sit on the surface
        // top.
        return new Vec3(x, hit.m_82450_().f_82480_, z);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent e) {
        if (!active || at == null) return;
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            stop();
            return;
        }
        Vec3 eye = mc.f_91074_.m_20299_(e.getPartialTick());
        // Measured from the eye to a point one block above the feet.
        Vec3 toFig = at.m_82520_(0, 1.0, 0).m_82546_(eye);
        double len = toFig.m_82553_();
        if (len < VANISH_NEAR) {
            // too close to keep up the illusion
            stop();
            return;
        }
        Vec3 look = mc.f_91074_.m_20252_(e.getPartialTick());
        // len is at least VANISH_NEAR here, so the division is safe. A dot above 0.94 means the
        // figure is within about 20° of the look direction.
        if (look.m_82526_(toFig.m_82490_(1.0 / len)) > VANISH_DOT) {
            stop();
            return;
        }
        // atan2 gives the angle from +x, and subtracting 90 turns it into a game yaw. Because the
        // vector runs from the figure to the eye, the figure faces the viewer.
        float yaw = (float) (Math.toDegrees(Math.atan2(eye.f_82481_ - at.f_82481_, eye.f_82479_ - at.f_82479_)) - 90.0);
        // A failed draw ends the figure, so it is not retried every frame.
        if (!Silhouette.draw(e, at, yaw, STRETCH_Y, STRETCH_XZ)) {
            stop();
        }
    }

    /** 0..1 across the figure's whole life. */
    public static float progress() {
        return active ? Mth.m_14036_(tick / (float) LEN, 0f, 1f) : 0f;
    }

    /** Where it stands, or null while inactive. */
    public static BlockPos where() {
        return at == null ? null : BlockPos.m_274446_(at);
    }
}
