// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound's settings: what, where, how loud, looping. */
public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected float f_119573_ = 1f, f_119574_ = 1f;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    /**
     * This stub ignores the random source, which the game keeps to pick among the sound's
     * variants.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.m_11660_();
        this.source = source;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public boolean isLooping() {
        return f_119578_;
    }

    @Override
    public String toString() {
        return location + " (" + source + ")";
    }
}
