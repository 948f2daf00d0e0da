/*
 * Sends one giant-shadow action and an int value from server to client, and handle passes both to
 * GiantClient.receive on the main thread. Nine actions are defined, and the value travels
 * alongside each of them.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.hunt.GiantClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Сервер → клиент: этапы гигантской тени (START … END) с целым значением.
 */
public class GiantPacket {
	public static final int ID = 32;

	public enum Action { START, STEP, WALKING, FREEZE, DARKEN, GLITCH, FADE_OUT, SCREAMER, END }

	private final Action action;
	private final int value;

	public GiantPacket(Action action, int value) {
		this.action = action;
		this.value = value;
	}

	public static void encode(GiantPacket m, FriendlyByteBuf b) {
		b.m_130068_(m.action);
		b.m_130130_(m.value);
	}

	public static GiantPacket decode(FriendlyByteBuf b) {
		// Reads the action before the value, mirroring encode; swapping the two reads would
		// misparse every packet.
		return new GiantPacket(b.m_130066_(Action.class), b.m_130242_());
	}

	public static void handle(GiantPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		// setPacketHandled follows right away, while the receive call waits in the work queue.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GiantClient.receive(m.action, m.value)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, GiantPacket.class, GiantPacket::encode, GiantPacket::decode, GiantPacket::handle);
	}
}
