// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's level: a client-side view of the integrated server's level of the same dimension. */
public class ClientLevel extends Level {
    public ClientLevel(Level viewed) {
        super(viewed, true);
    }

    /** A sound the client's own player makes is played here at once. */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (player == mc.f_91074_)
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, false, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
