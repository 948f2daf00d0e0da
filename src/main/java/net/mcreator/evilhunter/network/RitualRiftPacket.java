/*
 * Drives the client ritual rift effect, which clears the VHS ruin overlay, holds it at a level, or
 * runs it for a limited time with a glitch burst. A boolean, a float strength and an int tick
 * count travel in that order. handle picks one of its three client actions from them.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.VhsPostEffect;
import net.mcreator.evilhunter.client.WorldGlitch;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RitualRiftPacket {
   public static final int ID = 47;
   private final boolean interrupted;
   private final float strength;
   private final int ticks;

   /**
    * Shorthand with no duration. true becomes strength 1.0 with 0 ticks, which handle turns into
    * setRuin(1.0F); false becomes strength 0.0 and ends in clearRuin.
    */
   public RitualRiftPacket(boolean interrupted) {
      this(interrupted, interrupted ? 1.0F : 0.0F, 0);
   }

   public RitualRiftPacket(boolean interrupted, float strength, int ticks) {
      this.interrupted = interrupted;
      this.strength = strength;
      this.ticks = ticks;
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(47, RitualRiftPacket.class, RitualRiftPacket::encode, RitualRiftPacket::decode, RitualRiftPacket::handle);
   }

   public static void encode(RitualRiftPacket msg, FriendlyByteBuf buf) {
      buf.writeBoolean(msg.interrupted);
      buf.writeFloat(msg.strength);
      buf.m_130130_(msg.ticks);
   }

   public static RitualRiftPacket decode(FriendlyByteBuf buf) {
      return new RitualRiftPacket(buf.readBoolean(), buf.readFloat(), buf.m_130242_());
   }

   public static void handle(RitualRiftPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT, () -> () -> {
                     // If the packet is not interrupted, the ruin is cleared whatever the
                     // strength. If it is interrupted with positive ticks, a timed ruin and a
                     // glitch burst run. If it is interrupted with 0 or fewer ticks, a standing
                     // ruin level is set.
                     if (!msg.interrupted) {
                        VhsPostEffect.clearRuin();
                     } else if (msg.ticks > 0) {
                        VhsPostEffect.ruinFor(msg.strength, msg.ticks);
                        // The burst length is capped at 22 while ruinFor gets the full count, and
                        // a strength of 0.85 or more sets the burst's boolean. For example, 40
                        // ticks at 0.9 gives ruinFor(0.9, 40) and burst(22, true).
                        WorldGlitch.burst(Math.min(msg.ticks, 22), msg.strength >= 0.85F);
                     } else {
                        VhsPostEffect.setRuin(msg.strength);
                     }
                  }
            )
         );
      ctx.get().setPacketHandled(true);
   }
}
