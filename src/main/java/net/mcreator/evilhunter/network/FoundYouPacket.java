/*
 * Asks the client to show FoundYouOverlay for a tick count sent by the server, calling
 * FoundYouOverlay.trigger on the main thread.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.hunt.FoundYouOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Сервер → клиент: показать оверлей FoundYouOverlay на durationTicks тиков. */
public class FoundYouPacket {
	public static final int ID = 29;
	private final int durationTicks;

	public FoundYouPacket(int durationTicks) { this.durationTicks = durationTicks; }

	/**
	 * The count goes out through m_130130_, and decode reads it back with m_130242_; the two calls
	 * must stay paired.
	 */
	public static void encode(FoundYouPacket m, FriendlyByteBuf b) { b.m_130130_(m.durationTicks); }
	public static FoundYouPacket decode(FriendlyByteBuf b) { return new FoundYouPacket(b.m_130242_()); }

	public static void handle(FoundYouPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		// The double supplier means FoundYouOverlay is only referenced when this code runs on the
		// client.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> FoundYouOverlay.trigger(m.durationTicks)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, FoundYouPacket.class, FoundYouPacket::encode, FoundYouPacket::decode, FoundYouPacket::handle);
	}
}
