/*
 * Carries one line of monologue text to the client, where handle either wipes the overlay or
 * appends the line to it. encode and decode move the single string field in matching order, and
 * register binds the three static methods under 9, the value of ID.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.screens.MonologueOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class MonologuePacket {
   public static final int ID = 9;
   private final String line;

   public MonologuePacket(String line) {
      this.line = line;
   }

   public static void encode(MonologuePacket msg, FriendlyByteBuf buf) {
      buf.m_130070_(msg.line);
   }

   public static MonologuePacket decode(FriendlyByteBuf buf) {
      return new MonologuePacket(buf.m_130136_(256));
   }

   public static void handle(MonologuePacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT,
               () -> () -> {
                     // An empty line acts as the clear command, so a sender resets the overlay
                     // with this same packet type and needs no separate one.
                     if (msg.line.isEmpty()) {
                        MonologueOverlay.clear();
                     } else {
                        // Any non-empty text is passed through Component and turned into a plain
                        // String before it reaches the overlay, so MonologueOverlay only ever
                        // receives strings.
                        MonologueOverlay.addLine(Component.m_237115_(msg.line).getString());
                     }
                  }
            )
         );
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(9, MonologuePacket.class, MonologuePacket::encode, MonologuePacket::decode, MonologuePacket::handle);
   }
}
