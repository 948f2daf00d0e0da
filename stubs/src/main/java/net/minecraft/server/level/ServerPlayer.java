// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkHooks;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public ServerGamePacketListenerImpl f_8906_; // connection
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }
    public PlayerAdvancements m_8960_() { return advancements; }
    /** hasDisconnected: its connection has closed (the host opens a new one at each login). */
    public boolean m_9232_() { return f_8906_.isDisconnected(); }

    /** Opens a menu (a chest's, say) for this player; its screen opens on the client. */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null)
            return OptionalInt.empty();
        AbstractContainerMenu before = f_36096_;
        NetworkHooks.openScreen(this, provider, m_20183_());
        return f_36096_ != before ? OptionalInt.of(f_36096_.f_38840_) : OptionalInt.empty();
    }

    /** closeContainer: the client closes its menu and screen (the game's container-close packet), then doCloseContainer. */
    @Override
    public void m_6915_() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(m_20148_()))
            mc.f_91074_.clientSideCloseContainer();
        doCloseContainer();
    }

    /** doCloseContainer: Forge posts PlayerContainerEvent.Close while the menu is still the open one, then the inventory's is. */
    public void doCloseContainer() {
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Close(this));
        super.m_6915_();
    }

    /** A sound only this player hears, at the player. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.m_9829_(new ClientboundSoundPacket(Holder.m_205709_(sound), source, m_20185_(), m_20186_(), m_20189_(), volume, pitch, m_217043_().m_188505_()));
    }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { m_6330_(sound, source, volume, pitch); }

    /** Moves the player, into another level if dest is not the current one. */
    public void m_8999_(ServerLevel dest, double x, double y, double z, float yRot, float xRot) {
        if (dest != m_9236_()) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest.m_46472_())))
                return;
            ResourceKey<Level> from = m_9236_().m_46472_();
            m_8127_();
            m_284535_(dest);
            f_8906_.m_9774_(x, y, z, yRot, xRot);
            dest.m_7967_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, dest.m_46472_()));
        } else {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
        }
    }

    /** Forge's dimension change: the teleporter places the player in dest. */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        ServerLevel origin = m_284548_();
        if (dest == origin || MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest.m_46472_())))
            return null;
        m_8127_();
        m_20153_();
        Entity placed = teleporter.placeEntity(this, origin, dest, m_146908_(), portal -> {
            m_284535_(dest);
            dest.m_7967_(this);
            return this;
        });
        if (placed != this)
            return placed;
        f_8906_.m_9774_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, origin.m_46472_(), dest.m_46472_()));
        return this;
    }
}
