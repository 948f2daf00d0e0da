/*
 * Switches GlitchOverlay's bossfight mode on or off on the client with a single boolean sent under
 * ID 13.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.screens.GlitchOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Включает/выключает режим боя с боссом в оверлее на клиенте.
 */
public class BossfightStatePacket {

  public static final int ID = 13;
  private final boolean active;

  public BossfightStatePacket(boolean active) {
    this.active = active;
  }

  public static void encode(BossfightStatePacket msg, FriendlyByteBuf buf) {
    // One boolean is written and one is read back in decode, with nothing else in the payload.
    buf.writeBoolean(msg.active);
  }

  public static BossfightStatePacket decode(FriendlyByteBuf buf) {
    return new BossfightStatePacket(buf.readBoolean());
  }

  public static void handle(BossfightStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
    // The overlay flag is changed on the client's main thread instead of the network thread that
    // received the packet.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> GlitchOverlay.setBossfightActive(msg.active)));
    // The packet is marked handled straight away, whether or not the queued work has run yet.
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, BossfightStatePacket.class,
        BossfightStatePacket::encode, BossfightStatePacket::decode, BossfightStatePacket::handle);
  }
}
