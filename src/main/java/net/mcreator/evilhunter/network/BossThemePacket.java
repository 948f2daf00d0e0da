/*
 * Pushes one int, named third, to BossThemeMusic.setThird on the client's main thread. The value
 * travels as a plain int under ID 10.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.BossThemeMusic;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Передаёт клиенту значение третьей дорожки музыки босса. */
public class BossThemePacket {

  public static final int ID = 10;
  /**
   * This value is not interpreted here, so any int, including negatives, reaches setThird
   * unchanged.
   */
  private final int third;

  public BossThemePacket(int third) {
    this.third = third;
  }

  public static void encode(BossThemePacket msg, FriendlyByteBuf buf) {
    // The single four-byte int matches the one readInt in decode.
    buf.writeInt(msg.third);
  }

  public static BossThemePacket decode(FriendlyByteBuf buf) {
    return new BossThemePacket(buf.readInt());
  }

  public static void handle(BossThemePacket msg, Supplier<NetworkEvent.Context> ctx) {
    // The call is queued onto the main thread, and DistExecutor skips it on a dedicated server.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> BossThemeMusic.setThird(msg.third)));
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, BossThemePacket.class, BossThemePacket::encode, BossThemePacket::decode,
        BossThemePacket::handle);
  }
}
