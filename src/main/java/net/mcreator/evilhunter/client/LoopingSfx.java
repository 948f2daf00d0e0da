package net.mcreator.evilhunter.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keyed, optionally looping, non-positional client sounds built on a tickable
 * {@link SoundInstance}.
 *
 * <p><b>Keyed start/stop:</b> {@link #start} replaces any prior sound under the
 * same key, {@link #stop} fade-stops it, leaving sounds under other keys
 * untouched. Everything still running is hard-stopped on logout.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class LoopingSfx {

    /**
     * At most one instance per key; a newer start under the same key replaces the map entry.
     */
    private static final Map<String, Loop> RUNNING = new HashMap<>();

    private LoopingSfx() {}

    /** Start (or restart) a keyed looping sound. Replaces any loop with the same key. */
    public static void start(String key, SoundEvent sound, float volume, float pitch) {
        start(key, sound, volume, pitch, true);
    }

    /** Start a keyed sound in the ambient channel; loop flag chosen by the caller. */
    public static void start(String key, SoundEvent sound, float volume, float pitch, boolean loop) {
        start(key, sound, volume, pitch, loop, SoundSource.AMBIENT);
    }

    /** Start a keyed sound with an explicit SoundSource and loop flag. Replaces any
     * loop with the same key. SoundSource lets the caller pick any sound channel
     * (RECORD, MUSIC, VOICE). */
    public static void start(String key, SoundEvent sound, float volume, float pitch, boolean loop, SoundSource source) {
        if (sound == null) return;
        // The previous instance under this key is faded and unmapped before the new one is stored.
        stop(key);   // only drop the EXACT same key, never other channels
        Loop instance = new Loop(sound, volume, pitch, loop, source);
        RUNNING.put(key, instance);
        Minecraft.m_91087_().m_91106_().m_120367_(instance);
    }

    /** Stop a keyed loop if running (soft fade so it doesn't hard-cut). */
    public static void stop(String key) {
        // The key is unmapped at once. The old instance keeps sounding while it fades, but it no
        // longer counts for this key.
        Loop loop = RUNNING.remove(key);
        if (loop != null) loop.fadeOut();
    }

    public static boolean isRunning(String key) {
        Loop loop = RUNNING.get(key);
        return loop != null && !loop.m_7801_();
    }

    public static void stopAll() {
        // The remaining loops fade over a few ticks after the map is cleared.
        for (Loop loop : RUNNING.values()) loop.fadeOut();
        RUNNING.clear();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        SoundManager mgr = Minecraft.m_91087_().m_91106_();
        // Logout stops sounds immediately with no fade, since the session is ending.
        for (Loop loop : RUNNING.values()) mgr.m_120399_(loop);
        RUNNING.clear();
    }

    private static final class Loop extends AbstractTickableSoundInstance {
        private final float peak;
        private boolean stopping = false;

        Loop(SoundEvent sound, float volume, float pitch, boolean loop, SoundSource source) {
            super(sound, source, RandomSource.m_216327_());
            // The fade step is a fraction of the starting volume, so every sound takes the same
            // number of ticks to fade.
            this.peak = volume;
            this.f_119573_ = volume;
            this.f_119574_ = pitch;
            this.f_119578_ = loop;
            this.f_119579_ = 0;
            this.f_119582_ = true;                // non-positional, authored volume
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }

        void fadeOut() { stopping = true; }

        @Override
        public void m_7788_() {
            // Volume stays at its authored value until fadeOut is called.
            if (!stopping) return;
            // 20% of peak per tick: 1.0 → 0.8 → … reaches zero after about five ticks. The <=
            // check absorbs float rounding.
            f_119573_ -= peak * 0.2f;             // ~5-tick fade
            if (f_119573_ <= 0f) { f_119573_ = 0f; m_119609_(); }
        }
    }
}
