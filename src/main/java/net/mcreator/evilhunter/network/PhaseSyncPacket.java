/*
 * Pushes the phase number and the woman-killed flag to the client, which stores both in
 * ClientPhaseData. encode writes an int and then a boolean, and decode reads them in that same
 * order straight into the constructor. Changing the order on only one side would misread the
 * stream.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ClientPhaseData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PhaseSyncPacket {
   public static final int ID = 16;
   private final int phase;
   private final boolean womanKilled;

   public PhaseSyncPacket(int phase, boolean womanKilled) {
      this.phase = phase;
      this.womanKilled = womanKilled;
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(16, PhaseSyncPacket.class, PhaseSyncPacket::encode, PhaseSyncPacket::decode, PhaseSyncPacket::handle);
   }

   public static void encode(PhaseSyncPacket msg, FriendlyByteBuf buf) {
      buf.writeInt(msg.phase);
      buf.writeBoolean(msg.womanKilled);
   }

   public static PhaseSyncPacket decode(FriendlyByteBuf buf) {
      return new PhaseSyncPacket(buf.readInt(), buf.readBoolean());
   }

   /**
    * Both setters run inside one queued task, so the client sees the two values change together
    * within one task rather than across separate ticks.
    */
   public static void handle(PhaseSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT,
               () -> () -> {
                     ClientPhaseData.setPhase(msg.phase);
                     ClientPhaseData.setWomanKilled(msg.womanKilled);
                  }
            )
         );
      ctx.get().setPacketHandled(true);
   }
}
