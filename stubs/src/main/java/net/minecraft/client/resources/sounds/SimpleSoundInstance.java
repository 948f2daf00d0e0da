// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, boolean looping,
            SoundInstance.Attenuation attenuation, double x, double y, double z, boolean relative) {
        super(sound, source, RandomSource.m_216327_());
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119578_ = looping;
        this.f_119580_ = attenuation;
        this.f_119575_ = x;
        this.f_119576_ = y;
        this.f_119577_ = z;
        this.f_119582_ = relative;
    }

    /** forUI(sound, pitch, volume): a non-positional UI sound. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, false, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return m_119755_(sound, pitch, volume);
    }

    /**
     * This stub plays at volume 1, where the game's two-argument UI sound plays at 0.25.
     */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return m_119755_(sound, pitch, 1f);
    }

    /** A non-positional music track. */
    public static SimpleSoundInstance m_119759_(SoundEvent sound) {
        return new SimpleSoundInstance(sound, SoundSource.MUSIC, 1f, 1f, false, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
    }
}
