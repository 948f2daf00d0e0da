/*
 * Sends a stage, an fx value and a fly flag to the client, which passes them unchanged to
 * RitualBookClient.apply. encode writes stage, then fx, then fly, and decode rebuilds the packet
 * with reads in that exact order. The constructor arguments line up only while both methods keep
 * that order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RitualBookClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RitualBookPacket {
   public static final int ID = 49;
   private final int stage;
   private final int fx;
   private final boolean fly;

   public RitualBookPacket(int stage, int fx, boolean fly) {
      this.stage = stage;
      this.fx = fx;
      this.fly = fly;
   }

   public static void encode(RitualBookPacket m, FriendlyByteBuf b) {
      b.m_130130_(m.stage);
      b.m_130130_(m.fx);
      b.writeBoolean(m.fly);
   }

   public static RitualBookPacket decode(FriendlyByteBuf b) {
      // Java evaluates constructor arguments left to right, so the first read fills stage and the
      // second fills fx, matching encode.
      return new RitualBookPacket(b.m_130242_(), b.m_130242_(), b.readBoolean());
   }

   public static void handle(RitualBookPacket m, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RitualBookClient.apply(m.stage, m.fx, m.fly))
         );
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(49, RitualBookPacket.class, RitualBookPacket::encode, RitualBookPacket::decode, RitualBookPacket::handle);
   }
}
