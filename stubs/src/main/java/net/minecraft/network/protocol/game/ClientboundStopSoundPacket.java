// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

// null name / source mean every sound / every source
public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) { this.name = name; this.source = source; }

    // the client's sound manager keeps no sources, so only "stop everything" is carried out
    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        Minecraft mc = Minecraft.m_91087_();
        if (name == null && source == null && mc != null) mc.m_91106_().m_120405_();
    }
}
