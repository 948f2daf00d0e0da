/*
 * Triggers the rotten vomit effect on the client, with one boolean choosing the bloody variant.
 * encode writes that flag, decode reads it back into a new packet, and handle forwards it to
 * RottenVomitEffect.trigger on the client main thread.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RottenVomitEffect;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RottenVomitPacket {
   public static final int ID = 48;
   private final boolean bloody;

   public RottenVomitPacket(boolean bloody) {
      this.bloody = bloody;
   }

   public static void encode(RottenVomitPacket m, FriendlyByteBuf b) {
      b.writeBoolean(m.bloody);
   }

   public static RottenVomitPacket decode(FriendlyByteBuf b) {
      return new RottenVomitPacket(b.readBoolean());
   }

   public static void handle(RottenVomitPacket m, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT, () -> () -> RottenVomitEffect.trigger(m.bloody)
            )
         );
      // The packet is marked handled on the network thread right after the work is queued, before
      // trigger runs.
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(48, RottenVomitPacket.class, RottenVomitPacket::encode, RottenVomitPacket::decode, RottenVomitPacket::handle);
   }
}
