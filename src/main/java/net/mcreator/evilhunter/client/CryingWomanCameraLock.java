package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Oriente progressivement la caméra du joueur vers une entité ciblée.
 *
 * Utilisation :
 * - CryingWomanCameraLock.lockOnEntity(id) → tourne la caméra vers l'entité
 * - CryingWomanCameraLock.unlock()         → libère la caméra
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class CryingWomanCameraLock {

    /**
     * targetEntityId -1 means no target. lockedYaw and lockedPitch keep their last computed values
     * between ticks.
     */
    private static boolean locked = false;
    private static int targetEntityId = -1;
    private static float lockedYaw = 0;
    private static float lockedPitch = 0;
    private static boolean anglesReady = false;

    /** Active le verrou sans cible (aucune rotation imposée). */
    public static void lock() {
        locked = true;
    }

    /** Verrouille la caméra en regardant une entité spécifique. */
    public static void lockOnEntity(int entityId) {
        locked = true;
        targetEntityId = entityId;
        anglesReady = false;
    }

    /** Libère la caméra. */
    public static void unlock() {
        locked = false;
        targetEntityId = -1;
    }

    public static boolean isLocked() {
        return locked;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!locked) return;

        Minecraft mc = Minecraft.m_91087_();
        // The lock is released outright when the player or level is gone, not just skipped.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            unlock();
            return;
        }

        if (targetEntityId >= 0) {
            Entity target = mc.f_91073_.m_6815_(targetEntityId);
            // A missing target, or one failing m_6084_, leaves the lock on. onCameraSetup then
            // keeps applying the last stored angles, once any have been computed for this target.
            if (target != null && target.m_6084_()) {
                Vec3 playerPos = mc.f_91074_.m_146892_();
                // Aims at 70% of the target's height above its position.
                Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.7, 0);
                Vec3 diff = targetPos.m_82546_(playerPos);
                double horizontalDist = Math.sqrt(diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_);

                // Yaw from atan2(-dx, dz). A target straight along +z gives 0°, and along +x gives
                // -90°.
                float targetYaw = (float) Math.toDegrees(Math.atan2(-diff.f_82479_, diff.f_82481_));
                // Negated, so a target above the eye gives a negative pitch.
                float targetPitch = (float) -Math.toDegrees(Math.atan2(diff.f_82480_, horizontalDist));

                // Interpolation douce vers la cible (mouvement de caméra naturel)
                float currentYaw = mc.f_91074_.m_146908_();
                float currentPitch = mc.f_91074_.m_146909_();

                // Lerp vers la cible (vitesse progressive, pas instantanée)
                float yawDiff = targetYaw - currentYaw;
                // Normaliser la différence d'angle
                while (yawDiff > 180) yawDiff -= 360;
                while (yawDiff < -180) yawDiff += 360;

                float pitchDiff = targetPitch - currentPitch;

                // Each tick closes 15% of the remaining gap. A 90° error moves 13.5°, leaving
                // 76.5°. Pitch is neither wrapped nor clamped.
                float lerpSpeed = 0.15f; // Vitesse de rotation douce
                lockedYaw = currentYaw + yawDiff * lerpSpeed;
                lockedPitch = currentPitch + pitchDiff * lerpSpeed;
                anglesReady = true;

                mc.f_91074_.m_146922_(lockedYaw);
                mc.f_91074_.m_146926_(lockedPitch);
                mc.f_91074_.m_5616_(lockedYaw);
            }
            return;
        }

        // Sans cible spécifique, on ne fait rien (la caméra reste libre)
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (!locked) return;

        // The camera angles are only overridden with a target whose angles have been computed.
        // lock() alone leaves them free.
        if (targetEntityId >= 0 && anglesReady) {
            event.setYaw(lockedYaw);
            event.setPitch(lockedPitch);
        }
    }
}
