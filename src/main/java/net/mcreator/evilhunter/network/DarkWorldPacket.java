/*
 * Turns the dark world on, or starts it fading out, on the client by writing the static flags in
 * ClientDarkWorldEffects. A single boolean is sent under ID 3.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ClientDarkWorldEffects;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DarkWorldPacket {

  public static final int ID = 3;
  private final boolean active;

  public DarkWorldPacket(boolean active) {
    this.active = active;
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(
        ID,
        DarkWorldPacket.class,
        DarkWorldPacket::encode,
        DarkWorldPacket::decode,
        DarkWorldPacket::handle);
  }

  public static void encode(DarkWorldPacket msg,
      FriendlyByteBuf buf) {
    // The boolean is the whole payload, and decode reads it back with readBoolean.
    buf.writeBoolean(msg.active);
  }

  public static DarkWorldPacket decode(FriendlyByteBuf buf) {
    return new DarkWorldPacket(buf.readBoolean());
  }

  public static void handle(DarkWorldPacket msg,
      Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(
        () -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> {
              // Activation sets darkWorldActive and clears fadingOut together, so a fadingOut left
              // by an earlier false packet is reset.
              if (msg.active) {
                ClientDarkWorldEffects.darkWorldActive = true;
                ClientDarkWorldEffects.fadingOut = false;
              } else {
                // Deactivation only sets fadingOut and leaves darkWorldActive as it was.
                ClientDarkWorldEffects.fadingOut = true;
              }
            }));
    ctx.get().setPacketHandled(true);
  }
}
