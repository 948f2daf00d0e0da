/*
 * Sends an integer shader type to the client, where AtmosphereShaderHandler.setShaderType applies
 * it on the main thread. register binds the int encode/decode pair and the handler under ID 14.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.AtmosphereShaderHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class AtmosphereShaderPacket {

  public static final int ID = 14;
  /**
   * This is a raw int with no range check on either side, and what each value means is left to
   * AtmosphereShaderHandler.
   */
  private final int shaderType;

  public AtmosphereShaderPacket(int shaderType) {
    this.shaderType = shaderType;
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(
        ID,
        AtmosphereShaderPacket.class,
        AtmosphereShaderPacket::encode,
        AtmosphereShaderPacket::decode,
        AtmosphereShaderPacket::handle);
  }

  public static void encode(AtmosphereShaderPacket msg,
      FriendlyByteBuf buf) {
    // The value is written as a full four-byte int, which decode reads back with readInt.
    buf.writeInt(msg.shaderType);
  }

  public static AtmosphereShaderPacket decode(FriendlyByteBuf buf) {
    return new AtmosphereShaderPacket(buf.readInt());
  }

  public static void handle(AtmosphereShaderPacket msg,
      Supplier<NetworkEvent.Context> ctx) {

    // DistExecutor runs the call only on the client, so on a dedicated server the packet has no
    // effect.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
        Dist.CLIENT,
        () -> () -> AtmosphereShaderHandler.setShaderType(msg.shaderType)));

    ctx.get().setPacketHandled(true);
  }
}
