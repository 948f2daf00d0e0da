/*
 * Tells the client which entity CatchCinematic should lock onto, by entity id, as a plain int sent
 * under ID 5.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.CatchCinematic;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Сообщает клиенту id сущности, на которой фиксируется CatchCinematic. */
public class CatchLockPacket {
  public static final int ID = 5;

  /**
   * Turning this id into an entity, and what happens when no such entity exists, is left to
   * CatchCinematic.lockTarget.
   */
  private final int entityId;

  public CatchLockPacket(int entityId) {
    this.entityId = entityId;
  }

  public static void encode(CatchLockPacket m, FriendlyByteBuf b) {
    // A four-byte int is written, which matches the readInt in decode.
    b.writeInt(m.entityId);
  }

  public static CatchLockPacket decode(FriendlyByteBuf b) {
    return new CatchLockPacket(b.readInt());
  }

  public static void handle(CatchLockPacket m, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> CatchCinematic.lockTarget(m.entityId)));
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, CatchLockPacket.class, CatchLockPacket::encode, CatchLockPacket::decode,
        CatchLockPacket::handle);
  }
}
