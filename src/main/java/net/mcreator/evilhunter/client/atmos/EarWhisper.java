/*
 * Plays a short scripted run of sounds placed relative to the listener: three footsteps closing in
 * on a randomly chosen side, then a breath close to that ear. trigger picks the side and rewinds;
 * onClientTick advances tick only while the game is not paused, voices each step when its time
 * comes, the breath at tick 172, and stops at 300. Each sound goes through play as a HeadSound, so
 * its placement comes only from the offsets given.
 */
package net.mcreator.evilhunter.client.atmos;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Footsteps approach from one side behind you, then a breath lands right at
 * your ear. Pure sound.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public final class EarWhisper {
    private EarWhisper() {
    }

    /** Listener-relative positions of the approaching footsteps, each closer than the last. */
    private static final double[][] APPROACH = {
            { 0.85, -0.15, 1.3 },
            { 0.55, -0.10, 0.6 },
            { 0.30,  0.00, 0.12 },
    };
    /**
     * Indexed by fired together with APPROACH, so both arrays must stay the same length.
     */
    private static final float[] APPROACH_VOL = { 0.30F, 0.45F, 0.62F };

    /**
     * tick is incremented before the check, so steps land on ticks 1, 52 and 104, and the breath
     * 68 ticks after the last.
     */
    private static final int STEP_GAP = 52;   // between footsteps — a walk, not a run
    private static final int BREATH_AT = 172; // after the last step lands
    private static final int LEN = 300;

    private static final RandomSource RNG = RandomSource.m_216327_();

    private static boolean active = false;
    private static int tick = 0;
    /**
     * x offsets are multiplied by side, mirroring the whole script left or right.
     */
    private static int side = 1; // +1 or -1: which side the sounds come from
    private static int fired = 0; // approach steps already voiced, in order

    public static void trigger() {
        active = true;
        tick = 0;
        fired = 0;
        side = RNG.m_188499_() ? 1 : -1;
    }

    public static void stop() {
        active = false;
        tick = 0;
        fired = 0;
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
        if (e.phase != TickEvent.Phase.END || !active)
            return;

        Minecraft mc = Minecraft.m_91087_();
        // With no level or player the run is abandoned, not paused.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            stop();
            return;
        }
        if (mc.m_91104_())
            return;

        tick++;
        // At most one step per tick, in array order.
        if (fired < APPROACH.length && tick >= fired * STEP_GAP) {
            double[] at = APPROACH[fired];
            // Pitch varies between 0.82 and 0.92 per step.
            play(step(), APPROACH_VOL[fired], 0.82F + RNG.m_188501_() * 0.10F,
                    at[0] * side, at[1], at[2]);
            fired++;
        }
        // An exact match fires the breath once; it must stay below LEN or it never plays.
        if (tick == BREATH_AT)
            play(sound("breathe"), 0.75F, 0.94F, 0.22 * side, 0.0, 0.05);
        if (tick >= LEN)
            stop();
    }

    /** Plays a sound positioned relative to the listener. */
    private static void play(SoundEvent ev, float volume, float pitch, double x, double y, double z) {
        // Skips silently when no sound event was found.
        if (ev == null)
            return;
        Minecraft.m_91087_().m_91106_().m_120367_(new HeadSound(ev, volume, pitch, x, y, z));
    }

    private static SoundEvent step() {
        // Picks step1, step2 or step3 with equal odds.
        return sound("step" + (1 + RNG.m_188503_(3)));
    }

    private static SoundEvent sound(String name) {
        // Looks the sound up by name in the evilhunter namespace on every call.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("evilhunter", name));
    }

    /** Non-looping sound at a fixed offset from the listener, without distance attenuation. */
    private static final class HeadSound extends AbstractSoundInstance {
        /**
         * Copies volume, pitch and the offset straight into the instance; the AMBIENT source means
         * the ambient volume slider scales it.
         */
        HeadSound(SoundEvent ev, float volume, float pitch, double x, double y, double z) {
            super(ev, SoundSource.AMBIENT, RandomSource.m_216327_());
            this.f_119573_ = volume;
            this.f_119574_ = pitch;
            this.f_119575_ = x;
            this.f_119576_ = y;
            this.f_119577_ = z;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119578_ = false;
            this.f_119579_ = 0;
        }
    }
}
