/*
 * Triggers MeatScreamerOverlay.triggerScream on the client, and the packet carries no data at all.
 * It is registered during common setup by a mod-bus subscriber, not through register(), whose body
 * is empty.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.screens.MeatScreamerOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class MeatScreamerPacket {
	public static final int ID = 39;

	public MeatScreamerPacket() {
	}

	/**
	 * Serves as the decoder through ::new; it reads nothing because buffer() writes nothing.
	 */
	public MeatScreamerPacket(FriendlyByteBuf buffer) {
	}

	public static void buffer(MeatScreamerPacket message, FriendlyByteBuf buffer) {
	}

	public static void handler(MeatScreamerPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MeatScreamerOverlay.triggerScream()));
		context.setPacketHandled(true);
	}

	/**
	 * Picked up through the EventBusSubscriber annotation on the class and called when
	 * FMLCommonSetupEvent fires on the mod bus.
	 */
	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		EvilhunterMod.addNetworkMessage(ID, MeatScreamerPacket.class, MeatScreamerPacket::buffer, MeatScreamerPacket::new, MeatScreamerPacket::handler);
	}

	public static void register() {
	}
}
