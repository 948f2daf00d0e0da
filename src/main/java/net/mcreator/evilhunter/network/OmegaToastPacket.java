/*
 * Tells the client to show the omega toast chosen by an integer index. The index is the only
 * payload, and encode and decode move it with a matching pair of buffer calls. handle defers the
 * display to the client main thread through enqueueWork and runs it only on the client dist.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.MetaNarrativeClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OmegaToastPacket {
   public static final int ID = 24;
   private final int messageIndex;

   public OmegaToastPacket(int messageIndex) {
      this.messageIndex = messageIndex;
   }

   public static void encode(OmegaToastPacket msg, FriendlyByteBuf buf) {
      buf.m_130130_(msg.messageIndex);
   }

   public static OmegaToastPacket decode(FriendlyByteBuf buf) {
      return new OmegaToastPacket(buf.m_130242_());
   }

   /**
    * setPacketHandled runs right after the work is queued, so the packet is marked handled before
    * the toast is shown on the later main-thread pass.
    */
   public static void handle(OmegaToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MetaNarrativeClient.showOmegaToast(msg.messageIndex)));
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(24, OmegaToastPacket.class, OmegaToastPacket::encode, OmegaToastPacket::decode, OmegaToastPacket::handle);
   }
}
