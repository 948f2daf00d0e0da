/*
 * Sends one step of the run sequence to the client as a Stage value plus an entity id, and
 * RunSequenceHandler.handle acts on them there. The one-argument constructor sets the id to -1 for
 * stages that name no entity. encode writes the stage and then the id, and decode reads them back
 * in that order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RunSequenceHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RunSequencePacket {
   public static final int ID = 20;
   private final RunSequencePacket.Stage stage;
   private final int entityId;

   public RunSequencePacket(RunSequencePacket.Stage stage, int entityId) {
      this.stage = stage;
      this.entityId = entityId;
   }

   public RunSequencePacket(RunSequencePacket.Stage stage) {
      this(stage, -1);
   }

   public static void encode(RunSequencePacket msg, FriendlyByteBuf buf) {
      buf.m_130068_(msg.stage);
      // The id travels through writeInt and readInt as a plain int, so the default of -1 comes
      // back unchanged.
      buf.writeInt(msg.entityId);
   }

   public static RunSequencePacket decode(FriendlyByteBuf buf) {
      RunSequencePacket.Stage stage = (RunSequencePacket.Stage)buf.m_130066_(RunSequencePacket.Stage.class);
      int entityId = buf.readInt();
      return new RunSequencePacket(stage, entityId);
   }

   public static void handle(RunSequencePacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RunSequenceHandler.handle(msg.stage, msg.entityId))
         );
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(20, RunSequencePacket.class, RunSequencePacket::encode, RunSequencePacket::decode, RunSequencePacket::handle);
   }

   /**
    * The seven stages are the steps a sender can request, from STOP through CHASE_END. A stage is
    * written with the buffer's enum method and read back by passing Stage.class, so sender and
    * receiver rely on this same enum.
    */
   public static enum Stage {
      STOP,
      TURN_BACK,
      DROP_ANIM,
      RUN,
      CLEANUP,
      CHASE_START,
      CHASE_END;

      private Stage() {
      }
   }
}
