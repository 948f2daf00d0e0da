/*
 * Sends a fog action and one int from server to client, and handle forwards both to
 * FogClient.receive on the main thread. The action is written before the value, and decode must
 * read them in that same order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.hunt.FogClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Сервер → клиент: волна тумана (START / FORCE_LOOK / END) с целым значением.
 */
public class FogPacket {
	public static final int ID = 31;

	public enum Action { START, FORCE_LOOK, END }

	private final Action action;
	private final int value;

	public FogPacket(Action action, int value) {
		this.action = action;
		this.value = value;
	}

	public static void encode(FogPacket m, FriendlyByteBuf b) {
		b.m_130068_(m.action);
		b.m_130130_(m.value);
	}

	public static FogPacket decode(FriendlyByteBuf b) {
		return new FogPacket(b.m_130066_(Action.class), b.m_130242_());
	}

	public static void handle(FogPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		// enqueueWork moves the call off the network thread and onto the game thread; on a
		// dedicated server the client-only branch does nothing.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FogClient.receive(m.action, m.value)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, FogPacket.class, FogPacket::encode, FogPacket::decode, FogPacket::handle);
	}
}
