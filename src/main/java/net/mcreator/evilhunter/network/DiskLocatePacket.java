/*
 * Handles a client-to-server request for the disk chest location. On the server thread it looks up
 * DiskVaultData for the level taken from the sender's server, and generates the vault when claim
 * is set and none exists yet. It then replies to the same player with a DiskCoordsPacket holding a
 * presence flag, the fresh flag and the coordinates.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.procedures.DiskVaultData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Клиент просит координаты сундука с диском. {@code claim=true} — сгенерировать
 * тайник, если его ещё нет, и вернуть координаты. {@code claim=false} — лишь
 * проверить, есть ли уже результат, без генерации.
 */
public class DiskLocatePacket {

  public static final int ID = 25;

  private final boolean claim;

  public DiskLocatePacket(boolean claim) {
    this.claim = claim;
  }

  public static void encode(DiskLocatePacket msg, FriendlyByteBuf buf) {
    buf.writeBoolean(msg.claim);
  }

  public static DiskLocatePacket decode(FriendlyByteBuf buf) {
    return new DiskLocatePacket(buf.readBoolean());
  }

  public static void handle(DiskLocatePacket msg, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> {
      // Without a sending player there is nobody to reply to, so the request is dropped.
      ServerPlayer sp = ctx.get().getSender();
      if (sp == null)
        return;

      ServerLevel overworld = sp.f_8924_.m_129783_();
      DiskVaultData data = DiskVaultData.get(overworld);

      // fresh is true only when this request performed the generation, so a repeated claim reports
      // false.
      boolean fresh = false;
      // A non-claim request never generates and only reports what already exists.
      if (msg.claim && !data.isGenerated()) {
        DiskVaultData.generate(overworld);
        fresh = true;
      }

      // isGenerated is checked again after generate. When no vault exists, the reply's first flag
      // is false and the coordinates are 0, 0, 0.
      BlockPos p = data.isGenerated() ? data.getChestPos() : null;
      // The reply goes only to the player who sent the request.
      EvilhunterMod.PACKET_HANDLER.send(
          PacketDistributor.PLAYER.with(() -> sp),
          new DiskCoordsPacket(p != null, fresh,
              p != null ? p.m_123341_() : 0,
              p != null ? p.m_123342_() : 0,
              p != null ? p.m_123343_() : 0));
    });
    // The packet is marked handled right away, whether or not the queued lookup has run yet.
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, DiskLocatePacket.class,
        DiskLocatePacket::encode, DiskLocatePacket::decode, DiskLocatePacket::handle);
  }
}
