/*
 * Switches the client ritual horror effect on or off by writing one boolean into
 * ClientRitualEffects. Registration uses 0, the value of ID, and encode and decode move only that
 * boolean.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ClientRitualEffects;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RitualHorrorPacket {
   public static final int ID = 0;
   private final boolean active;

   public RitualHorrorPacket(boolean active) {
      this.active = active;
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(0, RitualHorrorPacket.class, RitualHorrorPacket::encode, RitualHorrorPacket::decode, RitualHorrorPacket::handle);
   }

   public static void encode(RitualHorrorPacket msg, FriendlyByteBuf buf) {
      buf.writeBoolean(msg.active);
   }

   public static RitualHorrorPacket decode(FriendlyByteBuf buf) {
      return new RitualHorrorPacket(buf.readBoolean());
   }

   public static void handle(RitualHorrorPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT, () -> () -> {
                     // horrorActive always takes the new value, but horrorIntensity changes only
                     // in the off case. Turning the effect off zeroes the intensity at once, while
                     // turning it on keeps whatever intensity was already set.
                     ClientRitualEffects.horrorActive = msg.active;
                     if (!msg.active) {
                        ClientRitualEffects.horrorIntensity = 0.0F;
                     }
                  }
            )
         );
      ctx.get().setPacketHandled(true);
   }
}
