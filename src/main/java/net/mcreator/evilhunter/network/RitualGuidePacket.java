/*
 * Gives the client a path to draw from a start point to a target block for a number of ticks,
 * through RitualPathRenderer.set. The start is three separate doubles, so it can lie inside a
 * block, while the target is a whole BlockPos. encode writes x, y, z, target and ticks, and decode
 * reads them back in that order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RitualPathRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RitualGuidePacket {
   public static final int ID = 46;
   private final double startX;
   private final double startY;
   private final double startZ;
   private final BlockPos target;
   private final int ticks;

   public RitualGuidePacket(double startX, double startY, double startZ, BlockPos target, int ticks) {
      this.startX = startX;
      this.startY = startY;
      this.startZ = startZ;
      this.target = target;
      this.ticks = ticks;
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(46, RitualGuidePacket.class, RitualGuidePacket::encode, RitualGuidePacket::decode, RitualGuidePacket::handle);
   }

   public static void encode(RitualGuidePacket msg, FriendlyByteBuf buf) {
      buf.writeDouble(msg.startX);
      buf.writeDouble(msg.startY);
      buf.writeDouble(msg.startZ);
      buf.m_130064_(msg.target);
      buf.m_130130_(msg.ticks);
   }

   public static RitualGuidePacket decode(FriendlyByteBuf buf) {
      // Arguments are evaluated left to right, so the three readDouble calls fill startX, startY
      // and startZ in order before the position and the tick count are read.
      return new RitualGuidePacket(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.m_130135_(), buf.m_130242_());
   }

   /**
    * All five fields pass through unchanged, so the renderer gets the same start, target and tick
    * values the sender gave the constructor.
    */
   public static void handle(RitualGuidePacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(
               Dist.CLIENT, () -> () -> RitualPathRenderer.set(msg.startX, msg.startY, msg.startZ, msg.target, msg.ticks)
            )
         );
      ctx.get().setPacketHandled(true);
   }
}
