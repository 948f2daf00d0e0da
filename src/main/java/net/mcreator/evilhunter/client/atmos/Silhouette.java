package net.mcreator.evilhunter.client.atmos;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shared drawn figure. It renders the vanilla player model in 3D via
 * EntityRenderDispatcher, tinted pure black and stretched to be unnaturally
 * tall. The subject is never added to the level; it is only handed to the
 * renderer.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class Silhouette {

    /**
     * One subject shared by every caller, dropped on logout.
     */
    private static RemotePlayer ghost = null;

    private Silhouette() {}

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        ghost = null;
    }

    /** The shared shadow subject (never added to the level). */
    public static RemotePlayer ghost(Minecraft mc) {
        // A new subject is built when none is cached or its m_9236_() is not the current f_91073_.
        if (ghost == null || ghost.m_9236_() != mc.f_91073_) {
            if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
            // On failure the stale subject stays cached and null is returned, so the next call
            // tries again.
            try {
                ghost = new RemotePlayer(mc.f_91073_, mc.f_91074_.m_36316_());
            } catch (Exception ex) {
                return null;
            }
        }
        return ghost;
    }

    /**
     * Render the stretched, pure-black player shadow standing at {@code at}
     * (feet), facing yaw {@code yaw} degrees. Call from RenderLevelStage.
     * Returns false if there is no subject or rendering failed.
     */
    public static boolean draw(RenderLevelStageEvent e, Vec3 at, float yaw, float stretchY, float stretchXZ) {
        Minecraft mc = Minecraft.m_91087_();
        RemotePlayer g = ghost(mc);
        if (g == null) return false;

        // pin the subject's position and facing, with no interpolation
        g.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Set on every call because the subject is shared and another caller may have moved it.
        g.m_146922_(yaw);
        g.f_19859_ = yaw;
        g.f_20883_ = yaw;
        g.f_20884_ = yaw;
        g.m_5616_(yaw);
        g.f_20886_ = yaw;
        g.m_146926_(0f);
        g.f_19860_ = 0f;

        Vec3 cam = e.getCamera().m_90583_();
        PoseStack pose = e.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();

        pose.m_85836_();
        // The level-stage pose is camera-relative, so the offset goes here and the dispatcher
        // draws at 0,0,0.
        pose.m_85837_(at.f_82479_ - cam.f_82479_, at.f_82480_ - cam.f_82480_, at.f_82481_ - cam.f_82481_);
        // The scale comes after the translate, so it stretches about the feet. With 2.15 the model
        // stands about 2.15× its normal height.
        pose.m_85841_(stretchXZ, stretchY, stretchXZ);

        // Turned off for this draw. The finally block always turns it back on, even when rendering
        // throws.
        dispatcher.m_114468_(false);
        boolean drawn = true;
        try {
            // pure black
            RenderSystem.setShaderColor(0f, 0f, 0f, 1f);
            dispatcher.m_114384_(g, 0.0, 0.0, 0.0, yaw, e.getPartialTick(),
                    pose, buffers, 0xF000F0);
            // Flushed while the shader colour is still black; anything flushed after the reset
            // would draw untinted.
            buffers.m_109911_();
        } catch (Exception ex) {
            drawn = false;
        } finally {
            // Restored even on failure, so later rendering is not left black.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            dispatcher.m_114468_(true);
            pose.m_85849_();
        }
        return drawn;
    }
}
