// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation m_7904_();

    boolean isLooping();

    enum Attenuation { NONE, LINEAR }
}
