/*
 * Asks the client to start the sit-down-at-terminal sequence for a block position, with a flag for
 * admin access. Decoding is done by the constructor that takes the buffer, which register passes
 * as OpenTerminalPacket::new. The buffer method writes the flag before the position, and that
 * constructor reads them back in the same order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.SitDownAtTerminal;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenTerminalPacket {
   public static final int ID = 22;
   private final boolean adminAccess;
   private final BlockPos at;

   public OpenTerminalPacket(boolean adminAccess, BlockPos at) {
      this.adminAccess = adminAccess;
      this.at = at;
   }

   public OpenTerminalPacket(FriendlyByteBuf buf) {
      this.adminAccess = buf.readBoolean();
      this.at = buf.m_130135_();
   }

   public static void buffer(OpenTerminalPacket msg, FriendlyByteBuf buf) {
      buf.writeBoolean(msg.adminAccess);
      buf.m_130064_(msg.at);
   }

   /**
    * The position and flag go to SitDownAtTerminal.begin on the client main thread, and on a
    * dedicated server DistExecutor skips the call.
    */
   public static void handler(OpenTerminalPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SitDownAtTerminal.begin(msg.at, msg.adminAccess)));
      ctx.get().setPacketHandled(true);
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(22, OpenTerminalPacket.class, OpenTerminalPacket::buffer, OpenTerminalPacket::new, OpenTerminalPacket::handler);
   }
}
