// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

// sound output stays silent here
public class ClientboundSoundPacket implements Packet<ClientGamePacketListener> {
    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    private final double x, y, z;
    private final float volume, pitch;
    private final long seed;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound; this.source = source; this.x = x; this.y = y; this.z = z;
        this.volume = volume; this.pitch = pitch; this.seed = seed;
    }

    // the client's sound manager takes the sound (there is no audio output)
    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound.m_203334_(), pitch, volume));
    }
}
