/*
 * An empty signal that triggers the phase 2 glitch on the client. It has no fields, so the buffer
 * method and the buffer constructor do nothing. It registers itself through the MOD-bus setup
 * event instead of the static register method the sibling packets use.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(
   bus = Mod.EventBusSubscriber.Bus.MOD
)
public class Phase2GlitchPacket {
   public static final int ID = 40;

   public Phase2GlitchPacket() {
   }

   public Phase2GlitchPacket(FriendlyByteBuf buffer) {
   }

   public static void buffer(Phase2GlitchPacket message, FriendlyByteBuf buffer) {
   }

   /**
    * Receiving the packet is the whole message: handler ignores the instance and calls
    * ClientPacketHandler.handlePhase2Glitch on the client main thread.
    */
   public static void handler(Phase2GlitchPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      context.enqueueWork(
         () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handlePhase2Glitch())
      );
      context.setPacketHandled(true);
   }

   /**
    * Runs during common setup because the class is an EventBusSubscriber on the MOD bus, so the
    * packet is bound under 40 without any outside register call.
    */
   @SubscribeEvent
   public static void registerMessage(FMLCommonSetupEvent event) {
      EvilhunterMod.addNetworkMessage(
         40, Phase2GlitchPacket.class, Phase2GlitchPacket::buffer, Phase2GlitchPacket::new, Phase2GlitchPacket::handler
      );
   }
}
