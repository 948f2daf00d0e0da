/*
 * During phase 3 as reported by ClientPhaseData, places up to three figures 30-60 blocks away, to
 * one side of the player's facing, and draws them after entities render. onClientTick ages and
 * expires them and runs a randomised spawn countdown; place finds a spot through random trials
 * checked by two raycasts. onRenderLevel removes any watcher the player gets within 18 blocks of,
 * looks at for 25 consecutive frames, or that Silhouette.draw rejects. The static LIVE list is
 * shared by the tick and render handlers and is emptied when the phase leaves 3 or on logout.
 */
package net.mcreator.evilhunter.client.atmos;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.evilhunter.client.ClientPhaseData;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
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
 * Distant figures placed off to the side of your gaze during phase 3. They
 * vanish when you come close or keep looking straight at them.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class DistantWatchers {
    private DistantWatchers() {
    }

    /**
     * LIFE is in ticks. After the countdown hits zero the next wait is 250 plus 0-499 ticks, so
     * 250-749; a spawn due while three are alive is skipped, not delayed.
     */
    private static final int MAX_LIVE = 3, LIFE = 800, MEAN_GAP = 500;
    private static final double MIN_DIST = 30, MAX_DIST = 60, VANISH_NEAR = 18;
    /**
     * Cosine threshold: acos(0.985) is about 9.9 degrees.
     */
    private static final double LOOK_DOT = 0.985; // within ~10 degrees of your gaze
    private static final int LOOK_TICKS = 25; // frames looked at before it vanishes
    private static final float STRETCH_Y = 2.3F, STRETCH_XZ = 0.58F;

    private static final RandomSource RNG = RandomSource.m_216327_();

    /**
     * at is the ground point under the figure, age counts ticks alive, stared counts consecutive
     * rendered frames it was looked at.
     */
    private static final class Watcher {
        Vec3 at;
        int age;
        int stared;
    }

    private static final List<Watcher> LIVE = new ArrayList<>();
    private static int nextIn = MEAN_GAP;

    /** Removes all watchers and resets the spawn timer. */
    public static void clear() {
        LIVE.clear();
        nextIn = MEAN_GAP;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_())
            return;
        // Watchers do not persist outside phase 3.
        if (ClientPhaseData.getPhase() != 3) {
            if (!LIVE.isEmpty())
                clear();
            return;
        }
        if (mc.f_91074_ == null || mc.f_91073_ == null)
            return;

        // Iterates backwards so remove(i) does not skip the next element.
        for (int i = LIVE.size() - 1; i >= 0; i--)
            if (++LIVE.get(i).age >= LIFE)
                LIVE.remove(i);

        if (--nextIn > 0)
            return;
        nextIn = MEAN_GAP / 2 + RNG.m_188503_(MEAN_GAP);
        if (LIVE.size() < MAX_LIVE)
            place(mc);
    }

    /** Places a watcher 25-80 degrees off your gaze, on the ground and in clear view. */
    private static void place(Minecraft mc) {
        for (int tries = 0; tries < 8; tries++) {
            // Random side, 25-80 degrees off the player's yaw.
            float off = (RNG.m_188499_() ? 1 : -1) * (25 + RNG.m_188501_() * 55);
            double rad = Math.toRadians(mc.f_91074_.m_146908_() + off);
            double dist = MIN_DIST + RNG.m_188500_() * (MAX_DIST - MIN_DIST);
            // With this convention yaw 0 points along +z; an offset of 30 and dist 40 gives x = px
            // - 20, z = pz + 34.6.
            double x = mc.f_91074_.m_20185_() - Math.sin(rad) * dist;
            double z = mc.f_91074_.m_20189_() + Math.cos(rad) * dist;
            // The ray starts 6 above the player's feet and ground probes 24 down, so only floors
            // from 6 above to 18 below the player qualify; after 8 failed tries nothing spawns
            // this round.
            Vec3 spot = ground(mc, x, mc.f_91074_.m_20186_() + 6, z);
            if (spot == null || !clearLine(mc, spot))
                continue;
            Watcher w = new Watcher();
            w.at = spot;
            LIVE.add(w);
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    EvilhunterModSounds.WATCHER.get(), 1.0F, 0.7F));
            return;
        }
    }

    private static Vec3 ground(Minecraft mc, double x, double y, double z) {
        // Fluids are ignored, so the ray passes through water and the spot can be a submerged
        // floor.
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(new Vec3(x, y, z),
                new Vec3(x, y - 24, z), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_));
        if (hit.m_6662_() != HitResult.Type.BLOCK)
            return null;
        return new Vec3(x, hit.m_82450_().f_82480_, z);
    }

    /** True if no block stands between your eyes and the watcher's head. */
    private static boolean clearLine(Minecraft mc, Vec3 spot) {
        Vec3 eye = mc.f_91074_.m_146892_();
        // Aims 2.2 above the ground spot, at the figure's head height.
        HitResult hit = mc.f_91073_.m_45547_(new ClipContext(eye, spot.m_82520_(0, 2.2, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_));
        return hit.m_6662_() != HitResult.Type.BLOCK;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent e) {
        if (LIVE.isEmpty())
            return;
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES)
            return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level, watchers are dropped.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            clear();
            return;
        }

        float partial = e.getPartialTick();
        Vec3 eye = mc.f_91074_.m_20299_(partial);
        Vec3 view = mc.f_91074_.m_20252_(partial);

        for (int i = LIVE.size() - 1; i >= 0; i--) {
            Watcher w = LIVE.get(i);
            // Measures to 1.2 above the feet, from the eye position interpolated for the partial
            // tick.
            Vec3 toIt = w.at.m_82520_(0, 1.2, 0).m_82546_(eye);
            double len = toIt.m_82553_();
            if (len < VANISH_NEAR) { // got too close: it vanishes
                LIVE.remove(i);
                continue;
            }
            // Looking straight at it long enough makes it vanish; looking away
            // resets the count.
            if (view.m_82526_(toIt.m_82490_(1.0 / len)) > LOOK_DOT) {
                if (++w.stared >= LOOK_TICKS) {
                    LIVE.remove(i);
                    continue;
                }
            } else {
                w.stared = 0;
            }

            // Turn the figure to face the camera.
            float yaw = (float) (Math.toDegrees(Math.atan2(eye.f_82481_ - w.at.f_82481_,
                    eye.f_82479_ - w.at.f_82479_)) - 90);
            // A false result from Silhouette.draw removes the watcher.
            if (!Silhouette.draw(e, w.at, yaw, STRETCH_Y, STRETCH_XZ))
                LIVE.remove(i);
        }
    }

    public static int count() {
        return LIVE.size();
    }
}
