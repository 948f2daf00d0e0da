package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.atmos.WatcherView;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Lleva el id de la entidad que observa; en el cliente se pasa a
 *  {@link WatcherView#apply}. {@link #RELEASE} (-1) indica soltar el efecto. */
public class WatcherPacket {

    public static final int ID = 34;
    /** Valor especial de entityId que indica soltar el efecto. */
    public static final int RELEASE = -1;

    private final int entityId;

    public WatcherPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(WatcherPacket m, FriendlyByteBuf b) {
        b.m_130130_(m.entityId);
    }

    public static WatcherPacket decode(FriendlyByteBuf b) {
        return new WatcherPacket(b.m_130242_());
    }

    public static void handle(WatcherPacket m, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> WatcherView.apply(m.entityId)));
        ctx.get().setPacketHandled(true);
    }

    public static void register() {
        EvilhunterMod.addNetworkMessage(ID, WatcherPacket.class,
                WatcherPacket::encode, WatcherPacket::decode, WatcherPacket::handle);
    }
}
