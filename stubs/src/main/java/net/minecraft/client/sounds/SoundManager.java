// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/** Keeps the sounds that play (no audio here): tickable ones tick until they stop, loops until stopped, others one tick. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<ResourceLocation> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || (sound instanceof TickableSoundInstance t && t.m_7801_())) return;
        played.add(sound.m_7904_());
        if (!playing.contains(sound)) playing.add(sound);
    }

    public void play(SoundInstance sound) {
        m_120367_(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Stops every sound. */
    public void m_120405_() {
        playing.clear();
    }

    /** One client tick of the sound engine. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof TickableSoundInstance t) {
                t.m_7788_();
                if (t.m_7801_()) playing.remove(s);
            } else if (!s.isLooping()) {
                playing.remove(s);
            }
        }
    }

    /** Sounds started so far, in order (the host and tests read this). */
    public List<ResourceLocation> played() {
        return new ArrayList<>(played);
    }
}
